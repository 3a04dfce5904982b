package com.lorratec.supert.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lorratec.supert.pro.activities.Constant;
import com.lorratec.supert.pro.activities.MainActivity;
import com.lorratec.supert.pro.activities.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import backend.BackendServer;

/**
 * Runs the app as it starts: SplashActivity first, then the backend replacement in place of the
 * backend. Requests run at once and their results come with {@link #idle()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    protected Activity splashNext;

    @Before
    public void startApp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Constant.PHONE_NUMBER = "";
        Constant.QUESTION_COUNTER = 1;
        Constant.questionList.clear();
        backend = BackendServer.start(0);
        splashNext = splash();
    }

    /** Starts the app from its launcher; returns the splash screen, which has opened the next one. */
    protected Activity splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(Constant.CHANGE_SCREEN_TIME_OUT);
        Constant.BASE_URL = "http://localhost:" + backend.port() + "/";
        return splash;
    }

    /** Signs a user in at the backend and starts the app again: its home screen. */
    protected MainActivity home(String mobile) throws Exception {
        signIn(mobile);
        return next(splash(), MainActivity.class);
    }

    @After
    public void stopBackend() {
        ShadowPausedAsyncTask.reset();
        backend.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("EarnMoney", Context.MODE_PRIVATE);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen that {@code from} opened last, created as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(from, type).get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Signs a user in at the backend and stores it as StartActivity does. */
    protected JSONObject signIn(String mobile) throws Exception {
        JSONObject info = post("sign_in", "mobile=" + mobile + "&refer_code=").getJSONObject("user_info");
        prefs().edit().putString("UserId", info.getString("user_id"))
                .putString("TotalCoins", info.getString("coins"))
                .putString("ReferralCode", info.getString("referral_code")).commit();
        return info;
    }

    protected JSONObject post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Constant.BASE_URL + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
