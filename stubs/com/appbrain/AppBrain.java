// Stand-in for the AppBrain SDK, which no registry here serves: the offer wall is only logged,
// with no network and no UI of its own.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppBrain {
    public static void init(Context context) {
    }

    public static Ads getAds() {
        return new Ads();
    }

    public static class Ads {
        public void showOfferWall(Activity activity) {
            Log.i("AppBrain", "offer wall shown");
        }
    }
}
