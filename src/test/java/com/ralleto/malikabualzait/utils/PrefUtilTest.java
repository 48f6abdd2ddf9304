/*
 * Checks that PrefUtil keeps each value on a fresh app, starting from its defaults: 5 coins, an
 * answer counter of 0 and first run true. The token is read straight from the "sampleanswer"
 * preferences under "FCMToken", so the test also pins those names.
 */
package com.ralleto.malikabualzait.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilTest {
    @Test
    public void keepsCoinsAnswersCounterFirstRunAndToken() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(5, PrefUtil.getCoins(context));
        PrefUtil.setCoins(context, 7);
        assertEquals(7, PrefUtil.getCoins(context));
        assertEquals(0, PrefUtil.getAnswersCounter(context));
        PrefUtil.setAnswersCounter(context, 3);
        assertEquals(3, PrefUtil.getAnswersCounter(context));
        assertTrue(PrefUtil.getFirstRun(context));
        // Takes no value; a single call clears the flag.
        PrefUtil.setFirstRun(context);
        assertFalse(PrefUtil.getFirstRun(context));
        PrefUtil.setFCMToken(context, "token");
        assertEquals("token", context.getSharedPreferences("sampleanswer", Context.MODE_PRIVATE)
                .getString("FCMToken", null));
    }
}
