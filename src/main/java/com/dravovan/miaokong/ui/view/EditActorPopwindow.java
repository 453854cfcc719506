/*
 * Shows a bottom-anchored choice dialog with person-info, wechat and cancel rows and reports a
 * selection to a listener as an int. findViews inflates edit_actor_pop, sets it as content and
 * attaches the handlers. The constructor then sets the window to bottom gravity, 0.9 alpha, full
 * width and content height, with an animation style. Person-info reports 0 and wechat reports 1,
 * each followed by dismiss; cancel and outside touches only close it.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovan.miaokong.R;

public class EditActorPopwindow extends Dialog {

    private Context context;
    private onSelectSexListener listener;
    /**
     * tvPersonInfo and tvWechat are looked up alongside these rows, but only the rows receive
     * click handlers.
     */
    private RelativeLayout rlPersonInfo, rlWechat, rlCancle;
    private TextView tvPersonInfo, tvWechat;

    public EditActorPopwindow(@NonNull Context context, onSelectSexListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.listener = listener;
        findViews();
        //定义动画弹出效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;//弹出在底部
        lp.alpha = 0.9f;//透明度
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT in LayoutParams terms.
        lp.width = -1;//充满
        lp.height = -2;//自适应
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogstyle);
        setCanceledOnTouchOutside(true);
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.edit_actor_pop, null);
        rlPersonInfo = (RelativeLayout) view.findViewById(R.id.rl_personinfo);
        tvPersonInfo = (TextView) view.findViewById(R.id.tv_personinfo);
        rlWechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        tvWechat = (TextView) view.findViewById(R.id.tv_wechat);
        rlCancle = (RelativeLayout) view.findViewById(R.id.rl_cancle);
        setContentView(view);
        rlPersonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismiss runs, so its callback sees the dialog
                // still showing.
                listener.onSelect(0);
                EditActorPopwindow.this.dismiss();
            }
        });
        rlWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(1);
                EditActorPopwindow.this.dismiss();
            }
        });
        // The cancel row never reaches the listener; callers learn nothing when the user backs out
        // this way.
        rlCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActorPopwindow.this.dismiss();
            }
        });
    }

    public interface onSelectSexListener {
        public void onSelect(int type); // 0 个人资料 1 微信
    }
}
