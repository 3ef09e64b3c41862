/*
 * Checks whether the whole string matches the platform's email address pattern. Null and empty
 * input count as invalid.
 */
package com.melvitra.amvautologg.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MailValidationUtil {

    private MailValidationUtil() {
        // Throwing stops even reflective construction from producing an instance.
        throw new UnsupportedOperationException();
    }

    public static boolean isMailValid(String mailAddress) {
        if (TextUtils.isEmpty(mailAddress)) {
            return false;
        }

        Pattern pattern = Patterns.EMAIL_ADDRESS ;
        Matcher matcher = pattern.matcher(mailAddress);
        return matcher.matches();
    }
}
