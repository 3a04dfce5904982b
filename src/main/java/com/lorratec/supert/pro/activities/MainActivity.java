/*
 * Home screen: it shows a banner through EarnCode, starts the StartApp SDK and reads the stored
 * sound setting, then wires five buttons that each beep, open their screen through that screen's
 * static start method and finish this activity. The back button beeps and finishes without opening
 * anything. Its state comes from the shared "EarnMoney" preferences, read once in onCreate.
 */
package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.lorratec.supert.pro.R;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Home: opens the spin wheel, the quiz, the wallet, the invite screen and the terms.
 */
public class MainActivity extends Activity {
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String sound;
    EarnCode earnCode;

    /**
     * Any Context can open the home screen; the intent carries no extras, so the screen takes
     * everything it needs from preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(this, findViewById(R.id.linear_add));

        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        // Read only here, so a later change to the Sound preference takes effect when the screen
        // is next created. playbeep needs it non-null, which SplashActivity ensures by storing
        // "On" when unset.
        sound = pref.getString("Sound",null);

        findViewById(R.id.spin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                SpinActivity.start(MainActivity.this);
                // Finishing after each start leaves the next screen without this one beneath it;
                // QuizHomeActivity, for one, reopens home itself on back.
                finish();
            }
        });
        findViewById(R.id.quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                QuizHomeActivity.start(MainActivity.this);
                finish();
            }
        });
        findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                WalletActivity.start(MainActivity.this);
                finish();
            }
        });
        findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                InviteActivity.start(MainActivity.this);
                finish();
            }
        });
        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                TermsActivity.start(MainActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        playbeep();
        finish();
    }

    private void playbeep()
    {
        // Only the exact text "On" plays; any other stored value stays silent. Each tap creates
        // its own player, which releases itself once the clip completes.
        if(sound.equals("On"))
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }
}
