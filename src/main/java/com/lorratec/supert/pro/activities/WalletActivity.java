/*
 * Shows the stored coin total and routes to the withdrawal, transaction, referral and coin-history
 * screens. Each route plays the click sound, starts the target activity, finishes this one and
 * then shows a StartApp ad, so the wallet does not stay on the back stack. Back goes to
 * MainActivity in the same way.
 */
package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class WalletActivity extends Activity
{
    ImageView transactionhistory,referralhistory,coinhistory;
    SharedPreferences pref;
    String TotalCoins;
    TextView withdrawnow;
    SharedPreferences.Editor edit;
    String sound;
    TextViewCustom totalcoins;
    EarnCode earnCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet);

        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(this, findViewById(R.id.linear_add));

        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        sound = pref.getString("Sound",null);

        totalcoins = findViewById(R.id.totalcoins);
        // Kept as the raw stored string; it is displayed as-is and parsed only when withdrawal is
        // tapped.
        TotalCoins = pref.getString("TotalCoins","");
        totalcoins.setText(TotalCoins);

        withdrawnow = findViewById(R.id.withdrawnow);

        withdrawnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                    // The 5000-coin threshold picks the screen: "5000" opens WithdrawActivity and
                    // "4999" opens WithdrawActivity2. TotalCoins must hold a whole number for
                    // parseInt to succeed.
                    if (Integer.parseInt(TotalCoins)>=5000) {
                        playbeep();
                        WithdrawActivity.start(WalletActivity.this);
                        finish();
                        // finish() only schedules the close, so this activity is still a usable
                        // context when the ad is requested.
                        StartAppAd.showAd(WalletActivity.this);
                    }
                    else
                {
                    playbeep();
                    WithdrawActivity2.start(WalletActivity.this);
                    finish();
                    StartAppAd.showAd(WalletActivity.this);
                }

            }
        });

        transactionhistory = findViewById(R.id.transactionhistory);
        transactionhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                playbeep();
                // The transaction screen's Back starts this wallet again, because the wallet has
                // finished by then.
                TransactionActivity.start(WalletActivity.this);
                finish();
                StartAppAd.showAd(WalletActivity.this);
            }
        });

        referralhistory = findViewById(R.id.referralhistory);
        referralhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                ReferralActivity.start(WalletActivity.this);
                finish();
                StartAppAd.showAd(WalletActivity.this);

            }
        });

        coinhistory = findViewById(R.id.coinhistory);
        coinhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                CoinsActivity.start(WalletActivity.this);
                finish();
                StartAppAd.showAd(WalletActivity.this);

            }
        });
    }


    @Override
    public void onBackPressed() {
        playbeep();
        // Opens MainActivity explicitly, because this wallet may have been reached from a screen
        // that already finished.
        MainActivity.start(WalletActivity.this);
        finish();
    }


    private void playbeep()
    {
        // Plays the click only when the stored Sound value is exactly "On"; the player releases
        // itself after playback.
        if(sound.equals("On"))
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(WalletActivity.this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }

    private void playalert()
    {
        // Same rule as playbeep, using the alert sound.
        if(sound.equals("On"))
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(WalletActivity.this, R.raw.alert);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }

}
