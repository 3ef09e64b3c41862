/*
 * Converts server timestamps in ISO 8601 text into display strings and back. Parsing uses Gson's
 * ISO8601Utils, and output uses a new SimpleDateFormat in the default locale each time. Most
 * string helpers first turn the server text into epoch milliseconds through
 * serverDateToMilliseconds and then format that value. The formatter factories return a new
 * instance on every call, so no formatter is shared between callers. getIso8601Time goes the other
 * way, turning display text or a Date into the yyyy-MM-dd'T'HH:mm:ssZ form.
 * MonthPickerInteractionListener carries month picker selections back to callers.
 */
package com.melvitra.amvautologg.utils;

import android.util.Log;

import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DateUtil {

    private static final String TAG = "DateUtil";

    public interface DateInteractionListener {
        void onYearSelected(int year);
        void onDaySelected(int day);
        void onDateSelected(Date date);
    }

    public interface MonthPickerInteractionListener {

        void onResetSelected();

        void onMonthSelected(int month, int year);
    }

    /**
     * ParsePosition starts at 0, so parsing begins at the first character. Returns -1 when the
     * text cannot be parsed.
     */
    public static long serverDateToMilliseconds(String serverDate) {
        try {
            ParsePosition pos = new ParsePosition(0);
            return ISO8601Utils.parse(serverDate, pos).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(TAG, "Server date format does not match");
        }

        return -1;
    }

    public static String getWeekDay(String serverDate) {
        if (serverDate == null) {
            return "";
        }

        long milliSeconds = serverDateToMilliseconds(serverDate);
        // "EE" gives the abbreviated weekday name in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE", Locale.getDefault());
        return simpleDateFormat.format(milliSeconds);
    }

    public static String getFormattedDate(String serverDate) {
        if (serverDate == null) {
            return "";
        }

        long milliSeconds = serverDateToMilliseconds(serverDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        return simpleDateFormat.format(milliSeconds);
    }

    public static String getFormattedDateWithoutYear(String serverDate) {
        if (serverDate == null) {
            return "";
        }

        long milliSeconds = serverDateToMilliseconds(serverDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM", Locale.getDefault());
        return simpleDateFormat.format(milliSeconds);
    }

    public static String getFormattedTime(String serverDate) {
        if (serverDate == null) {
            return "";
        }

        long milliSeconds = serverDateToMilliseconds(serverDate);
        DateFormat simpleDateFormat = DateUtil.getFormatHoursMinutes();
        return simpleDateFormat.format(milliSeconds);
    }

    /**
     * Compares calendar year and day of year in the default time zone, so two timestamps a few
     * hours apart differ if they fall on opposite sides of local midnight. Null on either side
     * gives false.
     */
    public static boolean isEqualDay(String dateA, String dateB) {
        if (dateA == null || dateB == null) {
            return false;
        }

        Calendar objCalA = Calendar.getInstance();
        objCalA.setTimeInMillis(serverDateToMilliseconds(dateA));

        Calendar objCalB = Calendar.getInstance();
        objCalB.setTimeInMillis(serverDateToMilliseconds(dateB));

        return objCalA.get(Calendar.YEAR) == objCalB.get(Calendar.YEAR)
                && objCalA.get(Calendar.DAY_OF_YEAR) == objCalB.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Parses directly and returns an empty string when parsing fails.
     */
    public static String getTimeInHoursAndMinutes(String value) {
        if (value == null)
            return "";

        try {
            Date date = ISO8601Utils.parse(value, new ParsePosition(0));
            return getFormatHoursMinutes().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getDateAndTimeInHoursAndMinutes(String value) {
        if (value == null)
            return "";

        try {
            Date date = ISO8601Utils.parse(value, new ParsePosition(0));
            return getFormatDateTime().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Counts calendar years inclusively and ignores months and days. A start year Y and an end
     * year Y+2 give (Y+2 - Y) + 1 = 3, and the same year gives 1.
     */
    public static int getNumberOfYears(Date startDate, Date endDate) {
        // Get years from Date
        Calendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(startDate);

        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(endDate);

        return (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) + 1;
    }

    /**
     * Each factory returns a new instance because SimpleDateFormat holds mutable state and is not
     * thread-safe.
     */
    public static DateFormat getFormatMonth() {
        return new SimpleDateFormat("MMMM", Locale.getDefault());
    }

    public static DateFormat getFormatMonthShort() {
        return new SimpleDateFormat("MMM", Locale.getDefault());
    }

    public static DateFormat getFormatYear() {
        return new SimpleDateFormat("yyyy", Locale.getDefault());
    }

    public static DateFormat getFormatMonthAndYear() {
        return new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());
    }

    public static DateFormat getFormatDateTime() {
        return new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
    }

    /**
     * "Z" writes the zone offset as a sign and four digits, with no colon.
     */
    public static DateFormat getIso8601DateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    }

    public static DateFormat getFormatHoursMinutes() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Parses the "dd.MM.yyyy, HH:mm" form produced by getFormatDateTime and re-emits it in ISO
     * form. Returns an empty string if the text does not match that pattern.
     */
    public static String getIso8601Time(String time) {
        try {
            Date date = getFormatDateTime().parse(time);
            return getIso8601Time(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null instead of throwing when the text cannot be parsed, so callers must check the
     * result.
     */
    public static Date getDateFromString(String dateString) {
        try {
            return ISO8601Utils.parse(dateString, new ParsePosition(0));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getIso8601Time(Date date) {
        return getIso8601DateFormat().format(date);
    }
}
