/*
 * Shows the user's referral code and lets them copy it or share an invite. The code is read from
 * the "EarnMoney" preferences into a text view. One button copies that text to the clipboard; the
 * other sends a share intent whose message includes the code and a store link. Both buttons and
 * the back action play a click when sound is "On", and back returns to StartActivity.
 */
package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.startapp.sdk.adsbase.StartAppSDK;

public class InviteActivity extends Activity {

    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String sound;
    TextViewCustom code;
    TextViewCustom copycode;
    TextViewCustom invite;
    EarnCode earnCode;

    public static void start(Context context) {
        Intent starter = new Intent(context, InviteActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite);
        earnCode=new EarnCode();
        earnCode.loadGoogleBannerAds(this,findViewById(R.id.linear_add));
        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);


        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        sound=pref.getString("Sound",null);

        code = findViewById(R.id.code);
        // If no code is stored, the text view stays empty.
        String userCode=pref.getString("ReferralCode","");
        code.setText(userCode);


        copycode = findViewById(R.id.copycode);
        // The HTML underline makes the label look like a link.
        copycode.setText(Html.fromHtml("<u>Click To Copy Code</u>"));

        copycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playbeep();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown, which is the stored referral code. "simple
                // text" is only the clip's label.
                ClipData clip = ClipData.newPlainText("simple text",code.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Referral Code Copied...", Toast.LENGTH_LONG).show();
            }
        });
        invite = findViewById(R.id.invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "SUPER SPIN");
                    String shareMessage= "\n I have started earning money from super spin. It is totally free.  Just install app and start earning. Use my referral code to earn more : "+ code.getText().toString()+"\n\n";
                    // The store link for this application id is appended after the invite text.
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.lorratec.supert.pro \n\n";
                    share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // The chooser lists any app that handles text/plain. Any exception while
                    // building or starting the share is swallowed, so the click then has no
                    // visible effect.
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch(Exception e) {
                }

            }
        });
    }
    @Override
    public void onBackPressed() {
        playbeep();
        // Back always leads to StartActivity and finishes this screen.
        StartActivity.start(InviteActivity.this);
        finish();
    }

    /**
     * Plays the click only when "Sound" is exactly "On", and the player releases itself when
     * playback completes.
     */
    private void playbeep()
    {
        if (sound.equals("On"))
        {
            MediaPlayer mp=MediaPlayer.create(InviteActivity.this, R.raw.clickmp);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }
}
