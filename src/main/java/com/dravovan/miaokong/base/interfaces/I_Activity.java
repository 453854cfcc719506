/*
 * Declares the setup hooks and layout resource id that an activity supplies, along with four named
 * integer states.
 */
package com.dravovan.miaokong.base.interfaces;

import android.os.Bundle;

public abstract interface I_Activity {
    /**
     * The four states are distinct ints from 0 to 3.
     */
    public static final int DESTROY = 0;
    public static final int STOP = 1;
    public static final int PAUSE = 2;
    public static final int RESUME = 3;

    public abstract void initData();

    public abstract void initView();

    public abstract void initInstanceState(Bundle instance);

    public abstract int getLayoutResId();

    public abstract void onFirst();

    public abstract void initPre();

}
