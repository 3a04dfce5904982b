/*
 * Runs one timed question of an arithmetic quiz round. onCreate picks two operands and builds a
 * product, difference or sum with one correct and one wrong choice. It shows the two choices on
 * two buttons in random order and starts a five-second countdown. A question ends in one of three
 * ways: a tap on either button, or the timer running out. Each way advances the shared static
 * question counter, appends a DataQuiz record to the shared list and opens a non-cancelable
 * dialog, which either starts a new instance for the next question or opens QuizResultActivity
 * once the counter passes 10. Pressing back instead clears the shared round state and returns to
 * QuizHomeActivity.
 */
package com.lorratec.supert.pro.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.custom.TextViewCustom;
import com.lorratec.supert.pro.utils.DataQuiz;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Random;

/**
 * Plays one arithmetic question per activity instance. The question number and the per-question
 * results live in the static Constant.QUESTION_COUNTER and Constant.questionList, so they
 * carry over from one instance to the next; the "Next" button starts a fresh instance for the
 * following question.
 */
public class QuizPlayActivity extends Activity {
    /**
     * The two choice buttons (first, second), the labels, and the countdown display; the click
     * handlers read the chosen button's text back and compare it to result.
     */
    TextViewCustom question, first, second, heading, counter;
    ImageView btn_drawwer;
    /**
     * Assigned in startTimer; both click handlers and onBackPressed cancel it, so onFinish does
     * not also record the question as missed once it has been answered or left.
     */
    CountDownTimer timer = null;
    /**
     * result is the correct answer and resultExtra the wrong one; resultExtra is derived from
     * result and a random offset of 1 to 7 so that in every branch of onCreate the two values
     * differ.
     */
    int result, resultExtra;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    /**
     * Value of the "Sound" preference, read once in onCreate; each play method sounds its clip
     * only when this equals "On".
     */
    String sound;
    EarnCode earnCode;

