/*
 * Robolectric tests for ad-driven rewards: the hint video in GamePlayActivity and the embedded ad
 * in NageTaskView on the personal centre layout, each tried online and offline. Each test starts
 * its own GameServer and accepts the privacy policy directly, with no login. Offline cases clear
 * the active network before the screen is built, so the first ad request already fails.
 */
package com.daltedex.module_idiomhero.commercial;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.personal.NageTaskView;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.startup.UserPrivacyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AdPresenterTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh server.
     */
    private final GameServer mServer = new GameServer();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        mServer.start();
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        // Drains the tasks posted by accepting the policy before any screen is built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        AppTestSupport.reset();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void hintVideoGrantsAHintPropWhenItCloses() throws Exception {
        Intent intent = new Intent().putExtra(GamePlayActivity.EXTRA_LEVEL, 2);
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.hint_count);
        // "+" is shown while no hint prop is in stock.
        assertEquals("+", count.getText().toString());

        tap(activity.findViewById(R.id.hint_prop));
        // The prop is granted only when the video closes, so the test polls for the count to read
        // 1 and then checks that the stored count agrees.
        AppTestSupport.waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals(1, GamePropsCountHelper.getInstance().getPropStorage(1));
    }

    @Test
    public void offlineVideoShowsTheNetworkToast() throws Exception {
        goOffline();
        Intent intent = new Intent().putExtra(GamePlayActivity.EXTRA_LEVEL, 2);
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();

        tap(activity.findViewById(R.id.hint_prop));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
        // No prop was granted, so the count still reads "+".
        assertEquals("+", ((TextView) activity.findViewById(R.id.hint_count)).getText().toString());
    }

    @Test
    public void nagaTaskShowsTheEmbeddedAdAndArmsItsRewardOnClick() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View root = LayoutInflater.from(activity).inflate(R.layout.personal_center_fragment, null);
        activity.setContentView(root);
        // The 3 passed here is the progress shown as 3/10.
        NageTaskView task = new NageTaskView(activity, root, 3);
        shadowOf(Looper.getMainLooper()).idle();

        View container = root.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_naga_title).getVisibility());
        assertEquals("3/10", ((TextView) root.findViewById(R.id.tv_naga_progress)).getText().toString());
        TextView title = container.findViewById(R.id.title);
        // The ad's title is the app's own label, and its icon must be loaded.
        assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()), title.getText().toString());
        assertNotNull(((android.widget.ImageView) container.findViewById(R.id.icon)).getDrawable());
        // Before any click there is no reward to fetch.
        assertNull(task.fetchReward(null));

        // Tapping the ad's first child counts as the click that arms the reward.
        tap(((android.view.ViewGroup) container).getChildAt(0));
        assertNotNull(task.fetchReward(null));
    }

    @Test
    public void offlineEmbeddedAdHasNoFillAndTheTaskStaysHidden() throws Exception {
        goOffline();
        Activity activity = Robolectric.setupActivity(Activity.class);
        View root = LayoutInflater.from(activity).inflate(R.layout.personal_center_fragment, null);
        new NageTaskView(activity, root, 3);
        shadowOf(Looper.getMainLooper()).idle();

        // With no fill, both the ad container and the task title stay GONE.
        assertEquals(View.GONE, root.findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_naga_title).getVisibility());
    }
}
