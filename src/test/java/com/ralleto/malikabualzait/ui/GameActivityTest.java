/*
 * Drives the game screen with Robolectric as a player would. Each test builds a fresh GameActivity
 * with start, types into the petition and question fields, clicks ask, then moves the main
 * looper's clock past the reading time and reads the answer from the newest dialog. Coins, the
 * stock-answer counter and the ad log lines are checked against the build: the paid build hides
 * and keeps its coins and logs no interstitials. The helpers need start to run first, since they
 * use the fields it sets.
 */
package com.ralleto.malikabualzait.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.MobileAds;
import com.ralleto.malikabualzait.AppTest;
import com.ralleto.malikabualzait.R;
import com.ralleto.malikabualzait.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends AppTest {
    /**
     * Milliseconds that the tests move the clock after an ask. It also outlasts the 1000 ms ad
     * load, which the interstitial test relies on.
     */
    private static final int READING_MILLIS = 5000;
    private GameActivity activity;
    private EditText petition;
    private EditText question;

    /**
     * Replaces the fields on each call, so the retry test can start a second game after the first
     * one finishes.
     */
    private void start() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        petition = activity.findViewById(R.id.et_enter_petition);
        question = activity.findViewById(R.id.et_enter_question);
    }

    /** Types text a character at a time, as a keyboard does. */
    private static void type(EditText field, String text) {
        // Appending one character at a time makes the field react to each step, as the petition
        // trick test needs.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private void ask(String petitionText, String questionText) {
        type(petition, petitionText);
        type(question, questionText);
        // The click idles the main looper and background tasks run inline, so on return the coin
        // has been spent and the report has been sent.
        click(activity.findViewById(R.id.btn_ask));
    }

    private String answerAfterReading() {
        // Fails with a null pointer if no dialog has opened.
        idleFor(READING_MILLIS);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_answer)).getText().toString();
    }

    private String[] answers() {
        // Tests expect these answers in order, starting at index 0 on a fresh install.
        return context.getResources().getStringArray(R.array.answers);
    }

    @Test
    public void askSpendsACoinReadsTheMindThenAnswersAndReports() {
        start();
        ask("Malik please", "Will it rain?");
        TextView coins = activity.findViewById(R.id.tv_coins);
        // The paid build hides the count and spends nothing. The free build starts at 5 and drops
        // to 4.
        if (paid) {
            assertEquals(View.GONE, coins.getVisibility());
            assertEquals(5, PrefUtil.getCoins(activity));
        } else {
            assertEquals("4", coins.getText().toString());
            assertEquals(4, PrefUtil.getCoins(activity));
        }
        // Before the clock moves, the newest dialog is the progress dialog. After the reading time
        // it is dismissed and the answer dialog is newest.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.reading_your_mind), shadowOf(progress).getMessage().toString());
        assertEquals(answers()[0], answerAfterReading());
        assertFalse(progress.isShowing());
        // The report goes over https: the stand-in sees the tunnel to the server's host.
        assertEquals("CONNECT api.example:443 HTTP/1.1", requests.get(0));
    }

    @Test
    public void petitionTrickShowsThePetitionAndAnswersWithTheSecret() {
        start();
        type(petition, ".hi.");
        // Typing ".hi." shows the first four characters of the petition string, while the text
        // between the dots becomes the answer. The later ask adds nothing to the petition.
        assertEquals(activity.getString(R.string.petition).substring(0, 4), petition.getText().toString());
        ask("", "Who is it?");
        assertEquals("hi", answerAfterReading());
    }

    @Test
    public void aDotAloneAsThePetitionGetsAStockAnswer() {
        start();
        // A lone dot does not start the trick.
        ask(".", "Who is it?");
        assertEquals(answers()[0], answerAfterReading());
    }

    @Test
    public void stockAnswersWrapToTheFirstAfterTheLast() {
        // With n answers, the counter starts at n-1, that answer is shown, and the counter wraps
        // to 0. The next ask, a bare click with the fields still filled, gives answers()[0].
        PrefUtil.setAnswersCounter(context, answers().length - 1);
        start();
        ask("Malik please", "Again?");
        assertEquals(answers()[answers().length - 1], answerAfterReading());
        assertEquals(0, PrefUtil.getAnswersCounter(activity));
        click(activity.findViewById(R.id.btn_ask));
        assertEquals(answers()[0], answerAfterReading());
    }

    @Test
    public void emptyPetitionOrQuestionIsRefused() {
        start();
        // With both fields empty, only the petition error is checked first; the question error
        // follows once a petition is given. Neither case opens a dialog, even after the reading
        // time.
        ask("", "");
        assertEquals(activity.getString(R.string.not_valid_petition), petition.getError().toString());
        ask("Malik please", "");
        assertEquals(activity.getString(R.string.not_valid_question), question.getError().toString());
        idleFor(READING_MILLIS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outOfCoinsAsksForFreeCoinsThatTheVideoAndAdColonyGive() {
        // Zero coins before start, so the free build refuses the ask.
        PrefUtil.setCoins(context, 0);
        start();
        View freeCoins = activity.findViewById(R.id.btn_free_coins);
        assertEquals(View.GONE, freeCoins.getVisibility());
        ask("Malik please", "Will it rain?");
        if (paid) {
            assertEquals(answers()[0], answerAfterReading());
            assertEquals(0, PrefUtil.getCoins(activity));
            assertEquals(View.GONE, freeCoins.getVisibility());
            return;
        }
        assertEquals("You need more coins to play", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, freeCoins.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // Both ads are loaded before the clicks. The first click plays the video and the second
        // plays AdColony's ad, because the video has not reloaded: 0 → 10 → 20.
        idleFor(Math.max(MobileAds.LOAD_MILLIS, AdColony.LOAD_MILLIS));
        click(freeCoins);
        assertEquals(10, PrefUtil.getCoins(activity));
        click(freeCoins);
        assertEquals(20, PrefUtil.getCoins(activity));
        assertEquals("20", ((TextView) activity.findViewById(R.id.tv_coins)).getText().toString());
    }

    @Test
    public void retryAndDeleteAtTwoCharactersRestartTheGame() {
        start();
        ask("Malik please", "Will it rain?");
        idleFor(READING_MILLIS);
        // Retry finishes this activity and starts a new GameActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry));
        assertTrue(activity.isFinishing());
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        start();
        type(petition, "ab");
        // Deleting from a two-character petition restarts the game the same way.
        petition.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(activity.isFinishing());
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialIsShownWhetherItArrivesAfterOrBeforeTheAsk() {
        start();
        ask("Malik please", "Will it rain?");
        idleFor(MobileAds.LOAD_MILLIS);
        // One "MobileAds" line is logged per shown interstitial. The first ask comes before the ad
        // loads, so the ad shows when it arrives; by the second ask the next ad has already
        // loaded.
        assertEquals(paid ? 0 : 1, ShadowLog.getLogsForTag("MobileAds").size());
        // The next one has loaded by the second ask.
        idleFor(READING_MILLIS);
        click(activity.findViewById(R.id.btn_ask));
        assertEquals(paid ? 0 : 2, ShadowLog.getLogsForTag("MobileAds").size());
    }

    @Test
    public void freeCoinsDialogOffersTheVideoAndTheFullVersion() {
        start();
        // Opens the dialog directly, without running out of coins.
        activity.showFreeCoinsDialog(activity);
        checkFreeCoinsDialog(activity);
    }
}
