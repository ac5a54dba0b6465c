/*
 * Robolectric tests that drive the idiom game module through its sound, animation and host entry
 * points. The first test starts the home music and a correct-answer effect, slides in the settings
 * menu, taps its music and sound switches, and then checks that neither plays again. The other
 * tests check that the video loading dialog loads a looping Lottie animation, that a cached
 * keyframe holder takes on the keyframes it is reused with, and that the host entry reads an ad
 * flag from a local GameServer and opens web pages in BrowserActivity. Each test begins with
 * AppTestSupport.setUp and ends with reset.
 */
package com.daltedex.module_idiomhero.manager;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.anim.propertyanim.PropertyValuesHolderCache;
import com.daltedex.module_idiomhero.anim.propertyanim.PropertyValuesHolderTarget;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.VideoLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.layout.SlideMenuLayout;
import com.daltedex.module_idiomhero.crosswords.view.SettingMenuView;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.startup.UserPrivacyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SoundAnimationImageTest {
    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void settingsSwitchMusicAndEffectsOff() throws Exception {
        // Every data source gets a 60000 ms duration and no preparation delay, so the home BGM
        // player can prepare and report playing with no real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        SoundManager sound = SoundManager.getSoundManager();
        // Clears the pool's played list so that wasResourcePlayed reflects only effects from this
        // test.
        shadowOf(sound.pool).clearPlayed();
        sound.playHomePageBgm();
        assertTrue(sound.mHomeBgmPlayer.isPlaying());
        sound.playCorrect();
        assertTrue(shadowOf(sound.pool).wasResourcePlayed(R.raw.correct_answer_1));

        Activity activity = Robolectric.setupActivity(Activity.class);
        SlideMenuLayout menu = SlideMenuLayout.create(activity);
        menu.setMenuView(activity, new SettingMenuView(activity));
        // laid out off the edge first; it slides in over the frames drawn while the user waits
        shadowOf(Looper.getMainLooper()).idle();
        menu.show();
        // waitFor draws the whole decor view into this 320x470 bitmap on each poll, and a scrollX
        // of 0 means the menu has fully slid in, so the taps below land on the switches.
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        AppTestSupport.waitFor(() -> {
            activity.getWindow().getDecorView().draw(frame);
            return menu.getScrollX() == 0;
        });
        // Music goes off first and sound second, which is why the second switch's own click is the
        // last effect let through.
        tap(menu.findViewById(R.id.open_music));
        tap(menu.findViewById(R.id.open_sound));
        assertFalse(sound.mHomeBgmPlayer.isPlaying());
        // Cleared again so the check below sees only calls made after both switches are off.
        shadowOf(sound.pool).clearPlayed();
        sound.playHomePageBgm();
        sound.playCorrect();
        assertFalse(sound.mHomeBgmPlayer.isPlaying());
        // The click sound of the second switch was the last effect let through.
        assertFalse(shadowOf(sound.pool).wasResourcePlayed(R.raw.correct_answer_1));
    }

    @Test
    public void videoLoadingDialogLoadsItsCoinsAnimation() throws Exception {
        VideoLoadingDialog dialog = new VideoLoadingDialog(Robolectric.setupActivity(Activity.class), true);
        dialog.showLoading();
        LottieAnimationView view = dialog.findViewById(R.id.lottie_view);
        // The composition loads asynchronously, so the test polls until it is set.
        AppTestSupport.waitFor(() -> view.getComposition() != null);
        // ad_video_loading_coins/data.json: 30 frames at 30 fps
        assertEquals(1000, view.getComposition().getDuration(), 1);
        // Any nonzero repeat count, including -1 for infinite, means the animation replays.
        assertTrue(view.getRepeatCount() != 0);
    }

    @Test
    public void aPooledKeyframeHolderAnimatesWithTheKeyframesItIsReusedWith() {
        View view = new View(RuntimeEnvironment.getApplication());
        PropertyValuesHolderCache cache = PropertyValuesHolderCache.getInstance();
        // Hands an alpha holder back to the cache so that the next ofKeyframe call can take it
        // from the pool; the test then checks that the reused holder carries the translationX
        // keyframes and not the old alpha ones.
        cache.reset(PropertyValuesHolderCache.ofKeyframe("alpha", Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(1f, 0.5f)));
        PropertyValuesHolderTarget reused = PropertyValuesHolderCache.ofKeyframe("translationX", Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(1f, 50f));
        // A fraction of 1 jumps straight to the last keyframe, so translationX must be 50, not the
        // alpha holder's 0.5.
        ObjectAnimator.ofPropertyValuesHolder(view, reused.getPropertyValuesHolder()).setCurrentFraction(1f);
        assertEquals(50f, view.getTranslationX(), 0f);
    }

    @Test
    public void hostBridgeOpensWebPagesAndFollowsTheServersAdGate() throws Exception {
        GameServer server = new GameServer();
        // With adOpen false, the server tells the app that ads are closed.
        server.adOpen = false;
        server.start();
        try {
            UserPrivacyManager.getInstance().onUserPrivacyAccept();
            shadowOf(Looper.getMainLooper()).idle();
            // The ad gate is fetched from the server after consent, so the test polls until
            // shouldShowAd turns false.
            AppTestSupport.waitFor(() -> !IdiomHeroEntry.shouldShowAd());
            assertFalse(IdiomHeroEntry.canShowBenefit());

            IdiomHeroEntry.launchWebActivity("file:///android_asset/privacy_policy.html");
            // The shadow application records started activities, so the bridge's intent can be
            // read back without launching anything.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("file:///android_asset/privacy_policy.html", page.getStringExtra("target_forward_url"));
        } finally {
            server.stop();
        }
    }
}
