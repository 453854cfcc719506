/*
 * Pairs a register call with its matching unregister call.
 */
package com.dravovan.miaokong.base.interfaces;

public abstract interface I_Register {
    public abstract void register();

    public abstract void unRegister();
}
