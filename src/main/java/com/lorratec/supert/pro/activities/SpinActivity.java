/*
 * Runs a prize-wheel screen. A tap on the arrow, while the spin counter is above zero, picks a
 * random segment, plays a warm-up animation and then a slowing rotation, and maps the segment to a
 * coin prize when the rotation ends. A nonzero prize is posted by LongOperation. Its success reply
 * stores and shows the new total and starts LongOperationSpinCounter, which turns the server's
 * used-spin count into spins left. A finished rewarded video adds three spins locally as a per-day
 * bonus. Both tasks and the video listener share state through pref, edit and the counter view.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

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
import java.util.Random;

import org.json.JSONObject;

/**
 * Every field here is touched only from UI callbacks and AsyncTask onPostExecute, so all reads and
 * writes happen on the main thread.
 */
public class SpinActivity extends Activity {

    ImageView spinArrow, spinnWheel;
    /**
     * Written by the rotation's end handler and read again in LongOperation's success dialog, so
     * it carries the last prize across the network call.
     */
    int Coins=0;

    TextViewCustom totalcoin,counter;
    /**
     * The "EarnMoney" preferences hold UserId, Sound, TotalCoins, SpinCounter and the per-day
     * SpinBonus keys used below.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String struserid,sound;
    EarnCode earnCode;
    StartAppAd rewardedVideo;
    /**
     * Any Context can open this screen. It builds a plain explicit intent with no extras.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context,SpinActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spinnow);

        earnCode=new EarnCode();
        earnCode.loadGoogleBannerAds(this,findViewById(R.id.linear_add));

        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);
        rewardedVideo = new StartAppAd(this);
        loadRewardedVideoAd();

        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit=pref.edit();
        struserid=pref.getString("UserId","");
        // Only the exact value "On" turns on the click and alert sounds in playbeep and playalert.
        sound=pref.getString("Sound",null);
        totalcoin=findViewById(R.id.totalcoin);

        // Shows the cached total until a credited spin replaces it with the server's figure.
        totalcoin.setText(pref.getString("TotalCoins",""));
        counter=findViewById(R.id.counter);

        // Splitting on whitespace keeps only the "dd/MM/yyyy" part of getDateTime, so the server
        // counts spins per calendar day.
        String[] strArray = getDateTime().split("\\s+");
        new SpinActivity.LongOperationSpinCounter().execute(struserid,strArray[0]);

        spinArrow = findViewById(R.id.spinArrow);
        spinnWheel = findViewById(R.id.spinnWheel);
        spinArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The counter text is written only by LongOperationSpinCounter and the video
                // reward. Nothing here lowers it; it drops only when the used count is fetched
                // again.
                if(Integer.parseInt(counter.getText().toString())> 0) {
                    playbeep();
                    // The segment lies in [0, Constant.SPIN_VALUE). The prize switch in spinNow
                    // handles segments 0 through 7.
                    int segment = new Random().nextInt(Constant.SPIN_VALUE);
                    spinNow(segment);
                }
                else {
                    playalert();
                    Toast.makeText(SpinActivity.this,"You Got 15 Spin Daily...You Have No More Spin For Today...Try Again Tomorrow",Toast.LENGTH_SHORT).show();
                }


            }
        });
        score=findViewById(R.id.score);
        score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping only shows the ad. Spins are granted solely in the video listener's
                // onVideoCompleted.
                Toast.makeText(SpinActivity.this,"Watch Complete Video To Get 3 More Spin",Toast.LENGTH_LONG).show();
                rewardedVideo.showAd();

            }
        });
    }

    /**
     * Chains two animations on spinnWheel and settles the prize for the chosen segment when the
     * second one ends. It either shows a zero-prize dialog or starts LongOperation.
     */
    private void spinNow(int segment) {

        // Each of the 8 wheel segments spans 45 degrees
        RotateAnimation rotate = new RotateAnimation(0f,(360-(45*segment)), RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);

        // The duration equals the end angle plus 1500 ms. For segment 3 the wheel turns 360 − 135
        // = 225 degrees over 225 + 1500 = 1725 ms; segment 0 turns 360 degrees over 1860 ms.
        rotate.setDuration((8-segment)*45+1500);

        rotate.setInterpolator(new DecelerateInterpolator());
        // Keeps the wheel at its end angle after the animation instead of snapping back to zero.
        rotate.setFillAfter(true);
        spinnWheel.setDrawingCacheEnabled(true);

        // This warm-up from R.anim.spinrotate runs first, and its end handler starts rotate. The
        // prize is therefore settled only after both animations finish.
        RotateAnimation rotate1 = (RotateAnimation) AnimationUtils.loadAnimation(
                this, R.anim.spinrotate);
        rotate1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                spinnWheel.startAnimation(rotate);
            }
        });


        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Maps each segment to its prize, for example segment 5 gives 20 coins. A segment
                // outside 0–7 matches no case and leaves Coins at the previous spin's value.
                switch (segment) {

                    case 0:
                        Coins=0;

                        break;
                    case 1:
                        Coins=12;

                        break;
                    case 2:
                        Coins=2;

                        break;
                    case 3:
                        Coins=15;

                        break;
                    case 4:
                        Coins=5;

                        break;
                    case 5:
                        Coins=20;

                        break;
                    case 6:
                        Coins=10;

                        break;
                    case 7:
                        Coins=25;

                        break;

                }

                // A zero prize is handled on the device with no request. The counter is not
                // refreshed by this path.
                if (Coins==0)

                {
                    playalert();
                    LayoutInflater factory = LayoutInflater.from(SpinActivity.this);
                    final View DialogView = factory.inflate(R.layout.resultbox, null);
                    final AlertDialog resultDialog = new AlertDialog.Builder(SpinActivity.this).create();

                    resultDialog.setView(DialogView);
                    resultDialog.setCanceledOnTouchOutside(true);
                    resultDialog.setCancelable(true);
                    TextViewCustom setText=DialogView.findViewById(R.id.settext);
                    setText.setText("Bad Luck! No Coins Earn, Try Again");

                    DialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v){

                            resultDialog.dismiss();

                        }
                    });

                    resultDialog.show();

                    // The window is resized after show() so the dialog spans the full width.
                    resultDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                }

                else {

                    // Sends the user id, the prize and the full timestamp, seconds included. The
                    // date-only form is used for the counter request.
                    new LongOperation().execute(struserid, String.valueOf(Coins), getDateTime());
                }


            }

        });


        spinnWheel.startAnimation(rotate1);


    }

    @Override
    public void onBackPressed(){
        // Goes back by opening MainActivity explicitly and finishing this screen.
        playbeep();
        MainActivity.start(this);
        finish();

    }
    /**
     * Creates a new MediaPlayer on each call. The completion listener releases it, so overlapping
     * clicks each play to the end.
     */
    private void playbeep(){
        if (sound.equals("On")){
            MediaPlayer mp=MediaPlayer.create(this,R.raw.clickmp);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }

    }
    private void playalert(){
        if (sound.equals("On")){
            MediaPlayer mp=MediaPlayer.create(this,R.raw.alert);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }

    }
    /**
     * Uses the device clock and default time zone. Callers split the result at the space to get
     * the date.
     */
    public  String getDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return df.format(c.getTime());
    }
    /**
     * Posts one prize to the server. The params order is user id, coins, timestamp. The HUD shows
     * as soon as the task is constructed on the UI thread and is hidden in onPostExecute's
     * finally.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        private String responseStr = null;
        KProgressHUD hud;

        public LongOperation() {
            hud = KProgressHUD.create(SpinActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setBackgroundColor(Color.parseColor("#80000000"))
                    .show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection httpConn = null;

try {
    // The body is built by getQuery and written as form fields user_id, coins and dtttimedate.
    String url = Constant.BASE_URL + Constant.EDIT_SPIN;
    URL urlJsonObj = new URL(url);
    httpConn = (HttpURLConnection) urlJsonObj.openConnection();
    httpConn.setRequestMethod("POST");
    httpConn.setUseCaches(false);
    httpConn.setDoInput(true);
    httpConn.setDoOutput(true);
    List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    postParameters.add(new BasicNameValuePair("user_id", params[0]));
    postParameters.add(new BasicNameValuePair("coins", params[1]));
    postParameters.add(new BasicNameValuePair("dtttimedate", params[2]));
    DataOutputStream request = new DataOutputStream(httpConn.getOutputStream());
    request.writeBytes(getQuery(postParameters));
    request.flush();
    request.close();

    // For status 400 and above the error stream is read, so the server's error body still reaches
    // onPostExecute as text.
    InputStream is = null;
    // Get the status code from the connection
    if (httpConn.getResponseCode() >= 400) {
        is = new BufferedInputStream(httpConn.getErrorStream());
    } else {
        is = new BufferedInputStream(httpConn.getInputStream());

    }


    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
    String line;
    StringBuffer response = new StringBuffer();
    // Lines are joined with '\r'. The JSON parser treats that as whitespace, so multi-line replies
    // still parse.
    while ((line = rd.readLine()) != null) {
        response.append(line);
        response.append('\r');
    }
    rd.close();
    responseStr = response.toString();
} catch(Exception e) {
    // On any failure responseStr stays null. onPostExecute then fails in the JSONObject
    // constructor and shows "Try Again Later".
    e.printStackTrace();
} finally {
    if(httpConn != null) {
        httpConn.disconnect();
    }
}
        return responseStr;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String response) {

            try {

                JSONObject c= new JSONObject(response);
                String message=c.optString("message");
                // Success is recognised only by this exact message text. Any other reply is shown
                // as a toast and the screen restarts.
                if (message!=null && !message.equals("") && message.equals("Coins Update Successfully")) {
                    playalert();
                    JSONObject jsonObject=c.optJSONObject("user_info");
                    // The coins value is the new total reported by the server, not the prize. It
                    // is stored as a string under TotalCoins.
                    String coins=jsonObject.optString("coins");
                    edit.putString("TotalCoins", coins);
                    edit.commit();

                    totalcoin.setText(coins);

                    String[] strArray = getDateTime().split("\\s+");
                    // Fetches the used-spin count again so the counter reflects the spin just
                    // credited.
                    new SpinActivity.LongOperationSpinCounter().execute(struserid,strArray[0]);

                    LayoutInflater factory = LayoutInflater.from(SpinActivity.this);
                    final View DialogView = factory.inflate(R.layout.resultbox, null);
                    final AlertDialog resultDialog = new AlertDialog.Builder(SpinActivity.this).create();

                    resultDialog.setView(DialogView);
                    resultDialog.setCanceledOnTouchOutside(true);
                    resultDialog.setCancelable(true);
                    ((TextViewCustom) DialogView.findViewById(R.id.settext)).setText("Congratulations! "+String.valueOf(Coins)+" Coins Added to Your Wallet");

                    DialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            resultDialog.dismiss();

                        }
                    });

                    resultDialog.show();

                    resultDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                } else {
                    Toast.makeText(SpinActivity.this,message,Toast.LENGTH_SHORT).show();
                    // Restarting through start() and finish() runs onCreate again, which reloads
                    // the total and the spin count.
                    SpinActivity.start(SpinActivity.this);
                    finish();
                }
            } catch(Exception e) {
                // A screen recreated meanwhile is gone: its dialog can't show, and it shows nothing.
                if (!isDestroyed()) {
                    Toast.makeText(SpinActivity.this,"Try Again Later",Toast.LENGTH_SHORT).show();
                }
            } finally {
                // Runs on success, failure and parse error alike, so the HUD never stays on
                // screen.
                if(hud != null && hud.isShowing()) {
                    hud.dismiss();
                }
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) { }
    }
    /**
     * Joins pairs as name=value with "&" between them and none before the first. For example,
     * user_id U1 and coins 12 become "user_id=U1&coins=12".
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
     * Attaches the reward listener and requests a rewarded video. Each failed load calls this
     * method again at once, replacing the listener and retrying without delay.
     */
    private void loadRewardedVideoAd() {
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                int total_spin=pref.getInt("SpinCounter",0);

                // A negative stored count can come from LongOperationSpinCounter when used spins
                // exceed the allowance. It is raised to 0 before the reward, so the result is at
                // least 3.
                if(total_spin<0){
                    total_spin=0;
                }
                total_spin=total_spin+3;
                counter.setText(String.valueOf(total_spin));
                edit.putInt("SpinCounter",total_spin);
                // The backend counts only the spins used, so today's bonus spins are kept here.
                String bonus = "SpinBonus" + getDateTime().split("\\s+")[0];
                // The bonus key carries today's date, so two videos on one day store 6. The next
                // day reads a new key that starts at 0, which keeps bonus spins from carrying
                // over.
                edit.putInt(bonus, pref.getInt(bonus,0)+3);
                edit.commit();
            }
        });

        // Load an ad
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                loadRewardedVideoAd();
            }
        });
    }
    /**
     * The tappable image that starts the rewarded video in onCreate.
     */
    ImageView score;
