// Stand-in for the maker's background uploader (eden): on each check, flushes the queued usage records for a signed-in user.
package com.daltedex.eden;

import android.text.TextUtils;

import com.daltedex.usage.UsageRecorder;

public final class UploadInBack {
    private static final UploadInBack INSTANCE = new UploadInBack();

    private UploadInBack() {
    }

    public static UploadInBack getInstance() {
        return INSTANCE;
    }

    /** Without a token nothing is sent; the records wait for the next check. */
    public void checkAndUpload(String token, boolean force) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        UsageRecorder.send(force);
    }
}
