/*
 * Runs a trick game in which the petition field shows a fixed petition phrase letter by letter,
 * while any text typed between two dots is kept hidden in petitionSecretString and later shown as
 * the answer. Asking shows a progress dialog for five seconds. It then opens an answer dialog
 * holding either that hidden text or the next stock answer from a rotating list, and sends both
 * fields to a server in the background. In the free build (R.bool.isPaid false) each ask costs one
 * stored coin, coins come from rewarded videos with AdColony as fallback, and banner and
 * interstitial ads are shown; the paid build skips coins and ads. heKnows and the hidden text are
 * cleared only by restarting the activity with its own intent.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralleto.malikabualzait.R;
import com.ralleto.malikabualzait.utils.PrefUtil;
import com.ralleto.malikabualzait.utils.ServiceHandler;

import java.net.URLEncoder;
import java.util.Objects;

/**
 * Acts as its own AdMob rewarded video listener; of those callbacks only onRewarded does anything.
 */
public class GameActivity extends AppCompatActivity implements RewardedVideoAdListener {

    @BindView(R.id.header_sub_bar)
    ConstraintLayout subBar;
    @BindView(R.id.et_enter_petition)
    EditText etEnterPetition;
    @BindView(R.id.et_enter_question)
    EditText etEnterQuestion;
    @BindView(R.id.adTop)
    AdView adView;
    @BindView(R.id.tv_coins)
    TextView tvCoins;
    @BindView(R.id.btn_free_coins)
    Button btnFreeCoins;
    @BindView(R.id.iv_add_coins)
    ImageView ivAddCoins;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    private ProgressDialog mProgressDialog;
    /**
     * Only ever appended to: a leading dot, then each typed character, then one masked petition
     * character added at the second dot.
     */
    private String petitionSecretString = "";
    /**
     * Stock answer picked in handleAsk and shown when no hidden answer was typed.
     */
    private String resultUserDontKnowTheAnswer = null;
    private TextWatcher textWatcher = null;
    /**
     * True between the first and second dot; while set, each typed character is captured and then
     * masked.
     */
    private boolean isFirstDot = false;
    /**
     * Set by the first dot and never cleared here, so it marks that a hidden answer was started in
     * this activity instance.
     */
    private boolean heKnows = false;
    /**
     * Petition phrase used for masking: position i of the field shows character i of this string.
     */
    private String stringMalikPleaseAnswer;
    private RewardedVideoAd mRewardedVideoAd;
    private ProgressDialog dialog;
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitial ad;
    private AdColonyInterstitialListener listener;
    /**
     * Set when AdColony fills a request, cleared when that ad opens or a request is not filled.
     */
    private boolean isAdColonyLoaded = false;
    /**
     * Cached coin count; the ask path re-reads it from PrefUtil before use.
     */
    private int userCoins = 0;
    /**
     * Replaced by a new instance on every loadInterstitial call.
     */
    private InterstitialAd interstitial;

    @OnClick(R.id.btn_ask)
    void onAskButtonClicked() {

        if (!getResources().getBoolean(R.bool.isPaid)) {
            userCoins = PrefUtil.getCoins(this);
            // With 3 stored coins, a click stores and shows 2 before handleAsk runs; with 0,
            // nothing is spent and the ask does not happen.
            if (userCoins > 0) {
                userCoins--;
                PrefUtil.setCoins(this, userCoins);
                tvCoins.setText(String.valueOf(userCoins));
                handleAsk();
            } else {
                Toast.makeText(this, "You need more coins to play", Toast.LENGTH_SHORT).show();
                // Reveals the free coins button as the way to earn more.
                btnFreeCoins.setVisibility(View.VISIBLE);
            }
        }else {
            handleAsk();
        }
    }

