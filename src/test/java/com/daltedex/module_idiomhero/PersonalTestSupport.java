/*
 * Helpers shared by the Robolectric tests. startApp sets up the app, marks the landing page as
 * seen and the privacy date as current, restarts the app and drains the main looper. logIn signs
 * in with PHONE and returns the server's Player for the token the app then holds. openNext builds
 * the activity the app last asked for and keeps its controller in sControllers, so comeBack can
 * later drive that same activity through a leave-and-return cycle. waitForFragment polls until
 * find, a depth-first search of the fragment tree, returns a match.
 */
package com.daltedex.module_idiomhero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.usage.StatConst;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import standin.server.GameServer;
import standin.server.Player;

/** Starts the app as a user who agreed to the policy, with the server stand-in; opens the screens the app starts. */
class PersonalTestSupport {
    static final String PHONE = "13800000000";
    /**
     * Maps each activity built by openNext to its controller. Entries are only added, never
     * removed, so an activity built any other way has no entry here.
     */
    private static final Map<Activity, ActivityController<?>> sControllers = new HashMap<>();

    static void startApp() throws Exception {
        AppTestSupport.setUp();
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        PrefEssentialUtil.setKey("KEY_USER_PRIVACY_DATE", StatConst.DATE_PRIVACY_UPGRADE);
        AppTestSupport.restartApp();
        // Idling runs whatever the restart posted to the main thread, so callers start from a
        // settled app.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Player logIn(GameServer server) {
        AppTestSupport.logIn(server, PHONE);
        return server.playerOf(AccountUtil.getAuthToken());
    }

    /** The activity the app asked to start last, created as the system would. */
    static <T extends Activity> T openNext() {
        // getNextStartedActivity consumes the request, so each call yields the next one. When
        // nothing is pending it returns null, and classOf then throws a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        sControllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user leaves the activity for another app and comes back. */
    static void comeBack(Activity activity) {
        // The controller replays the callbacks in the order the system would use. For an activity
        // not built by openNext the lookup gives null, and this line throws.
        sControllers.get(activity).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // The lambda can only answer yes or no, so once it passes the fragment is looked up again.
        AppTestSupport.waitFor(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    /** The fragment of that type in the manager or any child manager. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Only added fragments have their child managers searched. A fragment is tested before
            // its children, and the first match in list order wins.
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
