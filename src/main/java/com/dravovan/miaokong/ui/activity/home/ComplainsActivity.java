/*
 * Lets the viewer report a user by picking one of six fixed complaint reasons in a single-choice
 * list, typing text and submitting both through ComplainPresenter. The chosen reason's id lives in
 * complainId, which starts at the first entry's id and changes on each row click. The getters
 * expose that id together with the text, the token and the reported user's id. A success message
 * closes the screen.
 */
package com.dravovan.miaokong.ui.activity.home;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.ComplainContract;
import com.dravovan.miaokong.model.home.ComplainInfo;
import com.dravovan.miaokong.presenter.ComplainPresenter;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ComplainsActivity extends BaseActivity implements ComplainContract.IComplainView {
    private ComplainPresenter complainPresenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * The reasons are built locally in initData, not fetched, and the adapter renders this list
     * directly.
     */
    private List<ComplainInfo> complains = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private CommonAdapter<ComplainInfo> adapter;
    private Dialog loadingDialog;
    private String complainId;
    @BindView(R.id.et_content)
    EditText etContent;

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // The presenter is given no arguments; the current reason and text are exposed
                // through getComplainId and getContent.
                complainPresenter.complain();
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_complaints;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("投诉");
        complainPresenter = new ComplainPresenter(this);
        // Six entries are created in a fixed order, and the first becomes the default choice
        // below.
        complains.add(new ComplainInfo(1, getResources().getString(R.string.complain_item1), 1));
        complains.add(new ComplainInfo(0, getResources().getString(R.string.complain_item2),2));
        complains.add(new ComplainInfo(0, getResources().getString(R.string.complain_item3), 3));
        complains.add(new ComplainInfo(0, getResources().getString(R.string.complain_item4), 4));
        complains.add(new ComplainInfo(0, getResources().getString(R.string.complain_item5), 5));
        complains.add(new ComplainInfo(0, getResources().getString(R.string.complain_item6),6));
        // Defaults to the first reason, so a submit without any row click still has an id.
        complainId = complains.get(0).getComplainId() + "";
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setHasFixedSize(true);
        adapter = new CommonAdapter<ComplainInfo>(mActivity, R.layout.item_complains, complains) {
            @Override
            protected void convert(ViewHolder holder, ComplainInfo complainInfo, int position) {
                ImageView ivSelect = holder.getView(R.id.iv_item_select);
                // An isSelected of 1 draws the filled marker; any other value draws the empty
                // circle.
                if (complainInfo.getIsSelected() == 1) {
                    ivSelect.setImageResource(R.drawable.ic_complain_selected);
                } else {
                    ivSelect.setImageResource(R.drawable.unselected_circle);
                }
                holder.setText(R.id.tv_item_content, complainInfo.getComplainStr());
            }
        };
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // This list has no header, so pos indexes complains directly. It is a single
                // choice: every flag is cleared and only the clicked row is set, then all rows are
                // redrawn. For example, clicking the third row leaves only complains.get(2)
                // flagged and complainId equal to its id.
                complainId = complains.get(pos).getComplainId() + "";
                for (ComplainInfo comm : complains) {
                    comm.setIsSelected(0);
                }
                complains.get(pos).setIsSelected(1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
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
    public void showInfo(String what) {
        ToastUtils.ShowSucess(mActivity, what);
        // A success closes the screen right after the toast.
        finish();

    }

    @Override
    public void showErrorMsg(String error) {
        ToastUtils.ShowError(mActivity, error);
    }

    @Override
    public String getToken() {
        // Read from shared preferences under "token"; empty when none is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getUserId_2() {
        // The reported actor: callers put its id under "userId", as a String or an int.
        return String.valueOf(getIntent().getExtras().get("userId"));
    }

    @Override
    public String getComplainId() {
        return complainId;
    }

    @Override
    public String getContent() {
        // Trimmed, so whitespace-only input comes back as an empty string.
        return etContent.getText().toString().trim();
    }
}
