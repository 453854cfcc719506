/*
 * Shows the comment thread for one user, passed in as the "userId" extra, and lets the viewer
 * post, reply to or delete a comment through CommentPresenter, which calls back into the view
 * methods here. The first comment list builds the RecyclerView with a header wrapper and only then
 * asks for the user's profile, so showActor always finds the header views in place. Shared fields
 * carry the mode: isComment picks comment or reply on submit, commentId and replyCommentId hold
 * the target comment, and isDelete tells doSuc whether to reset the input box. Every success
 * reloads the whole list.
 */
package com.dravovan.miaokong.ui.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.KeyBoardUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.CommentContract;
import com.dravovan.miaokong.model.home.CommentActorInfo;
import com.dravovan.miaokong.model.home.CommentInfo;
import com.dravovan.miaokong.presenter.CommentPresenter;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements CommentContract.ICommentView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    /**
     * Created only on API 23 and above in initData; otherwise it stays null when it is set on each
     * comment's text.
     */
    private ActionMode.Callback textSelectionActionModeCallback;
    private CommentPresenter commentPresenter;
    private Dialog loadingDialog;
    private String userId;
    private List<CommentInfo.DataBean.ListBean> comments = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private CommonAdapter<CommentInfo.DataBean.ListBean> adapter;
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvRed;
    private TextView tvCity;
    private TagFlowLayout tagFlowLayout;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private TagAdapter<CommentActorInfo.DataBean.TagsBean> tagAdapter;
    /**
     * Id returned by getCommentId; it is set by item clicks, by touches on a comment's text and by
     * the reply submit.
     */
    private String commentId;
    /**
     * Id saved by the last item click, kept apart from commentId because a later touch on any
     * comment's text overwrites commentId.
     */
    private String replyCommentId;
    @BindView(R.id.et_comment)
    EditText etComment;
    private int isComment = 1; // 1是评论，0是回复，初始为评论
    private int isDelete = 0;// 是否是删除，0是否，1是


    @OnClick({R.id.iv_back, R.id.tv_comment})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment:
                // Blank or whitespace-only input is refused here, before the presenter is called.
                if (StringUtil.isEmpty(etComment.getText().toString().trim())) {
                    ToastUtil.showToast(mActivity, "发表内容不能为空");
                    return;
                } else {
                    // Reset so that doSuc clears the box and returns to comment mode once this
                    // post succeeds.
                    isDelete = 0;// 是删除状态为否

                    if (isComment == 1) {
                        commentPresenter.comment();
                    } else {
                        // Replies to the comment whose id the last item click stored in replyCommentId.
                        commentId = replyCommentId;
                        commentPresenter.reply();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initData() {
        super.initData();
        // May be null if the caller set no extra; it is passed on unchanged through getUserId_2
        // and to the profile screen.
        userId = getIntent().getStringExtra("userId");
        commentPresenter = new CommentPresenter(this);// 初始化逻辑处理
        // The first response builds the list and its header; see showCommentList.
        commentPresenter.getCommentList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textSelectionActionModeCallback = new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    // Replaces the text-selection menu with the app's own menu, whose delete item
                    // is handled below.
                    actionMode.getMenuInflater().inflate(R.menu.selection_action_menu, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.delete:
                            // Marks the pending success as a delete, so doSuc reloads the list but
                            // leaves typed text and the current reply mode alone.
                            isDelete = 1;
                            commentPresenter.delComment();

                            actionMode.finish();
                            break;
                    }
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                }
            };
        }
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
    public void showInfo(String what) {
        ToastUtils.ShowSucess(mActivity, what);

    }


    @Override
    public void showErrorMsg(String error) {
        ToastUtils.ShowError(mActivity, error);
    }

    @Override
    public String getToken() {
        // Read from shared preferences under "token"; an empty string when none is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getContent() {
        return etComment.getText().toString().trim();
    }

    @Override
    public String getCommentId() {
        return commentId;
    }

    @Override
    public void showCommentList(CommentInfo commentInfo) {
        // The title shows the server's total, e.g. a commentNum of 5 gives 评论(5).
        tvTitle.setText("评论(" + commentInfo.getData().getCommentNum() + ")");
        // comments is the same list the adapter was built on, so refilling it in place lets a
        // notify refresh the rows without a new adapter.
        comments.clear();
        comments.addAll(commentInfo.getData().getList());
        // Built only on the first response; later reloads take the else branch.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvComment.setLayoutManager(layoutManager);
            rvComment.setHasFixedSize(true);
            adapter = new CommonAdapter<CommentInfo.DataBean.ListBean>(mActivity, R.layout.item_comment, comments) {
                @Override
                protected void convert(ViewHolder holder, final CommentInfo.DataBean.ListBean listBean, int position) {
                    Glide.with(mActivity).load(listBean.getHeadImg()).into((ImageView) holder.getView(R.id.civ_item_head));
                    holder.setText(R.id.tv_item_name, listBean.getNickName());
                    TextView tvContent = holder.getView(R.id.tv_content);
                    // A nonzero pid marks a reply, shown as 回复了, the replied user's name in grey,
                    // a colon and the content.
                    if (listBean.getPid() != 0) {// 表示是回复
                        tvContent.setText(Html.fromHtml("回复了" + "<font color=" + "#9A9A9A>" + listBean.getPname() + "</font>" + ":" + listBean.getContent()));
                    } else {
                        tvContent.setText(listBean.getContent());
                    }
                    tvContent.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Records this row's id on every touch, before a long press can start
                            // text selection, so commentId names the comment whose text is
                            // selected when the delete item is chosen.
                            commentId = listBean.getCommentId() + "";
                            return false;
                        }
                    });

                    // 选中文字时使用自定义菜单（删除评论）
                    tvContent.setCustomSelectionActionModeCallback(textSelectionActionModeCallback);
                }
            };
            //监听评论
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Switches the next submit to a reply.
                    isComment = 0;
                    // The wrapper's single header sits at position 0, so comment rows arrive
                    // shifted by one: the first comment is clicked as position 1 and read as
                    // comments.get(0).
                    commentId = comments.get(position - 1).getCommentId() + "";
                    replyCommentId = commentId;
                    etComment.setHint("回复" + comments.get(position - 1).getNickName());
                    // Focus and the keyboard are forced onto the input so the reply can be typed
                    // at once.
                    etComment.setFocusable(true);
                    etComment.setFocusableInTouchMode(true);
                    etComment.requestFocus();
                    KeyBoardUtil.show(etComment);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // The RecyclerView gets the wrapper, not the inner adapter, so later refreshes go to
            // the wrapper.
            headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
            View head = getLayoutInflater().inflate(R.layout.head_comment, null);
            ivCover = (ImageView) head.findViewById(R.id.iv_cover);
            tvName = (TextView) head.findViewById(R.id.tv_name);
            tvRed = (TextView) head.findViewById(R.id.tv_red);
            tvCity = (TextView) head.findViewById(R.id.tv_city);
            tagFlowLayout = (TagFlowLayout) head.findViewById(R.id.ftl_tags);
            // Tapping the header opens the profile screen for the same userId this thread was
            // opened with.
            head.findViewById(R.id.ll_head_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, UserDetailActivity.class);
                    intent.putExtra("userId", userId);// 传值过去
                    startActivity(intent);
                }
            });
            headerAndFooterWrapper.addHeaderView(head);
            // Requested only here, after the header views are found, since showActor writes into
            // them.
            commentPresenter.getActor();
            rvComment.setAdapter(headerAndFooterWrapper);
        } else {
            // Refreshes through the wrapper because it is the adapter attached to the
            // RecyclerView.
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void showActor(CommentActorInfo commentActorInfo) {
        Glide.with(mActivity).load(commentActorInfo.getData().getHeadImg()).into(ivCover);
        if (commentActorInfo.getData().getIsRed() == 1) {
            tvRed.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the header layout.
            tvRed.setVisibility(View.INVISIBLE);
        }
        tvName.setText(commentActorInfo.getData().getNickName());
        // An empty city falls back to a fixed placeholder text.
        String cityName = StringUtil.isEmpty(commentActorInfo.getData().getCity()) ? "火星" : commentActorInfo.getData().getCity();
        tvCity.setText(cityName);
        final LayoutInflater mInflater = LayoutInflater.from(mActivity);
        if (commentActorInfo.getData().getTags() != null && commentActorInfo.getData().getTags().size() > 0) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            tagAdapter = new TagAdapter<CommentActorInfo.DataBean.TagsBean>(commentActorInfo.getData().getTags()) {

                @Override
                public View getView(FlowLayout parent, int position, CommentActorInfo.DataBean.TagsBean tagBean) {
                    // Inflated against tagFlowLayout for its layout params but not attached, since
                    // the TagAdapter returns the view for the layout to add.
                    CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_comment_tag,
                            tagFlowLayout, false);
                    cbTag.setText(tagBean.getTagName());
                    return cbTag;
                }
            };
            tagFlowLayout.setAdapter(tagAdapter);
        } else {
            // A null or empty tag list hides the tag row entirely.
            tagFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 评论、回复、删除成功后都会调用
     */
    @Override
    public void doSuc() {
        // Reloads the list from the server whatever the action was.
        commentPresenter.getCommentList();
        // Only a comment or reply resets the input: text, hint, comment mode, focus and keyboard.
        if (isDelete == 0) {
            etComment.setText("");
            etComment.setHint("发表评论");
            isComment = 1;
            etComment.clearFocus();
            KeyBoardUtil.hide(etComment);
        }

    }
}
