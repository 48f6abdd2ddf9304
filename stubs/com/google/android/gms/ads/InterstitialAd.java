// Stand-in for Google's Mobile Ads SDK, which no registry here serves: ads fill after a short
// delay on the main looper, with no network and no UI of their own.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        }, MobileAds.LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad, which the user closes at once. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("MobileAds", "interstitial shown");
        if (listener != null) listener.onAdClosed();
    }
}
