package com.startapp.sdk.adsbase;

/** Stand-in for the StartApp ads SDK's VideoListener: told when a rewarded video was watched. */
public interface VideoListener {
    void onVideoCompleted();
}
