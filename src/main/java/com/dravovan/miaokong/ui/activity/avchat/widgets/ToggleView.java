/*
 * Wraps a clickable view as a three-state switch. Clicks flip between ON and OFF, while DISABLE
 * disables the view and ignores clicks. Every setState, including the one in the constructor, is
 * reported to the listener.
 */
package com.dravovan.miaokong.ui.activity.avchat.widgets;

import android.view.View;

/**
 * 通话界面的开关按钮(静音、摄像头、扬声器)：点击在ON和OFF之间切换，DISABLE时不响应点击；
 * 每次状态变化都交给ToggleListener，按钮的选中样式跟随ON。
 */
public class ToggleView implements View.OnClickListener {

    private final View view;
    private final ToggleListener listener;
    private ToggleState state;

    public ToggleView(View view, ToggleState state, ToggleListener listener) {
        this.view = view;
        this.listener = listener;
        view.setOnClickListener(this);
        // This reaches the listener at once, so the listener must be able to handle the initial
        // state while the ToggleView is still being built.
        setState(state);
    }

    public void setState(ToggleState state) {
        this.state = state;
        view.setEnabled(state != ToggleState.DISABLE);
        view.setSelected(state == ToggleState.ON);
        switch (state) {
            case ON:
                listener.toggleOn(view);
                break;
            case OFF:
                listener.toggleOff(view);
                break;
            default:
                listener.toggleDisable(view);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // In DISABLE neither branch matches, so a click changes nothing.
        if (state == ToggleState.ON) {
            setState(ToggleState.OFF);
        } else if (state == ToggleState.OFF) {
            setState(ToggleState.ON);
        }
    }
}
