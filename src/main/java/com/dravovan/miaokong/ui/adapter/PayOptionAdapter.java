/*
 * Recycler adapter for payment options that keeps one selected index. A tap sets selected and
 * redraws every row. convert() then gives only the matching row the selected background. Callers
 * read the choice with getSelected() and reset it with clearSelected().
 */
package com.dravovan.miaokong.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.model.mine.PayOptionsInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 充值、会员选项：点击选中一项，选中项换背景
 */
public class PayOptionAdapter extends CommonAdapter<PayOptionsInfo.DataBean> {
    //选中的选项，-1 未选
    private int selected = -1;

    public PayOptionAdapter(Context context, List<PayOptionsInfo.DataBean> options) {
        super(context, R.layout.item_pay_option, options);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Redrawing the whole list is what clears the background of the previously
                // selected row.
                selected = position;
                notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, PayOptionsInfo.DataBean dataBean, int position) {
        holder.setText(R.id.tv_option_title, dataBean.getTitle());
        holder.setText(R.id.tv_option_money, "¥" + dataBean.getMoney());
        // The background is set in both cases because rows are recycled; otherwise a reused row
        // could keep the selected look.
        holder.itemView.setBackgroundResource(position == selected ? R.drawable.bg_pay_option_selected : R.drawable.bg_pay_option);
    }

    /**
     * Returns -1 when nothing has been picked, so callers must check before indexing the option
     * list.
     */
    public int getSelected() {
        return selected;
    }

    //选项刷新后清除选中
    public void clearSelected() {
        selected = -1;
        notifyDataSetChanged();
    }
}
