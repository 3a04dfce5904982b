/*
 * Payout-method screen opened by the wallet when the balance is below its withdrawal threshold. It
 * shows the stored coin total and a banner ad. Each of the three payout options only shows a toast
 * saying the coins are not enough, and no request is sent. Back returns to WalletActivity.
 */
package com.lorratec.supert.pro.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.startapp.sdk.adsbase.StartAppSDK;

public class WithdrawActivity2 extends AppCompatActivity {
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    TextViewCustom totalcoin;
    String struserid,sound;
    EarnCode earnCode;
    TextView paytm,upi;
    ImageView paypal;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw2);

        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(this, findViewById(R.id.linear_add));

        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        struserid = pref.getString("UserId","");
        sound = pref.getString("Sound",null);

        totalcoin = findViewById(R.id.totalcoins);
        // Shows the stored total string directly, or an empty text when none is stored.
        totalcoin.setText(pref.getString("TotalCoins",""));

        paytm = findViewById(R.id.paytm);
        paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option gives this same refusal, whatever balance is shown.
                Toast.makeText(WithdrawActivity2.this,"Sorry! You Have No Enough Coins For Withdraw Payment",Toast.LENGTH_LONG).show();
            }
        });

        paypal = findViewById(R.id.paypal);
        paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(WithdrawActivity2.this,"Sorry! You Have No Enough Coins For Withdraw Payment",Toast.LENGTH_LONG).show();
            }
        });

        upi = findViewById(R.id.upi);
        upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(WithdrawActivity2.this,"Sorry! You Have No Enough Coins For Withdraw Payment",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The wallet finished itself when it opened this screen, so Back starts it again instead
        // of popping the stack.
        WalletActivity.start(WithdrawActivity2.this);
        finish();
    }

    /**
     * Constructing this task shows the dimmed spinner at once through the field initializer; its
     * background step does no work and returns null.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        private String responseStr = null;
        KProgressHUD hud = KProgressHUD.create(WithdrawActivity2.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(.5f).setBackgroundColor(Color.parseColor("#80000000"))
                .show();

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }
}
