package com.daltedex.module_idiomhero.crosswords.view.lottery;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.utils.DateUtil;

import java.lang.ref.WeakReference;

/**
 * Routes a tap on the draw button of the panel on screen to its host. The panel attaches itself
 * while it is in a window; the host (LotteryActivity) listens through
 * {@link LotteryPanelStateListener#onPanelStateStart} and there either opens the draw dialog, or,
 * with no draws left, offers the video or the earn tasks.
 */
public class LotteryManager {

    private static final String TAG = "LotteryManager";
    /**
     * Per-day counter of videos watched for a draw; the pref key is today's date plus this.
     */
    private static final String KEY_WATCHVIDEO_COUNT = "cj_watchvideo_count";

    private static final LotteryManager sInstance = new LotteryManager();

    /**
     * Weak, so a panel left attached by mistake cannot keep its activity alive.
     */
    private WeakReference<LuckyMonkeyPanelView> mPanel = new WeakReference<>(null);

    private LotteryManager() {
    }

    public static LotteryManager getInstance() {
        return sInstance;
    }

    void attachPanel(LuckyMonkeyPanelView panel) {
        mPanel = new WeakReference<>(panel);
    }

    void detachPanel(LuckyMonkeyPanelView panel) {
        if (mPanel.get() == panel) {
            mPanel.clear();
        }
    }

    /**
     * True when no draw is left and today's videos are still under the cap, so a draw has to be
     * earned with a video. The draw count has the same default of 1 as on the lottery screen.
     */
    public boolean shouldShowWatchVideoAd() {
        int drawsLeft = PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 1);
        int videosToday = PrefUtil.getKeyInt(DateUtil.today() + KEY_WATCHVIDEO_COUNT, 0);
        return drawsLeft <= 0 && videosToday < LotteryActivity.WATCH_VIDEO_COUNT;
    }

    /**
     * No draw left: the host shows the video (or scrolls to the earn tasks).
     */
    public void watchVideoForLottery() {
        TLog.i(TAG, "watchVideoForLottery");
        notifyPanelStart();
    }

    /**
     * A draw is left: the host opens the draw dialog and starts the spin.
     */
    public void requestLottery() {
        TLog.i(TAG, "requestLottery");
        notifyPanelStart();
    }

    private void notifyPanelStart() {
        LuckyMonkeyPanelView panel = mPanel.get();
        if (panel == null || panel.panelStateListener == null) {
            TLog.i(TAG, "no panel listener attached");
            return;
        }
        panel.panelStateListener.onPanelStateStart(panel);
    }
}
