/*
 * Lets the user pick tags from a server list and hands the chosen tag names and ids back to the
 * calling screen. initData reads the intent extras, works out whose tags to load, and asks the
 * presenter for the list. showTags fills the shared tags list and the selectNum counter, and the
 * check boxes then change both in place. Saving goes through the presenter when fromType is 1, and
 * its success callback showInfo ends in back(); in any other mode back() runs directly. back() and
 * getTagIds both rebuild comma-joined strings from the status flags in tags.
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
import com.dravovan.miaokong.contract.TagsContract;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;
import com.dravovan.miaokong.presenter.TagsPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人标签。fromType 1(资料编辑，本人带 isMyself=1，艺人带 userId)：按服务器状态选中，保存到服务器后返回；
 * fromType 2(添加艺人)：按传入的 "data" 标签名选中，只返回。返回码 200，"data" 为标签名 "a,b"，"ids" 为 "1,2"。
 */
public class TagsActivity extends BaseActivity implements TagsContract.ITagsView {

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
     * Status 1 on an entry means selected; this list backs both the adapter and the returned
     * strings, so views and result never disagree.
     */
    private List<ServiceTagInfo.DataBean> tags = new ArrayList<>();
    private TagAdapter<ServiceTagInfo.DataBean> adapter;
    private Dialog loadingDialog;
    private TagsPresenter tagsPresenter;
    /**
     * Must stay equal to the number of entries with status 1, because the save button only checks
     * this counter and not the list.
     */
    private int selectNum = 0;
    private int fromType;
    private String tagStr;
    private String userId;
    private boolean isMyself;

    @OnClick({R.id.iv_back, R.id.tv_button_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button_right:
                if (selectNum == 0) {
                    ToastUtil.showToast(mActivity, "至少选择一个标签");
                } else if (fromType == 1) {
                    // In edit mode nothing is returned here; the result is sent only when the
                    // presenter reports success through showInfo.
                    tagsPresenter.setTags();
                } else {
                    back();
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
        tvTitle.setText("个人标签");
        tvButtonRight.setText("保存");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvTagType.setText("请选择个人标签");
        // A missing extra falls back to 1, the mode that saves to the server.
        fromType = getIntent().getIntExtra("fromType", 1);
        isMyself = getIntent().getIntExtra("isMyself", 0) == 1;
        // Together with the null check below, this leaves tagStr non-null, so isChosen can split
        // it without a guard.
        tagStr = getIntent().hasExtra("data") ? getIntent().getStringExtra("data") : "";
        if (tagStr == null) {
            tagStr = "";
        }
        // 本人的标签按自己的 id 查询
        if (isMyself) {
            // When editing one's own tags, the stored id of the logged-in user wins over any
            // userId extra.
            userId = spUtil.getStringValue("userId", "");
        } else if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
        } else {
            userId = "";
        }
        tagsPresenter = new TagsPresenter(this);
        tagsPresenter.getTags();
    }

    private void back() {
        // Example: tags A(status 1), B(0), C(1) give "A,C"; the first match starts the string so
        // no leading comma appears.
        String names = "";
        for (ServiceTagInfo.DataBean data : tags) {
            if (data.getStatus() == 1) {
                names = StringUtil.isEmpty(names) ? data.getTagName() : names + "," + data.getTagName();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("data", names);
        intent.putExtra("ids", getTagIds());
        // 200 is a custom code, not RESULT_OK (-1), so callers have to test for 200 to read "data"
        // and "ids".
        setResult(200, intent);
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

    /**
     * 保存成功
     */
    @Override
    public void showInfo(String info) {
        ToastUtil.showToast(mActivity, info);
        MineNewFragment.isChange = 1;
        back();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public void showTags(ServiceTagInfo info) {
        // Both are reset so a repeated load replaces the list and recounts from zero instead of
        // adding on top.
        tags.clear();
        selectNum = 0;
        for (ServiceTagInfo.DataBean data : info.getData()) {
            // In edit mode the status sent by the server is kept as the initial selection.
            if (fromType != 1) {
                // 添加艺人：按已选标签名选中
                data.setStatus(isChosen(data.getTagName()) ? 1 : 0);
            }
            if (data.getStatus() == 1) {
                selectNum++;
            }
            tags.add(data);
        }
        showNum();
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // A new adapter is built on each load; each click handler changes the shared DataBean
        // directly, so tags always reflects the boxes.
        adapter = new TagAdapter<ServiceTagInfo.DataBean>(tags) {
            @Override
            public View getView(FlowLayout parent, final int position, final ServiceTagInfo.DataBean dataBean) {
                CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_service_tag, ftlTags, false);
                cbTag.setText(dataBean.getTagName());
                cbTag.setChecked(dataBean.getStatus() == 1);
                cbTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag and the counter are flipped together; notifyDataChanged then
                        // redraws every box from its status.
                        if (dataBean.getStatus() == 1) {
                            dataBean.setStatus(0);
                            selectNum--;
                        } else {
                            dataBean.setStatus(1);
                            selectNum++;
                        }
                        showNum();
                        adapter.notifyDataChanged();
                    }
                });
                return cbTag;
            }
        };
        ftlTags.setAdapter(adapter);
    }

    private boolean isChosen(String tagName) {
        // Example: tagStr "a, b" splits into "a" and " b", which trim to "a" and "b", so tag "b"
        // counts as chosen; the tag name itself is not trimmed.
        for (String name : tagStr.split(",")) {
            if (name.trim().equals(tagName)) {
                return true;
            }
        }
        return false;
    }

    private void showNum() {
        // The count is shown in red through an HTML font tag.
        tvTagNum.setText(Html.fromHtml("已选择<font color='#FF2C55'> " + selectNum + " </font>个"));
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getType() {
        // 与资料编辑页一致：本人 "1"，添加的艺人 "2"
        return isMyself || StringUtil.isEmpty(getIntent().getStringExtra("userId")) ? "1" : "2";
    }

    @Override
    public String getTagIds() {
        String tagIds = "";
        for (ServiceTagInfo.DataBean data : tags) {
            if (data.getStatus() == 1) {
                // Same join as back(), but with numeric ids turned into text; ids 1 and 2 selected
                // give "1,2".
                tagIds = StringUtil.isEmpty(tagIds) ? "" + data.getTagId() : tagIds + "," + data.getTagId();
            }
        }
        return tagIds;
    }
}
