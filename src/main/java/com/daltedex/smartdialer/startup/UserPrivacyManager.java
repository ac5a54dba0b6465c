/*
 * Process-wide singleton holding two persisted flags: whether the user accepted the privacy terms
 * and whether the upgrade notice was shown. The constructor loads both through PrefEssentialUtil.
 * While acceptance is pending, it registers a receiver for a package-specific action.
 * onUserPrivacyAccept persists acceptance and sends that broadcast; the receiver then sets the
 * flag and calls every listener queued by registerUserPrivacyEvent. Listeners registered after
 * acceptance are called at once and not stored.
 */
package com.daltedex.smartdialer.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.usage.StatConst;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class UserPrivacyManager {
    public static final String TAG = "UserPrivacyManager";
    private static final String KEY_HAS_USER_PRIVACY_ACCEPTED = "KEY_HAS_USER_PRIVACY_ACCEPTED";
    private static final String KEY_USER_PRIVACY_DATE = "KEY_USER_PRIVACY_DATE";
    private boolean mHasAccepted;
    private boolean mHasShowUpgrade;
    private static volatile UserPrivacyManager sInstance;

    private String mFilter;

    /**
     * Filled only while acceptance is pending; adding the same listener twice keeps one entry, and
     * notified listeners are not removed.
     */
    private Set<UserPrivacyAcceptListener> mUserPrivacyAcceptListeners = new HashSet<>();

    private UserPrivacyManager() {
        // When the landing-page flag is false, acceptance is assumed and saved, and no receiver is
        // registered.
        boolean needShowLandingPage = PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true);
        if (!needShowLandingPage) {
            PrefEssentialUtil.setKey(KEY_HAS_USER_PRIVACY_ACCEPTED, true);
            mHasAccepted = true;
        } else {
            mHasAccepted = PrefEssentialUtil.getKeyBoolean(KEY_HAS_USER_PRIVACY_ACCEPTED, false);
        }
        String datePrivacy = PrefEssentialUtil.getKeyString(KEY_USER_PRIVACY_DATE, "2020年07月31日");
        // The notice counts as shown only when the stored value equals
        // StatConst.DATE_PRIVACY_UPGRADE; any other value, including the default, leaves it false.
        if (StatConst.DATE_PRIVACY_UPGRADE.equals(datePrivacy)) {
            mHasShowUpgrade = true;
        }
        if (!mHasAccepted) {
            // From API 33 the receiver is registered as not exported, so it takes only broadcasts
            // sent from inside this app.
            mFilter = TPApplication.getAppContext().getPackageName() + ".userPrivacyChanged";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                TPApplication.getAppContext().registerReceiver(new UserPrivacyEventReceiver(),
                        new IntentFilter(mFilter), Context.RECEIVER_NOT_EXPORTED);
            } else {
                TPApplication.getAppContext().registerReceiver(new UserPrivacyEventReceiver(),
                        new IntentFilter(mFilter));
            }
        }

    }


    public boolean isHasAccepted() {
        return mHasAccepted;
    }

    public boolean isHasShowUpgrade() {
        return mHasShowUpgrade;
    }

    /**
     * An already accepted state calls the listener immediately on the caller's thread instead of
     * queueing it.
     */
    public void registerUserPrivacyEvent(UserPrivacyAcceptListener userPrivacyAcceptListener) {
        if (mHasAccepted) {
            userPrivacyAcceptListener.onUserPrivacyAccepted();
        } else {
            mUserPrivacyAcceptListeners.add(userPrivacyAcceptListener);
        }

    }

    public void unregisterUserPrivacyEvent(UserPrivacyAcceptListener userPrivacyAcceptListener) {
        mUserPrivacyAcceptListeners.remove(userPrivacyAcceptListener);
    }

    /**
     * Listeners are not called here; they run later, when the broadcast reaches
     * UserPrivacyEventReceiver. setPackage limits delivery to this app.
     */
    public void onUserPrivacyAccept() {
        PrefEssentialUtil.setKey(KEY_HAS_USER_PRIVACY_ACCEPTED, true);
        Intent intent = new Intent(mFilter);
        intent.setPackage(TPApplication.getAppContext().getPackageName());
        TPApplication.getAppContext().sendBroadcast(intent);
        mHasAccepted = true;
    }

    public void setHasShowUpgradeDialog() {
        PrefEssentialUtil.setKey(KEY_USER_PRIVACY_DATE, StatConst.DATE_PRIVACY_UPGRADE);
        mHasShowUpgrade = true;
    }

    /**
     * The first call runs the constructor, which reads preferences and may register a receiver
     * through the application context.
     */
    public static synchronized UserPrivacyManager getInstance() {
        if (null == sInstance) {
            synchronized (UserPrivacyManager.class) {
                if (null == sInstance) {
                    sInstance = new UserPrivacyManager();
                }
            }
        }
        return sInstance;
    }

    public interface UserPrivacyAcceptListener {
        void onUserPrivacyAccepted();
    }


    private class UserPrivacyEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            TLog.i(TAG, "UserPrivacyEventChanged receiver got");
            // Sets the flag again, because the broadcast can arrive before or after
            // onUserPrivacyAccept assigns it; then every queued listener is notified in set order.
            mHasAccepted = true;
            for (Iterator<UserPrivacyAcceptListener> iterator = mUserPrivacyAcceptListeners.iterator(); iterator.hasNext();) {
                UserPrivacyAcceptListener userPrivacyAcceptListener = iterator.next();
                userPrivacyAcceptListener.onUserPrivacyAccepted();
            }
        }
    }
}
