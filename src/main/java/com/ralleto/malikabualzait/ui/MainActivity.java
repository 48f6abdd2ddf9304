/*
 * The main menu screen. It reads a paid flag from resources. In paid builds it hides the coin
 * header and tints the sub bar; otherwise it starts AdMob, AppBrain and AdColony and shows the
 * stored coin count. Coins come from rewarded videos: AdMob's RewardedVideoAd is tried first, then
 * an AdColony interstitial held in `ad` while `isAdColonyLoaded` is true, and both reward paths
 * end in giveUserReward, which updates the PrefUtil total and tvCoins. The other buttons open a
 * rate dialog, an email dialog that posts through EmailPostTask, an external page, or GameActivity
 * after a brief progress dialog.
 */
package com.ralleto.malikabualzait.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralleto.malikabualzait.R;
import com.ralleto.malikabualzait.utils.PrefUtil;
import com.ralleto.malikabualzait.utils.ServiceHandler;
import com.ralleto.malikabualzait.utils.ValidationUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {


    /**
     * Created only in initAds, so it stays null in paid builds; every lifecycle use below checks
     * the same isPaid flag first.
     */
    private RewardedVideoAd mRewardedVideoAd;
    @BindView(R.id.tv_coins)
    TextView tvCoins;
    @BindView(R.id.iv_add_coins)
    ImageView ivAddCoins;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.header_sub_bar)
    ConstraintLayout subBar;
    private ProgressDialog mProgressDialog;
    private Dialog dialog;
    private EditText etEmail;
    /**
     * Kept in a field so onExpiring can re-request a new interstitial with the same options.
     */
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitial ad;
    /**
     * Set true when AdColony fills a request and false when the request is not filled or the ad
     * opens, so the fallback in onFreeCoinsPressed shows `ad` at most once per fill.
     */
    private boolean isAdColonyLoaded = false;

    @OnClick(R.id.btn_free_coins)
    void onFreeCoinsPressed() {
        // Paid builds never create mRewardedVideoAd, so returning here keeps the null instance
        // from being touched.
        if (getResources().getBoolean(R.bool.isPaid))
            return;
        // AdMob's video is preferred; the AdColony interstitial is used only when no AdMob video
        // is ready, and a toast is shown when neither is.
        if (mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.show();
        else if (isAdColonyLoaded)
            ad.show();
        else
            Toast.makeText(this, "No Videos available now, please try in few minutes",
                    Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.btn_rate)
    void onRateUsPressed() {
        showRateDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // This single resource flag decides the layout and whether any ad SDK is started;
        // mRewardedVideoAd exists only on this branch.
        if (!getResources().getBoolean(R.bool.isPaid)) {
            initAds();
            tvCoins.setText(String.valueOf(PrefUtil.getCoins(this)));
        } else {
            tvCoins.setVisibility(View.GONE);
            ivIcon.setVisibility(View.GONE);
            subBar.setBackgroundColor(getResources().getColor(R.color.pro));
            ivAddCoins.setVisibility(View.GONE);
        }
    }

    private void initAds() {

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        FirebaseAnalytics.getInstance(this);
        AppBrain.init(this);
        MobileAds.initialize(this,
                "YOUR_ADMOB_APP_ID");
        AdView mAdView = findViewById(R.id.adTop);
        AdRequest adRequestTop = new AdRequest.Builder().build();

        mAdView.loadAd(adRequestTop);

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached before the first load, so load failures and closes reach this
        // activity and trigger the reloads below.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        loadInterstitial();

        adColonyAds();

    }

    /**
     * Called at start-up, after a video closes and after a failed load, so a fresh video is
     * requested each time the previous one is used up or fails.
     */
    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                adRequest);
    }


    @OnClick(R.id.btn_how)
    void onHowToPlayClicked() {
        // The dialog and the email field are kept in fields because EmailPostTask reads etEmail
        // and dismisses this dialog when it finishes.
        dialog = new Dialog(MainActivity.this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Multiplying before dividing keeps integer precision: on a 1080 px wide screen this gives
        // 6480 / 7 = 925 px.
        int dialogWidth = 6 * screenWidth / 7;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sendsecret);
        etEmail = dialog.findViewById(R.id.et_email);
        Button send = dialog.findViewById(R.id.btn_send);

        send.setOnClickListener(v -> {
            // An invalid address leaves the dialog open with an error on the field, and no request
            // is sent.
            if (ValidationUtil.isEmailValid(etEmail.getText().toString())) {
                // A new task is created on every valid press because an AsyncTask instance can
                // only be executed once.
                new EmailPostTask().execute();

            } else {
                etEmail.setError("Enter a valid Email");
            }
        });
        Objects.requireNonNull(dialog.getWindow()).setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void showRateDialog() {
        // A local dialog, separate from the `dialog` field, so opening the rate dialog does not
        // replace the one EmailPostTask dismisses.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_us);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int dialogWidth = 6 * screenWidth / 7;
        Objects.requireNonNull(dialog.getWindow()).setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button rate = dialog.findViewById(R.id.btn_now);

        rate.setOnClickListener(v -> {
            try {
                // The market URI opens the store app; if no activity handles it, the web listing
                // is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralleto.malikabualzait")));
            } catch (ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralleto.malikabualzait")));
            }
        });
        Button later = dialog.findViewById(R.id.btn_later);

        later.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next video as soon as one closes, so the button has something to show on
        // the next press.
        loadRewardedVideoAd();

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The amount comes from the ad's RewardItem and is added to the stored total.
        giveUserReward(rewardItem.getAmount());


    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onResume() {
        // The label is reloaded from preferences on each resume, so it shows the stored value even
        // after another screen has run.
        tvCoins.setText(String.valueOf(PrefUtil.getCoins(this)));
        if (!getResources().getBoolean(R.bool.isPaid))
            mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (!getResources().getBoolean(R.bool.isPaid))
            mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (!getResources().getBoolean(R.bool.isPaid))
            mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    private void showProgressDialog() {
        // The dialog is created once and reused; it cannot be cancelled, so it stays up for the
        // whole delay in onStartClicked.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.init_the_app));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        try {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached; this is logged instead of crashing.
            mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.e("Malik", e.toString());
        }

    }


    @OnClick(R.id.btn_iknow)
    void onIKnowClicked() {
        try {
            // Any failure to open the app URI, such as no handler for its scheme, falls back to
            // the http page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("handleFacebookLogin://page/1000000000000000")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplePage")));
        }
    }

    @OnClick(R.id.btn_start)
    void onStartClicked() {

        // The Handler is bound to the main thread's looper, so after 500 ms the runnable dismisses
        // the dialog and starts GameActivity on the UI thread.
        Handler handler = new Handler();

        showProgressDialog();

        handler.postDelayed(() -> {
            dismissProgressDialog();
            startActivity(new Intent(MainActivity.this, GameActivity.class));
        }, 500);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so isFinishing is true only when the back press actually
        // closes this activity; only then, in free builds, is the offer wall shown.
        if (!getResources().getBoolean(R.bool.isPaid)) {
            if (isFinishing()) {
                AppBrain.getAds().showOfferWall(this);
            }
        }
    }

    /**
     * Sizes the dialog from the given context's screen width. The video button does nothing unless
     * an AdMob video is already loaded, and the full-version button opens the pro listing through
     * the store app or the web.
     */
    public void showFreeCoinsDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_get_free_coins);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int dialogWidth = 6 * screenWidth / 7;

        Button btnVideo = dialog.findViewById(R.id.btn_watch_video);

        btnVideo.setOnClickListener(view -> {
            if (mRewardedVideoAd.isLoaded())
                mRewardedVideoAd.show();
        });

        Button btnFull = dialog.findViewById(R.id.btn_full_version);

        btnFull.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.ralleto.malikabualzait.pro")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.ralleto.malikabualzait.pro")));
            }

        });

        Button btnDismiss = dialog.findViewById(R.id.btn_dismiss);

        btnDismiss.setOnClickListener(view -> dialog.dismiss());


        Objects.requireNonNull(dialog.getWindow()).setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * An inner class, so it reads etEmail and dismisses the activity's `dialog` field.
     * onPreExecute builds the query on the UI thread, doInBackground makes the network call, and
     * onPostExecute reports the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    private class EmailPostTask extends AsyncTask<Void, Void, Void> {

        String url = "http://api.example/malikAnswers/sendSecret.php?";
        String result;
        String query = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                query = "email=" + URLEncoder.encode(etEmail.getText().toString(), "UTF-8") +
                        "&fname=" + URLEncoder.encode("MalikAnswers2", "UTF-8") +
                        "&lname=" + URLEncoder.encode("no", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url += query;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ServiceHandler sh = new ServiceHandler();
            try {
                // Any exception from the call leaves result null.
                result = sh.makeServiceCall(url);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();
            // Only a null result counts as failure; any non-null response, even an empty string,
            // shows the success message.
            Toast.makeText(MainActivity.this, result == null ? R.string.email_not_sent : R.string.check_your_email_now, Toast.LENGTH_LONG).show();
        }
    }

    private void loadInterstitial() {

        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adview_full_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    private void adColonyAds() {

        // The app options must be passed to configure before the reward listener is set and the
        // interstitial is requested.
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID("unique_user_id")
                .setKeepScreenOn(true);

        // Configure AdColony to include our modified app options
        // Replace placeholder String literals with the app id and your zone id for your app.
        AdColony.configure(this, appOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        adOptions = new AdColonyAdOptions();

        // Credits the user with the reward AdColony grants for a watched rewarded video.
        AdColony.setRewardListener(reward ->
                {
                    Log.d("", "onReward");

                    // AdColony rewards go through the same giveUserReward path as AdMob rewards,
                    // so both sources add to one stored total.
                    giveUserReward(reward.getRewardAmount());
                }
        );


        // The listener's callbacks are the only code that sets `ad` and `isAdColonyLoaded`.
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyAd) {
                ad = adColonyAd;
                isAdColonyLoaded = true;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.d("", "onRequestNotFilled");
                isAdColonyLoaded = false;
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                isAdColonyLoaded = false;
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Re-requests with this same listener, so the next fill replaces `ad` and sets the
                // flag again.
                AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", this, adOptions);
            }

        }, adOptions);

    }

    /**
     * Reads the stored total, adds the reward, shows it and saves it; for example, 40 stored coins
     * plus a reward of 10 shows and saves 50.
     */
    private void giveUserReward(int reward) {

        int coins = PrefUtil.getCoins(this);

        coins += reward;
        tvCoins.setText(String.valueOf(coins));

        PrefUtil.setCoins(this, coins);

        Toast.makeText(this, "You received " + reward, Toast.LENGTH_SHORT).show();

    }
}
