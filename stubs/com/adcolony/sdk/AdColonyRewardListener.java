// Stand-in for the AdColony SDK, which no registry here serves: requests fill after a short
// delay on the main looper, with no network and no UI of their own.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
