/*
 * Builds a plain-text diagnostic report and hands it to a mail app as a feedback message.
 * sendEmail calls getAppInfo first, then builds a send intent and, for some device brands, pins it
 * to a specific mail composer component. A toast with the feedback address is shown whether or not
 * a composer resolves. If anything in that path throws, the catch block retries with the same
 * content and no pinned component, so the system picks any handler for plain-text send.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackUtil {
    public static void sendEmail(Context context) {
        String info = getAppInfo(context);
        String[] commonEmail = {"com.android.email", "com.android.email.activity.MessageCompose"};
        String[] literatureViewEmail = {"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};
        String[] miuiEmail = {"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};

        String[] receiver = {"service@feedback.example"};
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, receiver);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, info);
            intent.putExtra(Intent.EXTRA_SUBJECT, "【成语闯江湖】反馈邮件");
            // Brand matching upper-cases Build.BRAND and uses a substring test, so any brand
            // containing one of these names takes the branch; brands matching none keep the
            // unpinned intent.
            if (Build.BRAND.toUpperCase().contains("HONOR") ||
                    Build.BRAND.toUpperCase().contains("HUAWEI") ||
                    Build.BRAND.toUpperCase().contains("NUBIA")) {
                //兼容荣耀、华为、努比亚邮箱问题
                intent.setClassName(commonEmail[0], commonEmail[1]);
            } else if (Build.BRAND.toUpperCase().contains("XIAOMI") ||
                    Build.BRAND.toUpperCase().contains("REDMI")) {
                // This branch also switches the body to HTML, so newlines are replaced and the
                // result overwrites the plain EXTRA_TEXT set above.
                intent.setClassName(literatureViewEmail[0], literatureViewEmail[1]);
                String info2 = info.replace("\n", "<\\br>");
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_TEXT, info2);
            } else if (Build.BRAND.toUpperCase().contains("SAMSUNG")) {
                intent.setClassName(miuiEmail[0], miuiEmail[1]);
            }


            // A pinned component that is not installed makes resolveActivity return null, so only
            // the toast appears; an exception from startActivity lands in the catch below.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Toast.makeText(context, "请通过邮箱进行反馈：service@feedback.example", Toast.LENGTH_SHORT).show();
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请通过邮箱进行反馈：service@feedback.example", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // The fallback carries no component, so any app handling plain-text send can resolve
            // it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, receiver);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, info);
            intent.putExtra(Intent.EXTRA_SUBJECT, "【成语闯江湖】反馈邮件");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Toast.makeText(context, "请通过邮箱进行反馈：service@feedback.example", Toast.LENGTH_SHORT).show();
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请通过邮箱进行反馈：service@feedback.example", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public static String getAppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String appname = null;
        String appActiveCode = null;
        String appVersionName = null;
        try {
            // On NameNotFoundException the three fields stay null and appear as the text "null" in
            // the report.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionName = pi.versionName;
            appname = (String) pi.applicationInfo.loadLabel(pm);
            //appname activecode
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appActiveCode = appInfo.metaData.getString("EdenActiveCode");
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e("FeedbackDialog", "sendEmail: " + e);
            e.printStackTrace();
        }

        // Stored as epoch milliseconds; a missing key falls back to 0, which formats as the epoch
        // itself rather than a real activation time.
        long time = PrefUtil.getKeyLong("tp_app_first_startup_time", 0);

        String format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(time));
        // Each entry is one "-label：value" line ended by a newline; the ID is the auth token
        // reversed, e.g. token "abc" shows as "cba".
        String info = "为了方便客服人员帮您尽快定位问题，请保留以下内容\n"
                + "-ID：" + new StringBuffer(AccountUtil.getAuthToken()).reverse().toString()
                + "\n-appname：" + appActiveCode
                + "\n-应用名：" + appname
                + "\n-手机型号：" + android.os.Build.BRAND + " " + android.os.Build.MODEL
                + "\n-手机系统：" + android.os.Build.VERSION.RELEASE
                + "\n-客户端版本号：" + appVersionName
                + "\n-channel_code：" + IdiomHeroEntry.getChannelCode()
                + "\n-激活时间：" + format
                + "\n";
        return info;
    }
}
