/*
 * Static helpers that convert between date strings, Date objects and millisecond timestamps. Each
 * one parses with a new SimpleDateFormat in the default time zone. Parse failures are printed and
 * returned as 0 or null rather than thrown.
 */
package com.sq.jz.driver.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Counts the calendar days touched from smdate to bdate inclusive: the whole 24-hour spans
     * plus one, plus one more when those spans end on a different weekday than bdate. For example,
     * from 23:00 to 01:00 the next day, days is 0, betweenDay starts at 1, and the weekdays
     * differ, so the result is 2.
     */
    public static int daysBetween(Date smdate, Date bdate) {
        long days = (bdate.getTime() - smdate.getTime()) / (24 * 60 * 60 * 1000);
        long betweenDay = days + 1;
        long probableEndMillis = smdate.getTime() + days * (24 * 60 * 60 * 1000);
        if (new Date(probableEndMillis).getDay() != bdate.getDay()) {
            betweenDay = betweenDay + 1;
        }
        return (int) betweenDay;
    }

    /**
     * Returns 0 when the string does not match the pattern.
     */
    public static Long  dateStringToLong(String data){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        long time = 0;
        try {
            date = sdf.parse(data);
            time = date.getTime();
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    public static String getFormData(Date time,String formType){
        DateFormat dateFormat = new SimpleDateFormat(formType);
        String date = dateFormat.format(time);
        return date;
    }
    /**
     * Returns null when data does not match oldformType.
     */
    public static String getFormData(String data,String oldformType,String newformType){
        DateFormat dateFormat = new SimpleDateFormat(oldformType);
        Date time = null;
        try {
            time = dateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat dateForm = new SimpleDateFormat(newformType);
        String date = time == null ? null : dateForm.format(time);
        return date;
    }
    public static Date getDate(String formDate,String formType){
        DateFormat dateFormat = new SimpleDateFormat(formType);
        Date time = null;
        try {
            time = dateFormat.parse(formDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    public static Long getTimeStamp() {
        Long time = 0L;
        time = System.currentTimeMillis();
        return time;
    }
}
