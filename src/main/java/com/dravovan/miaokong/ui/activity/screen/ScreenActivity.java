/*
 * Runs a filter screen with four single-choice groups (sex, tag, service and hot city) plus a
 * two-level province and city picker, and passes the choices on to ScreenResultActivity. initData
 * builds the sex options locally and asks the presenter for tags, service tags, hot cities and the
 * full city tree. The presenter answers through the show methods, which fill the lists and attach
 * adapters. Each tap stores a code in sexId, tagId, serviceId or cityId and makes the finish
 * button active. The picker and the hot-city group both write cityId and keep the hot-city
 * selection flags in step by matching area names.
 */
package com.dravovan.miaokong.ui.activity.screen;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.TextUtils;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.TagsAndServiceContract;
import com.dravovan.miaokong.model.home.HotCityInfo;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;
import com.dravovan.miaokong.presenter.TagsAndServicePresenter;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ScreenActivity extends BaseActivity implements TagsAndServiceContract.ITagsAndServiceView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ftl_sex)
    TagFlowLayout ftlSex;
    @BindView(R.id.ftl_service)
    TagFlowLayout ftlService;
    @BindView(R.id.ftl_tags)
    TagFlowLayout ftlTags;
    @BindView(R.id.ftl_city)
    TagFlowLayout ftlCity;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_selected_city)
    TextView tvSelectedCity;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_city)
    TextView tvCity;
    /**
     * Backing lists for the flow layouts. Each element carries its own selection flag (status or
     * isSelected, with 1 meaning chosen), which the adapters read whenever they redraw.
     */
    private List<ServiceTagInfo.DataBean> tags = new ArrayList<>();
    private List<ServiceTagInfo.DataBean> serviceTags = new ArrayList<>();
    private List<SexInfo> sexs = new ArrayList<>();
    private List<HotCityInfo.DataBean> citys = new ArrayList<>();
    private TagAdapter<ServiceTagInfo.DataBean> adapter, serviceAdapter;
    private TagAdapter<SexInfo> sexAdapter;
    private TagAdapter<HotCityInfo.DataBean> cityAdapter;
    private TagsAndServicePresenter tagsAndServicePresenter;
    private Dialog loadingDialog;

    /**
     * Codes of the current choices, null until the matching group is tapped; they are sent as
     * intent extras when finishing.
     */
    private String sexId, tagId, serviceId, cityId;
    /**
     * Province tree from showCity, kept so the picker callback can map the chosen names back to a
     * city id.
     */
    private List<CityInfo.DataBean> city = new ArrayList<>();
    /**
     * Parallel picker data: options2Items.get(i) holds the city names under options1Items.get(i).
     * A province at index 2 with three cities gives options2Items.get(2) three entries.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private String mCityHeader;
    private String mCityFooter;

    /**
     * Handles the back arrow, opening the city picker, and finishing with the chosen filters.
     */
    @OnClick({R.id.iv_back, R.id.tv_selected_city, R.id.tv_finish})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_selected_city:
                initOptionPicker();
                break;
            case R.id.tv_finish:
                // Extras for groups the user never touched are null. This screen finishes after
                // starting the result screen, so back from the results does not return here.
                Intent intent = new Intent(mActivity, ScreenResultActivity.class);
                intent.putExtra("sex", sexId);
                intent.putExtra("tag", tagId);
                intent.putExtra("service", serviceId);
                intent.putExtra("city", cityId);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_screen;
    }

    @Override
    public void initData() {
        super.initData();
        TextUtils.TextBold(tvSex);
        TextUtils.TextBold(tvTag);
        TextUtils.TextBold(tvService);
        TextUtils.TextBold(tvCity);
        // Finish starts unclickable; every selection handler below turns it clickable and red.
        tvFinish.setClickable(false);
        tvTitle.setText("筛选");
        // Sex options with the codes sent as the sex extra: 0 for all, 1 for male, -1 for female.
        // None starts selected.
        sexs.add(new SexInfo("全部", "0", 0));
        sexs.add(new SexInfo("男", "1", 0));
        sexs.add(new SexInfo("女", "-1", 0));
        LayoutInflater mInflater = LayoutInflater.from(this);
        sexAdapter = new TagAdapter<SexInfo>(sexs) {
            @Override
            public View getView(FlowLayout parent, final int position, final SexInfo sexInfo) {
                final CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_tag, ftlTags, false);
                cbTag.setText(sexInfo.getSexName());
                if (sexInfo.getIsSelected() == 1) {
                    cbTag.setChecked(true);
                } else {
                    cbTag.setChecked(false);
                }
                // Single choice: clear every flag, set the tapped one, then call notifyDataChanged
                // so TagFlowLayout rebuilds the views and the checkboxes follow the flags. Tapping
                // the chosen item again leaves it chosen.
                cbTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvFinish.setClickable(true);
                        tvFinish.setBackgroundResource(R.drawable.common_red_button);
                        for (SexInfo info : sexs) {
                            info.setIsSelected(0);
                        }
                        sexs.get(position).setIsSelected(1);
                        sexId = sexInfo.getSexCode();
                        sexAdapter.notifyDataChanged();
                    }
                });
                return cbTag;
            }
        };
        ftlSex.setAdapter(sexAdapter);
        // Each request's answer arrives through its own show callback, which fills its own list
        // and adapter.
        tagsAndServicePresenter = new TagsAndServicePresenter(this);
        tagsAndServicePresenter.getTags();
        tagsAndServicePresenter.getServiceTags();
        tagsAndServicePresenter.getHotCity();
        tagsAndServicePresenter.getCity();
    }


    /**
     * Keeps the dialog so hideProgress closes the same instance.
     */
    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public void showTags(ServiceTagInfo tagInfo) {
        for (int i = 0; i < tagInfo.getData().size(); i++) {
            if (tagInfo.getData().get(i).getStatus() == 1) {
                tagInfo.getData().get(i).setStatus(0);
            }
            tags.add(tagInfo.getData().get(i));
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        adapter = new TagAdapter<ServiceTagInfo.DataBean>(tags) {
            @Override
            public View getView(FlowLayout parent, final int position, final ServiceTagInfo.DataBean dataBean) {
                final CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_tag, ftlTags, false);
                cbTag.setText(dataBean.getTagName());
                if (tags.get(position).getStatus() == 1) {
                    cbTag.setChecked(true);
                } else {
                    cbTag.setChecked(false);
                }
                // Same single-choice rule as the sex group; string concatenation turns the tag id
                // into the text stored in tagId.
                cbTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvFinish.setClickable(true);
                        tvFinish.setBackgroundResource(R.drawable.common_red_button);
                        for (ServiceTagInfo.DataBean bean : tags) {
                            bean.setStatus(0);
                        }
                        tags.get(position).setStatus(1);
                        tagId = "" + dataBean.getTagId();
                        adapter.notifyDataChanged();
                    }
                });
                return cbTag;
            }
        };
        ftlTags.setAdapter(adapter);
    }

    @Override
    public void showServiceTags(ServiceTagInfo info) {
        for (ServiceTagInfo.DataBean data : info.getData()) {
            if (data.getStatus() == 1) {
                data.setStatus(0);
            }
            serviceTags.add(data);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        serviceAdapter = new TagAdapter<ServiceTagInfo.DataBean>(serviceTags) {
            @Override
            public View getView(FlowLayout parent, final int position, final ServiceTagInfo.DataBean dataBean) {
                final CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_service_tag, ftlService, false);
                cbTag.setText(dataBean.getTagName());
                if (serviceTags.get(position).getStatus() == 1) {
                    cbTag.setChecked(true);
                } else {
                    cbTag.setChecked(false);
                }
                cbTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvFinish.setClickable(true);
                        tvFinish.setBackgroundResource(R.drawable.common_red_button);
                        for (ServiceTagInfo.DataBean bean : serviceTags) {
                            bean.setStatus(0);
                        }
                        serviceTags.get(position).setStatus(1);
                        serviceId = "" + dataBean.getTagId();
                        serviceAdapter.notifyDataChanged();
                    }
                });
                return cbTag;
            }
        };
        ftlService.setAdapter(serviceAdapter);
    }

    @Override
    public void showHotCity(List<HotCityInfo.DataBean> city) {
        // Keeps the received list itself and clears every flag. The picker callback later edits
        // these same objects, and this adapter shows them.
        citys = city;
        for (HotCityInfo.DataBean bean : citys) {
            bean.setIsSelected(0);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        cityAdapter = new TagAdapter<HotCityInfo.DataBean>(citys) {
            @Override
            public View getView(FlowLayout parent, final int position, final HotCityInfo.DataBean dataBean) {
                final CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_tag, ftlTags, false);
                // Hot cities are labelled by their area name, the same text the picker result is
                // matched against.
                cbTag.setText(dataBean.getArea());
                if (dataBean.getIsSelected() == 1) {
                    cbTag.setChecked(true);
                } else {
                    cbTag.setChecked(false);
                }
                // Besides storing cityId, this handler writes the hot city's name into
                // tvSelectedCity, so the label agrees with the picker path.
                cbTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvFinish.setClickable(true);
                        tvFinish.setBackgroundResource(R.drawable.common_red_button);
                        for (HotCityInfo.DataBean bean : citys) {
                            bean.setIsSelected(0);
                        }
                        citys.get(position).setIsSelected(1);
                        tvSelectedCity.setText(dataBean.getArea());
                        cityId = "" + dataBean.getId();
                        cityAdapter.notifyDataChanged();
                    }
                });
                return cbTag;
            }
        };
        ftlCity.setAdapter(cityAdapter);
    }

    @Override
    public String getUserId_2() {
        return spUtil.getStringValue("userId", "");
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getTagIds() {
        return "";
    }

    @Override
    public String getServiceIds() {
        return "";
    }

    @Override
    public void showCity(CityInfo cityInfo) {
        city = cityInfo.getData();
        for (CityInfo.DataBean data : city) {
            options1Items.add(data.getArea());
            ArrayList<String> cityList = new ArrayList<>();
            for (CityInfo.DataBean.SonBean son : data.getSon()) {
                cityList.add(son.getArea());
            }
            options2Items.add(cityList);
        }
    }

    /**
     * Builds a new picker each time it is opened, using the current contents of the options lists.
     */
    private void initOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                if (options1Items.isEmpty() || options2Items.get(options1).isEmpty()) {
                    // Ignores the choice when no provinces are loaded or the chosen province has
                    // no cities.
                    return;
                }
                // The picker reports indices only. The names at those indices are matched back
                // against city to recover the id.
                mCityHeader = options1Items.get(options1);
                mCityFooter = options2Items.get(options1).get(options2);

                // If no name matches, id stays 0 and cityId becomes "0".
                int id = 0;
                String cityName = "";
                for (int i = 0; i < city.size(); i++) {
                    CityInfo.DataBean dataBean = city.get(i);
                    String area = dataBean.getArea();
                    if (mCityHeader.equals(area)) {
                        List<CityInfo.DataBean.SonBean> son = dataBean.getSon();
                        for (int j = 0; j < son.size(); j++) {
                            CityInfo.DataBean.SonBean sonBean = son.get(j);
                            if (mCityFooter.equals(sonBean.getArea())) {
                                id = sonBean.getId();
                                cityName = sonBean.getArea();
                            }
                        }
                        // Stops at the first province whose name matches; within it, the last city
                        // with the matching name wins.
                        break;
                    }
                }
                tvFinish.setClickable(true);
                tvFinish.setBackgroundResource(R.drawable.common_red_button);
                cityId = "" + id;
                tvSelectedCity.setText(cityName);
                // Checks the hot-city chip with the same name and unchecks the rest. For example,
                // picking a city that is also a hot city lights that chip, and picking any other
                // city clears the group.
                for (HotCityInfo.DataBean data : citys) {
                    if (data.getArea().equals(cityName)) {
                        data.setIsSelected(1);
                    } else {
                        data.setIsSelected(0);
                    }
                }
                // cityAdapter is null until showHotCity has run.
                if (cityAdapter != null) {
                    cityAdapter.notifyDataChanged();
                }
            }
        }).setDividerColor(0xff9a9a9a)
                .setTitleBgColor(0xffffffff)
                .setCancelColor(0xff565656)
                .setSubmitColor(0xff565656)
                .setTextColorCenter(0xff333333)
                .setTextColorOut(0xffc1c1c1)
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();
        // Only two levels are supplied, so options3 in the callback carries no choice.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * Holder for one sex option. isSelected is 1 when the option is chosen and 0 otherwise.
     */
    class SexInfo {
        private String sexName;
        private String sexCode;
        private int isSelected;

        public SexInfo(String sexName, String sexCode, int isSelected) {
            this.sexName = sexName;
            this.sexCode = sexCode;
            this.isSelected = isSelected;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public String getSexCode() {
            return sexCode;
        }

        public void setSexCode(String sexCode) {
            this.sexCode = sexCode;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