@Override
public void onResume(){
super.onResume();
    // onResume also runs right after onCreate, so a fresh screen sends two counter requests. The
    // later reply to arrive sets the counter.
    String[] strArray = getDateTime().split("\\s+");
    new SpinActivity.LongOperationSpinCounter().execute(struserid,strArray[0]);
}
    /**
     * Fetches how many spins the user has spent on the given date and turns that into spins left.
     * The result goes to the counter view and to SpinCounter.
     */
    private class LongOperationSpinCounter extends AsyncTask<String, Void, String> {
        private String responseStr = null;



        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection httpConn = null;

            try {
                String url = Constant.BASE_URL + Constant.SPIN_COUNTER;
                URL urlJsonObj = new URL(url);
                httpConn = (HttpURLConnection) urlJsonObj.openConnection();
                httpConn.setRequestMethod("POST");
                httpConn.setUseCaches(false);
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("user_id", params[0]));
                // Only the date part is sent, so the server groups spins by day.
                postParameters.add(new BasicNameValuePair("dtttimedate", params[1]));
                DataOutputStream request = new DataOutputStream(httpConn.getOutputStream());
                request.writeBytes(getQuery(postParameters));
                request.flush();
                request.close();

                InputStream is = null;
                // Get the status code from the connection
                if (httpConn.getResponseCode() >= 400) {
                    is = new BufferedInputStream(httpConn.getErrorStream());
                } else {
                    is = new BufferedInputStream(httpConn.getInputStream());

                }
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuffer response = new StringBuffer();
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }
                rd.close();
                responseStr = response.toString();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if(httpConn != null) {
                    httpConn.disconnect();
                }
            }
            return responseStr;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String response) {

            try {
                JSONObject c= new JSONObject(response);
                // The message field carries the used-spin count as a number string. A non-numeric
                // value fails parseInt and is ignored by the empty catch below.
                String message=c.optString("message");
                // The server reports spins used today; 15 are allowed per day, plus today's bonus
                int total_spin=15+pref.getInt("SpinBonus"+getDateTime().split("\\s+")[0],0)-Integer.parseInt(message);

                // For example, 4 spins used with a bonus of 3 gives 15 + 3 − 4 = 14. That value is
                // shown and stored for the video reward to build on.
                counter.setText(String.valueOf(total_spin));
                edit.putInt("SpinCounter",total_spin);
                edit.commit();

            } catch(Exception e) {

            }

        }

        @Override
        protected void onProgressUpdate(Void... values) { }
    }
}
