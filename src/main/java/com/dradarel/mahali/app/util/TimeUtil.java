package com.dradarel.mahali.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static final int SECOND = 1000;
    public static final int MINUTE = 60 * SECOND;
    public static final int HOUR = 60 * MINUTE;
    public static final int DAY = 24 * HOUR;
    public static final long YEAR = 364L * DAY;
    //full-date to load dates
    public static final String FULL_DATE_FORMAT = "dd/MM/yyyy";
    //full-date to show weather date
    public static final String FULL_WEATHER = "EEEE, MMMM dd";
    public static final String FULL_TRENDING_DATE = "dd MMM yy";

    /**
     * Patterns for SimpleDateFormat; day and month names follow the device's default locale.
     */
    public static final String DATE_TIME = "HH:mm";
    public static final String DATE_DATE = "dd";
    public static final String DATE_MONTH = "MMMM";
    public static final String DATE_YEAR = "yyyy";
    public static final String FULL_DATE_EVENT = "dd MMMM yyyy 'at' HH:mm";
    public static final String FULL_EVENT = "EEE, MMMM dd 'at' HH:mm";
    public static final String FULL_DATE = "dd MMMM yyyy";
    public static final String FULL_ALARM_TIME = "yyyy MM dd HH:mm";
    public static final String FULL_SHORT_WEATHER = "EEE, MMMM dd";

    /**
     * Describe the time left until the given time:
     * within a second it is happening now, otherwise it is shown in
     * seconds, minutes, hours, days or months, and beyond a year as a formatted date
     *
     * @param timestamp time of the event
     * @return String description of the time left
     */
    public static String getTimeBeforeEvent(long timestamp) {
        String time = null;
        // Anything below 10,000,000,000 is taken as seconds. For example, 1,500,000,000 becomes
        // 1,500,000,000,000 ms, so both units give the same text.
        long tStamp = validateTimeStamp(timestamp);
        //time now
        Date now = new Date();
        //total time diff in milliseconds
        long seconds = (tStamp - now.getTime());
        // The difference is still in milliseconds here. Past times and anything within one second
        // of now count as happening now.
        if (seconds <= SECOND) {
            time = "Now Happening ";
        } else {
            //diff in seconds
            seconds = seconds / SECOND;
            if (seconds < 60) {
                //less than a minute
                time = seconds + " Seconds";
            } else {
                // Each unit is rounded down. For example, 7,199,000 ms gives 7,199 s, then 119
                // min, then "1 Hours".
                long minutes = seconds / 60;
                if (minutes < 60) {
                    //less than an hour
                    time = minutes + " Minutes";
                } else {
                    long hours = minutes / 60;
                    if (hours < 24) {
                        //less than a day(24hours)
                        time = hours + " Hours";
                    } else {
                        long days = hours / 24;
                        if (days < 30) {
                            //less than a month
                            time = days + " Days";
                        } else {
                            // A month counts as 30 days. So 359 days reads "11 Months", while 360
                            // days falls through to the formatted date.
                            long months = days / 30;
                            if (months < 12) {
                                //less than a year
                                time = months + " Months";
                            } else {
                                //show formal date
                                time = getFormattedDate(tStamp);
                            }
                        }
                    }
                }
            }
        }
        return time;
    }

    /**
     * Ensure that time is millisecond
     *
     * @param time
     * @return time in milliseconds
     */
    public static long validateTimeStamp(long time) {
        //if time has less than 11 digits it is in seconds
        if (time < 10000000000l) {
            //convert to millis
            return time * SECOND;
        }
        //time is in millis
        return time;
    }

    /**
     * Given a time-stamp get a formatted date
     *
     * @param time
     * @return formatted date description of time
     */
    public static String getFormattedDate(long time) {
        // Here 0 means no time and gives null; the String overloads return "" instead.
        if (time == 0) {
            return null;
        }
        //validate the timestamp
        time = validateTimeStamp(time);
        //create date for timestamp
        Date date = new Date(time);
        return getDateFormat(FULL_DATE_FORMAT).format(date);
    }

    public static String getFormattedDate(String time) {
        long timeStamp = 0;
        // Null, empty, non-numeric or "0" input all lead to "".
        if (!TextUtils.isEmpty(time)) {
            try {
                timeStamp = Long.parseLong(time);
            } catch (Exception e) {
                //not a number, treated as no time
            }
        }
        if (timeStamp == 0) {
            return "";
        }
        //validate the timestamp
        timeStamp = validateTimeStamp(timeStamp);
        //create date for timestamp
        Date date = new Date(timeStamp);
        return getDateFormat(FULL_DATE_EVENT).format(date);
    }

    public static String getFormattedDate(String time, String format) {
        long timeStamp = 0;
        if (!TextUtils.isEmpty(time)) {
            try {
                timeStamp = Long.parseLong(time);
            } catch (Exception e) {
                //not a number, treated as no time
            }
        }
        if (timeStamp == 0) {
            return "";
        }
        //validate the timestamp
        timeStamp = validateTimeStamp(timeStamp);
        //create date for timestamp
        Date date = new Date(timeStamp);
        return getDateFormat(format).format(date);
    }

    public static String getFormattedDate(long timeStamp, String pattern) {
        if (timeStamp == 0) {
            return null;
        }
        //validate the timestamp
        timeStamp = validateTimeStamp(timeStamp);
        //create date for timestamp
        Date date = new Date(timeStamp);
        return getDateFormat(pattern).format(date);
    }

    /**
     * A new formatter is built on every call, so no instance is shared between threads. It uses
     * the default locale and time zone.
     */
    private static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    /**
     * Returns 0 when the text does not match the pattern, the same value the getFormattedDate
     * methods treat as no time. Parsing uses the default time zone.
     */
    public static long getTimestamp(String format, String date_time) {
        long dateStamp = 0;
        try {
            dateStamp = getDateFormat(format).parse(date_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStamp;
    }

}
