/*
 * Lets the user pick a city. The presenter's city list is sorted, shown in a ListView and indexed
 * by a letter bar, with a header that holds the stored current city and a flow of hot-city tags.
 * Whichever of these is tapped, the chosen city's id is sent as a string extra named city to
 * ScreenResultActivity, and this screen finishes. Apart from the title and the letter-bar wiring,
 * everything is built in showCity once the data arrives.
 */
package com.dravovan.miaokong.ui.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.SelectCityContract;
import com.dravovan.miaokong.model.home.CityCompareInfo;
import com.dravovan.miaokong.presenter.SelectCityPresenter;
import com.dravovan.miaokong.ui.activity.screen.ScreenResultActivity;
import com.dravovan.miaokong.ui.adapter.CityAdapter;
import com.dravovan.miaokong.ui.view.QuickLocationBar;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseActivity implements SelectCityContract.ISelectCityView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Dialog loadingDialog;
    private SelectCityPresenter selectCityPresenter;
    @BindView(R.id.city_list)
    ListView cityList;
    @BindView(R.id.city_dialog)
    TextView cityDialog;
    @BindView(R.id.city_loactionbar)
    QuickLocationBar cityLoactionbar;
    private CityAdapter adapter;
    /**
     * Starts empty and is replaced by the response's list in showCity.
     */
    private List<CityCompareInfo.DataBean.AllCityBean> mCityNames = new ArrayList<>();
    private TagFlowLayout tflCity;
    private TagAdapter<CityCompareInfo.DataBean.HotCityBean> cityAdapter;

    @OnClick({R.id.iv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fund_area_list;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("切换城市");
        selectCityPresenter = new SelectCityPresenter(this);
        selectCityPresenter.getAllCity();
        // The letter bar's listener ignores touches until showCity has created the adapter.
        cityLoactionbar.setOnTouchLitterChangedListener(new LetterListViewListener());
        cityLoactionbar.setTextDialog(cityDialog);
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
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public void showCity(final CityCompareInfo info) {
        // The list from the response is kept and sorted in place by the element's own ordering;
        // the click listener below indexes this sorted list, so the sort must come before any
        // clicks.
        mCityNames = info.getData().getAllCity();
        Collections.sort(mCityNames);
        adapter = new CityAdapter(mActivity, mCityNames, new CityAdapter.clickListener() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(mActivity, ScreenResultActivity.class);
                // The position the adapter reports picks from mCityNames, the same sorted list the
                // adapter was given.
                intent.putExtra("city", "" + mCityNames.get(position).getId());
                startActivity(intent);
                finish();
            }
        });
        cityList.setAdapter(adapter);
        View view = LayoutInflater.from(this).inflate(R.layout.header_city, null);
        TextView tvLocation = view.findViewById(R.id.tv_location_name);
        tvLocation.setText(spUtil.getStringValue("cityNow",""));
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each area, in sorted order, is checked against the stored current city name, and
                // the first area that name contains wins; with no match the id stays 0, and 0 is
                // sent.
                int cityId=0;
                for (CityCompareInfo.DataBean.AllCityBean cityBean:mCityNames){
                     if (spUtil.getStringValue("cityNow","").contains(cityBean.getArea())){
                         cityId=cityBean.getId();
                         break;
                     }
                }
                Intent intent = new Intent(mActivity, ScreenResultActivity.class);
                intent.putExtra("city", "" + cityId);
                startActivity(intent);
                finish();
            }
        });
        tflCity = view.findViewById(R.id.ftl_city);
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // Hot cities come from the same response and are not sorted, so the click looks them up by
        // the tag's position in that list.
        cityAdapter = new TagAdapter<CityCompareInfo.DataBean.HotCityBean>(info.getData().getHotCity()) {
            @Override
            public View getView(FlowLayout parent, final int position, CityCompareInfo.DataBean.HotCityBean dataBean) {
                CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_hot_city, tflCity, false);
                cbTag.setText(dataBean.getArea());
                cbTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ScreenResultActivity.class);
                        intent.putExtra("city", "" + info.getData().getHotCity().get(position).getId());
                        startActivity(intent);
                        finish();
                    }
                });
                return cbTag;
            }
        };
        tflCity.setAdapter(cityAdapter);
        // The header goes in as a ListView header above all city rows, so it scrolls away with
        // them.
        cityList.addHeaderView(view);
    }

    private class LetterListViewListener implements QuickLocationBar.OnTouchLetterChangedListener {
        @Override
        public void touchLetterChanged(String s) {
            if (adapter == null) {
                return;
            }
            Map<String, Integer> alphaIndexer = adapter.getCityMap();
            // A letter with no city has no map entry; checking for null first skips it and avoids
            // unboxing null into an int.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                cityList.setSelection(position);
            }
        }

    }
}
