/*
 * Reads and writes a few app values in one private SharedPreferences file: a token, an answers
 * counter, a first-run flag and a coin balance. Setters use apply(), so the disk write runs
 * asynchronously while later reads see the new value at once.
 */
package com.ralleto.malikabualzait.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("sampleanswer", Context.MODE_PRIVATE);
    }

    public static void setFCMToken(Context context, String token) {
        getPrefs(context).edit().putString("FCMToken", token).apply();
    }

    /**
     * The Integer is unboxed for putInt, so a null counter throws NullPointerException.
     */
    public static void setAnswersCounter(Context context, Integer counter) {
        getPrefs(context).edit().putInt("answersCounter", counter).apply();
    }
    public static int getAnswersCounter(Context context) {
        return getPrefs(context).getInt("answersCounter", 0);
    }

    public static boolean getFirstRun(Context context) {
        // Stays true until setFirstRun has been called once.
        return getPrefs(context).getBoolean("firstRun", true);
    }

    public static void setFirstRun(Context context) {
        getPrefs(context).edit().putBoolean("firstRun", false).apply();
    }

    public static int getCoins(Context context) {
        // A new install starts with 5 coins until setCoins stores a value.
        return getPrefs(context).getInt("coins", 5);
    }

    public static void setCoins(Context context, int coins) {
        getPrefs(context).edit().putInt("coins", coins).apply();
    }
}
