package com.daltedex.smartdialer.tools;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.UUID;

/**
 * The identity of this installation and its activation.
 */
public class Activator {
    private static final String TAG = "Activator";
    private static final String KEY_UNIQUE_IDENTIFIER = "unique_identifier";

    /**
     * A random id made on first use and kept for the life of the installation.
     */
    public static synchronized String getUniqueIdentifier() {
        // An empty value counts as absent, so a new id is made. Synchronized so two first calls
        // cannot store different ids.
        String id = PrefEssentialUtil.getKeyString(KEY_UNIQUE_IDENTIFIER, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefEssentialUtil.setKey(KEY_UNIQUE_IDENTIFIER, id);
        }
        return id;
    }

    /**
     * Activates a new or upgraded installation: checks the session cookie with the account server.
     */
    public static void freshActivate() {
        // Creates the id here if it does not exist yet.
        TLog.i(TAG, "activate " + getUniqueIdentifier() + ", cookie valid: " + AccountUtil.validateCookie());
    }
}
