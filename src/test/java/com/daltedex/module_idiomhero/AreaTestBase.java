package com.daltedex.module_idiomhero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.startup.UserPrivacyManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import standin.server.BenefitEndpoints;
import standin.server.GameServer;

/** The benefit, envelope and daily-task tests: a user who agreed and logged in, the server stand-in running. */
public abstract class AreaTestBase {
    protected final GameServer server = new GameServer();
    /**
     * Every screen built by show, so stopServer can close each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServerAndLogIn() throws Exception {
        AppTestSupport.setUp();
        server.start();
        // frames come as the clock moves: an animation (whose frames follow the real clock) must
        // not run the test's clock ahead frame by frame
        ShadowChoreographer.setPaused(true);
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        // Runs what the consent posted to the main thread before logging in.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.logIn(server, "13800000001");
    }

    @After
    public void stopServer() throws Exception {
        // closed screens and dialogs stop their animations, which would run on into the next test
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are dismissed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        for (ActivityController<?> screen : screens) {
            // Paused, stopped and destroyed in the order the system uses when a screen closes.
            screen.pause().stop().destroy();
        }
        server.stop();
        // The paused frames and the clock shift are static, so they are reset here or they carry
        // into the next test.
        ShadowChoreographer.setPaused(false);
        BenefitEndpoints.clockShiftMillis = 0;
        AppTestSupport.reset();
    }

    /** Moves the server's clock to today's hour:minute. */
    protected static void serverTimeAt(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        // Example: serverTimeAt(23, 59) called at 10:00 gives a shift of about 13 h 59 min.
        // Seconds and milliseconds stay those of now, and an hour already past gives a negative
        // shift.
        BenefitEndpoints.clockShiftMillis = at.getTimeInMillis() - System.currentTimeMillis();
    }

    /** The activity the opener starts from the context, built with the intent it gave. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Context from, Consumer<Context> opener) throws Exception {
        opener.accept(from);
        // From an activity, the start is read on that activity's shadow; from any other context,
        // on the application's.
        Intent intent = shadowOf(from instanceof Activity ? (Activity) from : RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        // The class comes from the intent, so the screen that was actually started is built; a
        // wrong T fails with a ClassCastException at the caller.
        return show((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected <T extends Activity> T open(Consumer<Context> opener) throws Exception {
        return open(RuntimeEnvironment.getApplication(), opener);
    }

    /** A screen built with the intent and set up as the system would. */
    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup takes the screen through create, start, resume and visible; the controller is kept
        // for stopServer.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Waits until a view of the activity or of a showing dialog shows the text, and returns it. */
    protected static TextView waitForText(Activity activity, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        // The assignment inside the condition keeps the view found on the last try.
        AppTestSupport.waitFor(() -> (found[0] = findShown(activity, text)) != null);
        return found[0];
    }

    protected static TextView findShown(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The activity's own views win; otherwise the first showing dialog in the list that
            // has the text.
            if (found == null && dialog.isShowing()) {
                found = find(dialog.getWindow().getDecorView(), text);
            }
        }
        return found;
    }

    /** Clicks the view showing the text, or the nearest clickable view around it. */
    protected static void click(Activity activity, String text) throws InterruptedException {
        View view = waitForText(activity, text);
        // Climbs to the nearest view with a click listener. If there is none, the root is tapped.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * A user's tap. Frames here come only as the clock moves, and a click posted while a layout is
     * pending (an animation's, a countdown's) waits for the next one: it is let in.
     */
    protected static void tap(View view) {
        AppTestSupport.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** The latest showing dialog of the type. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T waitForDialog(Class<T> type) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        AppTestSupport.waitFor(() -> {
            // The whole list is scanned, so the last showing dialog of the type wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** The texts of the visible text views under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible text view under the view showing the text. */
    protected static TextView find(View view, String text) {
        // A view that is not visible hides its whole subtree, so its children are not searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters, so spanned and other CharSequence texts match
        // too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
