// Stand-in for Google's Mobile Ads SDK, which no registry here serves: ads fill after a short
// delay on the main looper, with no network and no UI of their own.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** How long a requested ad takes to arrive, in milliseconds. */
    public static final long LOAD_MILLIS = 1000;

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
