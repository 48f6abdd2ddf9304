package com.ralleto.malikabualzait.utils;

import android.util.Patterns;

public class ValidationUtil {
    /**
     * True for a well-formed e-mail address; an empty one is not.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
