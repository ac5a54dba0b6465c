package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.usage.StatConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;

/**
 * Starts the app as the system would: the server stand-in, then TPApplication and the manifest's
 * MAIN/LAUNCHER activity, then each activity the app starts in turn. No clicks are made. For each
 * screen it prints the visible texts and writes target/screens/N-Name.png.
 * -Dconsent=stored starts as a user who already agreed to the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        System.out.println("server stand-in at " + server.start());
        AppTestSupport.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Only the exact value "stored" takes this path; any other value or no property starts as
        // a new user.
        if ("stored".equals(System.getProperty("consent"))) {
            PrefEssentialUtil.setKey("need_show_landing_page", false);
            PrefEssentialUtil.setKey("KEY_USER_PRIVACY_DATE", StatConst.DATE_PRIVACY_UPGRADE);
            // Robolectric made the application before the prefs above were written: start it
            // again as the next process would.
            AppTestSupport.restartApp();
        }
        // Asks the package manager for the activities matching MAIN and LAUNCHER in this package
        // only, and takes the first match; with no match, get(0) throws.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Naming the class makes the intent explicit, because the loop reads its component to know
        // which activity to build.
        launch.setClassName(app, launchers.get(0).activityInfo.name);

        // A relative path, resolved against the JVM's working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = launch;
        String lastToast = null;
        // At most eight screens are shown, so a chain of screens that keeps starting new ones
        // still ends.
        for (int screen = 1; next != null && screen <= 8; screen++) {
            // asSubclass throws a ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent lets the activity read its extras through getIntent, just as it
            // would after a real start.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Cleared so that the wait below starts and only a start made by this screen moves the
            // walk on.
            next = null;
            // Let the screen run for up to ten seconds or until it opens the next one.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The screen is shown after its wait even when it has already started the next one, so
            // it may be marked finishing.
            show(screen, activity, dir);
            String toast = ShadowToast.getTextOfLatestToast();
            // ShadowToast keeps the latest toast of the run, so only a text that differs from the
            // last one printed is printed.
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("   toast: " + toast);
                lastToast = toast;
            }
        }
        server.stop();
    }

    private static void show(int screen, Activity activity, File dir) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + screen + ": " + name + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // createBitmap rejects a width or height of 0, which an unmeasured decor view would have,
        // so each side is at least 1 px.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white base, so that areas no view paints are not left transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // For example, screen 2 showing LandingPageActivity is written as
        // 2-LandingPageActivity.png.
        File file = new File(dir, screen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + file.getPath());
    }

    /**
     * Walks the view tree depth-first in drawing order. A view whose own visibility is INVISIBLE
     * or GONE is skipped together with all of its children. Buttons and other TextView subclasses
     * are included, and views with empty text are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
