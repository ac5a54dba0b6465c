package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Moves, once, the values that older versions kept in the ordinary prefs into the essential
 * prefs where the app now reads them.
 */
public class TransferPerfEssentialData {
    private static final String KEY_TRANSFERRED = "essential_data_transferred";
    private static final String[] STRING_KEYS = {"apk_version", "account_user_id"};

    public static void checkTransferData() {
        // The flag lives in the essential prefs, so the move runs once per installation.
        if (PrefEssentialUtil.getKeyBoolean(KEY_TRANSFERRED, false)) {
            return;
        }
        for (String key : STRING_KEYS) {
            if (PrefUtil.containsKey(key)) {
                PrefEssentialUtil.setKey(key, PrefUtil.getKeyString(key, ""));
                // Deleted after copying so an old value cannot be moved again. A key absent from
                // the ordinary prefs leaves the essential value as it is.
                PrefUtil.deleteKey(key);
            }
        }
        PrefEssentialUtil.setKey(KEY_TRANSFERRED, true);
    }
}
