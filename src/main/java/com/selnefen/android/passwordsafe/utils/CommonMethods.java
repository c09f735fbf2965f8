package com.selnefen.android.passwordsafe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonMethods {

    /**
     * Fixed width with a 24-hour clock, so stored strings sort in time order as plain text.
     */
    private static final String DB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //current date and time as text that sorts in time order
    public static String getDateTime() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat(DB_DATE_FORMAT, Locale.US).format(new Date());
    }

    //stored date as the user reads it
    public static String getViewDate(String dateTime) {
        try {
            Date date = new SimpleDateFormat(DB_DATE_FORMAT, Locale.US).parse(dateTime);
            // Shown in the device locale with a 12-hour clock, so 13:05 becomes 01:05 PM. Text
            // that does not parse is returned unchanged.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
