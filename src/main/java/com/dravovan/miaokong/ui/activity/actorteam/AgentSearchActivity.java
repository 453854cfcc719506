/*
 * Lets the user search agents by name, follow or unfollow them, and open an agent's team or one of
 * its actors. Pressing Enter in the search field hides the keyboard and, if the trimmed text is
 * non-empty, calls AgentSearchPresenter.search. The presenter reads the query back through
 * getSearchStr. showResult refills data and shows each agent with a follow icon and a nested
 * horizontal strip of actors. A follow tap records curPosition and isFocus; unfollowing first goes
 * through a confirm dialog. requestFocus then queues the agent and the intent before asking the
 * presenter, which reads getFocusStr and isFocus. focusSuc and focusErr each remove the oldest
 * queued pair, so results are matched to requests in the order they were sent.
 */
package com.dravovan.miaokong.ui.activity.actorteam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.AgentSearchContract;
import com.dravovan.miaokong.model.actorteam.SearchAgentResultInfo;
import com.dravovan.miaokong.presenter.AgentSearchPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AgentSearchActivity extends BaseActivity implements AgentSearchContract.IAgentSearchView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    /**
     * Created on the first result and reused afterwards; null means no results have been shown
     * yet.
     */
    private CommonAdapter<SearchAgentResultInfo.DataBean> bigAdapter;
    /**
     * Replaced on every outer row bind, so it only refers to the most recently bound row's
     * adapter.
     */
    private CommonAdapter<SearchAgentResultInfo.DataBean.ActorListBean> smallAdapter;
    private LinearLayoutManager bigLayoutManager;
    private LinearLayoutManager smallLayoutManager;
    /**
     * The outer adapter is given this list object, so showResult refills it in place rather than
     * reassigning it.
     */
    private List<SearchAgentResultInfo.DataBean> data = new ArrayList<>();
    /**
     * isFocus is "1" to follow and "0" to unfollow. It is set on each tap before the presenter
     * call and read back by isFocus(); requestFocus() records it for focusSuc().
     */
    private String searchStr, isFocus;
    private FocusCancelDialog focusCancelDialog;

    private Dialog loadingDialog;
    private AgentSearchPresenter agentSearchPresenter;
    private Gson gson = new Gson();
    /**
     * The row of the last follow tap. getFocusStr indexes data with it; requestFocus() records the
     * row's agent for focusSuc().
     */
    private int curPosition;
    /**
     * Reused buffer that getFocusStr clears and fills with one id per request.
     */
    private List<Integer> userIds = new ArrayList<>();
    /**
     * Parallel queue with pendingFocus: the entries at the same index belong to one request.
     * requestFocus adds to both, and each result callback removes from both.
     */
    private List<SearchAgentResultInfo.DataBean> pendingAgents = new ArrayList<>();
    private List<String> pendingFocus = new ArrayList<>();

    @OnClick(R.id.ll_back)
    public void OnClick() {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_actor_search;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("搜索经纪人");
        // Built once; its listener decides whether a confirmed unfollow is sent.
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());
        agentSearchPresenter = new AgentSearchPresenter(this);

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is acted on, so one press searches once rather than on
                // both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Text that is only whitespace counts as empty, and no search is sent.
                    if (StringUtil.isEmpty(etSearch.getText().toString().trim())) {
                        ToastUtils.ShowSucess(mActivity, "请输入搜索内容");
                    } else {
                        agentSearchPresenter.search();
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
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
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getSearchStr() {
        // The trimmed query is also kept in searchStr.
        searchStr = etSearch.getText().toString().trim();
        return searchStr;
    }

    @Override
    public void showResult(SearchAgentResultInfo info) {
        // Each search replaces earlier results rather than appending to them.
        data.clear();
        data.addAll(info.getData());
        // The outer list, its layout manager and the row click handler are set up only once. Later
        // results just notify the existing adapter.
        if (bigAdapter == null) {
            bigLayoutManager = new LinearLayoutManager(mActivity);
            bigLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            rvResult.setLayoutManager(bigLayoutManager);
            rvResult.setHasFixedSize(true);
            bigAdapter = new CommonAdapter<SearchAgentResultInfo.DataBean>(mActivity, R.layout.item_actorteam_recommend, data) {
                @Override
                protected void convert(final ViewHolder holder, final SearchAgentResultInfo.DataBean dataBean, final int position) {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.icon_msg_head);
                    options.error(R.drawable.icon_msg_head);
                    Glide.with(mActivity).load(dataBean.getHeadImg()).apply(options).into((CircleImageView) holder.getView(R.id.civ_head));
                    holder.setText(R.id.tv_name, dataBean.getNickName());
                    holder.setText(R.id.tv_add_num, "已有" + dataBean.getActorNum() + "人加入");
                    final TextView tvFocus = holder.getView(R.id.tv_focus);
                    // Only the background icon shows the follow state; the text is cleared in both
                    // branches.
                    if (dataBean.isIsFollowed()) {
                        tvFocus.setText("");
                        tvFocus.setBackgroundResource(R.drawable.icon_attentioned);
                    } else {
                        tvFocus.setText("");
                        tvFocus.setBackgroundResource(R.drawable.icon_attention);
                    }
                    tvFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position captured at bind time is what getFocusStr and
                            // requestFocus use to find the agent.
                            curPosition = position;
                            // A followed agent goes through the confirm dialog with isFocus "0".
                            // An unfollowed one is requested straight away with "1".
                            if (dataBean.isIsFollowed()) {
                                isFocus = "0";
                                focusCancelDialog.show();
                            } else {
                                isFocus = "1";
                                requestFocus();
                            }
                        }
                    });
                    RecyclerView rvItemActor = holder.getView(R.id.rv_actors);
                    // Each nested RecyclerView needs its own layout manager, so a new one is made
                    // on every bind.
                    smallLayoutManager = new LinearLayoutManager(mActivity);
                    smallLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                    rvItemActor.setLayoutManager(smallLayoutManager);
                    rvItemActor.setHasFixedSize(true);
                    // The tag marks a recycled nested list that already has its spacing
                    // decoration, so rebinding does not stack another one.
                    if (rvItemActor.getTag(R.id.rv_actors) == null) {
                        rvItemActor.addItemDecoration(new SpacesItemDecoration(true, 0, 0, 0, 4));
                        rvItemActor.setTag(R.id.rv_actors, Boolean.TRUE);
                    }
                    // A new inner adapter is built on every bind over this agent's actor list.
                    smallAdapter = new CommonAdapter<SearchAgentResultInfo.DataBean.ActorListBean>(mActivity, R.layout.item_actorteam_image, dataBean.getActorList()) {
                        @Override
                        protected void convert(ViewHolder holder, final SearchAgentResultInfo.DataBean.ActorListBean actorListBean, int position) {
                            TextView tvMore = holder.getView(R.id.tv_item_more);
                            ImageView ivCover = holder.getView(R.id.iv_item_service);
                            // The "more" label shows only on the last actor, and only when there
                            // are at least 6. For example, 6 actors show it at position 5, while 5
                            // actors show it nowhere.
                            if (position + 1 == dataBean.getActorList().size() && dataBean.getActorList().size() >= 6) {
                                tvMore.setVisibility(View.VISIBLE);
                            } else {
                                tvMore.setVisibility(View.GONE);
                            }
                            Glide.with(mActivity).load(actorListBean.getHeadImg()).into(ivCover);
                            ivCover.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, UserDetailActivity.class);
                                    // The id is concatenated with "" so the extra is sent as a
                                    // String.
                                    intent.putExtra("userId", "" + actorListBean.getUserUniqueId());
                                    startActivity(intent);
                                }
                            });
                            tvMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // "More" opens the same team page as tapping the agent's row.
                                    Intent intent0 = new Intent(mActivity, MyActorteamActivity.class);
                                    intent0.putExtra("fromType", 2);
                                    intent0.putExtra("userId", dataBean.getUserUniqueId());
                                    intent0.putExtra("nickname", dataBean.getNickName());
                                    intent0.putExtra("signature", dataBean.getSignature());
                                    intent0.putExtra("headImg", dataBean.getHeadImg());
                                    startActivity(intent0);
                                }
                            });
                        }
                    };
                    rvItemActor.setAdapter(smallAdapter);
                }
            };
            rvResult.setAdapter(bigAdapter);
            bigAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent0 = new Intent(mActivity, MyActorteamActivity.class);
                    intent0.putExtra("fromType", 2);
                    // Indexing data by the adapter position works because data is the list the
                    // adapter displays.
                    intent0.putExtra("userId", data.get(position).getUserUniqueId());
                    intent0.putExtra("nickname", data.get(position).getNickName());
                    intent0.putExtra("signature", data.get(position).getSignature());
                    intent0.putExtra("headImg", data.get(position).getHeadImg());
                    startActivity(intent0);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            // For later searches, data has already been refilled above, so notifying rebinds every
            // row.
            bigAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void focusSuc() {
        // The local flag of the agent recorded when this request was sent is updated from the
        // tap's intent instead of searching again. All rows are then rebound so the follow icon
        // flips.
        SearchAgentResultInfo.DataBean agent = pendingAgents.remove(0);
        String focus = pendingFocus.remove(0);
        if (focus.equals("1")) {
            agent.setIsFollowed(true);
            ToastUtils.ShowSucess(mActivity, "关注成功");
        } else {
            agent.setIsFollowed(false);
            ToastUtils.ShowSucess(mActivity, "取消关注成功");
        }
        // Every row is rebound, not just the changed one.
        bigAdapter.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
        // The failed request's entries are dropped so the next result pairs with the right agent.
        // The agent's flag is left unchanged, so its icon stays as it was.
        pendingAgents.remove(0);
        pendingFocus.remove(0);
        ToastUtils.ShowError(mActivity, "操作失败");
    }

    private void requestFocus() {
        // The entries are queued before focus() is called, so they are already present when the
        // result callback runs.
        pendingAgents.add(data.get(curPosition));
        pendingFocus.add(isFocus);
        agentSearchPresenter.focus();
    }

    @Override
    public String getFocusStr() {
        userIds.clear();
        // The tapped agent's id becomes a one-element JSON array; for example, id 42 gives "[42]".
        userIds.add(Integer.valueOf(data.get(curPosition).getUserUniqueId()));
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // Returns the value set by the most recent tap, or null before any tap.
        return isFocus;
    }

    /**
     * Receives the confirm dialog's choices for an unfollow.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            // The request uses the curPosition and the isFocus of "0" set by the tap that opened
            // the dialog.
            requestFocus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            // Cancelling sends no request, so the follow state stays unchanged.
            focusCancelDialog.dismiss();
        }
    }
}
