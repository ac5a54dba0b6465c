package com.daltedex.module_idiomhero.crosswords.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks for the real-name form and the minors' play limits: resident id-card numbers (18 digits with
 * the GB 11643 check digit, or the old 15-digit form), Chinese names, birthday, gender, adulthood and
 * the restricted night hours.
 */
public class IdCardUtil {

    /** Age from which the play limits no longer apply. */
    private static final int ADULT_AGE = 18;
    /** Minors may not play from 22:00 to 08:00. */
    private static final int LIMIT_START_HOUR = 22;
    private static final int LIMIT_END_HOUR = 8;

    private static final int GENDER_UNKNOWN = 0;
    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static final Pattern ID_18 = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");
    private static final Pattern ID_15 = Pattern.compile("^[1-9]\\d{14}$");
    /** 2 to 15 Chinese characters, with "·" allowed between parts of a transliterated name. */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");

    public static boolean checkName(String name) {
        if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 15) {
            return false;
        }
        return NAME.matcher(name).matches();
    }

    public static boolean isIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        if (ID_18.matcher(idCard).matches()) {
            return getCheckCode(idCard) == Character.toUpperCase(idCard.charAt(17))
                    && parseBirthday(idCard) != null;
        }
        return ID_15.matcher(idCard).matches() && parseBirthday(idCard) != null;
    }

    /**
     * @return the birthday at local midnight in milliseconds, or -1 when the number holds no valid date
     */
    public static long getBirthdayByIdCard(String idCard) {
        Date birthday = parseBirthday(idCard);
        return birthday == null ? -1L : birthday.getTime();
    }

    /**
     * GENDER_MALE for an odd sequence digit, GENDER_FEMALE for an even one, else GENDER_UNKNOWN.
     */
    public static int getGenderByIdCard(String idCard) {
        int index;
        if (idCard != null && idCard.length() == 18) {
            index = 16;
        } else if (idCard != null && idCard.length() == 15) {
            index = 14;
        } else {
            return GENDER_UNKNOWN;
        }
        char c = idCard.charAt(index);
        if (!Character.isDigit(c)) {
            return GENDER_UNKNOWN;
        }
        return (c - '0') % 2 == 1 ? GENDER_MALE : GENDER_FEMALE;
    }

    /**
     * True when someone born at birthMillis has turned 18 today.
     */
    public static boolean isAdult(long birthMillis) {
        Calendar adultDay = Calendar.getInstance();
        adultDay.setTimeInMillis(birthMillis);
        adultDay.add(Calendar.YEAR, ADULT_AGE);
        return !adultDay.after(Calendar.getInstance());
    }

    /**
     * True during the hours in which minors may not play (22:00 to 08:00, device time).
     */
    public static boolean isLimitTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= LIMIT_START_HOUR || hour < LIMIT_END_HOUR;
    }

    private static char getCheckCode(String idCard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    private static Date parseBirthday(String idCard) {
        String date;
        if (idCard != null && idCard.length() == 18) {
            date = idCard.substring(6, 14);
        } else if (idCard != null && idCard.length() == 15) {
            date = "19" + idCard.substring(6, 12);
        } else {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birthday = format.parse(date);
            return birthday.after(new Date()) ? null : birthday;
        } catch (ParseException e) {
            return null;
        }
    }
}
