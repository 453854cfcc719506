/*
 * Drives a periodic loop: each tick, if enabled, notifies the engine and queues a heartbeat, then
 * reposts itself.
 */
package com.netease.nrtc.engine.scheduler;

/**
 * 周期调度的任务，每 2 秒重新投递一次
 */
final class PeriodicTask implements Runnable {

    final EngineCore engine;

    PeriodicTask(EngineCore engineCore) {
        this.engine = engineCore;
    }

    @Override
    public final void run() {
        if (engine.periodicTaskEnabled) {
            engine.onPeriodicTick();

            // The heartbeat runs on the worker thread rather than the handler's thread.
            EngineCore.postTask(engine.workerThread, new Task(engine.taskContext) {

                @Override
                public void run() {
                    final int code = engine.sendHeartbeat();
                    if (code != 0) {
                        engine.onError(code);
                    }
                }
            });
        }
        // Reposts even when disabled, so the flag is rechecked every 2000 ms.
        engine.handler.postDelayed(this, 2000L);
    }
}