    /**
     * Launcher with no extras; the new instance takes its question number from
     * Constant.QUESTION_COUNTER and draws its own operands.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, QuizPlayActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizplay);

        // Loads a banner into the linear_add container and initialises the StartApp SDK with the
        // id held in Constant.STARTAPP_ADS, before the quiz views are set up.
        earnCode = new EarnCode();
        earnCode.loadGoogleBannerAds(QuizPlayActivity.this, findViewById(R.id.linear_add));
        StartAppSDK.init(this, Constant.STARTAPP_ADS, false);

        // Read once per instance, so a preference change while a question is shown only takes
        // effect on the next question.
        pref = getApplicationContext().getSharedPreferences("EarnMoney", MODE_PRIVATE);
        edit = pref.edit();
        sound = pref.getString("Sound", null);

        counter = findViewById(R.id.counter);
        first = findViewById(R.id.first);
        second = findViewById(R.id.second);
        // counter is looked up just above because the timer's onTick writes to it.
        startTimer();

        Random answer = new Random();
        // temp is 1 or 2 with equal chance; 1 puts the correct answer on first, 2 puts it on
        // second.
        int temp = 1 + answer.nextInt(2);

        question = findViewById(R.id.question);
        heading = findViewById(R.id.heading);

        // operands from 1 to 99; a single-digit operand gives a multiplication question
        Random random = new Random();
        int x1 = (random.nextInt(99) + 1);
        int x2 = (random.nextInt(99) + 1);
        // Digit count as floor(log10(x) + 1). For example, 7 gives 1.845, which becomes 1; 10
        // gives 2.0, which becomes 2; and 99 gives 2.996, which becomes 2. So each count is 1 or
        // 2.
        int count1 = (int) (Math.log10(x1) + 1);
        int count2 = (int) (Math.log10(x2) + 1);

        // offset used to build the wrong answer
        int x3 = 1 + answer.nextInt(7);
        // Multiplication when either operand has one digit, at most 9 x 99 = 891. Example: 7 x 23
        // = 161, and with x3 = 3 the other choice is 644 (x3 + 1 keeps it from equalling 161).
        if (count1 == 1 || count2 == 1) {
            result = (x1 * x2);
            resultExtra = result * (x3 + 1);
            // The heading shows the number this question will be stored under, since every handler
            // increments the counter and then records QUESTION_COUNTER - 1.
            heading.setText("Question - " + String.valueOf(Constant.QUESTION_COUNTER));
            question.setText(String.valueOf(x1) + " x " + String.valueOf(x2) + " = ?");
        } else if (x1 >= x2) {
            // Reached only when both operands have two digits and x1 >= x2, so result is 0 to 89.
            // The wrong choice result - x3 can go below zero: for example, 40 - 38 = 2 with x3 = 5
            // gives -3.
            result = (x1 - x2);
            resultExtra = result - x3;
            heading.setText("Question - " + String.valueOf(Constant.QUESTION_COUNTER));
            question.setText(String.valueOf(x1) + " - " + String.valueOf(x2) + " = ?");
        } else {
            // Both operands have two digits and x1 < x2, so the sum runs from 10 + 11 = 21 to 98 +
            // 99 = 197. The wrong choice is that sum plus 1 to 7: for example, 34 + 52 = 86 with
            // x3 = 4 gives 90.
            result = (x1 + x2);
            resultExtra = result + x3;
            heading.setText("Question - " + String.valueOf(Constant.QUESTION_COUNTER));
            question.setText(String.valueOf(x1) + " + " + String.valueOf(x2) + " = ?");
        }

        // Because the two values differ, which button is right is decided only by the text it
        // shows. The handlers check it by parsing that text, not by remembering temp.
        if (temp == 1) {
            first.setText(String.valueOf(result));
            second.setText(String.valueOf(resultExtra));
        } else {
            second.setText(String.valueOf(result));
            first.setText(String.valueOf(resultExtra));
        }

        // Tap on the first choice. The handler for second and the timer's onFinish repeat the same
        // steps, so a change to the flow, the dialog text or the round length has to be made in
        // all three.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before anything else, so onFinish cannot add a second,
                // "Missed" record for this question while the dialog is open.
                timer.cancel();
                // The counter advances before recording. The stored number, QUESTION_COUNTER - 1,
                // is the question just answered, and the end-of-round test below sees the next
                // question's number.
                Constant.QUESTION_COUNTER++;

                // The shown text is parsed back to an int, for example "161" becomes 161, and
                // compared with result; the other button holds resultExtra, which never matches.
                if (result == Integer.parseInt(first.getText().toString())) {
                    playright();
                    DataQuiz data = new DataQuiz();
                    data.setNumber(String.valueOf(Constant.QUESTION_COUNTER - 1));
                    data.setMessage("Correct");
                    data.setPoints("1");

                    // Appended to the list shared across instances, with points "1" here and "0"
                    // on the wrong and missed paths.
                    Constant.questionList.add(data);
                    LayoutInflater inflater = LayoutInflater.from(QuizPlayActivity.this);
                    final View view = inflater.inflate(R.layout.answerreview, null);
                    AlertDialog.Builder b = new AlertDialog.Builder(QuizPlayActivity.this);
                    final AlertDialog al = b.create();
                    al.setView(view);
                    // Neither a touch outside nor the back key closes the dialog, so the user
                    // moves on through its Next or Finish button.
                    al.setCanceledOnTouchOutside(false);
                    al.setCancelable(false);
                    TextViewCustom tx = view.findViewById(R.id.username);
                    tx.setText("Correct Answer! You Got +1 Coins For This Question");

                    // After the increment, a value above 10 means question 10 was just answered.
                    // Answering question 10 makes the counter 11, so only Finish is shown.
                    // Answering question 9 makes it 10, so Next is shown.
                    if (Constant.QUESTION_COUNTER > 10) {
                        final TextViewCustom ok = view.findViewById(R.id.ok);
                        final TextViewCustom cancel = view.findViewById(R.id.cancel);
                        ok.setText("Next");
                        cancel.setText("Finish");
                        ok.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbeep();
                                // Finish opens the results screen and closes this one; the shared
                                // counter and list are not reset here.
                                QuizResultActivity.start(QuizPlayActivity.this);
                                finish();
                            }
                        });
                    } else {
                        final TextViewCustom ok = view.findViewById(R.id.ok);
                        final TextViewCustom cancel = view.findViewById(R.id.cancel);
                        ok.setText("Next");
                        cancel.setText("Finish");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.GONE);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbeep();
                                // Next starts a fresh instance, which reads the incremented
                                // counter for its heading and draws new operands. It then finishes
                                // this instance, so back does not return to the answered question.
                                Intent intent = new Intent(QuizPlayActivity.this, QuizPlayActivity.class);
                                // The enter and exit animations for the switch to the next
                                // question are passed as activity options.
                                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(QuizPlayActivity.this, R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                                startActivity(intent, bndlanimation);
                                finish();
                            }
                        });
                    }
                    al.show();
                    // The width and height are set after show(), making the dialog span the screen
                    // width with its height wrapped to the content.
                    al.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    // Wrong choice: the same flow as above, recorded as "Wrong" with 0 points and
                    // the wrong-answer sound.
                    playwrong();
                    DataQuiz data = new DataQuiz();
                    data.setNumber(String.valueOf(Constant.QUESTION_COUNTER - 1));
                    data.setMessage("Wrong");
                    data.setPoints("0");

                    Constant.questionList.add(data);
                    LayoutInflater inflater = LayoutInflater.from(QuizPlayActivity.this);
                    final View view = inflater.inflate(R.layout.answerreview, null);
                    AlertDialog.Builder b = new AlertDialog.Builder(QuizPlayActivity.this);
                    final AlertDialog al = b.create();
                    al.setView(view);
                    al.setCanceledOnTouchOutside(false);
                    al.setCancelable(false);
                    TextViewCustom tx = view.findViewById(R.id.username);
                    tx.setText("Wrong Answer! You Got No Coins For This Question");
                    if (Constant.QUESTION_COUNTER > 10) {
                        final TextViewCustom ok = view.findViewById(R.id.ok);
                        final TextViewCustom cancel = view.findViewById(R.id.cancel);
                        ok.setText("Next");
                        cancel.setText("Finish");
                        ok.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbeep();
                                QuizResultActivity.start(QuizPlayActivity.this);
                                finish();
                            }
                        });
                    } else {
                        final TextViewCustom ok = view.findViewById(R.id.ok);
                        final TextViewCustom cancel = view.findViewById(R.id.cancel);
                        ok.setText("Next");
                        cancel.setText("Finish");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.GONE);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbeep();
                                Intent intent = new Intent(QuizPlayActivity.this, QuizPlayActivity.class);
                                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(QuizPlayActivity.this, R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                                startActivity(intent, bndlanimation);
                                finish();
                            }
                        });
                    }
                    al.show();
                    al.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        });


        // Tap on the second choice: the first button's handler step for step, but reading second's
        // text instead.
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from recording this question a second time as
                // missed.
                timer.cancel();
                Constant.QUESTION_COUNTER++;

                if (result == Integer.parseInt(second.getText().toString())) {
                    playright();
                    DataQuiz data = new DataQuiz();
                    data.setNumber(String.valueOf(Constant.QUESTION_COUNTER - 1));
                    data.setMessage("Correct");
                    data.setPoints("1");

                    Constant.questionList.add(data);
                    LayoutInflater inflater = LayoutInflater.from(QuizPlayActivity.this);
                    final View view = inflater.inflate(R.layout.answerreview, null);
                    AlertDialog.Builder b = new AlertDialog.Builder(QuizPlayActivity.this);
                    final AlertDialog al = b.create();
                    al.setView(view);
                    al.setCanceledOnTouchOutside(false);
                    al.setCancelable(false);
                    TextViewCustom tx = view.findViewById(R.id.username);
                    tx.setText("Correct Answer! You Got +1 Coins For This Question");
                    if (Constant.QUESTION_COUNTER > 10) {
                        final TextViewCustom ok = view.findViewById(R.id.ok);
                        final TextViewCustom cancel = view.findViewById(R.id.cancel);
                        ok.setText("Next");
                        cancel.setText("Finish");
                        ok.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbeep();
                                QuizResultActivity.start(QuizPlayActivity.this);
                                finish();
                            }
                        });
                    } else {
                        final TextViewCustom ok = view.findViewById(R.id.ok);
                        final TextViewCustom cancel = view.findViewById(R.id.cancel);
                        ok.setText("Next");
                        cancel.setText("Finish");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.GONE);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbeep();
                                Intent intent = new Intent(QuizPlayActivity.this, QuizPlayActivity.class);
                                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(QuizPlayActivity.this, R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                                startActivity(intent, bndlanimation);
                                finish();
                            }
                        });
                    }
                    al.show();
                    al.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    playwrong();
                    DataQuiz data = new DataQuiz();
                    data.setNumber(String.valueOf(Constant.QUESTION_COUNTER - 1));
                    data.setMessage("Wrong");
                    data.setPoints("0");

                    Constant.questionList.add(data);
                    LayoutInflater inflater = LayoutInflater.from(QuizPlayActivity.this);
                    final View view = inflater.inflate(R.layout.answerreview, null);
                    AlertDialog.Builder b = new AlertDialog.Builder(QuizPlayActivity.this);
                    final AlertDialog al = b.create();
                    al.setView(view);
                    al.setCanceledOnTouchOutside(false);
                    al.setCancelable(false);
                    TextViewCustom tx = view.findViewById(R.id.username);
                    tx.setText("Wrong Answer! You Got No Coins For This Question");
                    if (Constant.QUESTION_COUNTER > 10) {
                        final TextViewCustom ok = view.findViewById(R.id.ok);
                        final TextViewCustom cancel = view.findViewById(R.id.cancel);
                        ok.setText("Next");
                        cancel.setText("Finish");
                        ok.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbeep();
                                QuizResultActivity.start(QuizPlayActivity.this);
                                finish();
                            }
                        });
                    } else {
                        final TextViewCustom ok = view.findViewById(R.id.ok);
                        final TextViewCustom cancel = view.findViewById(R.id.cancel);
                        ok.setText("Next");
                        cancel.setText("Finish");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.GONE);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbeep();
                                Intent intent = new Intent(QuizPlayActivity.this, QuizPlayActivity.class);
                                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(QuizPlayActivity.this, R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                                startActivity(intent, bndlanimation);
                                finish();
                            }
                        });
                    }
                    al.show();
                    al.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

    /**
     * Leaving mid-round abandons it. The timer is cancelled so onFinish does not run after
     * leaving, then the counter and collected records are reset before the quiz home screen opens.
     */
    @Override
    public void onBackPressed() {
        playbeep();
        timer.cancel();
        // Numbering restarts at 1, so the next round's first heading reads "Question - 1".
        Constant.QUESTION_COUNTER = 1;
        Constant.questionList.clear();
        QuizHomeActivity.start(QuizPlayActivity.this);
        finish();
    }

