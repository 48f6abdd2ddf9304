/*
 * Fixed string values shared across the app: a social page, server address, preferences key, two
 * identifiers and a log tag.
 */
package com.ralleto.malikabualzait.utils;

public class Constants {
    public static final String FACEBOOK_PAGE = "http://www.facebook.com/sampleAnswers";
    public static final String SERVER_URL = "http://api.example/sampleAnswers/";
    /**
     * PrefUtil opens its own file name rather than this key.
     */
    public static final String PREFERENCES_KEY = "SampleAnswersPref";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String ZONE_ID = "YOUR_ZONE_ID";
    public static final String TAG = "SampleApp";
}
