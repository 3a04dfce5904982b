/*
 * Tests the daily spin wheel: the starting count of 15 spins, crediting the coins a spin wins both
 * on screen and in the backend coin history, a zero-coin outcome, running out of spins for the
 * day, and three extra spins from a rewarded video. spin taps the arrow, waits out the wheel and
 * returns the text of the result dialog after dismissing it. Constant.SPIN_VALUE is static and
 * shared, so the test that changes it restores it in finally.
 */
package com.lorratec.supert.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.lorratec.supert.pro.activities.Constant;
import com.lorratec.supert.pro.activities.MainActivity;
import com.lorratec.supert.pro.activities.SpinActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpinTest extends AppTest {

    private ActivityController<SpinActivity> openSpin() throws Exception {
        MainActivity main = home("5551000");
        main.findViewById(R.id.spin).performClick();
        // The controller is kept so tests can pause and resume the screen later.
        return launch(main, SpinActivity.class);
    }

    private static String counter(SpinActivity spin) {
        return ((TextView) spin.findViewById(R.id.counter)).getText().toString();
    }

    /** Taps the arrow and lets the wheel stop; the dialog that it leaves. */
    private static String spin(SpinActivity spin) {
        spin.findViewById(R.id.spinArrow).performClick();
        // 5 seconds of clock time covers the turn of the wheel.
        idleFor(5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.settext)).getText().toString();
        dialog.findViewById(R.id.ok).performClick();
        return text;
    }

    @Test
    public void spinCreditsTheCoinsWon() throws Exception {
        SpinActivity spin = openSpin().get();
        assertEquals("15", counter(spin));
        String text = spin(spin);
        // Outcomes are random; with the first spin, up to 15 spins in all are tried until one wins
        // coins, which stays within the daily 15.
        for (int i = 0; i < 14 && text.startsWith("Bad Luck"); i++) {
            text = spin(spin);
        }
        // Stripping non-digits leaves the amount, e.g. "Congratulations! 20 Coins Added to Your
        // Wallet" gives "20".
        String won = text.replaceAll("\\D", "");
        assertEquals("Congratulations! " + won + " Coins Added to Your Wallet", text);
        // The first entry of the backend coin history holds the amount won.
        String total = post("coins_history", "user_id=" + prefs().getString("UserId", "")).getJSONArray("Data")
                .getJSONObject(0).getString("coins");
        assertEquals(won, total);
        assertEquals(won, ((TextView) spin.findViewById(R.id.totalcoin)).getText().toString());
        // Spinning lowers the counter.
        assertTrue(Integer.parseInt(counter(spin)) < 15);
    }

    @Test
    public void zeroCoinSpinAndNoSpinsLeft() throws Exception {
        ActivityController<SpinActivity> controller = openSpin();
        SpinActivity spin = controller.get();
        int spinValue = Constant.SPIN_VALUE;
        // With SPIN_VALUE at 1 the spin lands on Bad Luck.
        Constant.SPIN_VALUE = 1;
        try {
            assertEquals("Bad Luck! No Coins Earn, Try Again", spin(spin));
        } finally {
            Constant.SPIN_VALUE = spinValue;
        }
        // A zero-coin spin leaves the counter at 15.
        assertEquals("15", counter(spin));

        // Spins are recorded against today's date as dd/MM/yyyy, and fifteen such records use up
        // the day's allowance.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        for (int i = 0; i < 15; i++) {
            post("edit_spin", "user_id=" + prefs().getString("UserId", "") + "&coins=0&dtttimedate=" + today);
        }
        // Pausing and resuming makes the screen reload its counter, now 0.
        controller.pause().resume();
        idle();
        assertEquals("0", counter(spin));
        // Resetting first means a null latest dialog proves the tap opened none.
        ShadowDialog.reset();
        spin.findViewById(R.id.spinArrow).performClick();
        idleFor(5000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("You Got 15 Spin Daily...You Have No More Spin For Today...Try Again Tomorrow",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoGivesThreeMoreSpins() throws Exception {
        ActivityController<SpinActivity> controller = openSpin();
        SpinActivity spin = controller.get();
        spin.findViewById(R.id.score).performClick();
        assertEquals("Watch Complete Video To Get 3 More Spin", ShadowToast.getTextOfLatestToast());
        // The rewarded video counts as watched as soon as it is shown, adding 3 spins to 15.
        assertEquals("18", counter(spin));
        controller.pause().resume();
        idle();
        // The 18 still reads after a pause and resume.
        assertEquals("18", counter(spin));
    }
}
