/*
 * Evaluates an overshooting curve between start and end; setDuration needs a positive value,
 * otherwise evaluate jumps straight to endValue.
 */
package com.dravovan.miaokong.ui.view;

import android.animation.TypeEvaluator;

/**
 * 回弹估值器：先越过终点一点再退回（back ease-out），用于发布菜单的弹出和收起。
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    //越过终点的幅度
    private static final float OVERSHOOT = 1.70158f;
    //时长(毫秒)
    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        float d = mDuration;
        if (d <= 0) {
            return endValue;
        }
        // t becomes fraction - 1, so the duration cancels out: fraction 0 gives t = -1 and returns
        // startValue, fraction 1 gives t = 0 and returns endValue.
        t = t / d - 1;
        return c * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + b;
    }
}
