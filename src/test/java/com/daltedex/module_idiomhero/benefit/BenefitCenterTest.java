/*
 * Robolectric tests for the benefit centre, each opened through the inherited open helper with
 * BenefitCenterActivity::start and checked by waiting for visible text. They cover the shown
 * sections, the exchange form round trip, the on-the-spot stamina exchange, the once-a-day
 * sign-in, video rewards with and without a network, the new-user box, and the daily video cap.
 * tapBox and watchVideo wrap the repeated gestures. Several tests open a second centre to prove
 * that state was stored rather than only drawn.
 */
package com.daltedex.module_idiomhero.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.AreaTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.StartGameFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.smartdialer.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BenefitCenterTest extends AreaTestBase {

    @Test
    public void centreShowsItsPrizeSignInAndTaskSections() throws Exception {
        BenefitCenterActivity centre = open(BenefitCenterActivity::start);

        waitForText(centre, "你已经签到1天，别中断哟");
        // Each text is awaited in turn, so the test fails at the first section that never renders.
        for (String text : new String[]{"体力", "1/3", "iPhone11", "0/10", "小米手环", "7天", "14天", "看1个视频获得1个碎片"}) {
            waitForText(centre, text);
        }
    }

    @Test
    public void exchangeFormRefusesAnEmptyNameThenSendsTheCompletedPrize() throws Exception {
        BenefitCenterActivity centre = open(BenefitCenterActivity::start);
        waitForText(centre, "1/3");
        // a new-user box brings its prize to one fragment short, a video completes it
        tapBox(centre);
        waitForDialog(GetBenefitPrizeDialog.class);
        click(centre, "收下了");
        tap(centre.findViewById(R.id.watch_action_btn));
        // the prize may be on the second page of two prizes each: the user swipes to it
        View page = waitForText(centre, "兑换");
        // Climbs from the exchange button to the ViewPager's direct child, which is the page
        // itself. The page's index among the pager's children is then used as the item to show.
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        ((ViewPager) page.getParent()).setCurrentItem(((ViewPager) page.getParent()).indexOfChild(page), false);
        click(centre, "兑换");

        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        // The form must be started for a result, with request code 8001, for its answer to reach
        // the centre.
        assertEquals(8001, request.requestCode);
        BenefitExchangeActivity form = show(BenefitExchangeActivity.class, request.intent);
        tap(form.findViewById(R.id.submit));
        // With every field empty, submitting stops at the name check and only toasts.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name_input)).setText("张三");
        ((EditText) form.findViewById(R.id.phone_input)).setText("13800000001");
        ((EditText) form.findViewById(R.id.address_input)).setText("北京市海淀区1号");
        ((EditText) form.findViewById(R.id.id_input)).setText("110101199001011234");
        tap(form.findViewById(R.id.submit));
        // A successful submit makes the form finish itself, and its result code is read only after
        // that.
        AppTestSupport.waitFor(form::isFinishing);

        // Robolectric does not route the result back on its own, so the form's result code is
        // handed to the centre here, with no data.
        shadowOf(centre).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
        waitForText(centre, "已兑换");
        tap(centre.findViewById(R.id.detail_btn));
        BenefitPrizeHistoryActivity history = show(BenefitPrizeHistoryActivity.class, shadowOf(centre).getNextStartedActivity());
        // The history must list the exchange as an entry of -10.
        waitForText(history, "-10");
    }

    @Test
    public void staminaPrizeIsExchangedOnTheSpot() throws Exception {
        BenefitCenterActivity centre = open(BenefitCenterActivity::start);
        waitForText(centre, "1/3");
        // From 1/3, two one-fragment videos take the stamina prize to 3/3, which shows its
        // exchange button.
        watchVideo(centre, "体力碎片*1");
        watchVideo(centre, "体力碎片*1");
        click(centre, "兑换");

        // the fragments are spent before the stamina is given
        BenefitCenterActivity again = open(BenefitCenterActivity::start);
        // 0/3 on the fresh screen shows that all three fragments were spent.
        waitForText(again, "0/3");
    }

    @Test
    public void nextDayCellOnlyTellsToComeBackAndSignInIsOnceADay() throws Exception {
        BenefitCenterActivity centre = open(BenefitCenterActivity::start);
        // On a fresh install the first visit signs in at once and announces one stamina fragment.
        // The text contains a line break.
        waitForText(centre, "今日获得体力碎片*1，\n明天签到可继续领取碎片哦～");
        click(centre, "知道了");
        click(centre, "领取");
        waitForText(centre, "明天签到可继续领取碎片哦～");

        // the next visit the same day neither asks again nor gets more
        BenefitCenterActivity again = open(BenefitCenterActivity::start);
        waitForText(again, "你已经签到1天，别中断哟");
        // The stored streak is still 1 after the second visit of the same day.
        assertEquals(1, PrefEssentialUtil.getKeyInt("key_sign_suc_day_count", 0));
    }

    @Test
    public void videoGivesAFragmentOnlineOnly() throws Exception {
        BenefitCenterActivity centre = open(BenefitCenterActivity::start);
        waitForText(centre, "1/3");
        ConnectivityManager connectivity = (ConnectivityManager) centre.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is read as no connection. The old info is kept so it can be
        // restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(centre.findViewById(R.id.watch_action_btn));
        assertEquals("网络异常，请稍候重试～", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        watchVideo(centre, "体力碎片*1");
        // Only the online video counts, so the prize goes from 1/3 to 2/3, not to 3/3.
        waitForText(centre, "2/3");
    }

    @Test
    public void newUserBoxOnceADayThenTheBoxesOfferALevel() throws Exception {
        BenefitCenterActivity centre = open(BenefitCenterActivity::start);
        tapBox(centre);
        GetBenefitPrizeDialog prize = waitForDialog(GetBenefitPrizeDialog.class);
        // The dialog's first text names the box prize of 9 fragments.
        assertTrue(texts(prize.getWindow().getDecorView()).get(0).endsWith("碎片*9"));

        // no box is left for today: a tap offers to play a level instead
        BenefitCenterActivity later = open(BenefitCenterActivity::start);
        tapBox(later);
        StartGameFragment[] offer = new StartGameFragment[1];
        // The lambda can only write through an effectively final holder, so the found fragment is
        // stored in a one-element array.
        AppTestSupport.waitFor(() -> (offer[0] = (StartGameFragment) later.getSupportFragmentManager()
                .findFragmentByTag("StartGameFragment")) != null);
        ConnectivityManager connectivity = (ConnectivityManager) later.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(later, "去闯关");
        assertEquals("网络异常，请稍候重试～", ShadowToast.getTextOfLatestToast());
        // Offline, the offer stays shown and the user can try again.
        assertTrue(offer[0].isAdded());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(later, "去闯关");
        // Once back online, the same tap closes the offer.
        AppTestSupport.waitFor(() -> !offer[0].isAdded());
    }

    @Test
    public void videoFragmentsGoToThePrizeClosestToCompletionThreeADay() throws Exception {
        BenefitCenterActivity centre = open(BenefitCenterActivity::start);
        waitForText(centre, "1/3");
        watchVideo(centre, "体力碎片*1");
        watchVideo(centre, "体力碎片*1");
        // Stamina is full at 3/3, so the third fragment goes to the next prize, which moves from
        // 0/10 to 1/10.
        watchVideo(centre, "iPhone11碎片*1");
        waitForText(centre, "1/10");

        // A fourth video passes the limit of three a day and only toasts.
        tap(centre.findViewById(R.id.watch_action_btn));
        AppTestSupport.waitFor(() -> ShadowToast.showedToast("今天的视频奖励已经领完了"));
    }

    /** Taps one of the shown new-user boxes, which sit in random slots. */
    private static void tapBox(BenefitCenterActivity centre) throws Exception {
        View[] box = new View[1];
        AppTestSupport.waitFor(() -> {
            ViewGroup boxes = centre.findViewById(R.id.benefit_boom_view);
            // Slots 0 to 3 are looked up by using the slot number as a view id, and the last
            // visible one wins. While the container is missing, the loop is skipped and polling
            // goes on.
            for (int slot = 0; boxes != null && slot < 4; slot++) {
                if (boxes.findViewById(slot).getVisibility() == View.VISIBLE) {
                    box[0] = boxes.findViewById(slot);
                }
            }
            return box[0] != null;
        });
        tap(box[0]);
    }

    private static void watchVideo(BenefitCenterActivity centre, String reward) throws Exception {
        tap(centre.findViewById(R.id.watch_action_btn));
        // Waits for the dialog that names the expected reward, then accepts it so the next tap
        // reaches the centre.
        waitForText(centre, reward);
        click(centre, "收下了");
    }
}
