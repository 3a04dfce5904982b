/*
 * Tests the wallet screen: its three history screens with and without entries, the 5000-coin line
 * that decides which withdraw screen opens, and a withdrawal request showing up as a pending
 * transaction. earn grants coins through the backend's quiz endpoint and writes the new total to
 * the TotalCoins preference, which the wallet and withdraw screens read; tests also overwrite that
 * preference directly so the local total disagrees with the backend.
 */
package com.lorratec.supert.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.supert.pro.activities.CoinsActivity;
import com.lorratec.supert.pro.activities.MainActivity;
import com.lorratec.supert.pro.activities.ReferralActivity;
import com.lorratec.supert.pro.activities.TransactionActivity;
import com.lorratec.supert.pro.activities.WalletActivity;
import com.lorratec.supert.pro.activities.WithdrawActivity;
import com.lorratec.supert.pro.activities.WithdrawActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {

    private WalletActivity wallet(int coins) throws Exception {
        MainActivity main = home("5553000");
        // Coins are earned before the wallet opens so the screen shows them.
        if (coins > 0) {
            earn(coins);
        }
        main.findViewById(R.id.wallet).performClick();
        return next(main, WalletActivity.class);
    }

    /** Gives the signed-in user coins at the backend, as a quiz would, and stores the new total. */
    private void earn(int coins) throws Exception {
        // The backend reply carries the user's new total, which is copied into TotalCoins.
        String total = post("edit_quiz", "user_id=" + prefs().getString("UserId", "") + "&coins=" + coins
                + "&dtttimedate=17/12/2026 10:00:00").getJSONObject("user_info").getString("coins");
        prefs().edit().putString("TotalCoins", total).commit();
    }

    /** Opens a history from the wallet; the text of its rows, or null for "no data". */
    private static String history(WalletActivity wallet, int button, Class<? extends Activity> type) {
        wallet.findViewById(button).performClick();
        Activity history = next(wallet, type);
        // An empty history shows the nodata view and hides the list; both are checked.
        if (history.findViewById(R.id.nodata).getVisibility() == View.VISIBLE) {
            assertEquals(View.GONE, history.findViewById(R.id.recyclerView).getVisibility());
            return null;
        }
        RecyclerView list = history.findViewById(R.id.recyclerView);
        StringBuilder rows = new StringBuilder();
        // Each row adds its title, coins and time, each followed by "|", e.g. "Quiz|7|17/12/2026
        // 10:00:00|".
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.title, R.id.totalcoin, R.id.ddtime}) {
                rows.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
            }
        }
        return rows.toString();
    }

    @Test
    public void historiesShowEntriesOrNoData() throws Exception {
        WalletActivity wallet = wallet(0);
        assertEquals(null, history(wallet, R.id.coinhistory, CoinsActivity.class));
        assertEquals(null, history(wallet, R.id.referralhistory, ReferralActivity.class));
        assertEquals(null, history(wallet, R.id.transactionhistory, TransactionActivity.class));

        post("edit_quiz", "user_id=" + prefs().getString("UserId", "") + "&coins=7&dtttimedate=17/12/2026 10:00:00");
        // Signing up another number with this user's referral code adds a Referral Bonus of 50 to
        // the coin history and a "Used By" entry to the referral history.
        post("sign_in", "mobile=5553001&refer_code=" + prefs().getString("ReferralCode", ""));
        String coins = history(wallet, R.id.coinhistory, CoinsActivity.class);
        // Only prefixes are compared where a row's time is not the fixed one given to the backend.
        assertEquals("Referral Bonus|50|", coins.substring(0, "Referral Bonus|50|".length()));
        // The quiz row is the last one in the coin history here.
        assertEquals("Quiz|7|17/12/2026 10:00:00|", coins.substring(coins.indexOf("Quiz")));
        assertEquals("Used By 5553001|50|",
                history(wallet, R.id.referralhistory, ReferralActivity.class).substring(0, "Used By 5553001|50|".length()));
    }

    @Test
    public void walletOpensWithdrawalFrom5000Coins() throws Exception {
        WalletActivity wallet = wallet(0);
        assertEquals("0", ((TextView) wallet.findViewById(R.id.totalcoins)).getText().toString());
        wallet.findViewById(R.id.withdrawnow).performClick();
        WithdrawActivity2 tooFew = next(wallet, WithdrawActivity2.class);
        // With 0 coins every payment option gives the same toast; toasts are reset so each check
        // sees its own.
        for (int option : new int[]{R.id.paytm, R.id.paypal, R.id.upi}) {
            ShadowToast.reset();
            tooFew.findViewById(option).performClick();
            assertEquals("Sorry! You Have No Enough Coins For Withdraw Payment", ShadowToast.getTextOfLatestToast());
        }

        // After earning 5000 and going back to the wallet, withdraw opens WithdrawActivity
        // instead.
        earn(5000);
        tooFew.onBackPressed();
        wallet = next(tooFew, WalletActivity.class);
        wallet.findViewById(R.id.withdrawnow).performClick();
        next(wallet, WithdrawActivity.class);
    }

    @Test
    public void withdrawalShowsAsPendingTransaction() throws Exception {
        WalletActivity wallet = wallet(6000);
        // A local total of 7000 against the 6000 the backend holds is refused with Not Enough
        // Coins, and the screen stays open.
        prefs().edit().putString("TotalCoins", "7000").commit();
        wallet.findViewById(R.id.withdrawnow).performClick();
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        withdraw.findViewById(R.id.paytm).performClick();
        idle();
        assertEquals("Not Enough Coins", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());

        // With the totals agreeing, the UPI request goes through, the local total drops to 0 and
        // the wallet is started again.
        prefs().edit().putString("TotalCoins", "6000").commit();
        withdraw.findViewById(R.id.upi).performClick();
        idle();
        assertEquals("Withdrawal Request Sent", ShadowToast.getTextOfLatestToast());
        assertEquals("0", prefs().getString("TotalCoins", null));
        wallet = next(withdraw, WalletActivity.class);
        String row = history(wallet, R.id.transactionhistory, TransactionActivity.class);
        // The row's time is cut off by its length, leaving the title and the Pending status.
        assertEquals("Withdrawal Request For UPI|Pending|", row.substring(0, row.length() - "17/12/2026 10:00:00|".length()));
    }
}
