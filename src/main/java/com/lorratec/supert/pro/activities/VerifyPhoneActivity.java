/*
 * Verifies a phone number with Firebase phone authentication. onCreate reads the number from the
 * "mobile" extra and asks Firebase to send a code. Results come back through mCallbacks, whose
 * onCodeSent stores the verification id that typed or auto-read codes are checked against. Every
 * path ends in signInWithPhoneAuthCredential, which on success stores the verified number in
 * Constant.PHONE_NUMBER and closes the screen.
 */
package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.lorratec.supert.pro.R;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.concurrent.TimeUnit;

public class VerifyPhoneActivity extends Activity {
    private EditText editTextCode;
    String sound;
    SharedPreferences pref;
    SharedPreferences.Editor edit;

    /**
     * Set only by onCodeSent; until then verifyVerificationCode refuses to build a credential.
     */
    private String mVerificationId;

    private FirebaseAuth mAuth;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            // getSmsCode is non-null when the SMS was read automatically; that code is shown in
            // the field and then checked the same way as a typed one.
            String code = phoneAuthCredential.getSmsCode();

            if (code != null) {
                editTextCode.setText(code);

                verifyVerificationCode(code);
            } else {
                // Instant verification: the number is verified without an SMS code.
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // A verification failure is only reported as a toast, and the screen stays open.
            Toast.makeText(VerifyPhoneActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            mVerificationId = s;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        // Keeps the display on while the user waits for the SMS.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        sound = pref.getString("Sound",null);

        mAuth = FirebaseAuth.getInstance();

        editTextCode = findViewById(R.id.editTextCode);

        String phonenumber = getIntent().getStringExtra("mobile");

        sendVerificationCode(phonenumber);

        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbeep();
                String code = editTextCode.getText().toString().trim();

                // After trimming, codes shorter than six characters are flagged on the field; for
                // example, "12345" shows the error and "123456" goes on to verification.
                if ((code.isEmpty() || code.length() < 6)) {

                    editTextCode.setError("Enter valid code");
                    editTextCode.requestFocus();
                    return;
                }

                verifyVerificationCode(code);
            }
        });
    }


    private void sendVerificationCode(String mobile) {

        // Requests a code for mobile with a 60-second timeout and runs the callbacks on the main
        // thread, so they can update views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks);

    }

    private void verifyVerificationCode(String code) {
        // No code has been sent yet, so there is nothing to check the typed code against.
        if (mVerificationId == null) {
            Toast.makeText(VerifyPhoneActivity.this,"Try Again Later",Toast.LENGTH_SHORT).show();
            return;
        }
        // Pairs the code with the stored verification id; Firebase decides whether they match when
        // sign-in runs.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        //signing the user
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        // Because the listener is bound to this activity, Firebase drops it if the activity stops
        // before the result arrives.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(VerifyPhoneActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            //verification successful, keep the number and close this screen
                            Constant.PHONE_NUMBER = task.getResult().getUser().getPhoneNumber();
                            finish();

                        } else {
                            Toast.makeText(VerifyPhoneActivity.this,"Try Again Later",Toast.LENGTH_SHORT).show();
                            //verification unsuccessful.. display an error message

                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(VerifyPhoneActivity.this,"Invalid Code",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void playbeep()
    {
        if(sound.equals("On"))
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(VerifyPhoneActivity.this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }
}
