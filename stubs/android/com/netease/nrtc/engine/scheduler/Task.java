/*
 * Stand-in for the NRTC engine's Task, written from this app's calls (PeriodicTask's
 * heartbeat): a unit of work posted to the engine's worker thread, carrying the engine's
 * task context.
 */
package com.netease.nrtc.engine.scheduler;

import android.content.Context;

abstract class Task implements Runnable {

    final Context context;

    Task(Context taskContext) {
        this.context = taskContext;
    }
}
