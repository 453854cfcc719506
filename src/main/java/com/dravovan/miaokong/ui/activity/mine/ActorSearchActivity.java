/*
 * Lets the user search for performers by typed text and act on each result. Pressing Enter in the
 * search field hides the keyboard and, when the trimmed text is not empty, asks SearchPresenter to
 * search. The showResult callback then fills a RecyclerView. Tapping a row opens that user's
 * detail page. Tapping a row's revise button records the row in selectPosition and shows
 * EditActorPopwindow, whose choice opens an edit screen or a contact-sale screen for that row.
 */
package com.dravovan.miaokong.ui.activity.mine;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.SearchContract;
import com.dravovan.miaokong.model.search.CommonSearchInfo;
import com.dravovan.miaokong.model.search.HotSearchInfo;
import com.dravovan.miaokong.model.search.SearchResultInfo;
import com.dravovan.miaokong.presenter.SearchPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.view.EditActorPopwindow;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ActorSearchActivity extends BaseActivity implements SearchContract.ISearchView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;

    private Dialog loadingDialog;
    private EditActorPopwindow editActorPopwindow;
    /**
     * Adapter position of the row whose revise button was last tapped. The popup listener reads it
     * to pick the entry from searchResults.
     */
    private int selectPosition;
    private SearchPresenter searchPresenter;
    private LinearLayoutManager layoutManager;
    private CommonAdapter<CommonSearchInfo> adapter;
    private String searchStr;
    /**
     * Backing list handed to the adapter on the first result. Later searches clear and refill this
     * same object, so reassigning it would leave the adapter showing the old list.
     */
    private List<CommonSearchInfo> searchResults = new ArrayList<>();

    @OnClick(R.id.iv_back)
    public void OnClick(){
        finish();
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_actor_search;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("搜索艺人");
        editActorPopwindow = new EditActorPopwindow(mActivity, new listener());

        // This listener is registered before searchPresenter is assigned below. That order works
        // because key events only arrive after initData has returned.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of Enter triggers a search, so one press searches once
                // rather than twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (StringUtil.isEmpty(etSearch.getText().toString().trim())) {
                        ToastUtil.showToast(mActivity, "请输入搜索内容");
                    } else {
                        searchPresenter.search();
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter normally.
                return false;
            }
        });
        searchPresenter = new SearchPresenter(this);
    }

    /**
     * Maps the popup choice to a screen for the row at selectPosition. Choice 0 opens the profile
     * editor with fromType 1. Choice 1 opens WechatSellActivity with fromType 4 and the row's
     * WeChat number and pay value. Any other value opens it with fromType 5 and the row's phone
     * number and pay value. User ids and pay values are turned into strings by prefixing an empty
     * string.
     */
    class listener implements EditActorPopwindow.onSelectSexListener {
        @Override
        public void onSelect(int location) {
            if (location == 0) {
                Intent editIntent = new Intent(mActivity, PersonInfoEditActivity.class);
                editIntent.putExtra("userId", "" + searchResults.get(selectPosition).getUserUniqueId());
                editIntent.putExtra("fromType", 1);
                startActivity(editIntent);
            } else if (location == 1) {
                Intent wechatIntent = new Intent(mActivity, WechatSellActivity.class);
                wechatIntent.putExtra("fromType", 4);
                wechatIntent.putExtra("userId", "" + searchResults.get(selectPosition).getUserUniqueId());
                wechatIntent.putExtra("code", searchResults.get(selectPosition).getWechat().getWechatNum());
                wechatIntent.putExtra("payNum", "" + searchResults.get(selectPosition).getWechat().getWechatPay());
                startActivity(wechatIntent);
            } else {
                Intent phoneIntent = new Intent(mActivity, WechatSellActivity.class);
                phoneIntent.putExtra("fromType", 5);
                phoneIntent.putExtra("userId", "" + searchResults.get(selectPosition).getUserUniqueId());
                phoneIntent.putExtra("code", searchResults.get(selectPosition).getPhone().getUserPhone());
                phoneIntent.putExtra("payNum", "" + searchResults.get(selectPosition).getPhone().getPhonePay());
                startActivity(phoneIntent);
            }
        }
    }

    @Override
    public void showProgress() {
        // The dialog is kept in a field so hideProgress can close this same instance.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");

    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtil.showToast(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token","");
    }

    @Override
    public String getType() {
        // Always the constant "1" for this screen, whatever the input.
        return "1";
    }

    @Override
    public String getSearchStr() {
        // Re-read from the field on every call, so it returns the current text and not only what
        // was there when Enter was pressed.
        searchStr = etSearch.getText().toString().trim();
        return searchStr;
    }

    @Override
    public void showHot(HotSearchInfo info) {

    }

    @Override
    public void showResult(SearchResultInfo info) {
        // Clearing and refilling in place keeps the adapter's list reference valid. An empty
        // result leaves the list, and so the view, empty.
        searchResults.clear();
        searchResults.addAll(info.getData());
        // The layout manager and adapter are built lazily on the first result. Later results only
        // notify the existing adapter.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            rvResult.setLayoutManager(layoutManager);
            rvResult.setHasFixedSize(true);
            adapter = new CommonAdapter<CommonSearchInfo>(mActivity, R.layout.item_invite_actor, searchResults) {
                @Override
                protected void convert(ViewHolder holder, final CommonSearchInfo listsBean, final int position) {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.icon_msg_head);
                    options.error(R.drawable.icon_msg_head);
                    Glide.with(mActivity).load(listsBean.getHeadImg()).apply(options).into((CircleImageView) holder.getView(R.id.civ_head));
                    holder.setText(R.id.tv_name, listsBean.getNickName());
                    // The revise button shows only for entries whose user type is 1. Other rows
                    // hide it with GONE, so the click listener set below cannot fire for them.
                    if (listsBean.getUserType() == 1) {
                        holder.getView(R.id.tv_revise).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.tv_revise).setVisibility(View.GONE);
                    }
                    holder.getView(R.id.tv_revise).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured per bind, so the popup later acts on the row
                            // whose button was tapped.
                            selectPosition = position;
                            editActorPopwindow.show();
                        }
                    });
                }
            };
            rvResult.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The row click listener is set again on every result. It looks up the tapped row in
        // searchResults at click time.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mActivity, UserDetailActivity.class);
                intent.putExtra("userId", "" + searchResults.get(position).getUserUniqueId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


}
