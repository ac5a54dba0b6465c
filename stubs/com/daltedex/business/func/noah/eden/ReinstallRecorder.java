// Stand-in for the maker's business SDK ReinstallRecorder (noah): marks the install on external storage to spot reinstalls.
package com.daltedex.business.func.noah.eden;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ReinstallRecorder {
    private static final String TAG = "ReinstallRecorder";

    private ReinstallRecorder() {
    }

    /**
     * Once storage may be written: a marker left by an earlier install means this is a reinstall;
     * otherwise the marker is written now with the install time.
     */
    public static void onWriteExternalStoragePermissionGranted() {
        final Context context = BaseUtil.getAppContext();
        if (context == null) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            File marker = new File(Environment.getExternalStorageDirectory(), "." + context.getPackageName() + ".install");
            if (marker.exists()) {
                Log.i(TAG, "reinstall detected: " + marker);
                return;
            }
            try (FileOutputStream out = new FileOutputStream(marker)) {
                out.write(String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.w(TAG, "cannot write install marker: " + e);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }
}
