/*
 * Callback fired when a view toggles to on, off or disabled.
 */
package com.dravovan.miaokong.ui.activity.avchat.widgets;

import android.view.View;

public interface ToggleListener {

    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}
