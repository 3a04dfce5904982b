package com.lorratec.supert.pro.utils;

/**
 * One referral history entry: the coins that a friend's sign-up with the user's code earned, with
 * the same fields as a coin history entry.
 */
public class DataReferral extends DataCoins {
}
