package com.startapp.sdk.adsbase;

/** Stand-in for the StartApp ads SDK's Ad: what its listeners are handed. */
public class Ad {
}
