/*
 * Collects a nickname, sex and city, checks that all three are set, and submits them through
 * RegisterPresenter. The city list is requested at start, and showCity flattens it into province
 * and city name lists for a two-level picker, while city stays the source for ids. The picker
 * callbacks store sexStr, cityId and cityName, which getUserInfo reads along with stored values.
 * toNewPage saves the choices locally and opens HotRecommendActivity when firstLogin is 1,
 * otherwise MainActivity.
 */
package com.dravovan.miaokong.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.RegisterContract;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.user.UserInfo;
import com.dravovan.miaokong.presenter.RegisterPresenter;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.recommend.HotRecommendActivity;
import com.dravovan.miaokong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善个人信息：昵称、性别、城市，注册或首次登录后进入，完成后进入首页
 */
public class SetPersonInfoActivity extends BaseActivity implements RegisterContract.ISetPersonalView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_city)
    TextView tvCity;

    private RegisterPresenter registerPresenter;
    private Dialog loadingDialog;
    /**
     * Entry order sets the picker indices: 0 is "女" and 1 is "男".
     */
    private ArrayList<String> sex = new ArrayList<>();
    /**
     * Index i here, in options1Items and in options2Items must all describe the same province,
     * since the picker returns indices into the name lists.
     */
    private List<CityInfo.DataBean> city = new ArrayList<>();
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    //1男 -1女
    private String sexStr = "";
    /**
     * Stays empty until a city is picked, and an empty value blocks submit.
     */
    private String cityId = "";
    private String cityName = "";

    @OnClick({R.id.iv_back, R.id.ll_sex, R.id.ll_city, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_sex:
                initSexOptionsPicker();
                break;
            case R.id.ll_city:
                // If the list has not arrived yet, the tap asks for it again; showCity only fills
                // the lists, so the user taps once more to open the picker.
                if (options1Items.size() > 0) {
                    initOptionPicker();
                } else {
                    registerPresenter.getCity();
                }
                break;
            case R.id.tv_submit:
                if (StringUtil.isEmpty(etNickname.getText().toString().trim())) {
                    ToastUtils.ShowError(mActivity, "请输入昵称");
                } else if (StringUtil.isEmpty(sexStr)) {
                    ToastUtils.ShowError(mActivity, "请选择性别");
                } else if (StringUtil.isEmpty(cityId)) {
                    ToastUtils.ShowError(mActivity, "请选择城市");
                } else {
                    registerPresenter.setPersonal();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_person_info;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("完善资料");
        sex.add("女");
        sex.add("男");
        registerPresenter = new RegisterPresenter(this);
        registerPresenter.getCity();
    }

    private void initSexOptionsPicker() {
        OptionsPickerView sexOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvSex.setText(sex.get(options1));
                // Chosen by the shown text: "男" gives "1" and "女" gives "-1".
                sexStr = sex.get(options1).equals("男") ? "1" : "-1";
            }
        })
                .setDividerColor(0xFF9A9A9A)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(0xFF565656)
                .setSubmitColor(0xFF565656)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFFC1C1C1)
                .setContentTextSize(16)
                .build();
        sexOptions.setNPicker(sex, null, null);
        sexOptions.show();
    }

    private void initOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                CityInfo.DataBean province = city.get(options1);
                // A province without cities, or an index outside its list, leaves the earlier
                // choice unchanged.
                if (province.getSon() == null || options2 >= province.getSon().size()) {
                    return;
                }
                CityInfo.DataBean.SonBean son = province.getSon().get(options2);
                cityId = "" + son.getId();
                cityName = son.getArea();
                tvCity.setText(cityName);
            }
        })
                .setDividerColor(0xFF9A9A9A)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(0xFF565656)
                .setSubmitColor(0xFF565656)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFFC1C1C1)
                .setContentTextSize(16)
                .build();
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    @Override
    public void showCity(CityInfo cityInfo) {
        // A reply without data becomes an empty list, so the picker lists are emptied rather than
        // left stale.
        city = cityInfo.getData() == null ? new ArrayList<CityInfo.DataBean>() : cityInfo.getData();
        options1Items.clear();
        options2Items.clear();
        for (CityInfo.DataBean data : city) {
            options1Items.add(data.getArea());
            ArrayList<String> cityList = new ArrayList<>();
            if (data.getSon() != null) {
                for (CityInfo.DataBean.SonBean son : data.getSon()) {
                    cityList.add(son.getArea());
                }
            }
            options2Items.add(cityList);
        }
    }

    @Override
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo(spUtil.getStringValue("user", ""), "");
        userInfo.setNickName(etNickname.getText().toString().trim());
        userInfo.setSex(sexStr);
        userInfo.setCityId(cityId);
        userInfo.setLocation(spUtil.getStringValue("location", ""));
        return userInfo;
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public void toNewPage() {
        //保存的昵称、性别、城市供后续页面显示
        spUtil.putStringValue("nickname", etNickname.getText().toString().trim());
        // sexStr can only be "1" or "-1" here, because submit requires it to be set, so parseInt
        // gets a number; for example, "-1" stores -1.
        spUtil.putIntValue("sex", Integer.parseInt(sexStr));
        spUtil.putStringValue("city", cityName);
        // The stored firstLogin flag picks the next page: 1 opens the recommendation page, and any
        // other value opens the home page.
        startActivity(new Intent(mActivity, spUtil.getIntValue("firstLogin", 0) == 1 ? HotRecommendActivity.class : MainActivity.class));
        finish();
    }

    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String result) {
        ToastUtils.ShowSucess(mActivity, result);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }
}
