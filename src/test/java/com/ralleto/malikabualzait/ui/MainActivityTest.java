/*
 * Exercises the launcher screen, which each test reaches through DeviceStart.launch as a device
 * would. Clicks go through the base class, which idles the main looper after each one. Started
 * activities are read from the shadow's queue, and sends show up in the requests list, because the
 * JVM proxy points at the local server. Expectations split on the paid flag: the free build shows
 * coins and ads, while the paid one hides them and grants nothing.
 */
package com.ralleto.malikabualzait.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.MobileAds;
import com.ralleto.malikabualzait.AppTest;
import com.ralleto.malikabualzait.DeviceStart;
import com.ralleto.malikabualzait.R;
import com.ralleto.malikabualzait.utils.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    private MainActivity activity;
    private TextView coins;

    @Before
    public void launch() throws ClassNotFoundException {
        // The cast fails if the manifest's launcher activity is not MainActivity.
        activity = (MainActivity) DeviceStart.launch().get();
        coins = activity.findViewById(R.id.tv_coins);
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private String nextStartedUri() {
        // Each call takes the next started intent off the queue. If none was started, the call
        // throws.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void startShowsTheStoredCoinsOrThePaidHeader() {
        // The paid header hides the coin count, icon and add-coins button and paints the sub bar
        // in the pro colour. The free build shows the stored 5 coins.
        if (paid) {
            assertEquals(View.GONE, coins.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.iv_icon).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.iv_add_coins).getVisibility());
            assertEquals(activity.getColor(R.color.pro),
                    ((ColorDrawable) activity.findViewById(R.id.header_sub_bar).getBackground()).getColor());
        } else {
            assertEquals(View.VISIBLE, coins.getVisibility());
            assertEquals("5", coins.getText().toString());
        }
    }

    @Test
    public void freeCoinsPlaysTheVideoThenAdColonyThenSaysNoneIsThere() {
        // Lets the video and AdColony's ad both load; otherwise the first click finds neither
        // ready. Free build: 5 → 15 from the video, → 25 from AdColony, then a toast and no
        // change, since neither has reloaded.
        idleFor(Math.max(MobileAds.LOAD_MILLIS, AdColony.LOAD_MILLIS));
        click(R.id.btn_free_coins);
        if (paid) {
            assertEquals(5, PrefUtil.getCoins(activity));
            assertNull(ShadowToast.getLatestToast());
            return;
        }
        assertEquals("15", coins.getText().toString());
        // The next video is still loading, so AdColony's ad plays.
        click(R.id.btn_free_coins);
        assertEquals("25", coins.getText().toString());
        assertEquals(25, PrefUtil.getCoins(activity));
        click(R.id.btn_free_coins);
        assertEquals("No Videos available now, please try in few minutes", ShadowToast.getTextOfLatestToast());
        assertEquals(25, PrefUtil.getCoins(activity));
    }

    @Test
    public void rateUsOpensTheStoreListingAndLaterCloses() {
        click(R.id.btn_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Now opens the store listing, but the dialog stays open until Later dismisses it.
        click(dialog.findViewById(R.id.btn_now));
        assertEquals("market://details?id=com.ralleto.malikabualzait", nextStartedUri());
        click(dialog.findViewById(R.id.btn_later));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateUsFallsBackToTheWebListingWithoutAStoreApp() {
        // Registers a browser for https VIEW intents and turns on activity checks. The market:
        // intent then finds no handler, and the screen falls back to the web listing.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.btn_rate);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_now));
        assertEquals("https://play.google.com/store/apps/details?id=com.ralleto.malikabualzait", nextStartedUri());
    }

    @Test
    public void howToPlaySendsAValidEmailAndRefusesAnInvalidOne() {
        click(R.id.btn_how);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.et_email);
        // An invalid address sets the field's error, keeps the dialog open and sends nothing.
        email.setText("not an email");
        click(dialog.findViewById(R.id.btn_send));
        assertEquals("Enter a valid Email", email.getError().toString());
        assertTrue(dialog.isShowing());
        assertTrue(requests.isEmpty());

        email.setText("me+1@example.com");
        click(dialog.findViewById(R.id.btn_send));
        // The address is URL-encoded, with "+" as %2B and "@" as %40. Plain http goes through the
        // proxy as a full-URL GET, not as a CONNECT.
        assertEquals("GET http://api.example/malikAnswers/sendSecret.php"
                + "?email=me%2B1%40example.com&fname=MalikAnswers2&lname=no HTTP/1.1", requests.get(0));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.check_your_email_now), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void howToPlaySaysTheEmailWasNotSentWhenTheServerIsDown() throws Exception {
        // With the server closed the connection fails and makeServiceCall throws. The screen still
        // closes the dialog and shows the not-sent message.
        server.close();
        click(R.id.btn_how);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText("me@example.com");
        click(dialog.findViewById(R.id.btn_send));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.email_not_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iKnowOpensThePage() {
        click(R.id.btn_iknow);
        assertEquals("handleFacebookLogin://page/1000000000000000", nextStartedUri());
    }

    @Test
    public void startShowsTheProgressForHalfASecondThenTheGame() {
        // Nothing starts while the progress dialog shows. After 500 ms it closes and GameActivity
        // starts.
        click(R.id.btn_start);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(R.string.init_the_app), shadowOf(progress).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(500);
        assertFalse(progress.isShowing());
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesAndTheFreeBuildShowsTheOfferWall() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The free build logs one offer wall on the way out.
        assertEquals(paid ? 0 : 1, ShadowLog.getLogsForTag("AppBrain").size());
    }

    @Test
    public void freeCoinsDialogOffersTheVideoAndTheFullVersion() {
        // Opened directly, then given the same check as on the game screen.
        activity.showFreeCoinsDialog(activity);
        checkFreeCoinsDialog(activity);
    }
}
