// Stand-in for the AdColony SDK, which no registry here serves: requests fill after a short
// delay on the main looper, with no network and no UI of their own.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** Plays the ad to its end and rewards it; an ad plays once, then it has expired. */
    public boolean show() {
        if (expired) return false;
        expired = true;
        listener.onOpened(this);
        if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(() -> AdColony.REWARD_AMOUNT);
        return true;
    }

    public boolean isExpired() {
        return expired;
    }
}
