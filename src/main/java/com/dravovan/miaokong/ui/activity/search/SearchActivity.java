/*
 * Runs a user search screen. On start it restores recently opened users from shared preferences,
 * asks SearchPresenter for hot searches, and sends a query when Enter is released in the text box.
 * The other public methods implement SearchContract.ISearchView: they supply the token, type and
 * trimmed query, and they receive hot items in showHot and matches in showResult. Hot items,
 * results and history rows share one row layout, and each opens UserDetailActivity with the chosen
 * user's id. Clicking a hot item or a result also puts it at the front of searchHistory. That list
 * is stored as JSON oldest first and reversed on load, so the screen shows newest first.
 */
package com.dravovan.miaokong.ui.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesCommonItemDecoration;
import com.dravovan.miaokong.contract.SearchContract;
import com.dravovan.miaokong.model.search.CommonSearchInfo;
import com.dravovan.miaokong.model.search.HotSearchInfo;
import com.dravovan.miaokong.model.search.SearchResultInfo;
import com.dravovan.miaokong.presenter.SearchPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements SearchContract.ISearchView {
    @BindView(R.id.ll_search_before)
    LinearLayout llSearchBefore;
    @BindView(R.id.rv_search_hot)
    RecyclerView rvSearchHot;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.tv_search_no_result)
    TextView tvSearchNoResult;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;

    /**
     * Built at the end of initData. The Enter listener uses it for each search.
     */
    private SearchPresenter searchPresenter;
    /**
     * Holds the dialog from showProgress so hideProgress closes that same one. Another
     * showProgress call overwrites the reference.
     */
    private Dialog loadingDialog;
    /**
     * The last trimmed query, rewritten on each getSearchStr call.
     */
    private String searchStr;
    private CommonAdapter<CommonSearchInfo> hotAdapter;
    private LinearLayoutManager layoutManager;
    private CommonAdapter<CommonSearchInfo> resultAdapter;
    /**
     * Replaced by the server list in showHot. The hot adapter and its click handler both index
     * into it by position.
     */
    private List<CommonSearchInfo> hotSearchs = new ArrayList<>();
    /**
     * One list instance whose contents showResult replaces. resultAdapter is bound to this
     * instance only once.
     */
    private List<CommonSearchInfo> searchResults = new ArrayList<>();
    private CommonAdapter<CommonSearchInfo> historyAdapter;
    private LinearLayoutManager historyLayoutManager;
    /**
     * Visited users, newest first once loaded. The click handlers keep it at four entries or
     * fewer.
     */
    private List<CommonSearchInfo> searchHistory = new ArrayList<>();
    /**
     * After initData and initHistory this names the same list as searchHistory, not a copy, so
     * edits through either name reach the history adapter.
     */
    private List<CommonSearchInfo> searchHistoryReverse = new ArrayList<>();
    private Gson gson = new Gson();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {
        super.initData();

        // History is parsed only when the stored JSON is non-empty. Otherwise the empty ArrayList
        // from the field stays.
        if (!StringUtil.isEmpty(spUtil.getStringValue("searchHistory",""))) {
            searchHistory = gson.fromJson(spUtil.getStringValue("searchHistory",""),new TypeToken<List<CommonSearchInfo>>() {}.getType());
        }
        // The history section is shown only when at least one entry was loaded.
        if (searchHistory != null && searchHistory.size() > 0) {
            // Both names now refer to one list, so the reverse below happens in place on
            // searchHistory too. For example, stored [A,B,C] is shown as [C,B,A].
            searchHistoryReverse = searchHistory;
            Collections.reverse(searchHistoryReverse);
            initHistory();
            llSearchHistory.setVisibility(View.VISIBLE);
        } else {
            llSearchHistory.setVisibility(View.GONE);
        }

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key release is acted on, so one press of Enter searches once instead of
                // on both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The keyboard is already hidden at this point, so a blank query only shows a
                    // toast and sends nothing.
                    if (StringUtil.isEmpty(etSearch.getText().toString().trim())) {
                        ToastUtil.showToast(mActivity, "请输入搜索内容");
                        return false;
                    }
                    // search() takes no argument. The query is reachable through getSearchStr,
                    // which trims the box text again.
                    searchPresenter.search();
                }
                // Returns false in every branch, so the key event is never consumed and the
                // EditText still handles it.
                return false;
            }
        });

        // The presenter is set up after the listener. That works because the listener only fires
        // on later key events, after this method has finished.
        searchPresenter = new SearchPresenter(this);
        searchPresenter.getHotSearch();
    }

    private void initHistory() {
        // Points the adapter's list at searchHistory itself, so the entries the click handlers add
        // or remove are what the history rows show.
        searchHistoryReverse = searchHistory;
        historyLayoutManager = new LinearLayoutManager(mActivity);
        historyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchHistory.setLayoutManager(historyLayoutManager);
        // Draws a divider between rows in the commonDevide colour.
        rvSearchHistory.addItemDecoration(new SpacesCommonItemDecoration(1, 1, getResources().getColor(R.color.commonDevide)));
        rvSearchHistory.setHasFixedSize(true);

        //设置adapter
        historyAdapter = new CommonAdapter<CommonSearchInfo>(mActivity, R.layout.item_hot_search, searchHistoryReverse) {
            @Override
            protected void convert(ViewHolder holder, CommonSearchInfo commonSearchInfo, int position) {
                Glide.with(mActivity).load(commonSearchInfo.getHeadImg()).into(((CircleImageView) holder.getView(R.id.civ_item_head)));
                holder.setText(R.id.tv_item_name, commonSearchInfo.getNickName());

                // A row with no city shows a fixed placeholder instead of an empty field. The hot
                // and result rows do the same.
                if (StringUtil.isEmpty(commonSearchInfo.getCity())) {
                    holder.setText(R.id.tv_item_city, "火星");
                } else {
                    holder.setText(R.id.tv_item_city, commonSearchInfo.getCity());
                }
            }
        };
        rvSearchHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //点击历史记录，进入用户详情页面
                Intent intent = new Intent(mActivity, UserDetailActivity.class);
                // The id is turned into a String by concatenation, so the detail page receives it
                // as text under "userId".
                intent.putExtra("userId", searchHistoryReverse.get(position).getUserUniqueId() + "");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @OnClick({R.id.tv_search_cancel, R.id.iv_search_clear, R.id.tv_history_clear})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.iv_search_clear:
                etSearch.setText("");
                break;
            case R.id.tv_history_clear:
                // Removes the stored key so the next initData loads nothing, and empties the
                // shared list in place so later additions start from zero entries.
                spUtil.remove("searchHistory");
                searchHistory.clear();
                llSearchHistory.setVisibility(View.GONE);
                break;
            default:
                break;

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
    public void showInfo(String info) {
        ToastUtil.showToast(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public String getToken() {
        // Returns an empty string when no token has been stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getType() {
        return "0";
    }

    @Override
    public String getSearchStr() {
        // Trims both ends, so "  cat " is searched as "cat", and keeps the result in searchStr.
        searchStr = etSearch.getText().toString().trim();
        return searchStr;
    }

    @Override
    public void showHot(HotSearchInfo info) {
        // The field is reassigned, so the click handler below reads the same list the adapter
        // displays.
        hotSearchs = info.getData();
        // Two columns. Nested scrolling is turned off so the grid does not scroll on its own
        // inside the enclosing layout.
        rvSearchHot.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvSearchHot.setHasFixedSize(true);
        rvSearchHot.addItemDecoration(new SpacesCommonItemDecoration(1, 1, getResources().getColor(R.color.commonDevide)));
        rvSearchHot.setNestedScrollingEnabled(false);
        //设置adapter
        hotAdapter = new CommonAdapter<CommonSearchInfo>(mActivity, R.layout.item_hot_search, hotSearchs) {
            @Override
            protected void convert(ViewHolder holder, CommonSearchInfo commonSearchInfo, int position) {
                Glide.with(mActivity).load(commonSearchInfo.getHeadImg()).into(((CircleImageView) holder.getView(R.id.civ_item_head)));
                holder.setText(R.id.tv_item_name, commonSearchInfo.getNickName());
                if (StringUtil.isEmpty(commonSearchInfo.getCity())) {
                    holder.setText(R.id.tv_item_city, "火星");
                } else {
                    holder.setText(R.id.tv_item_city, commonSearchInfo.getCity());
                }
            }
        };
        rvSearchHot.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //点击推荐，进入用户详情页面
                Intent intent = new Intent(mActivity, UserDetailActivity.class);
                intent.putExtra("userId", hotSearchs.get(position).getUserUniqueId() + "");
                startActivity(intent);
                //点击热门搜索放入历史记录
                if (!chechHasHistory(hotSearchs.get(position))) {
                    // History holds at most four entries, newest first. When full, the last
                    // (oldest) entry is dropped before inserting, so a fifth click still leaves four.
                    if (searchHistory.size() < 4) {
                        searchHistory.add(0, hotSearchs.get(position));
                    } else {
                        searchHistory.remove(searchHistory.size() - 1);
                        searchHistory.add(0, hotSearchs.get(position));
                    }
                    // A reversed copy is saved, oldest first, matching the reverse done on load.
                    List<CommonSearchInfo> savedHistory = new ArrayList<>(searchHistory);
                    Collections.reverse(savedHistory);
                    spUtil.putStringValue("searchHistory", gson.toJson(savedHistory));
                    // If history was empty at start, initHistory never ran. The first added entry
                    // therefore builds the adapter, and later entries only refresh it.
                    if (historyAdapter == null) {
                        initHistory();
                    } else {
                        historyAdapter.notifyDataSetChanged();
                    }
                    llSearchHistory.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void showResult(SearchResultInfo info) {
        //取代hotsearch界面，显示搜索结果
        llSearchBefore.setVisibility(View.GONE);
        // Results take the place of the hot and history area.
        rvSearchResult.setVisibility(View.VISIBLE);

        // A non-empty result replaces searchResults. Otherwise the list is emptied and the
        // no-result text is shown.
        if (info.getData() != null && info.getData().size() > 0) {
            // The list is cleared and refilled rather than reassigned, because resultAdapter holds
            // a reference to this instance.
            searchResults.clear();
            searchResults.addAll(info.getData());
            tvSearchNoResult.setVisibility(View.GONE);
        } else {
            // An empty or null result leaves zero rows and shows the no-result text instead.
            searchResults.clear();
            tvSearchNoResult.setVisibility(View.VISIBLE);
        }
        // The layout manager, divider and adapter are built on the first result only. Later
        // searches reuse them and just refresh.
        if (resultAdapter == null) {
            layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSearchResult.setLayoutManager(layoutManager);
            rvSearchResult.addItemDecoration(new SpacesCommonItemDecoration(1, 1, getResources().getColor(R.color.commonDevide)));
            rvSearchResult.setHasFixedSize(true);

            //设置adapter
            resultAdapter = new CommonAdapter<CommonSearchInfo>(mActivity, R.layout.item_hot_search, searchResults) {
                @Override
                protected void convert(ViewHolder holder, CommonSearchInfo commonSearchInfo, int position) {
                    Glide.with(mActivity).load(commonSearchInfo.getHeadImg()).into(((CircleImageView) holder.getView(R.id.civ_item_head)));
                    holder.setText(R.id.tv_item_name, commonSearchInfo.getNickName());
                    if (StringUtil.isEmpty(commonSearchInfo.getCity())) {
                        holder.setText(R.id.tv_item_city, "火星");
                    } else {
                        holder.setText(R.id.tv_item_city, commonSearchInfo.getCity());
                    }
                }
            };
            rvSearchResult.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
        // A new listener replaces the old one on each result. It reads searchResults at click
        // time, so positions match the rows now shown.
        resultAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //点击搜索结果，进入用户详情页面
                Intent intent = new Intent(mActivity, UserDetailActivity.class);
                intent.putExtra("userId", searchResults.get(position).getUserUniqueId() + "");
                startActivity(intent);

                //点击搜索结果放入历史记录
                if (!chechHasHistory(searchResults.get(position))) {
                    // For example, with history [D,C,B,A] and a click on new user E, the size is
                    // 4, so A is removed and E inserted, giving [E,D,C,B]. That is saved as
                    // [B,C,D,E].
                    if (searchHistory.size() < 4) {
                        searchHistory.add(0, searchResults.get(position));
                    } else {
                        searchHistory.remove(searchHistory.size() - 1);
                        searchHistory.add(0, searchResults.get(position));
                    }
                    // Saved oldest first, as for hot-search clicks.
                    List<CommonSearchInfo> savedHistory = new ArrayList<>(searchHistory);
                    Collections.reverse(savedHistory);
                    spUtil.putStringValue("searchHistory", gson.toJson(savedHistory));
                    // Only the stored JSON and the section's visibility are updated here. The rows
                    // come from the shared searchHistory list.
                    llSearchHistory.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    //检查是否已在历史列表
    private boolean chechHasHistory(CommonSearchInfo clickSearch) {
        // Scans the history in order and stops at the first entry whose getUserUniqueId equals the
        // clicked one under ==. An empty history returns false.
        boolean hasHistory = false;
        for (CommonSearchInfo cSearchInfo:searchHistory) {
            if (cSearchInfo.getUserUniqueId() == clickSearch.getUserUniqueId()) {
                hasHistory = true;
                break;
            }
        }
        return hasHistory;
    }
}
