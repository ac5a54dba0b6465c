package com.daltedex.module_idiomhero.crosswords.utils;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;

import java.util.Calendar;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Reminds the user of the daily lottery: a calendar event for tomorrow 10:00 when the calendar may
 * be written, else a notification that opens the lottery screen with type_from=FROM_NOTIFICATION.
 */
public class LotteryNotifyUtil {
    private static final String TITLE = "成语闯江湖 抽手机";
    private static final String DESC = "今天的抽奖机会已送达，快来抽华为手机吧！";

    private static final String CHANNEL_ID = "lottery_reminder";
    private static final String CHANNEL_NAME = "抽奖提醒";
    private static final int NOTIFICATION_ID = 20200628;

    // calendar provider queries run off the main thread; the caller may cancel the subscription
    public static Subscription addCalendarEventOrNotify(Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (hasCalendarPermission(appContext)) {
                    CalendarProviderUtil.add(appContext, tomorrowTenAm(), TITLE, DESC);
                } else if (postNotification(appContext)) {
                    StatRecorder.recordEvent("path_checkin", StatConstants.CHECKIN_KEYS.KEY_NOTIFICATION_SHOW);
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).subscribe(Actions.empty(), Actions.empty());
    }

    private static boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    private static Calendar tomorrowTenAm() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static boolean postNotification(Context context) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        if (!managerCompat.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        Intent intent = new Intent(context, LotteryActivity.class);
        intent.putExtra("type_from", "FROM_NOTIFICATION");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(TITLE)
                .setContentText(DESC)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        managerCompat.notify(NOTIFICATION_ID, builder.build());
        return true;
    }
}
