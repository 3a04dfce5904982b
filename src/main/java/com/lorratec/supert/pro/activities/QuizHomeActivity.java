/*
 * Quiz entry screen: it has the same banner, SDK start and sound setting as the home screen, and
 * its single Play button beeps, opens QuizPlayActivity and finishes itself. Back returns to
 * MainActivity explicitly, since the home screen finished itself when it opened this one.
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
 * The quiz's home: Play starts a quiz of ten questions in QuizPlayActivity.
 */
public class QuizHomeActivity extends Activity {
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String sound;
    EarnCode earnCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, QuizHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizhome);

        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(this, findViewById(R.id.linear_add));

        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        sound = pref.getString("Sound",null);

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                QuizPlayActivity.start(QuizHomeActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        playbeep();
        // Without this start, back would leave the app, as MainActivity finished when it opened
        // this screen and nothing of it remains below.
        MainActivity.start(QuizHomeActivity.this);
        finish();
    }

    private void playbeep()
    {
        // sound comes from onCreate; SplashActivity's default of "On" keeps it non-null on the
        // usual launch path.
        if(sound.equals("On"))
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(QuizHomeActivity.this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }
}
