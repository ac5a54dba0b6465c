/*
 * Tracks play time in milliseconds, keeping a running total and a per-day total both in memory and
 * in preferences. The constructor loads both values once. addMoreGameTime adds to each on an IO
 * background thread and rolls the day total over when the date string changes.
 * isTotalTimeGameValid compares the total with an hour limit from IdiomHeroEntry, and
 * isDayGameTimeValid compares the day total with a fixed 1.5 hours.
 */
package com.daltedex.module_idiomhero.crosswords.handler;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.handler.interfaces.IGameTimeHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GameTimeHandler implements IGameTimeHandler {
    public static final String TAG = "GameTimeHandler";
    private static IGameTimeHandler sInstance;
    private long mGameTime;
    /**
     * Date in yyyy-MM-dd form, appended to "game_duration" to build the key for the day total.
     */
    private String mTodayDate;
    private long mTodayGameTime;

    private GameTimeHandler() {
        mGameTime = PrefUtil.getKeyLong("game_duration", 0);
        mTodayDate = getDateStr();
        mTodayGameTime = PrefUtil.getKeyLong("game_duration" + mTodayDate, 0);
        TLog.i(TAG, "GameTimeHandler mGameTime=[%d], mTodayDate=[%s], mTodayGameTime=[%d]", mGameTime, mTodayDate, mTodayGameTime);
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * from both constructing it.
     */
    public static IGameTimeHandler getInstance() {
        if (sInstance == null) {
            synchronized (GameTimeHandler.class) {
                if (sInstance == null) {
                    sInstance = new GameTimeHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void addMoreGameTime(final long gameTime) {
        TLog.i(TAG, "addMoreGameTime gameTime=[%d]", gameTime);
        TLog.i(TAG, "addMoreGameTime mGameTime=[%d], mTodayGameTime=[%d]", mGameTime, mTodayGameTime);
        // Fields and preferences are both updated on the IO thread, so a validity check can read
        // values from before a pending add is applied.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mGameTime += gameTime;
                PrefUtil.setKey("game_duration", mGameTime);
                addDayTime(gameTime);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public boolean isTotalTimeGameValid() {
        // useLimit is in hours and is converted to ms; e.g. a limit of 2 gives 7,200,000 ms, and
        // the check fails once the total reaches that.
        return mGameTime < IdiomHeroEntry.useLimit() * (60 * 60 * 1000L);
    }

    @Override
    public boolean isDayGameTimeValid() {
        // Daily limit of one and a half hours
        return mTodayGameTime < 1.5 * 60 * 60 * 1000;
    }

    /**
     * On the same day this adds to the cached total. On a new day it first reloads whatever was
     * stored for the new date, so earlier saves for that date are kept, then adds. Either way the
     * value is capped at 24 h (86,400,000 ms) and saved under the current date key.
     */
    private void addDayTime(final long gameTime) {
        String newDate = getDateStr();
        if (newDate.equals(mTodayDate)) {
            TLog.i(TAG, "addDayTime gameTime=[%d]", gameTime);
            mTodayGameTime += gameTime;
            if (mTodayGameTime >= 24 * 60 * 60 * 1000) {
                mTodayGameTime = 24 * 60 * 60 * 1000;
            }
        } else {
            mTodayDate = newDate;
            mTodayGameTime = PrefUtil.getKeyLong("game_duration" + mTodayDate, 0);
            mTodayGameTime += gameTime;
            if (mTodayGameTime >= 24 * 60 * 60 * 1000) {
                mTodayGameTime = 24 * 60 * 60 * 1000;
            }
            TLog.i(TAG, "new day time mGameTime=[%d], mTodayGameTime=[%d]", mGameTime, mTodayGameTime);
        }
        PrefUtil.setKey("game_duration" + mTodayDate, mTodayGameTime);
    }

    /**
     * Uses the default time zone, so the day boundary follows the device clock.
     */
    private String getDateStr() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
}
