/*
 * Ad helpers shared by the screens. loadGoogleBannerAds builds a banner and shows its container
 * only once an ad has loaded. FullScreenAdsTimer runs a countdown that resets the full-screen-ad
 * flag and the screen timeout held in Constant.
 */
package com.lorratec.supert.pro.activities;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorratec.supert.pro.R;

public class EarnCode {
    /**
     * v must be, or contain, the linear_add LinearLayout.
     */
    public void  loadGoogleBannerAds(Context context,View v)
    {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        // Constant.BANNER_ADS must be assigned before this call.
        adView.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();



        LinearLayout adsLayout = v.findViewById(R.id.linear_add);
        adsLayout.addView(adView);
        // Hidden until an ad loads, so a failed request leaves no empty strip; onAdFailedToLoad
        // does nothing, so the container stays hidden.
        adsLayout.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        });
        adView.loadAd(adRequest);


    }
    public void FullScreenAdsTimer() {
        // Does nothing unless the flag is "offWork". Each call made while it is still "offWork"
        // starts another timer.
        if(Constant.IS_FULL_ADS_RUNNABLE.equals("offWork"))
        {

            // Counts down ADS_TIMER milliseconds with a tick every 2000 ms. The log shows the
            // remaining time in 2-second units; for example, 6000 ms logs 3.
            new CountDownTimer(Constant.ADS_TIMER, 2000) {

                public void onTick(long millisUntilFinished) {
                    Log.d("ADS FLAG", "run Ads Within:" + millisUntilFinished / 2000);
                }

                public void onFinish() {
                    // Reopens the flag and restores the default screen timeout.
                    Constant.IS_FULL_ADS_RUNNABLE="onWork";
                    Constant.CHANGE_SCREEN_TIME_OUT=500;
                    Log.d("DONE ADS Start", "Process : done!" + Constant.IS_FULL_ADS_RUNNABLE);
                }
            }.start();
        }
    }


}
