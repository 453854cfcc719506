/*
 * Runs a multi-step new-user guide overlay from popwindow_mine_newuser, sized to the full display.
 * showMoreWindow inflates the view, sets the first step's visibility and shows the popup. Each tap
 * on iv_know advances a shared counter that switches which hint views are visible. The fourth tap
 * dismisses the popup.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dravovan.miaokong.R;

public class MinePopwindow extends PopupWindow {

    private Activity mContext;
    private ImageView ivOne, ivTwo, ivFour;
    private ImageView ivKnow, ivBasicSetting;
    private LinearLayout llAgent, llContact;

    private View rootView;

    /**
     * Tap counter that selects the guide step. It is reset only in the constructor, so a second
     * showMoreWindow on the same instance continues from the old count; after a full run it is 4,
     * and further taps fall to default and do nothing.
     */
    private int clickKnow = 0;

    public MinePopwindow(Activity context) {
        this.mContext = context;
        clickKnow = 0;
    }

    public void showMoreWindow(View anchor) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popwindow_mine_newuser, null);
        // The display's pixel size makes the overlay cover the screen when shown at the bottom
        // with no offset.
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(h);
        ivOne = (ImageView) rootView.findViewById(R.id.iv_basic_one);
        ivTwo = (ImageView) rootView.findViewById(R.id.iv_basic_two);
        ivFour = (ImageView) rootView.findViewById(R.id.iv_basic_four);
        ivBasicSetting = (ImageView) rootView.findViewById(R.id.iv_basic_setting);
        ivKnow = (ImageView) rootView.findViewById(R.id.iv_know);
        llAgent = (LinearLayout) rootView.findViewById(R.id.ll_agent);
        llContact = (LinearLayout) rootView.findViewById(R.id.ll_contact);
        // The first step shows ivOne and ivBasicSetting. Everything else is INVISIBLE rather than
        // GONE, which keeps its layout space so visible items do not shift between steps.
        ivOne.setVisibility(View.VISIBLE);
        ivBasicSetting.setVisibility(View.VISIBLE);
        ivTwo.setVisibility(View.INVISIBLE);
        ivFour.setVisibility(View.INVISIBLE);
        llAgent.setVisibility(View.INVISIBLE);
        llContact.setVisibility(View.INVISIBLE);
        // 每次点击进入下一步引导，第四次点击关闭
        ivKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickKnow++;
                // Example trace: tap 1 swaps ivOne for ivTwo. Tap 2 hides ivTwo and ivBasicSetting
                // and shows llAgent. Tap 3 replaces llAgent with llContact plus ivFour. Tap 4
                // dismisses.
                switch (clickKnow) {
                    case 1:
                        ivOne.setVisibility(View.INVISIBLE);
                        ivTwo.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ivTwo.setVisibility(View.INVISIBLE);
                        ivBasicSetting.setVisibility(View.INVISIBLE);
                        llAgent.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        llAgent.setVisibility(View.INVISIBLE);
                        llContact.setVisibility(View.VISIBLE);
                        ivFour.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // Outside taps cannot skip the guide; focusable gives the popup key input such as back.
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