    @OnClick(R.id.btn_free_coins)
    void onFreeCoinsPressed() {
        if (!getResources().getBoolean(R.bool.isPaid)) {
            // AdMob rewarded video is tried first and AdColony second; the reward then arrives
            // through onRewarded or the AdColony reward listener.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else if (isAdColonyLoaded) {
                ad.show();
            } else {
                Toast.makeText(this, "No Videos available now, please try in few minutes" , Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class RegisterTask extends AsyncTask<Void, Void, Boolean> {

        private String request;
        private String question;

        RegisterTask(String request, String question) {
            this.request = request;
            this.question = question;
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String data = "";
                data = data + "req=" + URLEncoder.encode(request, "UTF-8");
                data = data + "&que=" + URLEncoder.encode(question, "UTF-8");
                String data_url = "https://api.example/malikAnswers/ansEN.php";

                data_url += "?" + data;
                Log.i("MalikApp", "UUUU  " + data_url);
                //---- Call to server
                ServiceHandler sh = new ServiceHandler();

                sh.makeServiceCall(data_url);
                //---- end Call to server

            } catch (Exception ex) {
                // Any encoding or network failure is only printed; the answer dialog is already
                // shown and does not depend on this call.
                ex.printStackTrace();
            }
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Binding must come before any of the view fields are touched below.
        ButterKnife.bind(this);
        userCoins = PrefUtil.getCoins(this);
        stringMalikPleaseAnswer = getString(R.string.petition);
        if (!getResources().getBoolean(R.bool.isPaid)) {
            handleViews();
            tvCoins.setText(String.valueOf(userCoins));
            adView.loadAd(new AdRequest.Builder().build());
            // Use an activity context to get the rewarded video instance.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
            loadInterstitial();
            adColonyAds();
        }else {
            handleViews();
            ivAddCoins.setVisibility(View.GONE);
            tvCoins.setVisibility(View.GONE);
            ivIcon.setVisibility(View.GONE);
            subBar.setBackgroundColor(getResources().getColor(R.color.pro));
        }
    }

    private void handleViews() {

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new key listener is set on every text change, replacing the previous one.
                etEnterPetition.setOnKeyListener((v, keyCode, event) -> {

                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        // Pressing Delete on a two-character field (2 - 1 == 1) restarts the
                        // activity with its own intent, which clears all masking state.
                        if(etEnterPetition.getText().toString().length() - 1 == 1) {
                            Intent i = getIntent();
                            finish();
                            startActivity(i);
                        }

                    }

                    // Returning false lets the field still handle the key itself.
                    return false;
                });

                try {
                    // A trailing dot toggles capture: the first starts it, the second ends it. On
                    // an empty field charAt(-1) throws, and the catch below only logs it.
                    if (String.valueOf(s.toString().charAt(s.length() - 1)).equalsIgnoreCase(".")) {
                        if (!isFirstDot) {
                            isFirstDot = true;
                            heKnows = true;
                            Log.i("MalikApp", "User entered first .");
                        } else {
                            Log.i("MalikApp", "User entered second .");
                            // The watcher is removed so the setText below does not re-enter
                            // onTextChanged.
                            etEnterPetition.removeTextChangedListener(textWatcher);
                            if (isFirstDot && s.length() <= stringMalikPleaseAnswer.length()) {

                                // The character before the dot is already masked, so this stores a
                                // petition character, not a typed one; showAnswerDialog drops it
                                // with length - 1.
                                petitionSecretString = petitionSecretString.concat(String.valueOf(s.charAt(s.length() - 2)));

                                // The dot is replaced by the petition character at its own index;
                                // a dot typed as the 4th character shows petition character 3.
                                String toSet = etEnterPetition.getText().toString().substring(0, s.length() - 1) + stringMalikPleaseAnswer.charAt(s.length() - 1);
                                etEnterPetition.setText(toSet);
                            }
                            // Capture ends here, so the block below does not record the second
                            // dot.
                            isFirstDot = false;

                        }
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    Log.e("MalikApp", "StringIndexOutOfBoundsException " + e.toString());
                }

                // While capturing, the last character is appended before masking replaces it; on
                // the first dot this stores the dot itself.
                if (isFirstDot) {

                    try {
                        if (s.length() != 0)
                            petitionSecretString = petitionSecretString.concat(String.valueOf(s.charAt(s.length() - 1)));

                        Log.i("MalikApp", "petitionSecretString =" + petitionSecretString);
                    } catch (StringIndexOutOfBoundsException e) {
                        Log.e("MalikApp", "StringIndexOutOfBoundsException " + e.toString());
                        // recreate restarts the activity, which resets every field used by the
                        // trick.
                        recreate();
                    }
                }
                // Removed so the setText below does not call this method again; it is re-added at
                // the end.
                etEnterPetition.removeTextChangedListener(textWatcher);
                if (isFirstDot) {

                    try {
                        // Only positions within the petition length are masked; past that, typed
                        // characters stay visible but are still captured above.
                        if (s.length() <= stringMalikPleaseAnswer.length()) {
                            String toSet = etEnterPetition.getText().toString().substring(0, s.length() - 1) + stringMalikPleaseAnswer.charAt(s.length() - 1);
                            etEnterPetition.setText(toSet);
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        Log.e("MalikApp", "StringIndexOutOfBoundsException " + e.toString());
                        recreate();
                    }
                }
                etEnterPetition.addTextChangedListener(textWatcher);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText moves the cursor, so it is put back at the end and further typing keeps
                // appending.
                etEnterPetition.setSelection(s.length());
            }
        };

        etEnterPetition.addTextChangedListener(textWatcher);

    }

    private void handleAsk() {
        dialog = new ProgressDialog(this);

        if (!getResources().getBoolean(R.bool.isPaid)) {
            // The listener is set on each ask. The interstitial is shown at once if it has loaded,
            // else as soon as it loads, and a fresh one is loaded after it closes.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitial();

                }
            });
            // If an interstitial has already loaded it is shown at once; otherwise the listener
            // above shows it on load.
            if (interstitial.isLoaded()) interstitial.show();
        }

