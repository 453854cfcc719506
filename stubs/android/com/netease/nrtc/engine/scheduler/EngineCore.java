/*
 * Stand-in for the NRTC call engine's EngineCore, written from this app's calls: the members
 * PeriodicTask and ReleaseTask use, and a small API for the call screen. No media flows: a
 * call is a state (up or not, start time). While a call is up, PeriodicTask
 * ticks every 2 s on the main looper and sends a heartbeat on the worker thread; hangUp runs
 * ReleaseTask, which stops the ticks and ends the call.
 */
package com.netease.nrtc.engine.scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

public final class EngineCore {

    private static final String TAG = "EngineCore";
    /** Heartbeat result when no call is up. */
    static final int ERR_NOT_IN_CALL = -1;

    volatile boolean periodicTaskEnabled;
    /** Runs the heartbeat tasks; started with a call and quit when it is released. */
    volatile HandlerThread workerThread;
    final Context taskContext;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Object releaseLock = new Object();

    private final PeriodicTask periodicTask = new PeriodicTask(this);
    private volatile boolean inCall;
    private long startedAt;
    private volatile long lastTickAt;

    private EngineCore(Context context) {
        taskContext = context.getApplicationContext();
    }

    public static EngineCore create(Context context) {
        return new EngineCore(context);
    }

    /**
     * Starts a call with account (callType as AVChatType's value). Returns false if a call is
     * already up or the account is empty.
     */
    public boolean startCall(String account, int callType) {
        if (inCall || account == null || account.length() == 0) {
            return false;
        }
        HandlerThread worker = new HandlerThread("nrtc-worker");
        worker.start();
        workerThread = worker;
        startedAt = SystemClock.elapsedRealtime();
        lastTickAt = startedAt;
        inCall = true;
        periodicTaskEnabled = true;
        handler.post(periodicTask);
        return true;
    }

    /** Ends the call, if one is up: stops the ticks and releases the worker. */
    public void hangUp() {
        if (inCall) {
            new ReleaseTask(this).run();
        }
    }

    public boolean isInCall() {
        return inCall;
    }

    /** Seconds since the call started, as of the last 2-second tick; 0 when no call is up. */
    public int getCallSeconds() {
        return inCall ? (int) ((lastTickAt - startedAt) / 1000L) : 0;
    }

    // ---- used by PeriodicTask and ReleaseTask ----

    void onPeriodicTick() {
        lastTickAt = SystemClock.elapsedRealtime();
    }

    /** Runs on the worker thread: 0 while the call is up. */
    int sendHeartbeat() {
        if (!inCall) {
            return ERR_NOT_IN_CALL;
        }
        return 0;
    }

    void onError(int code) {
        Log.e(TAG, "heartbeat failed: " + code);
    }

    void beforeRelease() {
        periodicTaskEnabled = false;
        handler.removeCallbacks(periodicTask);
    }

    void releaseLocked() {
        HandlerThread worker = workerThread;
        workerThread = null;
        if (worker != null) {
            worker.quitSafely();
        }
        inCall = false;
    }

    /** Posts task to the worker's looper; false when the worker is gone. */
    static boolean postTask(HandlerThread worker, Task task) {
        if (worker == null) {
            return false;
        }
        Looper looper = worker.getLooper();
        return looper != null && new Handler(looper).post(task);
    }
}
