package com.melvitra.amvautologg.utils;

public final class NumberUtil {

    private NumberUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the number in the text, or null when the text is no integer.
     */
    public static Integer parseIntegerOrNull(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
