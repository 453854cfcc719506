/*
 * Stand-in for ShareSDK's Platform, written from this app's calls (setPlatformActionListener,
 * SSOSetting, showUser, getDb, removeAccount, getName, ACTION_USER_INFOR). No third-party
 * service is reached: showUser authorizes with a local identity kept in {@link PlatformDb}
 * and reports onComplete on the main looper.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** Action code of a user-info request (showUser). */
    public static final int ACTION_USER_INFOR = 8;
    /** Action code reported by OnekeyShare for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context.getApplicationContext(), name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses between the platform's client app and a web page for authorization. The stand-in
     * has neither, so the choice changes nothing.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Requests the profile of the signed-in user (the app passes null), authorizing first if
     * needed. onComplete follows on the main looper with ACTION_USER_INFOR and a profile that
     * holds the user id and no nickname.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.authorize();
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", db.getUserId());
                res.put("platform", name);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    /** Forgets the authorization; the next showUser authorizes again. */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }
}
