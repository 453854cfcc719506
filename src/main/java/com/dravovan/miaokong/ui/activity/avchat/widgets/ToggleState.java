/*
 * Lists the three states a toggle can take: disabled, off, on.
 */
package com.dravovan.miaokong.ui.activity.avchat.widgets;

public enum ToggleState {
    DISABLE, OFF, ON
}
