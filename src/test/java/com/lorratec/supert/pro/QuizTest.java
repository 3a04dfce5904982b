/*
 * Plays the arithmetic quiz end to end: reaching it from the main screen, answering each question
 * right or wrong by working out the sum shown, letting the timer run out, and checking the coins
 * credited on the result screen and at the backend. Constant.QUESTION_COUNTER is static state the
 * quiz screens share to tell which question is on; tests set it to jump to the last question and
 * check that it is back at 1 once a round ends. Constant.questionList is checked to be empty after
 * a failed round.
 */
package com.lorratec.supert.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorratec.supert.pro.activities.Constant;
import com.lorratec.supert.pro.activities.MainActivity;
import com.lorratec.supert.pro.activities.QuizHomeActivity;
import com.lorratec.supert.pro.activities.QuizPlayActivity;
import com.lorratec.supert.pro.activities.QuizResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTest {

    /**
     * Signs in a fresh number and walks main, quiz home, then play, returning the screen for the
     * first question.
     */
    private QuizPlayActivity play() throws Exception {
        MainActivity main = home("5552000");
        main.findViewById(R.id.quiz).performClick();
        QuizHomeActivity quizHome = next(main, QuizHomeActivity.class);
        quizHome.findViewById(R.id.play).performClick();
        return next(quizHome, QuizPlayActivity.class);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the right or the wrong answer; the review dialog. */
    private static Dialog answer(QuizPlayActivity play, boolean right) {
        // The question reads as "a op b" with single spaces, e.g. "7 x 3" splits into {"7", "x",
        // "3"} and gives 21; any operator other than x or - is taken as addition.
        String[] q = text(play.findViewById(R.id.question)).split(" ");
        int a = Integer.parseInt(q[0]), b = Integer.parseInt(q[2]);
        int result = q[1].equals("x") ? a * b : q[1].equals("-") ? a - b : a + b;
        TextView first = play.findViewById(R.id.first);
        // Only the first choice is compared: it is tapped when its rightness matches what the
        // caller wants (right wanted and first right, or wrong wanted and first wrong), otherwise
        // the second is tapped.
        boolean firstIsRight = text(first).equals(String.valueOf(result));
        play.findViewById(firstIsRight == right ? R.id.first : R.id.second).performClick();
        // Answering opens a review dialog, fetched as the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tenRightAnswersEarnTenCoins() throws Exception {
        QuizPlayActivity play = play();
        // Questions 1 to 9 close with ok, which starts a new QuizPlayActivity for the next
        // question; the tenth is answered after the loop.
        for (int i = 1; i < 10; i++) {
            assertEquals("Question - " + i, text(play.findViewById(R.id.heading)));
            answer(play, true).findViewById(R.id.ok).performClick();
            play = next(play, QuizPlayActivity.class);
        }
        Dialog review = answer(play, true);
        assertEquals("Correct Answer! You Got +1 Coins For This Question", text(review.findViewById(R.id.username)));
        // On the last question cancel leads to the result screen.
        review.findViewById(R.id.cancel).performClick();
        QuizResultActivity result = next(play, QuizResultActivity.class);

        assertEquals("10", text(result.findViewById(R.id.question)));
        assertEquals("Congratulations! 10 Coins Added to Your Wallet",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.settext)));
        // Ten right answers at one coin each store 10 coins, and the counter is back at 1 for the
        // next round.
        assertEquals("10", prefs().getString("TotalCoins", null));
        assertEquals(1, Constant.QUESTION_COUNTER);
    }

    @Test
    public void turningTheResultScreenCreditsTheQuizOnce() throws Exception {
        QuizPlayActivity play = play();
        // With the counter at 10, the question on screen counts as the last, so one answer reaches
        // the result screen.
        Constant.QUESTION_COUNTER = 10;
        answer(play, true).findViewById(R.id.cancel).performClick();
        Intent intent = shadowOf(play).getNextStartedActivity();
        // recreate rebuilds the result screen from the same intent, as after rotation; the backend
        // must still show only the 1 coin from a single credit.
        Robolectric.buildActivity(QuizResultActivity.class, intent).create().recreate();
        idle();
        // Signing in again with the same number returns the user's current coin total.
        assertEquals("1", post("sign_in", "mobile=5552000&refer_code=").getJSONObject("user_info").getString("coins"));
    }

    @Test
    public void theTwoChoicesDiffer() {
        // Questions are random, so 300 fresh screens give many chances for equal choices to turn
        // up.
        for (int i = 0; i < 300; i++) {
            QuizPlayActivity play = Robolectric.buildActivity(QuizPlayActivity.class).create().get();
            // The question text is only the failure message; the two choices are what must differ.
            assertNotEquals(text(play.findViewById(R.id.question)), text(play.findViewById(R.id.first)),
                    text(play.findViewById(R.id.second)));
        }
    }

    @Test
    public void wrongAndMissedAnswersEarnNothing() throws Exception {
        QuizPlayActivity play = play();
        // Counter at 9: the wrong answer is question 9, and the next screen is question 10.
        Constant.QUESTION_COUNTER = 9;
        Dialog review = answer(play, false);
        assertEquals("Wrong Answer! You Got No Coins For This Question", text(review.findViewById(R.id.username)));
        review.findViewById(R.id.ok).performClick();
        play = next(play, QuizPlayActivity.class);

        // Leaving question 10 unanswered for 5 seconds of clock time lets its timer run out and
        // show the times-up dialog.
        idleFor(5000);
        review = ShadowDialog.getLatestDialog();
        assertEquals("Times Up! You Got No Coins For This Question", text(review.findViewById(R.id.username)));
        review.findViewById(R.id.cancel).performClick();
        QuizResultActivity result = next(play, QuizResultActivity.class);

        // No right answers, and the other two result fields each show 1, matching one wrong and
        // one missed answer.
        assertEquals("0", text(result.findViewById(R.id.question)));
        assertEquals("1", text(result.findViewById(R.id.question1)));
        assertEquals("1", text(result.findViewById(R.id.question2)));
        assertEquals("Congratulations! 0 Coins Added to Your Wallet",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.settext)));
    }

    @Test
    public void backendFailureReturnsToQuizHome() throws Exception {
        QuizPlayActivity play = play();
        // An unknown user id makes the credit fail, which shows an error toast and returns to quiz
        // home.
        prefs().edit().putString("UserId", "999").commit();
        Constant.QUESTION_COUNTER = 10;
        answer(play, true).findViewById(R.id.cancel).performClick();
        QuizResultActivity result = next(play, QuizResultActivity.class);

        assertEquals("Some Error Occured", ShadowToast.getTextOfLatestToast());
        QuizHomeActivity quizHome = next(result, QuizHomeActivity.class);
        assertEquals(0, Constant.questionList.size());

        // With the backend stopped the request can't complete, giving a different toast.
        backend.stop();
        quizHome.findViewById(R.id.play).performClick();
        play = next(quizHome, QuizPlayActivity.class);
        Constant.QUESTION_COUNTER = 10;
        answer(play, true).findViewById(R.id.cancel).performClick();
        result = next(play, QuizResultActivity.class);
        assertEquals("Try Again Later", ShadowToast.getTextOfLatestToast());
        next(result, QuizHomeActivity.class);
        // Both failures still reset the counter and empty the question list, so the next round
        // starts clean.
        assertEquals(1, Constant.QUESTION_COUNTER);
        assertEquals(0, Constant.questionList.size());
    }
}
