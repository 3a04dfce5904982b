/*
 * Shows the signed-in user's coin history as a list. onCreate attaches a banner ad, reads the user
 * id and the sound setting from shared preferences, wires the empty itemList into the RecyclerView
 * adapter, and then starts a background task. That task POSTs the user id to the coins-history
 * endpoint and returns the raw response text. Back on the UI thread, the text is parsed into
 * DataCoins rows that refill itemList, and the adapter is notified. Pressing back plays a click
 * when sound is "On" and opens WalletActivity.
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
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.adapter.MyCustomBaseAdapterCoins;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.lorratec.supert.pro.utils.DataCoins;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoinsActivity extends Activity {
    ImageView btn_drawwer;

    private RecyclerView recyclerView;
    MyCustomBaseAdapterCoins adapter;
    ArrayList<DataCoins> itemList=new ArrayList<>();
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String userId;
    String sound;
    TextViewCustom nodata;
    EarnCode earnCode;


    /**
     * Static launcher, so callers do not have to build the Intent themselves.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CoinsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coinhistory);
        earnCode=new EarnCode();
        // The view passed in is the linear_add container itself; loadGoogleBannerAds calls
        // findViewById on it, which returns the view itself when the id matches.
        earnCode.loadGoogleBannerAds(this,findViewById(R.id.linear_add));
        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);


        // Every screen that opens the "EarnMoney" file shares the same values.
        // A missing "UserId" is sent as an empty string.
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        userId=pref.getString("UserId","");
        sound=pref.getString("Sound",null);



        // The adapter keeps this same itemList instance, which onPostExecute clears and refills.
        // The list must be changed in place, not replaced, or notifyDataSetChanged will show stale
        // rows.
        adapter=new MyCustomBaseAdapterCoins(itemList);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        nodata=findViewById(R.id.nodata);



        // The user id reaches doInBackground as args[0]. Constructing the task also shows the
        // progress spinner through its field initializer.
        new CoinsActivity.LongOperation().execute(new String[]{userId});
    }

    @Override
    public void onBackPressed() {
        playbeep();
        // Back always leads to the wallet screen and finishes this one, instead of popping the
        // back stack.
        WalletActivity.start(CoinsActivity.this);
        finish();
    }



    /**
     * doInBackground runs off the UI thread and returns the response body, or null on any failure.
     * onPostExecute renders the result and always dismisses the spinner.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        private String responseStr = null;
        /**
         * This runs when the task is constructed on the UI thread, so the non-cancellable spinner
         * is visible before execute(). Its only dismissal is in onPostExecute's finally block.
         */
        KProgressHUD hud=KProgressHUD.create(CoinsActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .setBackgroundColor(Color.parseColor("#80000000"))
                .show();


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            HttpURLConnection conn = null;
            DataOutputStream wr = null;

            try {
                String url=Constant.BASE_URL+Constant.COINS_HITORY;
                URL obj = new URL(url);
                conn = (HttpURLConnection) obj.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                List<NameValuePair> getParams = new ArrayList<NameValuePair>();
                // The request body is a form with the single user_id pair.
                getParams.add(new BasicNameValuePair("user_id",args[0]));


                wr = new DataOutputStream(conn.getOutputStream());
                // getQuery does no URL-encoding, so the id is sent exactly as stored.
                wr.writeBytes(getQuery(getParams));
                wr.flush();
                wr.close();

                int responseCode=conn.getResponseCode();

                BufferedInputStream bufferedInputStream;
                // Status 400 and above is read from the error stream, because getInputStream
                // throws for those codes. The error body is then parsed like a success.
                if (responseCode >= 400 ) {
                    bufferedInputStream = new BufferedInputStream(conn.getErrorStream());
                } else {
                    bufferedInputStream = new BufferedInputStream(conn.getInputStream());
                }

                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(bufferedInputStream));

                String line;
                StringBuffer response = new StringBuffer();
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    // Lines are rejoined with '\r' separators, which the JSON parser treats as
                    // whitespace.
                    response.append('\r');
                }
                rd.close();


                responseStr = response.toString();

            } catch (Exception ex) {
                // Any failure leaves responseStr null, and onPostExecute then receives null.
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    // Runs on both the success and the failure path, so the connection is always
                    // released.
                    conn.disconnect();
                }

            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Cleared before parsing so that old rows never mix with new ones.
                itemList.clear();

                // A null result throws here, which lands in the catch below that shows the no-data
                // view.
                JSONObject mainObject = new JSONObject(result);
                String errorRespose=mainObject.getString("message");
                // Only this exact message text is treated as "no history". Any other message goes
                // on to read the Data array.
                if(errorRespose.equals("Some Error Occured")){
                    nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray Data = mainObject.getJSONArray("Data");
                    for (int j = 0; j < Data.length(); j++) {
                        // Each entry needs all four keys. getString throws on a missing key, which
                        // stops the loop and switches to the no-data view.
                        JSONObject c = Data.getJSONObject(j);
                        String history_id=c.getString("history_id");
                        String message = c.getString("message");
                        String coins = c.getString("coins");
                        String dttime = c.getString("dttime");

                        DataCoins item = new DataCoins();
                        item.setId(history_id);
                        item.setTitle(message);
                        item.setDttime(dttime);
                        item.setCoins(coins);
                        itemList.add(item);

                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } finally {
                // The spinner is dismissed whether parsing succeeded or failed.
                if (hud != null && hud.isShowing())
                    hud.dismiss();
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {


        }
    }
    /**
     * Joins the pairs as name=value with '&' between them. For example, a single pair gives
     * "user_id=42", and two pairs give "a=1&b=2".
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(pair.getName());
            result.append("=");
            result.append(pair.getValue());
        }
        return result.toString();
    }
    /**
     * Plays the click only when the "Sound" preference is exactly "On". Each player releases
     * itself once playback completes.
     */
    private void playbeep()
    {
        if (sound.equals("On"))
        {
            MediaPlayer mp=MediaPlayer.create(CoinsActivity.this, R.raw.clickmp);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }
    /**
     * Same pattern as playbeep, but plays the alert sound.
     */
    private void playalert()
    {
        if (sound.equals("On"))
        {
            MediaPlayer mp=MediaPlayer.create(CoinsActivity.this, R.raw.alert);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }
}
