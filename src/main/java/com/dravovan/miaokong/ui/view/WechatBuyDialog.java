/*
 * Purchase confirmation dialog showing a title, an HTML price text, a converted amount and a
 * member discount line, with a close icon and a confirm button. The content flag picks one of two
 * layouts, and findViews fills the same view ids in either one. The 9-argument constructor adds
 * the discount and the member flag, which decide whether the member line is a plain note or an
 * underlined link to MemberActivity. Only the confirm button reaches the OkListener; the close
 * icon and outside touches just dismiss the dialog.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.ui.activity.mine.MemberActivity;

public class WechatBuyDialog extends Dialog {

    private Context context;
    private OkListener listener;
    private String title;
    /**
     * Not text: 0 selects dialog_buy_wechat and any other value selects dialog_buy_mobile.
     */
    private int content;
    private String sales;
    private String money;
    private String curMoney;
    private String okStr;
    /**
     * 1 means member. Any other value, including the default 0 left by the 7-argument constructor,
     * shows the join offer.
     */
    private int isMember;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvMoney;
    private TextView tvOk;
    private TextView tvMember;
    private ImageView ivClose;
    private TextView tvMoney2;

    /**
     * Leaves sales null and isMember 0.
     */
    public WechatBuyDialog(@NonNull Context context, String title, int content, String money,String curMoney,String okStr,OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.money = money;
        this.curMoney = curMoney;
        this.okStr = okStr;
        this.listener = listener;
        // Touching outside dismisses the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        // Every field must be set before findViews, because findViews reads them to build the
        // view.
        findViews();
        setListeners();
    }

    public WechatBuyDialog(@NonNull Context context, String title, int content, String money, String curMoney, String sales,int isMember,String okStr,OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.money = money;
        this.curMoney = curMoney;
        this.sales = sales;
        this.isMember = isMember;
        this.okStr = okStr;
        this.listener = listener;
        setCanceledOnTouchOutside(true);
        findViews();
        setListeners();
    }

    private void findViews() {
        View view ;
        if(content == 0){
            view= LayoutInflater.from(context).inflate(R.layout.dialog_buy_wechat, null);
        }else{
            view= LayoutInflater.from(context).inflate(R.layout.dialog_buy_mobile, null);
        }
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvContent = view.findViewById(R.id.tv_dialog_content);
        tvOk = view.findViewById(R.id.tv_dialog_ok);
        ivClose = view.findViewById(R.id.iv_dialog_close);
        tvMoney = view.findViewById(R.id.tv_dialog_money);
        tvMember = view.findViewById(R.id.tv_member);
        tvMoney2 = view.findViewById(R.id.tv_dialog_money2);
        // Example: with sales "8.5" and isMember 1, the line shows the member note containing 8.5.
        // With isMember 0 it shows the offer text containing 8.5, underlined and clickable.
        if(isMember == 1){
            tvMember.setText("您是喵空会员，已享受"+sales+"折优惠");
        }else{
            tvMember.setText("成为会员，享受"+sales+"折优惠");
            // setFlags replaces all paint flags with the underline flag, which is why
            // anti-aliasing is turned back on in the next line.
            tvMember.getPaint().setFlags (Paint. UNDERLINE_TEXT_FLAG );
            tvMember.getPaint().setAntiAlias(true);//抗锯齿
            tvMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MemberActivity.class));
                }
            });
        }
        // The 7-argument constructor passes no discount, so the member line is hidden.
        if(sales == null){ tvMember.setVisibility(View.GONE); }
        tvTitle.setText(title);
        // money is parsed as HTML, so it may carry markup. curMoney is plain text wrapped as "=" +
        // value + "元", so "12" shows as =12元.
        tvMoney.setText(Html.fromHtml(money));
        tvOk.setText(okStr);
        tvMoney2.setText("="+curMoney+"元");
        setContentView(view);
    }

    private void setListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without notifying the listener, since OkListener only has ok().
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doesn't dismiss the dialog; that is left to the listener.
                listener.ok();
            }
        });
    }

    public interface OkListener {
        void ok();
    }

}
