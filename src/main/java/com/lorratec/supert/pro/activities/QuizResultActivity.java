/*
 * Shows the outcome of a finished quiz and credits its coins to the user's account on the server.
 * onCreate tallies the shared Constant.questionList by each answer's message and fills the score
 * views. On a first creation it also starts LongOperation, which posts the user id, coins and a
 * timestamp from a background thread. Its onPostExecute either saves the returned coin total and
 * shows a congratulation dialog, or toasts the server's message and returns to QuizHomeActivity.
 * The back key and both server outcomes reset Constant.QUESTION_COUNTER to 1 and clear the list,
 * so those statics carry state between this screen and the quiz screens.
 */
package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.startapp.sdk.adsbase.StartAppAd;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class QuizResultActivity extends Activity {

    /**
     * Takes no extras; all input comes from Constant.questionList and the "EarnMoney" preferences.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, QuizResultActivity.class));
    }

    /**
     * Opened in onCreate on the "EarnMoney" file, which also holds UserId, Sound, QuizCounter and
     * TotalCoins for this screen.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    EarnCode earnCode;
    String struserid;
    ImageView btn_drawwer;
    /**
     * Filled once in onCreate; correct also sets the coin amount, one coin per right answer.
     */
    int correct = 0;
    int wrong = 0;
    int missed = 0;
    /**
     * counter works as the button back to the quiz home screen, not as a number display.
     */
    TextViewCustom counter, question, question1, question2, total;
    /**
     * The sound helpers play only when this equals "On".
     */
    String sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizesult);
        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(this,findViewById(R.id.linear_add));
        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);
        // Read once here; a missing UserId falls back to an empty string, which is still posted as
        // user_id.
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        struserid = pref.getString("UserId","");
        sound = pref.getString("Sound",null);

        // Counting is by exact, case-sensitive match of each message; any other message counts in
        // none of the three, so correct + wrong + missed can be less than the list size.
        for (int i = 0; i < Constant.questionList.size(); i++) {
            if (Constant.questionList.get(i).getMessage().equals("Correct")) {
                correct++;
            } else if (Constant.questionList.get(i).getMessage().equals("Wrong")) {
                wrong++;
            } else if (Constant.questionList.get(i).getMessage().equals("Missed")) {
                missed++;
            }
        }

        // A recreated screen (after a rotation, say) has posted this quiz's coins already.
        if (savedInstanceState == null) {
            // Coins posted equal the correct count, e.g. 7 right answers post coins "7"; the
            // timestamp is taken on the UI thread when the task starts.
            new LongOperation().execute(struserid,String.valueOf(correct * 1),getDateTime());
        }

        question = findViewById(R.id.question);
        question1 = findViewById(R.id.question1);
        question2 = findViewById(R.id.question2);
        total = findViewById(R.id.total);
        // Shows the same correct*1 figure that is posted, so the on-screen score matches the
        // credited amount.
        total.setText("Your Score " + String.valueOf(correct * 1) + " Coins");
        question.setText(String.valueOf(correct));
        question1.setText(String.valueOf(wrong));
        question2.setText(String.valueOf(missed));
        counter = findViewById(R.id.counter);
        // Goes to the quiz home screen, finishes this one and then shows an interstitial ad.
        counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbeep();
                QuizHomeActivity.start(QuizResultActivity.this);
                finish();
                StartAppAd.showAd(QuizResultActivity.this);
            }
        });

    }

    @Override
    public void onBackPressed() {
        playbeep();
        // Resets the shared quiz state so the next quiz starts at question 1 with an empty list.
        Constant.QUESTION_COUNTER = 1;
        Constant.questionList.clear();
        QuizHomeActivity.start(QuizResultActivity.this);
        finish();
    }

    /**
     * Builds a form-encoded body: pairs joined by &, each name and value UTF-8 URL-encoded. With
     * user_id 12 and coins 7 it gives user_id=12&coins=7&dtttimedate=..., where the timestamp's
     * slashes become %2F, its space + and its colons %3A.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            // The flag puts & between pairs but not before the first.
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
     * Creates a new player per click and frees it from its own completion callback, so overlapping
     * clicks each get a player that releases itself.
     */
    private void playbeep() {
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * Same self-releasing pattern as playbeep, with the alert sound; called only when the server
     * confirms the coin update.
     */
    private void playalert() {
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.alert);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * Formats the device's current local time as two-digit day and month, four-digit year and a
     * 24-hour clock to the second; this string is sent as dtttimedate.
     */
    public String getDateTime(){

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String strDate =  mdformat.format(calendar.getTime());
        return strDate;
    }

    /**
     * Runs the coin post: doInBackground does the HTTP call off the UI thread and returns the raw
     * body, and onPostExecute acts on it on the UI thread.
     */
    private class LongOperation extends AsyncTask<String,Void, String> {

        private String responseStr=null;
        /**
         * Created and shown as soon as the task object is built in onCreate, before execute;
         * setCancellable(false) keeps it up until onPostExecute's finally dismisses it.
         */
        KProgressHUD hud =    KProgressHUD.create(QuizResultActivity.this)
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

            String urlstr = Constant.BASE_URL + Constant.EDIT_QUIZ;

            HttpURLConnection conn = null;
            try {
                // Defined URL  where to send data
                URL url = new URL(urlstr);

                // Send POST data request
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                // setDoOutput lets the connection carry the request body written below.
                conn.setDoOutput(true);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("user_id", args[0]));
                params.add(new BasicNameValuePair("coins", args[1]));
                params.add(new BasicNameValuePair("dtttimedate", args[2]));

                // writeBytes keeps only the low byte of each char, which loses nothing because
                // URLEncoder output is ASCII.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(getQuery(params));
                wr.flush();
                wr.close();

                BufferedInputStream is = null;
                // getResponseCode sends the request and waits; for 4xx and 5xx the body is in the
                // error stream, so the server's JSON message is still read.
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
                    // Line breaks become \r, which the JSON parser skips as whitespace.
                    response.append(line).append('\r');
                }
                reader.close();
                responseStr = response.toString();
            } catch (Exception e) {
                // Any failure leaves responseStr null, which sends onPostExecute to its catch
                // branch.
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
                JSONObject jResults = new JSONObject(result);
                jResults.optString("status");
                String message = jResults.optString("message");

                // Success is recognised only by this exact text; any other message, including the
                // empty string optString gives for a missing key, takes the else branch.
                if (message.equals("Coins Update Successfully")){
                    playalert();
                    JSONObject jdata = jResults.optJSONObject("user_info");
                    // The server's new total is stored as TotalCoins in string form, as received.
                    String dd =jdata.optString("coins");
                    // QuizCounter drops by one per credited quiz and is clamped at zero: 3 becomes
                    // 2, while 0 becomes -1 and then 0 again.
                    int quizcounter = pref.getInt("QuizCounter",0);
                    quizcounter--;
                    if (quizcounter < 0){
                        quizcounter = 0;
                    }
                    edit.putInt("QuizCounter",quizcounter);
                    edit.putString("TotalCoins",dd);
                    // commit writes both values synchronously before the dialog is built.
                    edit.commit();
                    Constant.QUESTION_COUNTER = 1;
                    Constant.questionList.clear();

                    LayoutInflater inflater= LayoutInflater.from(QuizResultActivity.this);
                    View convertView = inflater.inflate(R.layout.resultbox, null);
                    final AlertDialog resultDialog = new AlertDialog.Builder(QuizResultActivity.this).create();
                    resultDialog.setView(convertView);
                    resultDialog.setCanceledOnTouchOutside(false);
                    // Neither back nor an outside tap closes the dialog; only the ok view does,
                    // and that leaves the user on this screen.
                    resultDialog.setCancelable(false);

                    TextViewCustom settext = convertView.findViewById(R.id.settext);
                    settext.setText("Congratulations! " + String.valueOf(correct*1) + " Coins Added to Your Wallet");
                    View submit =  convertView.findViewById(R.id.ok);
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            resultDialog.dismiss();
                        }
                    });
                    resultDialog.show();
                    // Stretches the dialog to the full screen width, with height fitting its
                    // content.
                    resultDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                }else {

                    // Shows the server's message as is and returns home, so a rejected post stores
                    // nothing locally and the quiz state is reset.
                    Toast.makeText(QuizResultActivity.this,message,Toast.LENGTH_SHORT).show();

                    Constant.QUESTION_COUNTER = 1;
                    Constant.questionList.clear();
                    QuizHomeActivity.start(QuizResultActivity.this);
                    finish();
                }

            } catch (Exception e) {
                // A screen recreated meanwhile is gone: its dialog can't show, and it shows nothing.
                if (!isDestroyed()) {
                    // Reached for a missing or unparseable body, or a success reply without
                    // user_info.
                    Toast.makeText(QuizResultActivity.this,"Try Again Later",Toast.LENGTH_SHORT).show();
                    Constant.QUESTION_COUNTER = 1;
                    Constant.questionList.clear();
                    QuizHomeActivity.start(QuizResultActivity.this);
                    finish();
                }
            }
            finally {
                // Runs after every branch, including the catch, so the overlay is closed whatever
                // the reply.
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
