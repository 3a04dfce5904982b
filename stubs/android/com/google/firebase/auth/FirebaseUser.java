package com.google.firebase.auth;

/** Stand-in for Firebase Auth's FirebaseUser (no registry serves Firebase Auth): a signed-in phone. */
public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
