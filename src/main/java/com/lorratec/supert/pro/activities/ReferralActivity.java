/*
 * Lists the referral credits the current user has earned, fetched from the server. onCreate wires
 * an empty itemList into a RecyclerView adapter and starts LongOperation with the stored user id.
 * The task posts that id from a background thread and then, on the UI thread, refills itemList
 * from the reply's Data array and notifies the adapter. The adapter and task share itemList, which
 * only onPostExecute changes. A reply with the error message, or any parse failure, shows the
 * nodata view instead of the list.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.adapter.MyCustomBaseAdapterRefferal;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.lorratec.supert.pro.utils.DataReferral;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralActivity extends Activity {
    EarnCode er;

    /**
     * Takes no extras; the user id comes from the "EarnMoney" preferences.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ReferralActivity.class));
    }

    MyCustomBaseAdapterRefferal adapter;
    TextViewCustom nodata;
    /**
     * Handed to the adapter by reference, so filling it and calling notifyDataSetChanged updates
     * the list.
     */
    ArrayList<DataReferral> itemList = new ArrayList<>();
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String struserid;
    private RecyclerView recyclerView;
    String sound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referralhistory);
        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);
        er = new EarnCode();
        er.loadGoogleBannerAds(this,findViewById(R.id.linear_add));
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        struserid = pref.getString("UserId","");
        // Only "On" makes the sound helpers play.
        sound = pref.getString("Sound",null);

        // The adapter starts with the still-empty list; rows appear after the task fills it.
        adapter = new MyCustomBaseAdapterRefferal(itemList);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        nodata = findViewById(R.id.nodata);

        // Runs on every creation, including recreation, so a rotation fetches the history again.
        new LongOperation().execute(struserid);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the wallet screen and closes this one, whatever screen opened it.
        playbeep();
        WalletActivity.start(ReferralActivity.this);
        finish();
    }


    /**
     * Same form encoding as the quiz result screen's getQuery; with one pair the body is just
     * user_id= followed by the encoded id, with no &.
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

    /**
     * Each click gets its own player, released by its completion callback.
     */
    private void playbeep() {
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }


    private void playalert() {
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.alert);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }


    private class LongOperation extends AsyncTask<String,Void, String> {

        private String responseStr=null;
        /**
         * Shown as soon as the task is constructed in onCreate; dismissed in onPostExecute's
         * finally, whatever the reply.
         */
        KProgressHUD hud =    KProgressHUD.create(ReferralActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(.5f)
                .setBackgroundColor(Color.parseColor("#80000000"))
                .show();
        @Override
        protected void onPreExecute() {
        }
       @Override
        protected String doInBackground(String... args) {

            String urlstr = Constant.BASE_URL + Constant.REFFERAL_HITORY;

            HttpURLConnection conn = null;
            try {
                // Defined URL  where to send data
                URL url = new URL(urlstr);

                // Send POST data request
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("user_id", args[0]));

                // The body is form-encoded ASCII, so writeBytes dropping each char's high byte
                // loses nothing.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(getQuery(params));
                wr.flush();
                wr.close();

                BufferedInputStream is = null;
                // Error responses are read from the error stream so their JSON still reaches
                // onPostExecute.
                int responseCode = conn.getResponseCode();
                if (responseCode >= 400) {
                    is = new BufferedInputStream(conn.getErrorStream());
                } else {
                    is = new BufferedInputStream(conn.getInputStream());
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer response = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line).append('\r');
                }
                reader.close();
                responseStr = response.toString();
            } catch (Exception e) {
                // On failure responseStr stays null, and onPostExecute falls into its catch and
                // shows nodata.
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return responseStr;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Cleared first so a fetch replaces rows instead of appending to them.
                itemList.clear();
                JSONObject jResults = new JSONObject(result);

                // getString throws when message is missing, which shows nodata through the catch.
                String message = jResults.getString("message");

                // This exact text marks an empty or failed history; any other message is treated
                // as success and needs a Data array.
                if (message.equals("Some Error Occured")){
                    nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray Jarray = jResults.getJSONArray("Data");
                    // Each entry must have all four keys; getString throws on a missing one and
                    // the catch hides the list.
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject object = Jarray.getJSONObject(i);
                        String promohistory_id = object.getString("promohistory_id");
                        String username = object.getString("username");
                        String coins = object.getString("coins");
                        String dttime = object.getString("dttime");

                        DataReferral objItem = new DataReferral();
                        objItem.setId(promohistory_id);
                        // Row title is built here, e.g. username abc gives "Used By abc"; coins
                        // and dttime are kept as the server's strings.
                        objItem.setTitle("Used By "+username);
                        objItem.setDttime(dttime);
                        objItem.setCoins(coins);

                        itemList.add(objItem);
                    }
                    // Called once after the loop, redrawing the whole list.
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                // Any parse failure, including an empty or non-JSON body, hides the list and shows
                // nodata.
                e.printStackTrace();
                nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            finally {
                if (hud != null && hud.isShowing()) {
                    hud.dismiss();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
