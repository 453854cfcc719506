/*
 * Declares the setup hooks and layout resource id that a fragment supplies, along with change and
 * hidden callbacks.
 */
package com.dravovan.miaokong.base.interfaces;

import android.os.Bundle;

public abstract interface I_Fragment {

    public abstract void initData();

    public abstract void initInstanceState(Bundle instance);

    public abstract int getLayoutResId();

    public abstract void onFirst();

    public abstract void onChange();

    public abstract void onHidden();

}
