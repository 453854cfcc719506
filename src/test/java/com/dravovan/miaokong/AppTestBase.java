package com.dravovan.miaokong;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import com.dravovan.miaokong.base.BaseActivityStack;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server once, points the app at it, and helps tests wait for the main looper. */
public abstract class AppTestBase {
    protected static StubServer server;

    /** Each test class gets a server of its own, fresh from the seed. */
    @BeforeClass
    public static void startServer() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0);
        System.setProperty("miaokong.api", server.baseUrl());
        System.setProperty("miaokong.oss", server.baseUrl().replace("/api/", "/oss"));
    }

    /** ButterKnife ignores clicks until a post of its last click has run; a test starts with clicks enabled. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The host has granted the location permission, so the main screen asks for nothing; a test of that request denies it. */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs what the test left on the looper, then closes its screens, as the app does on exit. */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
        BaseActivityStack.getInstance().finishAllActivity();
        ShadowLooper.idleMainLooper();
    }

    /** The activity that the manifest's MAIN/LAUNCHER intent resolves to, started and shown. */
    public static Activity startLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Starts the activity that the given activity started last (it must be declared), and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("not declared: " + intent.getComponent(), intent.resolveActivityInfo(from.getPackageManager(), 0));
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts another one, then starts and shows that one. */
    public static <T extends Activity> T awaitNext(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Logs in from the launcher through the phone login; returns the screen the login opens. */
    public static <T extends Activity> T loginByMobile(String mobile, String password) throws Exception {
        Activity login = next(click(startLauncher(), R.id.login_shouji));
        type(login, R.id.et_input_phone_number, mobile);
        type(login, R.id.et_input_pwd, password);
        return awaitNext(click(login, R.id.btn_login));
    }

    /** Clicks the view; the looper runs first, as ButterKnife ignores a click in the same frame as the last. */
    public static Activity click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The app's preferences, where a login is saved. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MKSP", 0);
    }

    /** Gives the host a last known network location at lng,lat. */
    public static void locate(double lng, double lat) {
        Location at = new Location(LocationManager.NETWORK_PROVIDER);
        at.setLongitude(lng);
        at.setLatitude(lat);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at);
    }

    /** The dialog on top: the last shown that still shows, else the last shown. */
    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a toast with the text shows. */
    public static void awaitToast(String text) throws Exception {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Idles the main looper until the condition holds, failing after twenty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

}
