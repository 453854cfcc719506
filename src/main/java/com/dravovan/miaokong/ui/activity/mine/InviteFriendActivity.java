/*
 * Shows a paged list of recommended users, each with a follow button, under a header that opens a
 * contacts screen or shares the user's profile to WeChat, QQ or Weibo. RecommendPresenter fetches
 * pages and sends follow requests. It pulls its inputs back through the getters here (page number,
 * token, focus payload, follow flag) and answers through showData, showErrorMsg, focusSuc and
 * focusErr. The first showData call builds the adapter chain: the row adapter, a wrapper holding
 * one header, and a load-more wrapper whose footer asks for the next page. Row positions from that
 * chain count the header, so lookups into actors subtract one.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.RecommendContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.HomeNewInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.presenter.RecommendPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友
 */

public class InviteFriendActivity extends BaseActivity implements RecommendContract.IRecommendView{

    @BindView(R.id.rv_invite)
    RecyclerView rvInvite;
    /**
     * Created together with the adapter on the first showData call.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until the first page arrives; showData uses that null to build the list only
     * once.
     */
    private CommonAdapter<CommonActorInfo> adapter;
    /**
     * Backing list the row adapter reads; each page is appended to it and it is never cleared
     * here.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Outermost adapter set on the RecyclerView; every refresh goes through it so header and
     * footer positions stay in step with the rows.
     */
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Footer text and spinner; both stay null until the adapter is built, which is why showData
     * checks tvLoadmore before touching them.
     */
    private TextView tvLoadmore;
    private ProgressBar loadingView;
    private RecommendPresenter recommendPresenter;
    private Dialog loadingDialog;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Confirmation dialog shown only before an unfollow; its listener sends the request.
     */
    private FocusCancelDialog focusCancelDialog;
    private Gson gson = new Gson();
    /**
     * Reused holder for the single user id sent as the follow payload.
     */
    private List<Integer> userIds = new ArrayList<>();
    /**
     * "1" asks to follow and "0" to unfollow; the row's button sets it before each request, and
     * the presenter and focusSuc read it back.
     */
    private String isFocus;
    /**
     * Adapter position of the last tapped follow button, header included, so that user sits at
     * actors index curPosition - 1.
     */
    private int curPosition;
    private int pageNum = 1;
    /**
     * Set to the last page that had data once a later page comes back empty.
     */
    private int allPageNum = 1;
    //是否正在加载下一页
    private boolean loadingMore;
    /**
     * One share builder used by all three share buttons; each click sets its image, link, title,
     * text, platform and callback again before showing it.
     */
    private OnekeyShare oks = new OnekeyShare();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("邀请好友");
        // Created once and reused; its ok path calls focus with the isFocus value the tapped row
        // has already set.
        focusCancelDialog = new FocusCancelDialog(mActivity,new unFocusListener());
        recommendPresenter = new RecommendPresenter(this);
        // Asks for page 1; the list itself is only built when that result reaches showData.
        recommendPresenter.getRecommend();
    }

    @Override
    public void showProgress() {
        // Each call makes a new dialog and replaces the reference, and hideProgress closes
        // whichever one was made last.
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
        // Undoes the increment from onLoadMoreRequested so the failed page is asked for again on
        // the next load-more; a failed first load leaves pageNum at 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public void showHomes(HomeNewInfo info) {

    }

    @Override
    public void showIsBuy(IsBuyInfo info) {

    }

    @Override
    public void doSuc(String text) {

    }

    @Override
    public void doErr(String balance) {

    }

    @Override
    public void focusSuc() {
        // Uses the flag that was sent, not anything in the reply, to set the row's new state; e.g.
        // a tap on the row at position 3 updates actors.get(2).
        if (isFocus.equals("1")) {
            actors.get(curPosition-1).setIsFollowed(1);
            ToastUtils.ShowSucess(mActivity, "关注成功");
        } else {
            actors.get(curPosition-1).setIsFollowed(0);
            ToastUtils.ShowSucess(mActivity, "取消关注成功");
        }
        // Refreshing the outermost wrapper redraws the row, which swaps the button between its
        // followed and unfollowed backgrounds.
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
        ToastUtils.ShowError(mActivity,"操作失败");
    }

    @Override
    public void showVideoTime(int times) {

    }

    @Override
    public void showData(HomeActorsInfo info) {
        // Cleared first so that a later error is not counted as a failed load-more.
        loadingMore = false;
        // Both branches rely on info.getData() being non-null; only the list inside it is checked.
        if ((info.getData().getLists() != null) && (info.getData().getLists().size() > 0)) {
            actors.addAll(info.getData().getLists());
            // On page 1 the footer switches to the spinner; the very first call skips the notify
            // because the adapter built below already starts with actors filled.
            if (pageNum == 1) {
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            // An empty first page leaves the list empty with no end marker. An empty later page
            // shows the end text and steps pageNum back, e.g. from 4 to 3, so it again names the
            // last page with data.
            if (pageNum != 1) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum = pageNum - 1;
                allPageNum = pageNum;
            }
        }

        // Runs once, after the first page's rows are already in actors.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvInvite.setLayoutManager(layoutManager);
            rvInvite.setHasFixedSize(true);
            adapter = new CommonAdapter<CommonActorInfo>(mActivity, R.layout.item_friends, actors) {
                @Override
                protected void convert(ViewHolder holder, CommonActorInfo commonActorInfo, int position) {
                    CircleImageView civHead = holder.getView(R.id.civ_item_head);
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.icon_msg_head);
                    options.error(R.drawable.icon_msg_head);
                    // The default head icon shows while the avatar loads and also when loading
                    // fails.
                    Glide.with(mActivity).load(commonActorInfo.getHeadImg()).apply(options).into(civHead);
                    holder.setText(R.id.tv_item_name, commonActorInfo.getNickName());
                    TextView tvFocus = holder.getView(R.id.tv_focus);
                    // Both branches reset the text and the background because holders are recycled
                    // between rows.
                    if (commonActorInfo.getIsFollowed() == 1) {
                        tvFocus.setText("");
                        tvFocus.setBackgroundResource(R.drawable.icon_attentioned);
                    } else {
                        tvFocus.setText("");
                        tvFocus.setBackgroundResource(R.drawable.icon_attention);
                    }
                    tvFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position comes from the wrapped chain and counts the header;
                            // getFocusStr and focusSuc subtract one from it.
                            curPosition = position;
                            // An unfollow asks for confirmation first, while a follow is sent at
                            // once; both paths end in recommendPresenter.focus.
                            if (commonActorInfo.getIsFollowed() == 1) {
                                isFocus = "0";
                                focusCancelDialog.show();
                            } else {
                                isFocus = "1";
                                recommendPresenter.focus();
                            }

                        }
                    });
                    TextView tvTag1 = holder.getView(R.id.tv_tag1);
                    TextView tvTag2 = holder.getView(R.id.tv_tag2);
                    TextView tvTag3 = holder.getView(R.id.tv_tag3);
                    // At most the first three tags are shown, and each case sets all three
                    // visibilities because holders are reused.
                    if ((commonActorInfo.getTags() != null) && (commonActorInfo.getTags().size() > 0)) {
                        // Caps the count at three; e.g. five tags give size 3, and tags four and
                        // five are not shown.
                        int size = Math.min(commonActorInfo.getTags().size(), 3);
                        switch (size) {
                            case 1:
                                tvTag1.setVisibility(View.VISIBLE);
                                tvTag2.setVisibility(View.GONE);
                                tvTag3.setVisibility(View.GONE);
                                tvTag1.setText(commonActorInfo.getTags().get(0).getTagName());
                                break;
                            case 2:
                                tvTag1.setVisibility(View.VISIBLE);
                                tvTag2.setVisibility(View.VISIBLE);
                                tvTag3.setVisibility(View.GONE);
                                tvTag1.setText(commonActorInfo.getTags().get(0).getTagName());
                                tvTag2.setText(commonActorInfo.getTags().get(1).getTagName());
                                break;
                            case 3:
                                tvTag1.setVisibility(View.VISIBLE);
                                tvTag2.setVisibility(View.VISIBLE);
                                tvTag3.setVisibility(View.VISIBLE);
                                tvTag1.setText(commonActorInfo.getTags().get(0).getTagName());
                                tvTag2.setText(commonActorInfo.getTags().get(1).getTagName());
                                tvTag3.setText(commonActorInfo.getTags().get(2).getTagName());
                                break;
                            default:
                                break;
                        }
                    } else {
                        tvTag1.setVisibility(View.GONE);
                        tvTag2.setVisibility(View.GONE);
                        tvTag3.setVisibility(View.GONE);
                    }
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mActivity, UserDetailActivity.class);
                    // position counts the header row, as in focusSuc
                    intent.putExtra("userId", "" + actors.get(position - 1).getUserUniqueId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // The header takes position 0 of the wrapped chain, which shifts every user row down
            // by one.
            headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
            View headerView = getLayoutInflater().inflate(R.layout.head_invite_friend, null);
            headerView.findViewById(R.id.ll_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity,InviteFriendContactActivity.class));
                }
            });
            headerView.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share link is built from profile values stored in spUtil, joined into a
                    // query string whose tags parameter is always empty.
                    oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                    oks.setUrl("http://api.share.example/app/h5/userShare.html?cover=" + spUtil.getStringValue("cover", "")
                            + "&name=" + spUtil.getStringValue("nickname", "")
                            + "&id=" + spUtil.getStringValue("userId", "")
                            + "&tags=" + "" + "&city=" + spUtil.getStringValue("city", ""));
                    oks.setTitle("喵空：发现身边的网红");
                    oks.setText("我是" + spUtil.getStringValue("nickname", "") + "\n我在喵空等您，非诚勿扰。");
                    oks.setPlatform(Wechat.NAME);
                    oks.setCallback(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtils.ShowSucess(mActivity, "分享成功");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtils.ShowError(mActivity,"分享失败");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.ShowError(mActivity, "分享已取消");
                        }
                    });
                    oks.show(mActivity);
                }
            });
            headerView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                    // QQ gets the same link through setTitleUrl instead of setUrl.
                    oks.setTitleUrl("http://api.share.example/app/h5/userShare.html?cover=" + spUtil.getStringValue("cover", "")
                            + "&name=" + spUtil.getStringValue("nickname", "")
                            + "&id=" + spUtil.getStringValue("userId", "")
                            + "&tags=" + "" + "&city=" + spUtil.getStringValue("city", ""));
                    oks.setTitle("喵空：发现身边的网红");
                    oks.setText("我是" + spUtil.getStringValue("nickname", "") + "\n我在喵空等您，非诚勿扰。");
                    oks.setPlatform(QQ.NAME);
                    oks.setCallback(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtils.ShowSucess(mActivity, "分享成功");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtils.ShowError(mActivity,"分享失败");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.ShowError(mActivity, "分享已取消");
                        }
                    });
                    oks.show(mActivity);
                }
            });
            headerView.findViewById(R.id.ll_sina).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                    oks.setUrl("http://api.share.example/app/h5/userShare.html?cover=" + spUtil.getStringValue("cover", "")
                            + "&name=" + spUtil.getStringValue("nickname", "")
                            + "&id=" + spUtil.getStringValue("userId", "")
                            + "&tags=" + "" + "&city=" + spUtil.getStringValue("city", ""));
                    oks.setTitle("喵空：发现身边的网红");
                    oks.setText("我是" + spUtil.getStringValue("nickname", "") + "\n我在喵空等您，非诚勿扰。");
                    oks.setPlatform(SinaWeibo.NAME);
                    oks.setCallback(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtils.ShowSucess(mActivity, "分享成功");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtils.ShowError(mActivity,"分享失败");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.ShowError(mActivity, "分享已取消");
                        }
                    });
                    oks.show(mActivity);
                }
            });
            headerAndFooterWrapper.addHeaderView(headerView);
            // Wrapping the header wrapper places the loading footer after every row; its listener
            // runs when that footer is shown at the end of the list.
            loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
            View view = View.inflate(mActivity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            // The text stays hidden until an empty later page turns it into the end marker; until
            // then the spinner is what shows.
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Raised before the request so getPageNum hands the presenter the next page;
                    // showErrorMsg or an empty reply lowers it again.
                    pageNum++;
                    loadingMore = true;
                    recommendPresenter.getRecommend();
                }
            });
            rvInvite.setAdapter(loadMoreWrapper);
        }
    }

    @Override
    public String getLocations() {
        return null;
    }

    /**
     * Starts at 1. It is raised on each load-more and lowered again when a page comes back empty
     * or fails to load.
     */
    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getToken() {
        // Read from spUtil on every call; an empty string when no token is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getType() {
        return "1";
    }

    @Override
    public String getIsWechatType() {
        return null;
    }

    @Override
    public String getUserId_2() {
        return null;
    }

    @Override
    public String getUrgeType() {
        return null;
    }

    @Override
    public String getFocusStr() {
        // Cleared before each build so the payload holds exactly one id; e.g. user id 42 gives
        // "[42]".
        userIds.clear();
        userIds.add(actors.get(curPosition-1).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        return isFocus;
    }

    @OnClick({R.id.iv_back})
    public void OnClick() {
        finish();
    }
    /**
     * Callbacks of the unfollow confirmation dialog.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {
        @Override
        public void ok() {
            // Sends the request with isFocus already set to "0" by the row click, then closes the
            // dialog.
            recommendPresenter.focus();
            focusCancelDialog.dismiss();
        }
        @Override
        public void cancel() {
            // Closes without a request, so the row keeps its followed state.
            focusCancelDialog.dismiss();
        }
    }
}
