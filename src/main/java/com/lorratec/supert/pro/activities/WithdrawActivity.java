/*
 * Adds the payout requests to the screen built by WithdrawActivity2. After the inherited onCreate,
 * each of the paytm, paypal and upi views posts the inherited user id, the method's name, the
 * whole stored TotalCoins balance and the local time to the backend's withdraw endpoint. The
 * backend's message is shown as a toast; when it reads "Withdrawal Request Sent", the balance from
 * user_info replaces TotalCoins and the wallet screen opens in place of this one.
 */
package com.lorratec.supert.pro.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Withdrawal, opened by WalletActivity from 5000 coins: the screen of WithdrawActivity2, but
 * Paytm, PayPal or UPI asks the backend to pay out all the coins.
 */
public class WithdrawActivity extends WithdrawActivity2 {

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views are inherited and are used only after super.onCreate has run; the three
        // listeners differ only in the method name they send.
        paytm.setOnClickListener(withdraw("Paytm"));
        paypal.setOnClickListener(withdraw("PayPal"));
        upi.setOnClickListener(withdraw("UPI"));
    }

    private View.OnClickListener withdraw(final String payment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is read from preferences at tap time, so the whole stored amount is
                // requested; each tap builds a new task, which shows its own spinner.
                new LongOperation().execute(struserid, payment, pref.getString("TotalCoins",""), getDateTime());
            }
        };
    }

    /**
     * Device-local time as day/month/year hour:minute:second on a 24-hour clock, sent as the
     * dtttimedate field.
     */
    public String getDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return df.format(c.getTime());
    }

    /**
     * Joins the pairs as name=value with & between them, writing names and values as given: user
     * id "7", "UPI" and "120" give "user_id=7&payment=UPI&coins=120&dtttimedate=" followed by the
     * time text as is.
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

    private class LongOperation extends AsyncTask<String, Void, String> {

        private String responseStr = null;
        /**
         * Created with the task, so the spinner shows as soon as a tap constructs it and stays
         * until onPostExecute dismisses it.
         */
        KProgressHUD hud = KProgressHUD.create(WithdrawActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(.5f).setBackgroundColor(Color.parseColor("#80000000"))
                .show();

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.BASE_URL + Constant.WITHDRAW);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                List<NameValuePair> params1 = new ArrayList<>();
                params1.add(new BasicNameValuePair("user_id", params[0]));
                params1.add(new BasicNameValuePair("payment", params[1]));
                params1.add(new BasicNameValuePair("coins", params[2]));
                params1.add(new BasicNameValuePair("dtttimedate", params[3]));

                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.writeBytes(getQuery(params1));
                os.flush();
                os.close();

                InputStream in;
                // Codes of 400 and up are read from the error stream so the backend's message
                // still reaches the toast.
                if (conn.getResponseCode() >= 400) {
                    in = new BufferedInputStream(conn.getErrorStream());
                } else {
                    in = new BufferedInputStream(conn.getInputStream());
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer result = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    result.append(line).append('\r');
                }
                reader.close();
                responseStr = result.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Null when the request throws; parsing it then fails and the catch shows "Try Again
            // Later".
            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                // getString throws when message is missing, which also lands in the catch.
                String message = jsonObj.getString("message");
                Toast.makeText(WithdrawActivity.this, message, Toast.LENGTH_LONG).show();
                if (message.equals("Withdrawal Request Sent")) {
                    // The backend's figure replaces the local balance instead of one computed
                    // here; a success reply without user_info.coins throws after the first toast
                    // and ends in the catch with a second one.
                    edit.putString("TotalCoins", jsonObj.getJSONObject("user_info").getString("coins"));
                    edit.commit();
                    WalletActivity.start(WithdrawActivity.this);
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(WithdrawActivity.this, "Try Again Later", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } finally {
                if (hud != null && hud.isShowing()) {
                    hud.dismiss();
                }
            }
        }
    }
}
