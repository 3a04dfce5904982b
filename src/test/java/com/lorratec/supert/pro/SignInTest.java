/*
 * Covers signing in by phone: the launcher's choice of screen, typing a number and an optional
 * referral code, reading the six-digit code that PhoneAuthProvider logs under the tag "PhoneAuth",
 * entering it on the verify screen, and what the app stores or shows for each outcome. verify is
 * the shared walk through these steps; it ends by pausing and resuming the start screen and
 * idling, so the start screen can react to the finished verification.
 */
package com.lorratec.supert.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorratec.supert.pro.activities.Constant;
import com.lorratec.supert.pro.activities.MainActivity;
import com.lorratec.supert.pro.activities.StartActivity;
import com.lorratec.supert.pro.activities.VerifyPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SignInTest extends AppTest {

    /** Types the number, verifies the SMS code sent to it, and returns to StartActivity. */
    private StartActivity verify(ActivityController<StartActivity> controller, String mobile, String referral, boolean rightCode) {
        StartActivity start = controller.get();
        ((EditText) start.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) start.findViewById(R.id.referral)).setText(referral);
        start.findViewById(R.id.start).performClick();
        VerifyPhoneActivity verify = next(start, VerifyPhoneActivity.class);
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuth");
        // The newest PhoneAuth log line ends with ": " and the code; the greedy pattern strips
        // everything up to the last ": ".
        String code = sms.get(sms.size() - 1).msg.replaceAll(".*: ", "");
        ((EditText) verify.findViewById(R.id.editTextCode)).setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        verify.findViewById(R.id.buttonSignIn).performClick();
        idle();
        // The verify screen closes only when the code is right.
        assertEquals(rightCode, verify.isFinishing());
        // The start screen is paused and resumed, as when the verify screen closes over it, and
        // idle lets its follow-up work run.
        controller.pause().resume();
        idle();
        return start;
    }

    @Test
    public void launcherOpensStartWhenSignedOutAndMainWhenSignedIn() {
        assertEquals(StartActivity.class.getName(),
                shadowOf(splashNext).getNextStartedActivity().getComponent().getClassName());
        // The first launch also sets the Sound preference to On.
        assertEquals("On", prefs().getString("Sound", null));

        // With a stored UserId the launcher goes straight to MainActivity.
        prefs().edit().putString("UserId", "7").commit();
        next(splash(), MainActivity.class);
    }

    @Test
    public void verifiedNumberSignsInAndCreditsTheReferrer() throws Exception {
        // A friend account is created first so that its referral code can be used.
        String friendCode = post("sign_in", "mobile=5550001&refer_code=").getJSONObject("user_info").getString("referral_code");

        StartActivity start = verify(launch(splashNext, StartActivity.class), "+15550002", friendCode, true);
        // The verified number is kept exactly as typed, plus sign included.
        assertEquals("+15550002", Constant.PHONE_NUMBER);
        next(start, MainActivity.class);
        assertEquals("0", prefs().getString("TotalCoins", null));
        assertTrue(prefs().getString("ReferralCode", "").length() > 0);
        // The plus sign is URL-encoded as %2B in the form body.
        assertTrue(post("sign_in", "mobile=%2B15550002&refer_code=").getJSONObject("user_info")
                .getString("user_id").equals(prefs().getString("UserId", null)));
        // The referrer gets 50 coins for the new sign-up.
        assertEquals("50", post("sign_in", "mobile=5550001&refer_code=").getJSONObject("user_info").getString("coins"));
    }

    @Test
    public void signInErrors() {
        ActivityController<StartActivity> controller = launch(splashNext, StartActivity.class);
        StartActivity start = controller.get();
        start.findViewById(R.id.start).performClick();
        // An empty mobile field puts an error on the field and starts no screen.
        assertEquals("Enter a valid mobile number", ((EditText) start.findViewById(R.id.mobile)).getError().toString());
        assertNull(shadowOf(start).getNextStartedActivity());

        verify(controller, "5550003", "", false);
        assertEquals("Invalid Code", ShadowToast.getTextOfLatestToast());
        // A wrong code shows a toast and leaves no phone number recorded.
        assertEquals("", Constant.PHONE_NUMBER);

        Intent intent = new Intent(app(), VerifyPhoneActivity.class).putExtra("mobile", "5550005");
        // Sign-in is tapped straight after create, with nothing idled first, and shows Try Again
        // Later.
        VerifyPhoneActivity early = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).create().get();
        ((EditText) early.findViewById(R.id.editTextCode)).setText("123456");
        early.findViewById(R.id.buttonSignIn).performClick();
        assertEquals("Try Again Later", ShadowToast.getTextOfLatestToast());

        // A right code with an unknown referral code still fails: a toast, and no UserId stored.
        verify(controller, "5550004", "NOSUCHCODE", true);
        assertEquals("Invalid Referral Code", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("UserId", null));
    }
}
