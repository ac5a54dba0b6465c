/*
 * Adds a timed reminder to the device calendar, skipping duplicates. add() scans non-deleted
 * events for one with the same start time and title and calls addEvent() only when none matches.
 * addEvent() stores the ContentResolver in a static field, finds or creates a calendar under a
 * fixed account name, inserts a zero-length event into it and attaches an alert reminder. The
 * private helpers read that static resolver, so they work only after addEvent() has set it.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarProviderUtil {

    private static Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
    private static Uri eventUri = CalendarContract.Events.CONTENT_URI;
    private static Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
    /**
     * Set at the start of each addEvent() call; findAppCalendarId() and addCalendar() dereference
     * it.
     */
    private static ContentResolver contentResolver;

    /**
     * Returns the _ID of the first calendar row whose account name is QMJZ_NAME, or -1 when the
     * query yields no cursor or no rows.
     */
    private static int findAppCalendarId() {
        Cursor cursor = contentResolver.query(calendarUri, null, "account_name == 'QMJZ_NAME'", null, null);
        if (cursor == null || cursor.getCount() == 0) {
            return -1;
        } else {
            try {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                return id;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Inserts the app calendar as a sync adapter for the QMJZ_NAME/QMJZ_TYPE account, since the
     * provider accepts new calendar rows only from sync adapters. Returns the new row id, or -1 if
     * the insert returned null.
     */
    private static long addCalendar() {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, "我的日历表");
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, "QMJZ_NAME");
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "QMJZ_TYPE");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "成语闯江湖");
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "QMJZ_OWNER");
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri uri = asSyncAdapter(CalendarContract.Calendars.CONTENT_URI, "QMJZ_NAME", "QMJZ_TYPE");
        uri = contentResolver.insert(uri, values);
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /**
     * Appends CALLER_IS_SYNCADAPTER=true plus the account name and type as query parameters for
     * sync-adapter writes.
     */
    public static Uri asSyncAdapter(Uri uri, String account, String accountType) {
        return uri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();
    }

    public static void addEvent(Context context, Calendar calendar, String title, String description) {
        contentResolver = context.getContentResolver();
        int calId = findAppCalendarId();  //获取日历id
        if (calId == -1) {  //创建日历id
            // The returned id is not used; the lookup below re-reads it, and a second -1 makes the
            // method return silently.
            addCalendar();
            calId = findAppCalendarId();
        }
        if (calId == -1) {
            return;
        }
        long mCalendar10am = calendar.getTimeInMillis();//事件时间
        ContentValues evevt = new ContentValues();
        evevt.put(CalendarContract.Events.DTSTART, mCalendar10am);    //开始时间
        // Start and end are equal, so the event has zero duration at the given instant.
        evevt.put(CalendarContract.Events.DTEND, mCalendar10am);      //结束时间与开始时间相同
        evevt.put(CalendarContract.Events.TITLE, title);
        evevt.put(CalendarContract.Events.DESCRIPTION, description);

        evevt.put(CalendarContract.Events.CALENDAR_ID, calId);    //日历id
        // The event zone is fixed while the calendar uses the device default; DTSTART stays an
        // absolute millisecond instant either way.
        evevt.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai"); // 这个是时区，必须有

        Uri eventUri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, evevt);
        // A null insert result makes parseId throw; when reached through add(), that exception is
        // swallowed there.
        long eventId = ContentUris.parseId(eventUri);  //新建事件，获取eventid

        //==========日历事件提醒==========
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.MINUTES, 0);        //设置提前提醒时间
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);  //设置提醒方式
        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values); //添加提醒
    }

    /**
     * 向日历事件表中添加事件
     *
     * @param time   提醒时间
     * @param title  提醒标题
     * @param desc   提醒描述
     */
    public static void add(Context context, Calendar time, String title, String desc) {
        if (context == null) {
            return;
        }
        try {
            // Scans every non-deleted event in the provider, not only those in the app calendar.
            String selection = "(" + CalendarContract.Events.DELETED + " != 1)";
            Cursor eventCursor = context.getContentResolver().query(eventUri, null, selection, null, null);
            // An empty or missing result means nothing can match, so the event is added straight
            // away.
            if (eventCursor ==null || eventCursor.getCount() == 0) {
                addEvent(context,time,title,desc);
                return;
            }
            eventCursor.moveToFirst();
            boolean isNeedAddCalendarEvent = false;

            while (!eventCursor.isAfterLast()) {
                long startL = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));//开始时间
                String titleStr = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));//获取标题
                // A match needs both the exact millisecond start and an equal title; a null title
                // throws here and the catch below drops the call.
                if (startL == time.getTimeInMillis() && title.equals(titleStr)) {//时间相同
                    isNeedAddCalendarEvent = false;
                    break;
                }
                isNeedAddCalendarEvent = true;
                eventCursor.moveToNext();
            }

            if (isNeedAddCalendarEvent) {
                addEvent(context,time,title,desc);
            }
        } catch (Exception ignore) {
        }
    }
}
