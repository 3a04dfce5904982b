/*
 * Process-wide configuration and shared state, held in static fields that activities and EarnCode
 * read and write. These include endpoint paths, ad unit ids, timing values, and quiz data. Most
 * string fields have no value here and stay null until assigned elsewhere.
 */
package com.lorratec.supert.pro.activities;

import com.lorratec.supert.pro.utils.DataQuiz;

import java.util.ArrayList;

public class Constant {
    public static String BASE_URL;
    public static String SIGN_UP;
    public static String SIGN_IN;
    public static String FORGOT_PASSWORD;
    public static String CHANGE_PASSWORD;
    public static String USER_DATA;
    public static String EFIT_PROFILE;
    public static String SCOREBOARD;
    public static String WATCH_VIDEO;
    public static String WITHDRAW;
    public static String TRANSACTION_HISTORY;
    public static String NATIVE_ADS;
    public static String REWARD_ADS;
    public static String ADDDATA;
    public static String SPIN_COUNTER;
    public static String ADS_ID = "ca-app-pub-3940256099942544~3347511713";
    public static String BANNER_ADS;
    public static String EDIT_SPIN;
    public static String EDIT_SCRATCH;
    public static String EDIT_QUIZ;
    public static String VERSION_CODE;
    public static String VERSION_NAME;
    public static String EDIT_DAILYCHECKIN;
    public static String DAILY_CHECK;
    public static String DAILY_CHECKMAIN;
    public static String EDIT_WATCHVIDEO;
    public static String REFFERAL_CODE;
    public static String REFFERAL_HITORY;
    public static String COINS_HITORY;
    public static String PHONE_NUMBER ="";
    public static String  G_INTERSTITIAL_ADS;
    public static String  FB_BANNER_ADS;
    public static String  FB_INTERSTITIAL_ADS;
    public static String  FB_REWARD_ADS;
    public static String  FB_NATIVE_ADS;
    public static String  FB_NATIVE_BANNER_ADS;
    /**
     * A single static list for the whole process, so a change made from any screen is seen by
     * every reader.
     */
    public static ArrayList<DataQuiz> questionList=new ArrayList<>();
    /**
     * 01 is an octal literal, equal to 1.
     */
    public static int QUESTION_COUNTER=01;
    /**
     * Read as milliseconds by the CountDownTimer in EarnCode; it is 0 unless assigned.
     */
    public static int ADS_TIMER;
    /**
     * EarnCode.FullScreenAdsTimer counts down only while this is "offWork", and sets it back to
     * "onWork" when the countdown ends.
     */
    public static String  IS_FULL_ADS_RUNNABLE="onWork";
    /**
     * Restored to 500 when the ad countdown finishes.
     */
    public static int CHANGE_SCREEN_TIME_OUT=500;
    public static int SPIN_VALUE=5;
    public static String  STARTAPP_ADS="210173012";





}