    /**
     * Sets a five-second limit per question with a tick every second. onFinish is the third way a
     * question ends, next to the two button handlers.
     */
    public void startTimer() {
        timer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left with a leading zero: for example, 3400 ms left
                // becomes 3, shown as "03".
                counter.setText("0" + millisUntilFinished / 1000);
            }

            // Runs only if neither button was tapped in time, since both click handlers cancel the
            // timer before doing anything else.
            public void onFinish() {
                playwrong();
                // Uses the same increment-then-record order as the button paths, so the stored
                // number is the question that timed out, marked "Missed" with 0 points.
                Constant.QUESTION_COUNTER++;
                DataQuiz data = new DataQuiz();
                data.setNumber(String.valueOf(Constant.QUESTION_COUNTER - 1));
                data.setMessage("Missed");
                data.setPoints("0");

                Constant.questionList.add(data);
                LayoutInflater inflater = LayoutInflater.from(QuizPlayActivity.this);
                final View view = inflater.inflate(R.layout.answerreview, null);
                AlertDialog.Builder b = new AlertDialog.Builder(QuizPlayActivity.this);
                final AlertDialog al = b.create();
                al.setView(view);
                al.setCanceledOnTouchOutside(false);
                al.setCancelable(false);
                TextViewCustom tx = view.findViewById(R.id.username);
                tx.setText("Times Up! You Got No Coins For This Question");
                // The same end-of-round test as in the click handlers: once the counter passes 10,
                // the dialog offers only Finish, which opens the results screen.
                if (Constant.QUESTION_COUNTER > 10) {
                    final TextViewCustom ok = view.findViewById(R.id.ok);
                    final TextViewCustom cancel = view.findViewById(R.id.cancel);
                    ok.setText("Next");
                    cancel.setText("Finish");
                    ok.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playbeep();
                            QuizResultActivity.start(QuizPlayActivity.this);
                            finish();
                        }
                    });
                } else {
                    final TextViewCustom ok = view.findViewById(R.id.ok);
                    final TextViewCustom cancel = view.findViewById(R.id.cancel);
                    ok.setText("Next");
                    cancel.setText("Finish");
                    ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playbeep();
                            Intent intent = new Intent(QuizPlayActivity.this, QuizPlayActivity.class);
                            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(QuizPlayActivity.this, R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                            startActivity(intent, bndlanimation);
                            finish();
                        }
                    });
                }
                al.show();
                al.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            }
        };
        // The countdown begins here; both click handlers and onBackPressed reach this instance
        // through the timer field to cancel it.
        timer.start();

    }

    /**
     * Click sound for the dialog buttons and the back key. Each call creates its own MediaPlayer
     * and releases it when the clip completes, so quick repeated clicks each get a separate
     * player.
     */
    private void playbeep() {
        // Plays nothing unless the stored preference is exactly "On".
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(QuizPlayActivity.this, R.raw.clickmp);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * Follows the same create, release-on-completion and start pattern as playbeep, using the
     * alert clip.
     */
    private void playalert() {
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(QuizPlayActivity.this, R.raw.alert);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * Played when the tapped button holds the correct answer; it uses the same per-call player
     * pattern.
     */
    private void playright() {
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(QuizPlayActivity.this, R.raw.correct);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * Played when the tapped button holds the wrong answer and when the countdown runs out.
     */
    private void playwrong() {
        if (sound.equals("On")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(QuizPlayActivity.this, R.raw.wrong);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

}
