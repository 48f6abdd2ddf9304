// Stand-in for the AdColony SDK, which no registry here serves: requests fill after a short
// delay on the main looper, with no network and no UI of their own.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    /** How long a requested ad takes to arrive, in milliseconds. */
    public static final long LOAD_MILLIS = 1000;
    /** The coins that every shown ad grants. */
    public static final int REWARD_AMOUNT = 10;
    static AdColonyRewardListener rewardListener;
    private static boolean configured;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId,
                                    String... zoneIds) {
        configured = true;
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    /** Does nothing and returns false before configure, or without a listener. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        if (!configured || listener == null) return false;
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> listener.onRequestFilled(new AdColonyInterstitial(listener)), LOAD_MILLIS);
        return true;
    }
}
