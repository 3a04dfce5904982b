/*
 * Robolectric checks on pieces outside the screen flow, each running after AppTest has launched
 * the splash screen against the local backend: the push notification service, EarnCode's
 * full-screen ad timer and the scoreboard adapter's row binding. The timer test writes shared
 * Constant fields and restores them in finally, since other tests read them.
 */
package com.lorratec.supert.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lorratec.supert.pro.activities.Constant;
import com.lorratec.supert.pro.activities.EarnCode;
import com.lorratec.supert.pro.activities.SplashActivity;
import com.lorratec.supert.pro.adapter.MyCustomBaseAdapterScoreBoard;
import com.lorratec.supert.pro.services.MyFirebaseMessagingService;
import com.lorratec.supert.pro.utils.DataScoreBoard;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;

public class ComponentsTest extends AppTest {

    /**
     * A message whose bundle lacks the gcm.n notification keys is expected to post nothing, even
     * with a title in its data; one with them must post a notification under id 101 whose title
     * and text come from those keys and whose tap opens SplashActivity.
     */
    @Test
    public void pushNotificationShowsTitleAndBodyAndOpensSplash() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle dataOnly = new Bundle();
        dataOnly.putString("title", "Bonus day");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());

        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Bonus day");
        data.putString("gcm.n.body", "Spin now for double coins");
        service.onMessageReceived(new RemoteMessage(data));

        Notification notification = shadowOf(manager).getNotification(101);
        assertEquals("Bonus day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Spin now for double coins", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void fullScreenAdsTimerRunsOnlyWhenOffWork() {
        int timeOut = Constant.CHANGE_SCREEN_TIME_OUT;
        try {
            Constant.ADS_TIMER = 10000;
            Constant.CHANGE_SCREEN_TIME_OUT = 3000;
            // Under the "onWork" state the timer is expected to do nothing: ten seconds later the
            // splash delay is unchanged.
            new EarnCode().FullScreenAdsTimer();
            idleFor(10000);
            assertEquals(3000, Constant.CHANGE_SCREEN_TIME_OUT);

            Constant.IS_FULL_ADS_RUNNABLE = "offWork";
            new EarnCode().FullScreenAdsTimer();
            // With "offWork", nothing changes before ADS_TIMER's 10000 ms have passed; at that
            // moment the timer is expected to set the state back to "onWork" and shorten the
            // splash delay to 500 ms.
            idleFor(9000);
            assertEquals(3000, Constant.CHANGE_SCREEN_TIME_OUT);
            idleFor(1000);
            assertEquals("onWork", Constant.IS_FULL_ADS_RUNNABLE);
            assertEquals(500, Constant.CHANGE_SCREEN_TIME_OUT);
        } finally {
            // Constant is static and shared by tests in the same process, so the state and splash
            // delay are put back even when an assertion fails.
            Constant.IS_FULL_ADS_RUNNABLE = "onWork";
            Constant.CHANGE_SCREEN_TIME_OUT = timeOut;
        }
    }

    @Test
    public void scoreboardRowCountsTheDaysSinceItsDate() {
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_YEAR, -3);
        DataScoreBoard row = new DataScoreBoard();
        row.setId("1");
        row.setTitle("Asha");
        row.setCoins(1200);
        // Formatted as the adapter reads dates and three calendar days back, so the row should
        // read "Within 3 Days".
        row.setDttime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(threeDaysAgo.getTime()));

        DataScoreBoard undated = new DataScoreBoard();
        undated.setId("2");
        undated.setTitle("Ravi");
        // An unparseable date is expected to leave the info text empty; coins are not set for this
        // row, so only the other three texts are checked.
        undated.setDttime("soon");

        MyCustomBaseAdapterScoreBoard adapter = new MyCustomBaseAdapterScoreBoard(Arrays.asList(row, undated));
        MyCustomBaseAdapterScoreBoard.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("1|Asha|1200|Collect Coins Within 3 Days", String.join("|",
                text(holder.counter), text(holder.title), text(holder.totalcoin), text(holder.info)));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("2|Ravi|", text(holder.counter) + "|" + text(holder.title) + "|" + text(holder.info));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
