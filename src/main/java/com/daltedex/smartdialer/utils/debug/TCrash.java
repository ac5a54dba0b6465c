/*
 * Records crash details when the app fails and later offers to mail them to the app's crash
 * address. saveCrashStackToPref turns a thread and its throwable chain into text through
 * parseCrashContentToString, stores it in preferences with a has-crash flag, and resets the delay
 * timer; saveCrashStackToSD writes a similar report to a file on external storage instead. On a
 * later call, sendCrashStackByEmailIfExist asks the user through a dialog, while
 * directlySendCrashByEmailIfExists skips the dialog. Both go through sendCrashByEmail, which
 * builds a mailto intent holding device details and the stored log.
 */
package com.daltedex.smartdialer.utils.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.game.matrix_idiomjianghu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class TCrash {
    public final static String CRASH_LOG_KEY = "touchpal_crashlog";
    public final static String HAS_CRASH_KEY = "touchpal_hascrash";
    /**
     * Holds the time in ms when the user chose Later in the dialog; 0 means no delay is pending.
     */
    public final static String CRASH_TIMER_START_POINT = "crash_timer_start_point";

    /**
     * Returns true only when storage reports mounted and the whole report was written and both
     * streams closed. The name embeds ms, e.g. ms 1500 gives TouchPal_1500.crashlog, so two
     * reports with the same ms share one file.
     */
    public static boolean saveCrashStackToSD(Thread thread, Throwable throwable, long ms)
    {
        boolean state = false;
        String status = Environment.getExternalStorageState();
        if (status.contains(Environment.MEDIA_MOUNTED)) {
            File dir_parent = Environment.getExternalStorageDirectory();

            // The file sits directly in the root of external storage, not in an app folder.
            File file_crash = new File(dir_parent, "TouchPal_" + String.valueOf(ms) + ".crashlog");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file_crash);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            OutputStreamWriter writer;
            try {
                writer = new OutputStreamWriter(fos, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
            try {
                writer.write("TimeStamp = " + ms + "\n\n");
                if (null != thread) {
                    writer.write("Thread: Id = " + thread.getId() + ". Name = " + thread.getName() + "\n\n");
                }
                // Walks the cause chain: each pass writes the current throwable's cause, message
                // and frames, then steps to its cause, stopping at the first throwable without
                // one. throwable must not be null, as it is used before any check.
                do {
                    writer.write("Cause: " + throwable.getCause() + "\n\n");
                    writer.write("Message: " + throwable.getMessage() + "\n\n");
                    StackTraceElement[] elements = throwable.getStackTrace();
                    for (StackTraceElement stackTraceElement : elements) {
                        if (null != stackTraceElement) {
                            writer.write(stackTraceElement.toString());
                        }
                    }
                    throwable = throwable.getCause();
                } while (null != throwable);
                state = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the writer flushes its buffered text into fos; a failure here returns
                // false even if every write succeeded.
                try {
                    writer.close();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                        return false;
                }
            }
        }
        return state;
    }

    public static void sendCrashStackByEmailIfExist(final Context context){
        long nCrashStartTimerMili = PrefUtil.getKeyLong(CRASH_TIMER_START_POINT,0);
        // The dialog needs a context and a stored crash flag. Example: Later at time T stores T,
        // so a call at T+30000 shows nothing and one at T+60001 shows it; a stored 0 shows it at
        // once.
        boolean bShow = context != null && PrefUtil.getKeyBoolean(HAS_CRASH_KEY,false);
        //Make sure this pop messagebox won't be recreated before a minute timeout
        bShow &= (nCrashStartTimerMili == 0 || System.currentTimeMillis() - nCrashStartTimerMili > 60 * 1000);
        if(bShow){
                  // create the message window builder
                try {
                    // The dialog cannot be cancelled by back or an outside touch. OK mails the log
                    // and clears the flag, Cancel leaves the flag set so the dialog returns on the
                    // next call, and Later starts the one-minute wait.
                    new  AlertDialog.Builder(context)
                            // set the dialog title
                            .setTitle(R.string.dialog_crashlog_collection_title)
                            // set the message
                            .setMessage(R.string.dialog_crashlog_collection_message)
                            // add a button
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Email crash log stack
                                    sendCrashByEmail(context);
                                    PrefUtil.setKey(HAS_CRASH_KEY,false);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //do nothing
                                }
                            })
                            .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PrefUtil.setKey(CRASH_TIMER_START_POINT,System.currentTimeMillis());
                                }
                            })
                            //同步变量的更改，以便让crash log等待一分钟弹出
                            .setCancelable(false)
                            // create and show the alert dialog
                            .create().show();
                }
                catch (Exception ex){
                    //有错就重置了，没必要留着二次debug
                    PrefUtil.setKey(HAS_CRASH_KEY,false);
                }
        }
    }

    /**
     * Same result as the dialog's OK button, but without asking and without the Later delay; the
     * flag is cleared so the log is offered only once.
     */
    public static void directlySendCrashByEmailIfExists(Context context){
        boolean bShow = context != null && PrefUtil.getKeyBoolean(HAS_CRASH_KEY,false);
        if(bShow){
            sendCrashByEmail(context);
            PrefUtil.setKey(HAS_CRASH_KEY,false);
        }
    }

    /**
     * Does nothing unless some installed activity can handle the mailto intent; context must not
     * be null, since its strings are read first.
     */
    static void sendCrashByEmail(final Context context){
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.crashlog_emailaddress)));
        if (IntentUtil.hasActivityResolver(intent)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.crashlog_emailtitle));
            StringBuffer stringBuffer = new StringBuffer();
            DisplayMetrics dm = ModelManager.getContext().getResources().getDisplayMetrics();
            // Width takes the larger side and height the smaller, so the result does not depend on
            // rotation, e.g. 1080 by 2340 in portrait gives "2340*1080".
            int iScreenWidth = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
            int iScreenHeight = dm.heightPixels <= dm.widthPixels ? dm.heightPixels : dm.widthPixels;
            String line = String.format(Locale.US, "%d*%d", iScreenWidth, iScreenHeight);
            String dpi = String.valueOf(dm.densityDpi);
            double screenSize = ScreenSizeUtil.getScreenSize().size;
            String screenSizeString = String.format(Locale.US, "%.2f", screenSize);
            // The body is the tips text, app version and last stored version, phone, OS, screen as
            // size/dpi/inches (e.g. 2340*1080/440/6.39), channel, then the stored log or a default
            // string, and the tips text again.
            intent.putExtra(Intent.EXTRA_TEXT, stringBuffer
                    .append(context.getString(R.string.crash_input_tips))
                    .append("App version: " + TPApplication.getCurVersionCode() + "/" + PrefEssentialUtil.getKeyInt("apk_last_version", 0) + "\n")
                    .append("Phone: " + Build.MANUFACTURER + " " + Build.MODEL + "\n")
                    .append("OS version: " + Build.VERSION.RELEASE + "\n")
                    .append("Screen: " + String.format("%s/%s/%s", line, dpi, screenSizeString) + "\n")
                    .append("Channel: " + ChannelCodeUtils.getChannelCode(ModelManager.getContext()) + "\n")
                    .append(PrefUtil.getKeyStringRes(CRASH_LOG_KEY, R.string.has_crashlogkey_default))
                    .append(context.getString(R.string.crash_input_tips))
                    .toString());
            // A new task is needed because the context passed in need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Ignores the call when either argument is null. Resetting the timer to 0 lets the next check
     * show the dialog at once, even if a Later delay was still running.
     */
    static void saveCrashStackToPref(Thread thread, Throwable throwable, long ms){
        if (thread != null && throwable != null) {
            String crashLog = parseCrashContentToString(thread, throwable, ms);
            PrefUtil.setKey(HAS_CRASH_KEY,true);
            PrefUtil.setKey(CRASH_LOG_KEY,crashLog);
            PrefUtil.setKey(CRASH_TIMER_START_POINT,0L);
            // The same text also goes to the usage recorder under the crash path.
            StatRecorder.record("path_crash", "crash_message", crashLog);
        }
    }

    /**
     * Returns an empty string when either argument is null. Otherwise, e.g. a RuntimeException
     * caused by an IOException gives a timestamp line, a thread line, then one block per
     * throwable: its toString line, one line per frame and a blank line.
     */
    static String parseCrashContentToString(Thread thread, Throwable throwable, long ms){
        if (thread ==null || throwable == null)
            return "";
        StringBuffer buffer = new StringBuffer();

        buffer.append("TimeStamp = " + ms + "\n\n");

        if (null != thread) {
            buffer.append("Thread: Id = " + thread.getId() + ". Name = " + thread.getName() + "\n\n");
        }

        while (true) {
                buffer.append(throwable.toString() + "\n");
                StackTraceElement[] elements = throwable.getStackTrace();
                for (StackTraceElement stackTraceElement : elements) {
                    if (null != stackTraceElement) {
                        buffer.append(stackTraceElement.toString() + "\n");
                    }
                }
                buffer.append("\n");
                throwable = throwable.getCause();
                if (null == throwable)
                    break;
        }

        return buffer.toString();
    }
}
