/*
 * Releases the engine in two steps: beforeRelease runs without the lock, then releaseLocked runs
 * while holding releaseLock.
 */
package com.netease.nrtc.engine.scheduler;

/**
 * 先调用 beforeRelease，再持有 releaseLock 执行释放
 */
final class ReleaseTask implements Runnable {

    final EngineCore engine;

    ReleaseTask(EngineCore engineCore) {
        this.engine = engineCore;
    }

    @Override
    public final void run() {
        engine.beforeRelease();
        synchronized (engine.releaseLock) {
            engine.releaseLocked();
        }
    }
}
