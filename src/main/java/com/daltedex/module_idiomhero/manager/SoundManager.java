/*
 * Plays the game's short sound effects and two looping background tracks. The constructor loads
 * every effect into one SoundPool and keeps each returned sound id in soundMap under its public
 * constant. Each effect method checks the PLAY_SHORT preference, then plays that id. Home and done
 * music use two lazily built MediaPlayers that honor PLAY_BGM, and starting one pauses the other;
 * switchBGM and switchShort write those preferences. The latest five-finished stream id is kept so
 * it can later be stopped or paused.
 */
package com.daltedex.module_idiomhero.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

import java.util.HashMap;

public class SoundManager {

    /**
     * These are keys into soundMap, not SoundPool ids; load assigns those at run time.
     */
    public static final int CORRECT_ANSWER_1 = 1;
    public static final int ERROR_ANSWER_2 = 2;
    public static final int CLICK_WORD_3 = 3;
    public static final int ENTER_PAGE_4 = 4;
    public static final int NERWORK_ERROR_5 = 5;
    public static final int CHALLENGE_SUCCESS_6 = 6;
    public static final int ENTER_GAME_7 = 7;
    public static final int PLAYER_UPGRADE_8 = 8;
    public static final int HOME_BGM_9 = 9;
    public static final int DONE_BGM_10 = 10;
    public static final int DELETE_CHECKED_11 = 11;
    public static final int COMPETE_CORRECT = 12;
    public static final int FIVE_FINISHED = 13;

    private static volatile SoundManager sSoundManager = null;

    SoundPool pool;
    MediaPlayer mHomeBgmPlayer = null;
    MediaPlayer mDoneBgmPlayer = null;

    /**
     * Stream id from the latest playFiveFinished; stopFiveFinish and pauseFiveFinish act on it.
     */
    private int fiveFinishedId;

    /**
     * Maps each constant to the id from pool.load; the play methods unbox the looked-up value, so
     * any key they use must be loaded in the constructor.
     */
    HashMap<Integer, Integer> soundMap = new HashMap<>();

