package com.daltedex.module_idiomhero.crosswords.view.lottery;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.utils.DateUtil;

import java.lang.ref.WeakReference;

/**
 * Hands a tap on the draw button of the panel on screen to its host (LotteryActivity), which
 * opens the draw dialog or, with no draws left, offers the video or the earn tasks.
 */
public class LotteryManager {

    private static final LotteryManager sInstance = new LotteryManager();

    // weak, so a panel left attached cannot keep its activity alive
    private WeakReference<LuckyMonkeyPanelView> mPanel = new WeakReference<>(null);

    private LotteryManager() {
    }

    public static LotteryManager getInstance() {
        return sInstance;
    }

    /**
     * Replaces any panel held before; only the last attached panel gets the tap.
     */
    void attachPanel(LuckyMonkeyPanelView panel) {
        mPanel = new WeakReference<>(panel);
    }

    /**
     * Clears only if this panel is still the attached one, so a panel detaching late cannot drop a
     * newer panel.
     */
    void detachPanel(LuckyMonkeyPanelView panel) {
        if (mPanel.get() == panel) {
            mPanel.clear();
        }
    }

    /**
     * True when no draw is left and today's videos are under the cap, with the lottery screen's
     * defaults.
     */
    public boolean shouldShowWatchVideoAd() {
        // An unwritten draw count reads as 1, so a fresh install is not offered the video.
        int drawsLeft = PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 1);
        // The key starts with today's date, so the video count begins again at 0 each day.
        int videosToday = PrefUtil.getKeyInt(DateUtil.today() + LotteryActivity.KEY_WATCHVIDEO_COUNT, 0);
        return drawsLeft <= 0 && videosToday < LotteryActivity.WATCH_VIDEO_COUNT;
    }

    public void watchVideoForLottery() {
        notifyPanelStart();
    }

    public void requestLottery() {
        notifyPanelStart();
    }

    /**
     * The tap is dropped when the panel has been collected or has no listener.
     */
    private void notifyPanelStart() {
        LuckyMonkeyPanelView panel = mPanel.get();
        if (panel != null && panel.panelStateListener != null) {
            panel.panelStateListener.onPanelStateStart(panel);
        }
    }
}
