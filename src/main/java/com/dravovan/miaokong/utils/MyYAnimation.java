/*
 * Turns a view once around its vertical axis in two seconds at constant speed, through a Camera
 * matrix pivoted on the view's center.
 */
package com.dravovan.miaokong.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 绕Y轴翻转一周的动画（首页分类第一格的头像轮换用）
 */
public class MyYAnimation extends Animation {
    private int centerX, centerY;
    private Camera camera = new Camera();

    public MyYAnimation() {
        setDuration(2000);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // Saving and restoring keeps the camera unrotated between frames, so each frame's angle is
        // absolute rather than added to the last one.
        camera.save();
        // Halfway through, at interpolatedTime 0.5, the view has turned 180 degrees and appears
        // mirrored.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // 以控件中心为旋转中心
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
