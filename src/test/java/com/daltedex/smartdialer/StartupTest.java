/*
 * Robolectric tests for the host app's start-up path: the privacy consent gate, the launcher's
 * choice of next screen from stored preferences, version-upgrade detection, the policy update
 * dialog, and the tracer that records foreground, background and start-up end. Tests that preset
 * preferences call AppTestSupport.restartApp before building activities, so the app starts from
 * those values. The tracer tests poll with waitFor because their preference writes and log lines
 * happen on background work after lifecycle changes.
 */
package com.daltedex.smartdialer;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.v6.IdiomLoadingActivity;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_idiomjianghu.R;
import com.tencent.bugly.beta.Beta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }


    @Test
    public void privacyGateHoldsHostServicesUntilConsent() throws Exception {
        // The cast holds because Robolectric creates the application class declared in the
        // manifest.
        TPApplication app = (TPApplication) RuntimeEnvironment.getApplication();
        // Before consent the entry singleton is not created, the policy is not stored as accepted,
        // and TPDTabActivity is not registered for upgrade prompts.
        assertNull(IdiomHeroEntry.sInst);
        assertFalse(PrivacyPolicySetting.INSTANCE.isPrivacyPolicyAccepted(app));
        assertFalse(Beta.canShowUpgradeActs.contains(TPDTabActivity.class));

        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        // Idling the main looper runs the start-up work posted by onUserPrivacyAccept.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(IdiomHeroEntry.sInst);
        assertEquals("official", IdiomHeroEntry.getChannelCode());
        assertTrue(PrivacyPolicySetting.INSTANCE.isPrivacyPolicyAccepted(app));
        // Bugly and its upgrade check are set up on a background task once consent is given.
        AppTestSupport.waitFor(() -> Beta.canShowUpgradeActs.contains(TPDTabActivity.class));
    }

    @Test
    public void launcherOpensConsentPageOnFirstRun() throws Exception {
        TPDStartupActivity activity = Robolectric.setupActivity(TPDStartupActivity.class);

        // On a first run with empty preferences, the launcher routes to the consent page, finishes
        // itself and stores the current version code as a string under apk_version.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(String.valueOf(TPApplication.getCurVersionCode()), PrefEssentialUtil.getKeyString("apk_version", ""));
    }

    @Test
    public void aNewVersionCodeIsActivatedAsAnUpgrade() throws Exception {
        // Storing a version code one below the current one makes this launch look like an upgrade,
        // so activate_type is set to a value other than its "new" default.
        PrefEssentialUtil.setKey("apk_version", String.valueOf(TPApplication.getCurVersionCode() - 1));
        Robolectric.setupActivity(TPDStartupActivity.class);
        assertNotEquals("new", PrefUtil.getKeyString("activate_type", "new"));
    }

    @Test
    public void launcherOpensLoadingScreenOnceConsentIsStored() throws Exception {
        // Hiding the landing page and storing the current privacy upgrade date means no consent
        // page or update notice is due, so the launcher goes straight on.
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        PrefEssentialUtil.setKey("KEY_USER_PRIVACY_DATE", StatConst.DATE_PRIVACY_UPGRADE);
        AppTestSupport.restartApp();
        TPDStartupActivity activity = Robolectric.setupActivity(TPDStartupActivity.class);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdiomLoadingActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to true here, so passing requires the launcher to put an explicit
        // false.
        assertFalse(next.getBooleanExtra("firstOpenIdiom", true));
    }

    @Test
    public void policyUpdateNoticeComesFirstAndIsStoredOnItsButton() throws Exception {
        // Only the landing page is turned off, and no privacy date is stored, so the update notice
        // must appear.
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        AppTestSupport.restartApp();
        ActivityController<TPDStartupActivity> controller = Robolectric.buildActivity(TPDStartupActivity.class).setup();
        TPDStartupActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing has been started yet, because the notice blocks navigation until its button is
        // tapped.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The notice is the fragment tagged "upgrade_dialog"; its button stores the date, marks
        // the upgrade as shown, and moves on to the loading screen.
        tap(activity.getFragmentManager().findFragmentByTag("upgrade_dialog").getView()
                .findViewById(R.id.upgrade_btn));

        assertTrue(UserPrivacyManager.getInstance().isHasShowUpgrade());
        assertEquals(StatConst.DATE_PRIVACY_UPGRADE, PrefEssentialUtil.getKeyString("KEY_USER_PRIVACY_DATE", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdiomLoadingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void appStateTracerFollowsForegroundAndBackground() throws Exception {
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        AppTestSupport.restartApp();
        ActivityController<TPDTabActivity> controller = Robolectric.buildActivity(TPDTabActivity.class).setup();
        // The foreground timestamp is written after the app flag, on the tracer's background serial.
        AppTestSupport.waitFor(() -> PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L) > 0);
        // app_status is already true once the timestamp is written, because the flag is set first.
        assertTrue(PrefEssentialUtil.getKeyBoolean("app_status", false));

        controller.pause();
        // Leaving counts only after the one-second grace period passes with no activity resumed.
        AppTestSupport.waitFor(() -> PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", -1L) == 0L);
        assertFalse(PrefEssentialUtil.getKeyBoolean("app_status", true));
    }

    @Test
    public void leavingDuringStartUpIsRecordedAndAReturnEndsTheStartUp() throws Exception {
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        AppTestSupport.restartApp();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Waits until the tracer marks the app as foreground for this plain Activity before the
        // test sends it to the background.
        AppTestSupport.waitFor(() -> PrefEssentialUtil.getKeyBoolean("app_status", false));

        controller.pause();
        // Five seconds after leaving, a start-up not yet over records when it went to the background.
        AppTestSupport.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("startupEnterBackground")));
        assertFalse(ProcessManager.getInst().isForegroundStartupFinished());

        // Resuming the activity brings the app back to the foreground, which marks the start-up as
        // finished.
        controller.resume();
        AppTestSupport.waitFor(() -> ProcessManager.getInst().isForegroundStartupFinished());
    }
}
