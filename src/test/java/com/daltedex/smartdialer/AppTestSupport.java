package com.daltedex.smartdialer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.account.AccountManager;
import com.daltedex.dialer.base.account.LoginHelper;
import com.daltedex.dialer.base.account.LoginResponse;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.db.AppDatabase;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.personal.manager.ZhuiGuangBoombManager;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps static fields from one test to the next while it gives each test fresh prefs
 * and a new TPApplication: setUp() (before each test) points what the app computes once at this
 * test's files, reset() (after each test) clears what the start-up keeps in statics, and restartApp() runs TPApplication.onCreate again on prefs a test has written, as the next
 * process would.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Called before each test, since each test gets its own external files directory.
     */
    public static void setUp() {
        IdiomConstants.EXTERNAL_FILES_DIR = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath();
        // Robolectric starts the framework's clock (DateUtils.isToday's) in 1970: it reads the app's time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    public static void reset() throws Exception {
        setStatic(UserPrivacyManager.class, "sInstance", null);
        setStatic(AccountManager.class, "sInst", null);
        // the tap guard's last tap, which the next test's new clock would fall behind
        setStatic(AppUtils.class, "sLastClickTime", Long.MIN_VALUE / 2);
        IdiomHeroEntry.sInst = null;
        Beta.canShowUpgradeActs.clear();
        // the game's singletons, built on this test's files and prefs
        setStatic(TitleManager.class, "sInstance", null);
        setStatic(GameTimeHandler.class, "sInstance", null);
        setStatic(ZhuiGuangBoombManager.class, "sInstance", null);
        // Closed before it is dropped, so its open database isn't carried into the next test's
        // files.
        Field database = AppDatabase.class.getDeclaredField("sInstance");
        database.setAccessible(true);
        // Still null when the test never opened the database.
        if (database.get(null) != null) {
            ((AppDatabase) database.get(null)).close();
            database.set(null, null);
        }
        // the buses, with the subscribers and sticky events of the screens this test left open
        setStatic(EventBus.class, "defaultInstance", null);
        Field channels = LiveEventBus.class.getDeclaredField("mChannels");
        channels.setAccessible(true);
        ((Map<?, ?>) channels.get(LiveEventBus.get())).clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static TPApplication restartApp() throws Exception {
        // Statics are cleared first, so onCreate rebuilds them from the prefs the test wrote.
        reset();
        TPApplication app = (TPApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /** Logs the phone in on the server stand-in with the code it sent, and stores the session as the login dialog does. */
    public static void logIn(GameServer server, String phone) {
        LoginHelper.requestVerifyCode(phone, "sms");
        LoginResponse response = LoginHelper.authLogin(phone, server.sentCode(phone));
        AccountManager.getInst().updateSecretInfo(RuntimeEnvironment.getApplication(), response, phone);
    }

    /**
     * A user's tap: a second after the last one, so the shared double-tap guard lets it through, scrolled into sight,
     * then a finger down and up at the centre of what shows of it, sent to its window. A view off screen, clipped away, of
     * no size or covered misses.
     */
    public static void tap(View view) {
        // One second of looper time past the previous tap, enough for the double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // true asks for an immediate scroll, with no animation to wait out.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        // the part of the view its parents and its window let show, in the window's coordinates
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen)) {
            // Ids whose top byte is 0 aren't resource ids (generated ones, for instance), and
            // looking up their entry name would throw.
            String name = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            throw new AssertionError(name + " can't be tapped: " + view.getWidth() + "x" + view.getHeight() + " in a window of "
                    + root.getWidth() + "x" + root.getHeight() + (view.isShown() ? ", out of sight" : ", not shown"));
        }
        // The centre of the visible part, so a partly clipped view is still hit.
        touch(root, seen.exactCenterX(), seen.exactCenterY());
    }

    /** A finger down and up at x, y of the window whose root view this is. */
    public static void touch(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The same point 50 ms later makes a click, far short of a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Recycled once both dispatches have returned.
        down.recycle();
        up.recycle();
        // Runs what the click posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of real time; each pass also moves the looper 100 ms and sleeps 20 ms for
        // background threads, so looper time can run well past ten seconds, up to about 50 over
        // 500 passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
