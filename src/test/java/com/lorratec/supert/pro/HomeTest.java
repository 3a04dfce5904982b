/*
 * Drives the main screen through its buttons and checks where each one leads: the five feature
 * screens, the invite screen's copy and share actions with the stored referral code, and how back
 * leaves the terms screen depending on which screen opened it. Every test signs in under its own
 * mobile number through home and follows screen changes with next, which hands back the activity
 * started by the screen before it.
 */
package com.lorratec.supert.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.lorratec.supert.pro.activities.InviteActivity;
import com.lorratec.supert.pro.activities.MainActivity;
import com.lorratec.supert.pro.activities.QuizHomeActivity;
import com.lorratec.supert.pro.activities.SpinActivity;
import com.lorratec.supert.pro.activities.StartActivity;
import com.lorratec.supert.pro.activities.TermsActivity;
import com.lorratec.supert.pro.activities.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    @Test
    public void homeOpensEveryScreenUnderAHiddenBanner() throws Exception {
        MainActivity main = home("5554000");
        // buttons and screens are parallel arrays: the i-th button must start the i-th screen, so
        // reordering one without the other breaks the pairing in the loop.
        int[] buttons = {R.id.spin, R.id.quiz, R.id.wallet, R.id.invite, R.id.terms};
        Class<?>[] screens = {SpinActivity.class, QuizHomeActivity.class, WalletActivity.class,
                InviteActivity.class, TermsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // The started intent is read right after each click, so each pass consumes exactly the
            // intent that its own button started.
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        ViewGroup banner = main.findViewById(R.id.linear_add);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The banner holds an AdView as its first child yet stays GONE.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void inviteCopiesAndSharesTheReferralCode() throws Exception {
        MainActivity main = home("5554001");
        // Read before opening the invite screen, so the code compared below is the one stored at
        // sign-in.
        String code = prefs().getString("ReferralCode", null);
        main.findViewById(R.id.invite).performClick();
        InviteActivity invite = next(main, InviteActivity.class);

        invite.findViewById(R.id.copycode).performClick();
        assertEquals("Referral Code Copied...", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.invite).performClick();
        // The invite button starts a chooser, and the real share intent is wrapped in its
        // EXTRA_INTENT.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // contains rather than equals, because the share text has more around the code line, which
        // ends in a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referral code to earn more : " + code + "\n"));

        invite.onBackPressed();
        // Back from invite starts StartActivity, which then goes on to MainActivity for this
        // signed-in user.
        next(next(invite, StartActivity.class), MainActivity.class);
    }

    @Test
    public void termsBackReturnsToWhereTheyWereOpened() throws Exception {
        StartActivity start = next(splashNext, StartActivity.class);
        start.findViewById(R.id.terms).performClick();
        TermsActivity terms = next(start, TermsActivity.class);
        terms.onBackPressed();
        // Opened from StartActivity, back only finishes the terms screen and starts nothing new.
        assertTrue(terms.isFinishing());
        assertNull(shadowOf(terms).getNextStartedActivity());

        MainActivity main = home("5554002");
        main.findViewById(R.id.terms).performClick();
        terms = next(main, TermsActivity.class);
        terms.onBackPressed();
        // Opened from MainActivity, back instead starts MainActivity explicitly.
        next(terms, MainActivity.class);
    }
}
