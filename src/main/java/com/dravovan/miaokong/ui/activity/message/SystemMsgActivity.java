/*
 * Shows the system message list in a vertical RecyclerView, with the presenter calling back into
 * the IMessageView methods here. initData sets the title, builds the presenter and calls
 * getSystemMsg and then readMsg. showSystemMsg either hides the empty label and installs an
 * adapter over the returned list, or shows the empty label. Rows are grouped by day: the first ten
 * characters of createdAt act as a date header. Unread counts, buy messages and recommend messages
 * belong to the view contract but are left empty here.
 */
package com.dravovan.miaokong.ui.activity.message;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.MessageContract;
import com.dravovan.miaokong.model.message.BuyMsgInfo;
import com.dravovan.miaokong.model.message.RecommendMsgInfo;
import com.dravovan.miaokong.model.message.SystemMsgInfo;
import com.dravovan.miaokong.presenter.MessagePresenter;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SystemMsgActivity extends BaseActivity implements MessageContract.IMessageView {
    private MessagePresenter messagePresenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_msg_system)
    RecyclerView rvMsgSystem;
    private Dialog loadingDialog;
    private CommonAdapter<SystemMsgInfo.DataBean.MsgListBean> adapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @OnClick(R.id.iv_back)
    public void OnClick(){
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_msg_system;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("消息");
        messagePresenter= new MessagePresenter(this);
        // The list is filled only when the presenter later calls showSystemMsg, not by this call
        // itself.
        messagePresenter.getSystemMsg();
        messagePresenter.readMsg();
    }

    @Override
    public void showProgress() {
        // The dialog reference is kept so hideProgress closes this same dialog; a second
        // showProgress before hideProgress overwrites it.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity,info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity,msg);
    }

    @Override
    public String getToken() {
        // Returns an empty string when no token has been stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public void showUnread(int unreadCount, int unreadRecommendCount) {

    }

    @Override
    public void showBuyMsg(BuyMsgInfo info) {

    }

    @Override
    public void showSystemMsg(final SystemMsgInfo info) {
        // info.getData() must be non-null; a null message list and an empty one both end up
        // showing the empty label.
        if (info.getData().getMsgList()!=null&&info.getData().getMsgList().size()>0) {
            tvEmpty.setVisibility(View.GONE);
            // A new layout manager and adapter are built on every call, so a repeat call replaces
            // the list rather than appending to it.
            layoutManager=new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvMsgSystem.setLayoutManager(layoutManager);
            rvMsgSystem.setHasFixedSize(true);
            adapter=new CommonAdapter<SystemMsgInfo.DataBean.MsgListBean>(mActivity,R.layout.item_system_msg,info.getData().getMsgList()) {
                @Override
                protected void convert(ViewHolder holder, SystemMsgInfo.DataBean.MsgListBean msgListBean, int position) {
                    // createdAt needs at least ten characters here, or substring throws.
                    holder.setText(R.id.tv_item_time,msgListBean.getCreatedAt().substring(0,10));
                    holder.setText(R.id.tv_item_msg,msgListBean.getContent());
                    // Show the date only when it differs from the previous message's date
                    if (position!=0) {
                        // For rows whose date prefixes are A, A, B, the headers come out visible,
                        // hidden, visible. Visibility is set in every branch because recycled
                        // ViewHolders keep the state of their previous row.
                        if (msgListBean.getCreatedAt().substring(0,10).equals(info.getData().getMsgList().get(position-1).getCreatedAt().substring(0,10))){
                            holder.getView(R.id.tv_item_time).setVisibility(View.GONE);
                        }else{
                            holder.getView(R.id.tv_item_time).setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Row 0 has no row above it, so its date is always shown.
                        holder.getView(R.id.tv_item_time).setVisibility(View.VISIBLE);
                    }
                }
            };
            rvMsgSystem.setAdapter(adapter);
        }else{
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRecommendMsg(RecommendMsgInfo info) {

    }
}
