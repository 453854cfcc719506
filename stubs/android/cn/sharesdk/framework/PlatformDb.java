/*
 * Stand-in for ShareSDK's PlatformDb, written from this app's calls (exportData, getUserId).
 * It holds one platform's authorization in the stand-in's own SharedPreferences file
 * "sharesdk_standin".
 *
 * The first authorization on a device creates the platform account id (UUID based) and keeps
 * it, as the device's account on that platform, so the same device signs in as the same user
 * every time. removeAccount only drops the authorization (the app calls it after each login to
 * force a fresh authorization next time); clearing the preferences file forgets the account.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PlatformDb {

    static final String PREFS = "sharesdk_standin";

    private final SharedPreferences prefs;
    private final String platform;

    PlatformDb(Context context, String platform) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.platform = platform;
    }

    /** Authorizes this platform if it is not: reuses or creates the account id, new token. */
    void authorize() {
        if (isValid()) {
            return;
        }
        String account = prefs.getString(platform + ".account", null);
        if (account == null) {
            account = platform.toLowerCase() + "_" + UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit()
                .putString(platform + ".account", account)
                .putString(platform + ".userId", account)
                .putString(platform + ".token", UUID.randomUUID().toString())
                .putLong(platform + ".authTime", System.currentTimeMillis())
                .commit();
    }

    boolean isValid() {
        return prefs.getString(platform + ".userId", null) != null;
    }

    void removeAccount() {
        prefs.edit()
                .remove(platform + ".userId")
                .remove(platform + ".token")
                .remove(platform + ".authTime")
                .commit();
    }

    /** The signed-in user's id on this platform, or null when not authorized. */
    public String getUserId() {
        return prefs.getString(platform + ".userId", null);
    }

    private String getToken() {
        return prefs.getString(platform + ".token", null);
    }

    /** The authorization as a JSON string: user id, token and platform; no nickname or icon. */
    public String exportData() {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", getUserId());
            json.put("token", getToken());
            json.put("authTime", prefs.getLong(platform + ".authTime", 0L));
            json.put("platform", platform);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
