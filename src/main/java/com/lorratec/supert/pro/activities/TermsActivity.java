/*
 * Shows the terms screen with a banner ad, initialises the StartApp SDK, and reads the stored user
 * id and sound setting from the "EarnMoney" preferences so that Back can choose where to go.
 */
package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.lorratec.supert.pro.R;
import com.startapp.sdk.adsbase.StartAppSDK;

public class TermsActivity extends Activity
{
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String struserid,sound;
    EarnCode earnCode;

    /**
     * Opens this screen from any context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TermsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);

        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(this, findViewById(R.id.linear_add));

        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);


        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        // Defaults to "" when no user id is stored, and onBackPressed treats "" as no signed-in
        // user.
        struserid = pref.getString("UserId","");
        sound = pref.getString("Sound",null);
    }

    @Override
    public void onBackPressed() {
        playbeep();
        // With no user id the screen just closes and returns to whatever was beneath it; otherwise
        // MainActivity is started before closing.
        if(struserid.equals("")) {
            finish();
        }
        else
        {
            MainActivity.start(TermsActivity.this);
            finish();
        }
    }

    private void playbeep()
    {
        // The click sound plays only when the stored Sound value is exactly "On"; each player
        // releases itself once playback completes.
        if(sound.equals("On"))
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(TermsActivity.this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }
}
