/*
 * Sign-in screen in two stages. The Start button checks that a number was typed and hands it to
 * VerifyPhoneActivity; when this screen resumes with a verified number in Constant.PHONE_NUMBER,
 * LongOperation posts it with the referral field to the backend's sign-in endpoint. A "Login
 * Successfully" reply stores the user id, coins and referral code in the shared "EarnMoney"
 * preferences and replaces this screen with MainActivity; any other reply is shown as a toast. A
 * stored UserId skips the screen entirely.
 */
package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.custom.EditTextCustom;
import com.startapp.sdk.adsbase.StartAppSDK;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Sign-in: the mobile number is verified by SMS in VerifyPhoneActivity, which leaves it in
 * Constant.PHONE_NUMBER; back here the verified number, with the optional referral code, signs in
 * to the backend.
 */
public class StartActivity extends Activity {
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String sound;
    EditTextCustom mobile, referral;
    EarnCode earnCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        sound = pref.getString("Sound",null);
        // An already signed-in user goes straight home. Returning before setContentView skips the
        // layout and ads; finish called inside onCreate makes Android go straight to onDestroy, so
        // onResume, which reads referral, does not run.
        if (!pref.getString("UserId","").equals("")) {
            MainActivity.start(StartActivity.this);
            finish();
            return;
        }
        setContentView(R.layout.start);

        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(this, findViewById(R.id.linear_add));
        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);

        mobile = findViewById(R.id.mobile);
        referral = findViewById(R.id.referral);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                String number = mobile.getText().toString().trim();
                // Only emptiness is checked here, and the text is trimmed first, so spaces alone
                // count as empty.
                if (number.isEmpty()) {
                    mobile.setError("Enter a valid mobile number");
                    mobile.requestFocus();
                    return;
                }
                // Started without finishing, so this screen stays underneath and its onResume runs
                // again when verification returns.
                Intent intent = new Intent(StartActivity.this, VerifyPhoneActivity.class);
                intent.putExtra("mobile", number);
                startActivity(intent);
            }
        });
        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbeep();
                TermsActivity.start(StartActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PHONE_NUMBER is the hand-off from VerifyPhoneActivity; while it stays non-empty, every
        // resume posts a sign-in. The referral code is read from the field at that moment, so
        // whatever the user typed before verifying is sent.
        if (!Constant.PHONE_NUMBER.equals("")) {
            new LongOperation().execute(Constant.PHONE_NUMBER, referral.getText().toString().trim());
        }
    }

    @Override
    public void onBackPressed() {
        playbeep();
        finish();
    }

    /**
     * Builds a form body from each name and value, URL-encoded as UTF-8 and joined with &. For
     * example, mobile "+91 98" and an empty referral give "mobile=%2B91+98&refer_code=".
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(pair.getValue() == null ? null : URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    private void playbeep() {
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * One sign-in request: the POST runs in doInBackground off the main thread, and its reply is
     * parsed in onPostExecute on the main thread, where views and preferences may be touched.
     */
    private class LongOperation extends AsyncTask<String,Void, String> {

        private String responseStr=null;
        /**
         * A field initializer, so the spinner appears as soon as the task is constructed on the
         * main thread, before execute; it cannot be cancelled and stays up until onPostExecute
         * dismisses it.
         */
        KProgressHUD hud =    KProgressHUD.create(StartActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(.5f)
                .setBackgroundColor(Color.parseColor("#80000000"))
                .show();

        @Override
        protected String doInBackground(String... args) {

            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.BASE_URL + Constant.SIGN_IN);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("mobile", args[0]));
                params.add(new BasicNameValuePair("refer_code", args[1]));

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(getQuery(params));
                wr.flush();
                wr.close();

                BufferedInputStream is;
                // Codes of 400 and up are read from the error stream, so the backend's body, and
                // its message, still reach onPostExecute instead of getInputStream throwing.
                if (conn.getResponseCode() >= 400) {
                    is = new BufferedInputStream(conn.getErrorStream());
                } else {
                    is = new BufferedInputStream(conn.getInputStream());
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer response = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with '\r', which the JSON parser treats as whitespace
                    // between tokens.
                    response.append(line).append('\r');
                }
                reader.close();
                responseStr = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Stays null when the connection or read throws; the null then fails to parse in
            // onPostExecute and ends in the "Try Again Later" toast.
            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jResults = new JSONObject(result);
                String message = jResults.optString("message");

                // Success is recognised only by this exact message text; any other text the
                // backend returns is shown to the user unchanged.
                if (message.equals("Login Successfully")) {
                    JSONObject jdata = jResults.optJSONObject("user_info");
                    edit.putString("UserId", jdata.optString("user_id"));
                    edit.putString("TotalCoins", jdata.optString("coins"));
                    edit.putString("ReferralCode", jdata.optString("referral_code"));
                    edit.commit();
                    MainActivity.start(StartActivity.this);
                    finish();
                } else {
                    Toast.makeText(StartActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(StartActivity.this, "Try Again Later", Toast.LENGTH_SHORT).show();
            } finally {
                // Runs once onPostExecute is reached, whatever the outcome, so the non-cancellable
                // spinner does not outlive the request.
                if (hud != null && hud.isShowing()) {
                    hud.dismiss();
                }
            }
        }
    }
}
