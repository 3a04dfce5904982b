/*
 * Loads the user's withdrawal history from the server and lists it. onCreate hands itemList to the
 * RecyclerView adapter and starts LongOperation with the stored user id. The task posts that id in
 * the background, then on the UI thread parses the JSON reply, refills the same itemList and
 * notifies the adapter, or shows the no-data view instead. A progress spinner covers the screen
 * from when the task object is built until parsing ends.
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
import com.lorratec.supert.pro.adapter.MyCustomBaseAdapterTransaction;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.lorratec.supert.pro.utils.DataTransaction;
import com.startapp.sdk.adsbase.StartAppSDK;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionActivity extends Activity
{
    private RecyclerView recyclerView;
    MyCustomBaseAdapterTransaction adapter;
    /**
     * Passed to the adapter in onCreate; onPostExecute clears and refills this same list and then
     * notifies the adapter.
     */
    ArrayList<DataTransaction> itemList = new ArrayList<>();
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String struserid,sound;
    TextViewCustom nodata;
    EarnCode earnCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, TransactionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bd_savedInstanceState)
    {
        super.onCreate(bd_savedInstanceState);
        setContentView(R.layout.transactionhistory);

        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(this, findViewById(R.id.linear_add));

        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);

        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        struserid = pref.getString("UserId","");
        sound = pref.getString("Sound",null);


        adapter = new MyCustomBaseAdapterTransaction(itemList);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nodata = findViewById(R.id.nodata);

        // params[0] in doInBackground is this user id, which is "" if none was stored.
        new TransactionActivity.LongOperation().execute(struserid);



    }

    @Override
    public void onBackPressed() {
        playbeep();
        // WalletActivity finishes itself when it opens this screen, so Back starts it again rather
        // than relying on the back stack.
        WalletActivity.start(TransactionActivity.this);
        finish();
    }


    /**
     * Takes the user id and returns the raw response body, or null if the request threw.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        private String responseStr = null;
        /**
         * The spinner is built and shown in the field initializer, so it appears as soon as the
         * task is constructed on the UI thread, before execute runs. The user cannot cancel it,
         * and only onPostExecute's finally block dismisses it.
         */
        KProgressHUD hud = KProgressHUD.create(TransactionActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(.5f).setBackgroundColor(Color.parseColor("#80000000"))
                .show();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {


            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.BASE_URL + Constant.TRANSACTION_HISTORY);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body is a single form pair; for example, a user id of 42 gives "user_id=42".
                List<NameValuePair> params1 = new ArrayList<>();
                params1.add(new BasicNameValuePair("user_id",params[0]));

                // The body must be written and closed before getResponseCode, because that call
                // completes the request.
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.writeBytes(getQuery(params1));
                os.flush();
                os.close();

                // Read the input stream into a String
                InputStream in;
                // For status 400 and above the body comes from the error stream, so an error reply
                // is still returned and parsed instead of throwing here.
                if (conn.getResponseCode() >= 400) {
                    in = new BufferedInputStream(conn.getErrorStream());
                } else {
                    in = new BufferedInputStream(conn.getInputStream());
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer result = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Each line ends with '\r', which JSON parsing skips as whitespace, so a
                    // multi-line reply still parses.
                    result.append(line).append('\r');
                }
                reader.close(); //close after reader;
                responseStr = result.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }


            return responseStr;

        }

        @Override
        protected void onPostExecute(String result)
        {

            try
            {
                // Clearing first means a repeated run replaces the rows instead of appending to
                // them.
                itemList.clear();
                JSONObject jsonObj = new JSONObject(result);
                // Only this exact message selects the empty state; any other message is taken as
                // success and needs a "Data" array.
                if(jsonObj.getString("message").equals("Some Error Occured"))
                {
                    nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else
                {
                    nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray payouts = jsonObj.getJSONArray("Data");

                    // Each entry needs payout_id, payment, approve and dttime; a missing key
                    // throws and the catch shows the no-data view.
                    for(int i = 0; i < payouts.length(); i++){

                        String id,title,dttimedata,approve;

                        JSONObject c = payouts.getJSONObject(i);

                        id = c.getString("payout_id");
                        title = c.getString("payment");
                        approve=c.getString("approve");
                        dttimedata = c.getString("dttime");

                        // one row of the transaction list
                        DataTransaction objdata = new DataTransaction();
                        objdata.setId(id);
                        // For example, a payment of "100" becomes the title "Withdrawal Request
                        // For 100".
                        objdata.setTitle("Withdrawal Request For "+title);
                        objdata.setDttime(dttimedata);
                        objdata.setApprove(approve);
                        itemList.add(objdata);
                    }

                    adapter.notifyDataSetChanged();
                }


            }
            catch (Exception e)
            {
                // A null result from a failed request, malformed JSON and a missing key all end
                // here.
                e.printStackTrace();
                nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            finally
            {
                // Runs on every outcome, so the spinner the user cannot cancel is always taken
                // down.
                if (hud != null && hud.isShowing())
                    hud.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Joins pairs as name=value with "&" between them and none before the first. For [a=1, b=2] it
     * returns "a=1&b=2", and for an empty list it returns "". Values are appended exactly as
     * given.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params)
        {
            if (first)
            {
                first = false;

            }
            else
            {
                result.append("&");
            }

            result.append(pair.getName());
            result.append("=");
            result.append(pair.getValue());
        }

        return result.toString();
    }

    private void playbeep()
    {
        if(sound.equals("On"))
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(TransactionActivity.this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }

    private void playalert()
    {
        if(sound.equals("On"))
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(TransactionActivity.this, R.raw.alert);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }

}
