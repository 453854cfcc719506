/*
 * Lets the user pick service tags from a list loaded through ServiceTagsPresenter. The choice is
 * either saved on the server or handed back to the caller, depending on the "fromType" extra.
 * initData reads the extras and asks the presenter for tags. showTags fills the tags list, marks
 * each tag selected or not, counts the selected ones in selectNum and binds a TagFlowLayout
 * adapter whose taps flip a tag's status and the count. Save either calls selectServiceTags, which
 * reads back getServiceTagId, getType and getUserId_2, or returns the whole list with result code
 * 200.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.ServiceTagsContract;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;
import com.dravovan.miaokong.presenter.ServiceTagsPresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 服务标签
 */
public class ServiceTagsActivity extends BaseActivity implements ServiceTagsContract.IServiceTagsView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.ftl_tags)
    TagFlowLayout ftlTags;
    @BindView(R.id.tv_tag_type)
    TextView tvTagType;
    @BindView(R.id.tv_tag_num)
    TextView tvTagNum;

    /**
     * Every loaded tag with its status, 1 for selected and 0 otherwise. The adapter, the tap
     * handlers, getServiceTagId and the result intent all share this list.
     */
    private List<ServiceTagInfo.DataBean> tags = new ArrayList<>();
    private TagAdapter<ServiceTagInfo.DataBean> adapter;
    private Dialog loadingDialog;
    private ServiceTagsPresenter serviceTagsPresenter;
    /**
     * Number of tags with status 1. showTags and each tap keep it in step, and save is refused
     * while it is 0.
     */
    private int selectNum = 0;
    /**
     * 0 and 2 save through the presenter, and 2 also returns result 200 on success. Any other
     * value returns the list to the caller. The value defaults to 0 when the extra is absent.
     */
    private int fromType;
    private String serviceTagStr;
    private String userId;

    @OnClick({R.id.iv_back, R.id.tv_button_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();//关闭Activity
                break;
            case R.id.tv_button_right:
                if (selectNum == 0) {
                    ToastUtil.showToast(mActivity, "至少选择一个标签");
                } else {
                    // These sources save on the server. The activity stays open until the
                    // presenter reports success through showInfo, which then finishes it.
                    if (fromType == 0 || fromType == 2) {
                        serviceTagsPresenter.selectServiceTags();
                        return;
                    }
                    Intent intent = new Intent(mActivity, ActorAddActivity.class);
                    // The whole list goes back as "data", each tag carrying its status, with the
                    // selected count as "num" under result code 200.
                    intent.putExtra("data", (Serializable) tags);
                    intent.putExtra("num", selectNum);
                    setResult(200, intent);
                    finish();//关闭Activity
                }
                break;
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tags;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("服务范围");
        tvButtonRight.setText("保存");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvTagType.setText("请选择服务范围");
        fromType = getIntent().getIntExtra("fromType", 0);
        serviceTagStr = getIntent().getStringExtra("data");
        // An absent "userId" extra becomes an empty string rather than null.
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
        } else {
            userId = "";
        }
        serviceTagsPresenter = new ServiceTagsPresenter(this);
        serviceTagsPresenter.getServiceTags();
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
        ToastUtil.showToast(mActivity, info);
        if (fromType == 2) {// 从我的修改标签来
            Intent intent = new Intent(mActivity, PersonInfoEditActivity.class);
            setResult(200, intent);
        }
        finish();//关闭Activity
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public void showTags(ServiceTagInfo info) {
        // For these sources the server's own status decides the selection, and each status of 1
        // adds one to selectNum.
        if (fromType == 0 || fromType == 2) {
            for (ServiceTagInfo.DataBean data : info.getData()) {
                if (data.getStatus() == 1) {
                    selectNum++;
                }
                tags.add(data);
            }
        } else {
            // Names are compared exactly after splitting on commas. For example, with "data" equal
            // to "A,B", a tag named "B" gets status 1. With "A, B", the second piece is " B" and
            // matches no tag named "B". This branch needs the "data" extra to be present.
            for (ServiceTagInfo.DataBean data : info.getData()) {
                // A tag is marked selected when its name is one of the comma-separated names passed in.
                if (Arrays.asList(serviceTagStr.split(",")).contains(data.getTagName())) {//已选标签字符串中是否包含该标签名
                    data.setStatus(1);
                    selectNum++;
                } else {
                    data.setStatus(0);
                }
                tags.add(data);
            }
        }

        // Renders the count in #FF2C55 inside the sentence, for example "已选择 3 个" with the 3
        // coloured.
        tvTagNum.setText(Html.fromHtml("已选择<font color='#FF2C55'> " + selectNum + " </font>个"));

        final LayoutInflater mInflater = LayoutInflater.from(this);
        adapter = new TagAdapter<ServiceTagInfo.DataBean>(tags) {
            @Override
            public View getView(FlowLayout parent, final int position, final ServiceTagInfo.DataBean dataBean) {
                CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_service_tag, ftlTags, false);
                cbTag.setText(dataBean.getTagName());
                // The checked state is rebuilt from the stored status, so every redraw after
                // notifyDataChanged shows what the tags list holds.
                if (tags.get(position).getStatus() == 1) {
                    cbTag.setChecked(true);
                } else {
                    cbTag.setChecked(false);
                }
                cbTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap flips the status. 1 becomes 0 and selectNum drops by one; any
                        // other value becomes 1 and selectNum rises by one.
                        if (dataBean.getStatus() == 1) {
                            tags.get(position).setStatus(0);
                            selectNum--;
                        } else {
                            selectNum++;
                            tags.get(position).setStatus(1);
                        }
                        tvTagNum.setText(Html.fromHtml("已选择<font color='#FF2C55'> " + selectNum + " </font>个"));
                        // Redraws all tags so each box takes its checked state from the updated
                        // status.
                        adapter.notifyDataChanged();
                    }
                });
                return cbTag;
            }
        };
        ftlTags.setAdapter(adapter);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getServiceTagId() {
        // Joins the ids of selected tags with commas in list order. For example, selected ids 3
        // and 7 give "3,7". With no selection the result is an empty string. The empty check keeps
        // a comma off the front of the first id.
        String tagIds = "";
        for (ServiceTagInfo.DataBean data : tags) {
            if (data.getStatus() == 1) {
                if (StringUtil.isEmpty(tagIds)) {
                    tagIds = tagIds + data.getTagId();
                } else {
                    tagIds = tagIds + "," + data.getTagId();
                }
            }
        }
        return tagIds;
    }

    @Override
    public String getType() {
        // fromType 0 or 1 gives "0"; every other value, including 2, gives "1".
        return fromType == 0 || fromType == 1 ? "0" : "1";
    }

    @Override
    public String getUserId_2() {
        return userId;
    }
}
