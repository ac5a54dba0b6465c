/*
 * Turns millisecond and second counts into timer strings, formats and parses dates, and reads the
 * device locale and time-zone offset. The timer formatters split a count into hours, minutes and
 * seconds with integer division and remainder, then pad parts to two digits. The date formatters
 * build a new SimpleDateFormat per call. deserializeToDate instead shares two static DateFormat
 * instances and is synchronized, so concurrent callers never use those formatters at once.
 * getTimezoneName passes the current zone through getTimeZoneText to formatOffset to build a GMT
 * offset string.
 */
package com.daltedex.module_idiomhero.utils;

import android.os.Build;
import android.os.LocaleList;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public final static long MIN_INTERVAL_MILLS = 60 * 1000L;
    public final static long HOUR_INTERVAL_MILLS = 60 * 60 * 1000L;
    public final static long SEC_INTERVAL_MILLS = 1000L;
    public final static long oneDayMillis = 24 * 3600 * 1000L;   //1天对应毫秒数
    public static final int HINT_DIALOG_SHOW_LIMIT = 5;
    private static final long oneMinMillis = 60 * 1000L;    //1分钟对应毫秒数
    private static final long twoMinMillis = 2 * 60 * 1000L;
    private static final long oneHourMillis = 60 * 60 * 1000L;    //1小时对应毫秒数
    private static final long twoHourMillis = 2 * 60 * 60 * 1000L;
    private static final long oneWeekMillis = 7 * 24 * 3600 * 1000L;  //1周对应毫秒数
    private static final long oneMonthSeconds = 30 * 24 * 3600L;  //1个月对应秒数
    private static final long oneYearSeconds = 365 * 24 * 3600L;
    private static final long tenSecMillis = 10 * 1000L;
    private static final long oneSecMillis = 1000L;
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Style 2 is DateFormat.MEDIUM for both date and time. localFormat uses the default locale as
     * of class loading, enUsFormat uses US English, and both are shared by deserializeToDate.
     */
    private static final DateFormat localFormat = DateFormat.getDateTimeInstance(2, 2);
    private static final DateFormat enUsFormat = DateFormat.getDateTimeInstance(2, 2, Locale.US);

    /**
     * Only minutes and seconds reach the output, so hours are dropped; for example, 3,725,000 ms
     * is 1 h 2 min 5 s and yields "02:05".
     */
    public static String parseCountdown(long countTimeMillis, boolean notStringSplit) {
        long hours = countTimeMillis / HOUR_INTERVAL_MILLS;
        long mins = (countTimeMillis % HOUR_INTERVAL_MILLS) / MIN_INTERVAL_MILLS;
        long secs = (countTimeMillis % MIN_INTERVAL_MILLS) / SEC_INTERVAL_MILLS;

        String formatTime = "";

        formatTime += (mins < 10 ? "0" + mins : mins) + ":";

        formatTime += secs < 10 ? "0" + secs : secs;

        return formatTime;
    }

    /**
     * 游戏进行内成语计时器
     */
    public static String getTimerTextForGame(long countTimeMillis) {
        // Same mm:ss shape; for example, 65,000 ms gives "01:05". Minutes come from the remainder
        // within an hour, so they stay below 60.
        long hours = countTimeMillis / HOUR_INTERVAL_MILLS;
        long mins = (countTimeMillis % HOUR_INTERVAL_MILLS) / MIN_INTERVAL_MILLS;
        long secs = (countTimeMillis % MIN_INTERVAL_MILLS) / SEC_INTERVAL_MILLS;
        String formatTime = "";
        formatTime += (mins < 10 ? "0" + mins : Math.min(mins, 99)) + ":";
        formatTime += secs < 10 ? "0" + secs : secs;

        return formatTime;
    }

    /**
     * 将毫秒转为秒
     */
    public static String parseCountDownInSec(long seconds) {
        // The argument is treated as milliseconds. Dividing by 1000 truncates, so 2999 gives "2".
        return String.valueOf((int) (seconds / 1000));
    }

    /**
     * 时间戳 -> 日期
     *
     * @param seconds 秒级时间戳
     */
    public static String formatDate(long seconds) {

        // Takes a seconds timestamp and scales it to milliseconds before formatting as yyyy.MM.dd
        // in the default time zone.
        Date date = new Date(seconds * 1000L);   //秒转为毫秒

        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(date);
    }

    public static String formatDateMonth(Date date) {
        return new SimpleDateFormat("MM.dd", Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
    }

    public static String formatMonth(Date date) {
        return new SimpleDateFormat("MMM d", Locale.getDefault()).format(date);
    }

    /**
     * No Locale is passed, so month names follow the default locale. A null date, or any exception
     * while formatting, returns an empty string.
     */
    public static String formatDateMMM(Date date) {
        if (date == null) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
        try {
            String timeStr = dateFormat.format(date);
            return timeStr;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * A null date or a formatting exception returns an empty string. The pattern is parsed by the
     * constructor outside the try, so an invalid pattern throws to the caller.
     */
    public static String format(Date date, String formatString) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        try {
            String result = format.format(date);
            return result;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * On API 24 and later, the first entry of the default LocaleList is used, otherwise
     * Locale.getDefault(). Language and country are joined, for example "en_US", ending in "_"
     * when the locale has no country.
     */
    public static String getLocaleString() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleList.getDefault();
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }
        String currentLanguage = locale.getLanguage()
                + "_"
                + locale.getCountry();
        return currentLanguage;
    }

    public static Locale getLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleList.getDefault();
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * True only when the first preferred locale's language code is "en".
     */
    public static boolean supportHighlightString() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleList.getDefault();
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        return "en".equals(language);
    }

    public static String getTimezoneName() {
        return getTimeZoneText(Calendar.getInstance().getTimeZone());
    }

    /**
     * Adds the DST saving only while the zone is in daylight time now, so the text shows the
     * offset in effect at this moment.
     */
    static String getTimeZoneText(TimeZone tz) {
        boolean daylight = tz.inDaylightTime(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(formatOffset(tz.getRawOffset()
                + (daylight ? tz.getDSTSavings() : 0)));
        return sb.toString();
    }

    /**
     * Converts milliseconds to minutes and fills a fixed nine-char buffer as GMT, sign, hh:mm. For
     * example, 28,800,000 ms is 480 min and gives "GMT+08:00", and -18,000,000 gives "GMT-05:00".
     * Hours get exactly two digit slots, so the buffer fits offsets under 100 hours.
     */
    private static char[] formatOffset(int offset) {
        int p;
        p = (offset / 1000) / 60;

        char[] with = new char[9];

        with[0] = 'G';
        with[1] = 'M';
        with[2] = 'T';

        if (p < 0) {
            with[3] = '-';
            p = -p;
        } else {
            with[3] = '+';
        }

        int hour = p / 60;
        int min = p % 60;

        with[4] = (char) ('0' + hour / 10);
        with[5] = (char) ('0' + hour % 10);
        with[6] = ':';
        with[7] = (char) ('0' + min / 10);
        with[8] = (char) ('0' + min % 10);
        return with;
    }

    /**
     * Like formatOffset but with optional parts. For example, 19,800,000 ms is 330 min, giving
     * "GMT+05:30" with both flags or "+0530" with neither. Division truncates any seconds.
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        int sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append((char) sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();

    }

    /**
     * Left-pads with zeros to count digits; a longer number is appended whole, not cut.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); ++i) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Current date in the default time zone as yyyy/MM/dd.
     */
    public static String today() {
        String formatStr = "yyyy/MM/dd";
        SimpleDateFormat format_date = new SimpleDateFormat(formatStr);
        return format_date.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 游戏进行内成语计时器
     */
    public static String timeParseForSpecialSpec(long countTimeMillis, boolean notStringSplit) {
        // Minutes get one added, so the shown minute is the one in progress rather than those
        // elapsed. For example, 3,725,000 ms gives "1:03", or "1:03:05" when the flag is true, and
        // 0 ms gives "0:01". Hours are unpadded.
        long hours = countTimeMillis / HOUR_INTERVAL_MILLS;
        long mins = (countTimeMillis % HOUR_INTERVAL_MILLS) / MIN_INTERVAL_MILLS + 1;
        long secs = (countTimeMillis % MIN_INTERVAL_MILLS) / SEC_INTERVAL_MILLS;
        String formatTime = "";
        formatTime += hours + ":";


        formatTime += (mins < 10 ? "0" + mins : mins);

        // 需要时再追加秒
        if (notStringSplit) {
            formatTime += ":";
            formatTime += secs < 10 ? "0" + secs : secs;
        }


        return formatTime;
    }

    /**
     * Tries the default-locale medium format, then US English, then ISO 8601 via Gson's
     * ISO8601Utils. It throws a JsonSyntaxException carrying the input only when all three fail.
     */
    public static synchronized Date deserializeToDate(String json) {
        try {
            return localFormat.parse(json);
        } catch (ParseException e) {
            try {
                return enUsFormat.parse(json);
            } catch (ParseException e1) {
                try {
                    return ISO8601Utils.parse(json, new ParsePosition(0));
                } catch (ParseException e2) {
                    throw new JsonSyntaxException(json, e2);
                }
            }
        }
    }

    /**
     * Counts whole 24-hour spans between the instants, truncating toward zero: 36 hours gives 1
     * and -36 hours gives -1. The result is negative when date is earlier than date2.
     */
    public static int diffDate(Date date, Date date2) {
        return (int) ((date.getTime() - date2.getTime()) / oneDayMillis);

    }

    /**
     * 秒到天
     *
     * @param time s
     * @return day
     */
    public static int getDay(long time) {
        // Seconds to whole days, truncated; for example, 172,799 gives 1.
        return (int) (time / 60 / 60 / 24);
    }


    /**
     * 秒转为小时/分钟/秒
     * @param time s
     */
    public static String[] getRemainingTime(long time) {
        // Full days are removed first, leaving only the time within the day. For example, 90,061 s
        // becomes 3,661 s and yields "01", "01", "01" for hours, minutes and seconds.
        time = time % 86400;
        long hours = time / 60 / 60;
        long mins = time / 60 % 60;
        long secs = time % 60;
        String[] remainingTime = new String[3];
        remainingTime[0] = underTen(hours); //小时
        remainingTime[1] = underTen(mins);  //分钟
        remainingTime[2] = underTen(secs);  //秒

        return remainingTime;
    }

    private static String underTen(long time) {
       return time < 10 ? "0" + time : "" + time;
    }


    /**
     * 毫秒计时器
     */
    public static String timeParse(long countTimeMillis, boolean notStringSplit) {

        // Unpadded hours, then mm:ss; for example, 3,725,000 ms gives "1:02:05".
        long hours = countTimeMillis / HOUR_INTERVAL_MILLS;
        long mins = (countTimeMillis % HOUR_INTERVAL_MILLS) / MIN_INTERVAL_MILLS;
        long secs = (countTimeMillis % MIN_INTERVAL_MILLS) / SEC_INTERVAL_MILLS;
        String formatTime = "";
        formatTime += hours + ":";


        formatTime += (mins < 10 ? "0" + mins : mins) + ":";

        formatTime += secs < 10 ? "0" + secs : secs;

        return formatTime;
    }

    /**
     * 判断给定的两个时间是否为同一天
     */
    public static boolean isSameDay(long date, long compareDate) {
        // Non-positive timestamps never match. Both instants are read into calendars in the
        // default time zone.
        if (date <= 0 || compareDate <= 0) {
            return false;
        }
        Calendar reqCalendar = Calendar.getInstance();
        reqCalendar.setTimeInMillis(date);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(compareDate);

        return isSameDay(reqCalendar, nowCalendar);
    }

    /**
     * 判断给定的两个时间是否为同一天
     */
    public static boolean isSameDay(Calendar date, Calendar compareDate) {
        if (date == null || compareDate == null) {
            return false;
        }
        // Year and day of year already fix the day, so the month check is implied by the other
        // two.
        return (date.get(Calendar.YEAR) == compareDate.get(Calendar.YEAR))
                && (date.get(Calendar.MONTH) == compareDate.get(Calendar.MONTH))
                && (date.get(Calendar.DAY_OF_YEAR) == compareDate.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Milliseconds to yyyy-MM-dd in the default time zone.
     */
    public static String getDate(long time) {
        String formatStr = "yyyy-MM-dd";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();

        SimpleDateFormat format_date = new SimpleDateFormat(formatStr);
        return format_date.format(date);
    }

    /**
     * 秒转化为标准时间格式
     * param second 秒
     *
     * @return 时分秒格式的时间
     */
    public static String s2Hms(int second) {

        // Hours are not capped at 24 and get at least two digits; for example, 3725 gives
        // "01:02:05" and 360,000 gives "100:00:00".
        int hours = second / 3600;
        int rest = second - hours * 3600;
        int minutes = rest / 60;
        int seconds = rest - minutes * 60;
        String hh = hours + "";
        String mm = minutes + "";
        String ss = seconds + "";

        hh = hours >= 10 ? hh : "0" + hh;

        mm = minutes >= 10 ? mm : "0" + mm;

        ss = seconds >= 10 ? ss : "0" + ss;

        return hh + ":" + mm + ":" + ss;

    }

    /**
     * 秒转化为时分
     * param second 秒
     *
     * @return 时分格式的时间
     */
    public static String s2Hm(int second) {
        // Unpadded hours and minutes with Chinese hour and minute labels, dropping seconds; for
        // example, 3725 gives 1 hour 2 minutes.
        int hours = second / 3600;
        int rest = second - hours * 3600;
        int minutes = rest / 60;
        return hours + "小时" + minutes + "分";
    }

}
