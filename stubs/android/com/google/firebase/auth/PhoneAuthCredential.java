package com.google.firebase.auth;

/** Stand-in for Firebase Auth's PhoneAuthCredential (no registry serves Firebase Auth). */
public class PhoneAuthCredential {
    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
