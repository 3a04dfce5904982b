package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.lorratec.supert.pro.R;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * The launcher, and what a push notification opens. Gives Constant the backend's address, its
 * endpoints and the banner unit, then opens StartActivity, or MainActivity once signed in.
 */
public class SplashActivity extends Activity {
    SharedPreferences pref;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);

        Constant.BASE_URL = getString(R.string.base_url);
        Constant.BANNER_ADS = getString(R.string.banner_ads);
        Constant.SIGN_IN = "sign_in";
        Constant.SPIN_COUNTER = "spin_counter";
        Constant.EDIT_SPIN = "edit_spin";
        Constant.EDIT_QUIZ = "edit_quiz";
        Constant.COINS_HITORY = "coins_history";
        Constant.REFFERAL_HITORY = "referral_history";
        Constant.TRANSACTION_HISTORY = "transaction_history";
        Constant.WITHDRAW = "withdraw";

        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        // Every screen calls sound.equals, so the sound setting needs a value.
        if (pref.getString("Sound", null) == null) {
            edit.putString("Sound", "On");
            edit.commit();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pref.getString("UserId", "").equals("")) {
                    StartActivity.start(SplashActivity.this);
                } else {
                    MainActivity.start(SplashActivity.this);
                }
                finish();
            }
        }, Constant.CHANGE_SCREEN_TIME_OUT);
    }
}
