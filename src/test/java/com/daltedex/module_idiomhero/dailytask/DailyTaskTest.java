/*
 * Robolectric tests of the daily pet tasks: the eat, drink and sleep pages, their dialogs, and the
 * entries on the home and personal screens. They run on AreaTestBase, whose inherited helpers open
 * pages, click text, wait for texts and dialogs, and move the server clock. serverTimeAt places a
 * page load inside or outside the meal and sleep windows, and BenefitEndpoints.clockShiftMillis
 * pushes the server clock forward by hours or days. Each test opens its pages from a plain
 * Activity host, and the assertions check toasts, shown dialogs and the coins on the server's
 * Player.
 */
package com.daltedex.module_idiomhero.dailytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.module_idiomhero.AreaTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.dailytask.game.HomeEatView;
import com.daltedex.module_idiomhero.dailytask.game.PersonalEatView;
import com.daltedex.module_idiomhero.dailytask.game.drink.DrinkActivity;
import com.daltedex.module_idiomhero.dailytask.game.drink.DrinkDialog;
import com.daltedex.module_idiomhero.dailytask.game.drink.DrinkTaskFinishDialog;
import com.daltedex.module_idiomhero.dailytask.game.eat.TaskEatActivity;
import com.daltedex.module_idiomhero.dailytask.game.eat.TaskEatClaimDialog;
import com.daltedex.module_idiomhero.dailytask.game.eat.TaskEatPeriodDialog;
import com.daltedex.module_idiomhero.dailytask.game.sleep.DoubleRewardSuccessDialog;
import com.daltedex.module_idiomhero.dailytask.game.sleep.SleepActivity;
import com.daltedex.module_idiomhero.dailytask.game.sleep.SleepDoubleDialog;
import com.daltedex.module_idiomhero.dailytask.game.sleep.SleepRecordDialog;
import com.daltedex.module_idiomhero.dailytask.game.sleep.SleepRuleDialog;
import com.daltedex.module_idiomhero.dailytask.model.bean.CoinTaskList;
import com.daltedex.smartdialer.AppTestSupport;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.BenefitEndpoints;
import standin.server.Player;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest extends AreaTestBase {
    private Activity host;
    private Player player;

    @Before
    public void openHost() {
        // A plain Activity only launches the task pages and hosts the entry views.
        host = show(Activity.class, null);
        // The server-side record whose coins the assertions read.
        player = server.playerOf(AccountUtil.getAuthToken());
    }

    @Test
    public void eatTaskClaimsInTheMealWindowAndDoublesByVideo() throws Exception {
        // 10:00 is before the 11:00-14:00 lunch window the page shows, so the claim is refused
        // with a toast.
        serverTimeAt(10, 0);
        TaskEatActivity early = open(host, TaskEatActivity::start);
        waitForText(early, "11:00-14:00是午餐时间");
        waitForText(early, "就要开饭了！再等等");
        tap(early.findViewById(R.id.tv_claim_reward));
        assertEquals("还未到开饭时间哦", ShadowToast.getTextOfLatestToast());

        serverTimeAt(12, 0);
        // A new page is opened because each page reads the server time when it loads.
        TaskEatActivity lunch = open(host, TaskEatActivity::start);
        click(lunch, "领取午餐补贴80金币");
        TaskEatClaimDialog claim = waitForDialog(TaskEatClaimDialog.class);
        assertTrue(findShown(lunch, "看视频再领80") != null);
        tap(claim.findViewById(R.id.fl_confirm));
        AppTestSupport.waitFor(() -> ShadowToast.showedToast("80金币已到账"));
        waitForText(lunch, "午餐补贴拿到啦！");
        waitForText(lunch, "15:00-17:00领取下午茶补贴");
        // 160 is the 80 claimed plus the 80 doubled by the video.
        assertEquals(160, player.coins);
    }

    @Test
    public void theMealPeriodsDialogClosesWithoutAMealList() throws Exception {
        TaskEatPeriodDialog periods = new TaskEatPeriodDialog(host, null);
        periods.show();
        tap(periods.findViewById(R.id.img_close_dialog));
        assertFalse(periods.isShowing());
    }

    @Test
    public void drinkTaskPoursACupAtATimeAndDoublesItByVideo() throws Exception {
        DrinkActivity drink = open(host, DrinkActivity::start);
        waitForText(drink, "第 0/8 杯");
        tap(drink.findViewById(R.id.btn_drink));
        AppTestSupport.waitFor(() -> ShadowToast.showedToast("20金币已到账~"));
        waitForText(drink, "第 1/8 杯");
        // the cup is still being poured
        tap(drink.findViewById(R.id.btn_drink));
        // Checked at once with no wait, so the refusal happens on the tap while the first cup is
        // still pouring.
        assertTrue(ShadowToast.showedToast("喝水太频繁啦，等水加满哦~"));

        DrinkDialog offer = waitForDialog(DrinkDialog.class);
        tap(offer.findViewById(R.id.view_reward));
        waitForText(drink, "40");
        // 20 for the cup plus 20 for the video offer gives 40.
        assertEquals(40, player.coins);
    }

    @Test
    public void eightCupsADayThenTheDayIsDone() throws Exception {
        DrinkActivity drink = open(host, DrinkActivity::start);
        waitForText(drink, "第 0/8 杯");
        for (int cup = 1; cup <= 8; cup++) {
            // Four seconds of looper time lets the previous pour finish; without it the tap is
            // refused as too frequent, as in the previous test.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            tap(drink.findViewById(R.id.btn_drink));
            waitForText(drink, "第 " + cup + "/8 杯");
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        // A ninth tap opens the finish dialog instead of pouring; 8 cups at 20 each gives 160.
        tap(drink.findViewById(R.id.btn_drink));
        waitForDialog(DrinkTaskFinishDialog.class);
        assertEquals(160, player.coins);
        assertFalse(findShown(drink, "+20") != null);

        // Shifts the server clock by one day (86,400,000 ms), so the new page starts again at 0/8
        // and offers +20 again.
        BenefitEndpoints.clockShiftMillis = 86400_000L;
        DrinkActivity nextDay = open(host, DrinkActivity::start);
        waitForText(nextDay, "第 0/8 杯");
        waitForText(nextDay, "+20");
    }

    @Test
    public void sleepStartsAtNightAndWakingPaysItsCoinsTwiceAfterAVideo() throws Exception {
        serverTimeAt(10, 0);
        SleepActivity morning = open(host, c -> SleepActivity.start((Activity) c));
        waitForText(morning, "开始睡觉");
        // Kept by reference so the wait below can detect that the page reloaded its state after
        // the refused start.
        Object before = sleepStatusOf(morning);
        click(morning, "开始睡觉");
        // refused; the page reloads its state
        AppTestSupport.waitFor(() -> sleepStatusOf(morning) != before);
        assertEquals("开始睡觉", ((TextView) morning.findViewById(R.id.sleep_btn_action)).getText().toString());
        serverTimeAt(22, 0);
        SleepActivity night = open(host, c -> SleepActivity.start((Activity) c));
        click(night, "开始睡觉");
        // the morning's start was refused: the sleep counts from 22:00
        waitForText(night, "已睡 0小时0分");

        // Eight hours after 22:00 the page shows 240 of the 300 maximum; the next test's 13 hours
        // pays the full 300.
        BenefitEndpoints.clockShiftMillis += 8 * 3600_000L;
        SleepActivity wakeUp = open(host, c -> SleepActivity.start((Activity) c));
        waitForText(wakeUp, "已累计 240/300 金币");
        click(wakeUp, "起床领金币");
        SleepDoubleDialog offer = waitForDialog(SleepDoubleDialog.class);
        assertTrue(findShown(wakeUp, "240") != null);
        tap(offer.findViewById(R.id.sleep_double_btn));
        waitForDialog(DoubleRewardSuccessDialog.class);
        waitForText(wakeUp, "翻倍奖励 +240金币");
        // 480 is the 240 earned plus the 240 doubled by the video.
        assertEquals(480, player.coins);
        waitForText(wakeUp, "还没睡觉");

        click(wakeUp, "睡眠记录");
        waitForDialog(SleepRecordDialog.class);
        waitForText(wakeUp, "8小时0分");
        click(wakeUp, "规则");
        waitForDialog(SleepRuleDialog.class);
    }

    @Test
    public void sleepLeftOnEndsAfterTwelveHoursAndIsReportedOnce() throws Exception {
        serverTimeAt(22, 0);
        SleepActivity night = open(host, c -> SleepActivity.start((Activity) c));
        click(night, "开始睡觉");
        waitForText(night, "睡眠中…");

        // Thirteen hours passes the twelve-hour limit, so opening the page reports and pays the
        // old sleep without a wake-up tap.
        BenefitEndpoints.clockShiftMillis += 13 * 3600_000L;
        SleepActivity later = open(host, c -> SleepActivity.start((Activity) c));
        SleepDoubleDialog report = waitForDialog(SleepDoubleDialog.class);
        waitForText(later, "上次睡觉奖励领取成功!");
        assertTrue(findShown(later, "300") != null);
        assertEquals(300, player.coins);
        tap(report.findViewById(R.id.dialog_sleep_close));

        // Reopening shows no sleep running, and the earlier report is not still showing.
        SleepActivity again = open(host, c -> SleepActivity.start((Activity) c));
        waitForText(again, "还没睡觉");
        assertFalse(report.isShowing());
    }

    /** The state the sleep page last loaded; a new object after each load. */
    private static Object sleepStatusOf(SleepActivity page) {
        // Checked reflection failures become an AssertionError because this method has no throws
        // clause and is called inside a waitFor lambda.
        try {
            Field status = SleepActivity.class.getDeclaredField("mStatus");
            status.setAccessible(true);
            return status.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeAndPersonalEntriesShowTodaysCoinsAndOpenTheTasks() throws Exception {
        serverTimeAt(12, 0);
        // home and the personal centre feed their entries from the same task list
        HomeEatView entries = new HomeEatView(host);
        PersonalEatView list = new PersonalEatView(host);
        LinearLayout screen = new LinearLayout(host);
        screen.addView(entries);
        screen.addView(list);
        host.setContentView(screen);
        // One task-list request feeds both views the same data along with the player's current
        // coins.
        ApiService.getInstance().taskList(new ApiService.ObserverCallBack<CoinTaskList>() {
            @Override
            public void onNext(CoinTaskList data) {
                entries.updateView(data.petDailyTask, player.coins);
                list.updateView(data.petDailyTask, player.coins, null);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // Three children means the personal list has built one row for each of the eat, drink and
        // sleep tasks.
        AppTestSupport.waitFor(() -> list.getChildCount() == 3);

        assertEquals("[+80, 吃饭, +20, 喝水, +300, 睡觉]", texts(entries).toString());
        tap(entries.findViewById(R.id.iv_eat_entry));
        assertEquals(TaskEatActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(entries.findViewById(R.id.iv_sleep_entry));
        assertEquals(SleepActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        assertTrue(texts(list).containsAll(Arrays.asList("吃饭赚钱", "+80", "喝水赚钱", "睡觉赚钱", "最多+300")));
        // The row at index 1 is the drink task, so its button must start DrinkActivity.
        tap(list.getChildAt(1).findViewById(R.id.iv_go_game));
        assertEquals(DrinkActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