        // Both fields must be non-empty for an answer.
        if (validateEditText(etEnterPetition) && validateEditText(etEnterQuestion)) {

            // The stored counter walks the answers in order and wraps. With 5 answers, counter 4
            // stores 0 and shows answer 4, so the next ask shows answer 0.
            int numberOfAnswersGiven = PrefUtil.getAnswersCounter(this);
            String[] answersArray = getResources().getStringArray(R.array.answers);

            if (numberOfAnswersGiven == answersArray.length - 1) {
                PrefUtil.setAnswersCounter(this, 0);
            } else {
                PrefUtil.setAnswersCounter(this, numberOfAnswersGiven + 1);
            }
            resultUserDontKnowTheAnswer = answersArray[numberOfAnswersGiven];

            // The progress dialog is configured once and kept; later calls reuse that first
            // instance.
            if (mProgressDialog == null) {
                dialog.setMessage(getString(R.string.reading_your_mind));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                mProgressDialog = dialog;
            }

            Handler handler = new Handler();
            showProgressDialog();
            // After 5000 ms the progress dialog closes and the answer dialog opens.
            handler.postDelayed(() -> {
                dismissProgressDialog();
                showAnswerDialog();
            }, 5000);
        } else if (!validateEditText(etEnterPetition)) {

            etEnterPetition.setError(getString(R.string.not_valid_petition));

        } else if (!validateEditText(etEnterQuestion)) {

            etEnterQuestion.setError(getString(R.string.not_valid_question));

        }

    }

    /**
     * Each call replaces the field, so a listener set earlier stays on the old instance; handleAsk
     * sets its listener on whichever instance is current.
     */
    private void loadInterstitial() {

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.adview_full_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitial.loadAd(adRequest);
    }

    private void showAnswerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_answer);
        int width = getResources().getDisplayMetrics().widthPixels;
        TextView answer = dialog.findViewById(R.id.txt_answer);
        Button retry = dialog.findViewById(R.id.btn_retry);
        if (heKnows && petitionSecretString.length() > 1) {
            // substring(1, length-1) strips the leading dot and the trailing stored character. For
            // example, typing ".hi." gives ".hi?" and the answer "hi". A petition of just the dot
            // gets a stock answer.
            new RegisterTask(petitionSecretString.substring(1, petitionSecretString.length() - 1), etEnterQuestion.getText().toString()).execute();
            answer.setText(petitionSecretString.substring(1, petitionSecretString.length() - 1));
        } else {
            // Without a hidden answer, the visible petition text is sent and the stock answer is
            // shown.
            new RegisterTask(etEnterPetition.getText().toString(), etEnterQuestion.getText().toString()).execute();
            answer.setText(resultUserDontKnowTheAnswer);
        }
        // Retry restarts the activity with its own intent for a fresh round.
        retry.setOnClickListener(v -> {
            dialog.dismiss();
            Intent i = getIntent();
            finish();
            startActivity(i);
        });
        // The dialog takes 6/7 of the screen width; 1080 px gives 6480 / 7 = 925 px.
        Objects.requireNonNull(dialog.getWindow()).setLayout(6 * width / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private boolean validateEditText(EditText editText) {
        // Any character counts, so a field holding only spaces passes.
        return editText.getText().toString().length() > 0;
    }

    private void showProgressDialog() {
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        try {
            // Dialog.dismiss throws IllegalArgumentException when its window is no longer
            // attached; it is logged so the delayed callback does not crash.
            mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.e("MalikApp", e.toString());
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The reward amount is credited as coins.
        giveUserReward(reward.getAmount());
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    private void giveUserReward(int reward) {

        // Reads the stored count rather than userCoins; onAskButtonClicked re-reads storage, so
        // the field needs no update here.
        int currentCoins = PrefUtil.getCoins(this);
        currentCoins = currentCoins + reward;
        tvCoins.setText(String.valueOf(currentCoins));
        PrefUtil.setCoins(this, currentCoins);
        Toast.makeText(this, "You received " + reward, Toast.LENGTH_SHORT).show();
    }

    public void showFreeCoinsDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_get_free_coins);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        Button watchVideoButton = dialog.findViewById(R.id.btn_watch_video);
        // Same fallback order as onFreeCoinsPressed: AdMob rewarded video, then AdColony, then a
        // toast.
        watchVideoButton.setOnClickListener(v -> {
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else if (isAdColonyLoaded) {
                ad.show();
            } else {
                Toast.makeText(this, "No Videos available now, please try in few minutes" , Toast.LENGTH_LONG).show();
            }
        });
        Button fullVersion = dialog.findViewById(R.id.btn_full_version);
        fullVersion.setOnClickListener(v -> {
            try {
                // Opens the store app; if no app handles the market scheme, the catch opens the
                // store web page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralleto.malikabualzait.pro")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralleto.malikabualzait.pro")));
            }
        });
        Button dismiss = dialog.findViewById(R.id.btn_dismiss);
        dismiss.setOnClickListener(v -> dialog.dismiss());
        Objects.requireNonNull(dialog.getWindow()).setLayout(6 * width / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Called only from onCreate.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    /**
     * Configures AdColony, routes its rewards into giveUserReward and builds the listener used by
     * onResume's requests.
     */
    private void adColonyAds() {

        String app_id = "YOUR_ADCOLONY_APP_ID";
        String zone_id = "YOUR_ADCOLONY_ZONE_ID";

        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID("unique_user_id")
                .setKeepScreenOn(true);

        AdColony.configure(this, appOptions, app_id, zone_id);

        // Optional: add AdColonyAdOptions to be used when requesting ads
        adOptions = new AdColonyAdOptions();

        AdColony.setRewardListener(reward -> {
            Log.d("", "onReward");
            giveUserReward(reward.getRewardAmount());

        });

        listener = new AdColonyInterstitialListener() {

            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                // Kept so the free coins paths can show it.
                ad = adColonyInterstitial;
                // Ad passed in is available to be shown
                isAdColonyLoaded = true;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // Ad request was not filled
                Log.d("", "onRequestNotFilled");
                isAdColonyLoaded = false;
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                // Ad opened
                isAdColonyLoaded = false;
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // When we reach this callback we can request a new ad for the same zone
                AdColony.requestInterstitial(zone_id, this, adOptions);
            }

        };
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Request a new AdColony ad if none is ready
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, adOptions);
        }
    }
}