    /**
     * Loads all 13 raw resources with priority 1 when the singleton is built; SoundPool.load
     * returns at once while decoding continues in the background.
     */
    SoundManager() throws Exception {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            // Allows up to 20 overlapping streams.
            poolBuilder.setMaxStreams(20);
            pool = poolBuilder.build();
        } else {
            // Before LOLLIPOP the legacy constructor is used: 20 streams, the music stream
            // type and source quality 5.
            pool = new SoundPool(20, AudioManager.STREAM_MUSIC, 5);
        }
        soundMap.put(CORRECT_ANSWER_1, pool.load(BaseUtil.getAppContext(), R.raw.correct_answer_1, 1));
        soundMap.put(ERROR_ANSWER_2, pool.load(BaseUtil.getAppContext(), R.raw.error_answer_2, 1));
        soundMap.put(CLICK_WORD_3, pool.load(BaseUtil.getAppContext(), R.raw.click_word_3, 1));
        soundMap.put(ENTER_PAGE_4, pool.load(BaseUtil.getAppContext(), R.raw.enter_page_4, 1));
        soundMap.put(NERWORK_ERROR_5, pool.load(BaseUtil.getAppContext(), R.raw.nerwork_error_5, 1));
        soundMap.put(CHALLENGE_SUCCESS_6, pool.load(BaseUtil.getAppContext(), R.raw.challenge_success_6, 1));
        soundMap.put(ENTER_GAME_7, pool.load(BaseUtil.getAppContext(), R.raw.enter_game_7, 1));
        soundMap.put(PLAYER_UPGRADE_8, pool.load(BaseUtil.getAppContext(), R.raw.player_upgrade_8, 1));
        soundMap.put(HOME_BGM_9, pool.load(BaseUtil.getAppContext(), R.raw.home_bgm_9, 1));
        soundMap.put(DONE_BGM_10, pool.load(BaseUtil.getAppContext(), R.raw.done_bgm_10, 1));
        soundMap.put(DELETE_CHECKED_11, pool.load(BaseUtil.getAppContext(), R.raw.delete_checked_11, 1));
        soundMap.put(COMPETE_CORRECT, pool.load(BaseUtil.getAppContext(), R.raw.compete_correct, 1));
        soundMap.put(FIVE_FINISHED, pool.load(BaseUtil.getAppContext(), R.raw.five_finish, 1));
    }

    /**
     * Lazy singleton; if the constructor throws, the field stays null, this returns null, and the
     * next call tries again.
     */
    public static SoundManager getSoundManager() {
        if (sSoundManager == null) {
            synchronized (SoundManager.class) {
                if (sSoundManager == null) {

                    try {
                        sSoundManager = new SoundManager();
                    } catch (Exception e) {
                        sSoundManager = null;
                        e.printStackTrace();
                    }
                }
            }
        }
        return sSoundManager;
    }

    /**
     * Returns early when PLAY_BGM is false (default true) or home music is already playing;
     * otherwise pauses done music and starts home music, creating the player once, looping at full
     * volume, and later only calling start again to resume it.
     */
    public void playHomePageBgm() {
        boolean playBgm = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        TLog.i(SoundManager.class, "playBgm  = [%s]", playBgm);
        if (!playBgm) {
            return;
        }
        if (mDoneBgmPlayer != null && mDoneBgmPlayer.isPlaying()) {
            mDoneBgmPlayer.pause();
        }

        if (mHomeBgmPlayer != null && mHomeBgmPlayer.isPlaying()) {
            return;
        }

        try {
            if (mHomeBgmPlayer == null) {
                // MediaPlayer.create returns null when the resource can't be prepared; then
                // nothing plays and the next call tries to create it again.
                mHomeBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.home_bgm_9);
                if (mHomeBgmPlayer != null) {
                    mHomeBgmPlayer.setVolume(1f, 1f);
                    mHomeBgmPlayer.setLooping(true);
                    mHomeBgmPlayer.start();
                }
            } else {
                mHomeBgmPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Done-page counterpart of playHomePageBgm: pauses home music, then starts or resumes a
     * looping done track.
     */
    public void playDonePageBgm() {
        boolean playBgm = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        TLog.i(SoundManager.class, "playBgm  = [%s]", playBgm);
        if (!playBgm) {
            return;
        }
        if (mHomeBgmPlayer != null && mHomeBgmPlayer.isPlaying()) {
            mHomeBgmPlayer.pause();
        }
        if (mDoneBgmPlayer != null && mDoneBgmPlayer.isPlaying()) {
            return;
        }
        if (mDoneBgmPlayer == null) {
            mDoneBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.done_bgm_10);
            // A failed create leaves mDoneBgmPlayer null, so the next call tries again.
            if (mDoneBgmPlayer == null) {
                return;
            }
            mDoneBgmPlayer.setVolume(1f, 1f);
            mDoneBgmPlayer.setLooping(true);
            mDoneBgmPlayer.start();
        } else {
            mDoneBgmPlayer.start();
        }
    }

    /**
     * 播放正确音效
     */
    public void playCorrect() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        // play takes left and right volume 0.8, priority 1, loop 0 (play once) and rate 1.0
        // (normal speed).
        float value = 0.8f;
        pool.play(soundMap.get(CORRECT_ANSWER_1), value, value, 1, 0, 1.0f);
    }

    /**
     * 播放错误音效
     */
    public void playError() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        pool.play(soundMap.get(ERROR_ANSWER_2), value, value, 1, 0, 1.0f);
    }

    /**
     * 播放单个汉字音效
     */
    public void playClickWord() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        pool.play(soundMap.get(CLICK_WORD_3), value, value, 1, 0, 1.0f);
    }

    /**
     * 播放进入页面音效
     */
    public void playClickEnter() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        pool.play(soundMap.get(ENTER_PAGE_4), value, value, 1, 0, 1.0f);
    }

    /**
     * 播放网络错误音效
     */
    public void playNetworkError() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        pool.play(soundMap.get(NERWORK_ERROR_5), value, value, 1, 0, 1.0f);
    }

    /**
     * 播放挑战成功音效
     */
    public void playChallengeSuccess() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        pool.play(soundMap.get(CHALLENGE_SUCCESS_6), value, value, 1, 0, 1.0f);
    }


    /**
     * 播放进入游戏音效
     */
    public void playEnterGame() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        // This effect plays at 0.1 volume, far quieter than the 0.8 used by the other effects.
        float value = 0.1f;
        pool.play(soundMap.get(ENTER_GAME_7), value, value, 1, 0, 1.0f);
    }

    /**
     * 播放升级音效
     */
    public void playUpgrade() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        pool.play(soundMap.get(PLAYER_UPGRADE_8), value, value, 1, 0, 1.0f);
    }

    /**
     * 播放删除答案时的音效
     */
    public void playDeleteChecked() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        pool.play(soundMap.get(DELETE_CHECKED_11), value, value, 1, 0, 1.0f);

    }

    public void playCompeteCorrect() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        pool.play(soundMap.get(COMPETE_CORRECT), value, value, 1, 0, 1.0f);
    }

    public void playFiveFinished() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if (!playShort) {
            return;
        }
        float value = 0.8f;
        // The returned stream id replaces the earlier one, so only the latest five-finished
        // playback can be stopped or paused; when PLAY_SHORT is off the old id is kept.
        fiveFinishedId = pool.play(soundMap.get(FIVE_FINISHED), value, value, 1, 0, 1.0f);
    }

    /**
     * Pauses both players rather than releasing them, so the next play call resumes the same
     * player.
     */
    public void stopBgm() {
        if (mDoneBgmPlayer != null && mDoneBgmPlayer.isPlaying()) {
            mDoneBgmPlayer.pause();
        }

        if (mHomeBgmPlayer != null && mHomeBgmPlayer.isPlaying()) {
            mHomeBgmPlayer.pause();
        }
    }

    /**
     * Stops the stream recorded by playFiveFinished.
     */
    public void stopFiveFinish() {
        try {
            pool.stop(fiveFinishedId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseFiveFinish() {
        try {
            pool.pause(fiveFinishedId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves PLAY_BGM first so playHomePageBgm reads the new value; true starts home music, false
     * pauses both tracks.
     */
    public void switchBGM(boolean state) {
        PrefUtil.setKey("PLAY_BGM", state);
        if (state) {
            playHomePageBgm();
        } else {
            stopBgm();
        }
    }

    /**
     * Only stores PLAY_SHORT; each effect method reads it on its next call.
     */
    public void switchShort(boolean state) {
        PrefUtil.setKey("PLAY_SHORT", state);
    }

}
