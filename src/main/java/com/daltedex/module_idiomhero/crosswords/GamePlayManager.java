/*
 * Runs one crossword-style idiom level. initData loads the level's JSON from assets into a
 * LevelConfig and shuffles its answer pieces; initGameLand then builds a square grid of word
 * blocks, and initAnswerGrid binds the shuffled pieces to an adapter, so initData must succeed
 * before either. Taps on blank cells, taps on answer items and fillAnswer hints move pieces
 * between the adapter and mWordViewMap, sharing the selected cell and the adapter's applied flags.
 * After each placement calMapPos checks the row and column runs through that cell and updates the
 * combo, and jumpToNextBlank selects the nearest empty cell or, once every answer cell is correct,
 * ends the level.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.widget.GridView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.data.LevelConfig;
import com.daltedex.module_idiomhero.crosswords.data.LevelDataBean;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;
import com.daltedex.module_idiomhero.crosswords.db.AppDatabase;
import com.daltedex.module_idiomhero.crosswords.db.LevelStarDao;
import com.daltedex.module_idiomhero.crosswords.db.LevelStartEntity;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.bean.OvercomeData;
import com.daltedex.module_idiomhero.crosswords.view.AnswerGridAdapter;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ExecutorServiceManager;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import rx.subscriptions.CompositeSubscription;

public class GamePlayManager {
    private static final String TAG = "GamePlay";
    /**
     * Message.what that startGameTimer sets on each tick, so the caller's handler can tell timer
     * messages apart.
     */
    public static final int TIMER_MESSAGE_WHAT = 0x001;

    private Timer mCountTimer;
    private TimerTask mTimerTask;

    private LevelConfig mLevelConfig;
    private WordMapGridLayout mGameLand;
    /**
     * Indexed [x][y], where x is the grid column and y the grid row (see initGameLand); cells
     * without a word piece stay null.
     */
    private WordBlockView[][] mWordViewMap;
    private AnswerGridAdapter mAnswerAdapter;
    private int mLevelId;
    private PassLimit mPassLimit;
    /**
     * Shuffled answer pieces; their correct coordinates are also how the code walks only the blank
     * cells of the map.
     */
    private ArrayList<WordPiece> mAnswerList;
    /**
     * Currently picked cell; -1 means nothing is selected yet.
     */
    private int mSelectedX = -1;
    private int mSelectedY = -1;

    private GamePlayListener mListener;

    /**
     * Elapsed play time in milliseconds, advanced on the Timer thread and reset only by initData.
     */
    private long mGameDuration;
    /**
     * Current streak of correct completions; maxCombotCount keeps the best streak of this level.
     */
    private int mComboCount = 0;
    private int maxCombotCount = 0;
    /**
     * Side length of the square grid, taken from the level config.
     */
    private int MAP_SCALE;
    private Activity mActivity;

    /**
     * Holds the request started by overcome so destroy can clear it.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public GamePlayManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Reads e.g. "levels/level_12.json" for level 12 and returns false when the content is empty,
     * leaving the previous state untouched.
     */
    public boolean initData(int level) {
        String fileContent = FileUtil.readAssetsFile("levels/level_" + level + ".json", mActivity);
        if (TextUtils.isEmpty(fileContent)) {
            return false;
        }
        LevelDataBean levelDataBean = new Gson().fromJson(fileContent, LevelDataBean.class);
        mLevelConfig = new LevelConfig(levelDataBean);
        MAP_SCALE = mLevelConfig.getScale();
        mWordViewMap = new WordBlockView[MAP_SCALE][MAP_SCALE];
        mAnswerList = new ArrayList<>();

        mLevelId = mLevelConfig.getLevelId();
        List<String> list = mLevelConfig.getIdiomList();
        // The pass limit gets the idiom count, or 0 when the config has no idiom list.
        mPassLimit = new PassLimit(level, list != null ? list.size() : 0);
        mAnswerList = randomAnswerArray(mLevelConfig.getAnswerWordList());

        mGameDuration = 0;
        return true;
    }

    /**
     * Does nothing until initData has produced a level config.
     */
    public void initGameLand(WordMapGridLayout gameLand) {
        if (mLevelConfig == null) {
            return;
        }
        mGameLand = gameLand;

        mGameLand.setRowCount(MAP_SCALE);
        mGameLand.setColumnCount(MAP_SCALE);
        mGameLand.setOrientation(WordMapGridLayout.HORIZONTAL);
        // Deferred with post so the grid has been measured and getWidth returns its real width.
        mGameLand.post(new Runnable() {
            @Override
            public void run() {
                int rowSpan = 1;
                int columnSpan = 1;
                // Each cell is square; e.g. width 720 with 20 px padding on each side on an 8-cell
                // map gives (720-40)/8 = 85 px.
                int oneSize = (mGameLand.getWidth() - mGameLand.getPaddingLeft() - mGameLand.getPaddingRight()) / MAP_SCALE;
                GridLayout.LayoutParams layoutParams;

                WordPiece[][] wordPieceMap = mLevelConfig.getWordPieceMap();
                for (int i = 0; i < MAP_SCALE; i++) {
                    for (int j = 0; j < MAP_SCALE; j++) {
                        layoutParams = new GridLayout.LayoutParams();
                        // The first index i becomes the column and j the row, which is why x means
                        // column throughout this class.
                        layoutParams.columnSpec = GridLayout.spec(i, columnSpan);
                        layoutParams.rowSpec = GridLayout.spec(j, rowSpan);
                        layoutParams.width = oneSize;
                        layoutParams.height = oneSize;

                        WordBlockView wordBlockView;
                        if (wordPieceMap[i][j] != null){
                            WordPiece wordPiece = wordPieceMap[i][j];
                            wordBlockView = new WordBlockView(mActivity);
                            // Fixed pieces are shown as given; only blank pieces get the click
                            // listener, so taps on fixed cells never reach gameLandClickListener.
                            if (wordPiece.isFixed()) {
                                wordBlockView.initFixedWordPiece(wordPiece, i, j);
                            } else {
                                wordBlockView.initEmptyWordPiece(wordPiece.getWord(), i, j);
                                wordBlockView.setMapClickListener(gameLandClickListener);
                            }
                            wordBlockView.setLayoutParams(layoutParams);
                            mWordViewMap[i][j] = wordBlockView;
                            mGameLand.addView(wordBlockView);
                        } else {
                            // A Space fills each empty cell so later blocks stay in their grid
                            // positions.
                            if (mActivity != null) {
                                Space space = new Space(mActivity);
                                space.setLayoutParams(layoutParams);
                                mGameLand.addView(space);
                            }
                        }
                    }
                }

                // Picks the blank closest to the top-left corner as the first selection.
                jumpToNextBlank(0, 0);
            }
        });
    }

    /**
     * Leaves mAnswerAdapter unset when there are no answer pieces.
     */
    public void initAnswerGrid(GridView answerGridView) {
        if (mAnswerList == null || mAnswerList.size() == 0) {
            return;
        }
        answerGridView.setNumColumns(8);
        mAnswerAdapter = new AnswerGridAdapter(mActivity, mAnswerList);
        answerGridView.setAdapter(mAnswerAdapter);
        mAnswerAdapter.setItemClickListener(answerItemClickListener);
    }

    /**
     * Hint action: puts the correct character into the selected cell, and does nothing without a
     * selection.
     */
    public void fillAnswer() {
        if (mSelectedX < 0 || mSelectedY < 0 || mWordViewMap[mSelectedX][mSelectedY] == null) {
            return;
        }
        WordBlockView wordBlockView = mWordViewMap[mSelectedX][mSelectedY];

        String word = wordBlockView.getCorrectWord();
        // Frees any piece already in the cell so its answer item becomes available again and can
        // be matched below.
        if (wordBlockView.isFilled()) {
            int oldIndex = wordBlockView.removeWith();
            mAnswerAdapter.setApplied(oldIndex, false);
        }

        AnswerWordPiece answerWordPiece = null;
        int newIndex = -1;
        // First looks for an unused answer item whose word matches the cell's correct word.
        for (int i = 0; i < mAnswerAdapter.getCount(); i++) {
            if (((AnswerWordPiece) mAnswerAdapter.getItem(i)).isApplied()) {
                continue;
            }
            if (word.equals(((AnswerWordPiece) mAnswerAdapter.getItem(i)).getWord())) {
                answerWordPiece = (AnswerWordPiece) mAnswerAdapter.getItem(i);
                newIndex = i;
                break;
            }
        }

        if (answerWordPiece != null) {
            mAnswerAdapter.setApplied(newIndex, true);
            mWordViewMap[mSelectedX][mSelectedY].renderHintAnim();
            mWordViewMap[mSelectedX][mSelectedY].fillWith(answerWordPiece, newIndex);
            calMapPos(mSelectedX, mSelectedY);

            return;
        }


        // If none is free, the matching character must sit in another unsolved blank; it is taken
        // back from there, skipping fixed and already correct cells.
        for (WordPiece wordPiece : mAnswerList) {
            int x = wordPiece.getCorrectX();
            int y = wordPiece.getCorrectY();
            if (mWordViewMap[x][y] != null && !mWordViewMap[x][y].isFixed() && !mWordViewMap[x][y].isCorrect()) {
                if (word.equals(mWordViewMap[x][y].getCurrentWord())) {
                    newIndex = mWordViewMap[x][y].removeWith();
                    mAnswerAdapter.setApplied(newIndex, false);
                    answerWordPiece = (AnswerWordPiece) mAnswerAdapter.getItem(newIndex);
                    break;
                }
            }
        }

        // When neither search finds the word, the cell stays as it was.
        if (answerWordPiece != null) {
            mAnswerAdapter.setApplied(newIndex, true);
            mWordViewMap[mSelectedX][mSelectedY].renderHintAnim();
            mWordViewMap[mSelectedX][mSelectedY].fillWith(answerWordPiece, newIndex);
            calMapPos(mSelectedX, mSelectedY);
        }
    }

    public PassLimit getPassLimit() {
        return mPassLimit;
    }

    /**
     * First tick comes after one second, then one every second; e.g. after three ticks message.obj
     * is the boxed long 3000.
     */
    public void startGameTimer(final Handler handler) {
        mCountTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mGameDuration += 1000;
                Message message = Message.obtain();
                message.what = TIMER_MESSAGE_WHAT;
                message.obj = mGameDuration;
                handler.sendMessage(message);
            }
        };
        mCountTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Nulls both references after cancelling, so calling it again does nothing.
     */
    public void pauseTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer.purge();
            mCountTimer = null;
        }
    }

    // Checks the filled runs through the given cell and validates any complete idiom
    private void calMapPos(int corX, int corY) {
        // Out-of-range cells are ignored.
        if (corX < 0 || corY < 0 || corX >= MAP_SCALE || corY >= MAP_SCALE) {
            return;
        }

        if (mWordViewMap[corX][corY] == null) {
            return;
        }

        // Each counter is the number of consecutive filled cells next to this one in one
        // direction, stopping at the first empty or missing cell.
        int idiomLeftNum = 0;
        int idiomRightNum = 0;
        int idiomUpNum = 0;
        int idiomDownNum = 0;
        boolean rowRightFlag = false;
        boolean colRightFlag = false;
        // These two loops vary the second index, which is the grid row, so they walk up and down
        // the column; the later two vary the first index and walk along the row.
        for (int i = 1; i <= corY; i++) {
            if (mWordViewMap[corX][corY - i] != null && mWordViewMap[corX][corY - i].isFilled()) {
                idiomLeftNum++;
            } else {
                break;
            }
        }
        for (int i = 1; i < MAP_SCALE - corY; i++) {
            if (mWordViewMap[corX][corY + i] != null && mWordViewMap[corX][corY + i].isFilled()) {
                idiomRightNum++;
            } else {
                break;
            }
        }
        for (int i = 1; i <= corX; i++) {
            if (mWordViewMap[corX - i][corY] != null && mWordViewMap[corX - i][corY].isFilled()) {
                idiomUpNum++;
            } else {
                break;
            }
        }
        for (int i = 1; i < MAP_SCALE - corX; i++) {
            if (mWordViewMap[corX + i][corY] != null && mWordViewMap[corX + i][corY].isFilled()) {
                idiomDownNum++;
            } else {
                break;
            }
        }


        TLog.i(TAG, "topNum: " + idiomLeftNum + ", downNum: " + idiomRightNum + ", leftNum: " + idiomUpNum + ", rightNum: " + idiomDownNum);
        // A run is checked only when it spans at least four cells including this one, e.g. 2 above
        // and 1 below; shorter runs just move the selection on.
        if ((idiomLeftNum + idiomRightNum) < 3 && (idiomUpNum + idiomDownNum) < 3) {
            jumpToNextBlank(corX, corY);
            return;
        }
        if ((idiomLeftNum + idiomRightNum) >= 3) {
            // Inclusive bounds of the run; every cell in it was counted as non-null, so the loops
            // below need no null checks.
            int rowLeft = corY - idiomLeftNum;
            int rowRight = corY + idiomRightNum;

            rowRightFlag = true;
            for (int i = rowLeft; i <= rowRight; i++) {
                // The run is right only if each cell is fixed or correctly filled; a single wrong
                // piece fails it.
                if (!mWordViewMap[corX][i].isFixed() && !mWordViewMap[corX][i].isCorrect()) {
                    rowRightFlag = false;
                    break;
                }
            }
            if (rowRightFlag) {
                int k = 0;
                for (int i = rowLeft; i <= rowRight; i++) {
                    mWordViewMap[corX][i].scaleConfirmAnim(k++);
                }
                TLog.i(TAG, "right in vertical");
            } else {
                // On a wrong run the selection stays here; every cell shakes, but only non-fixed
                // ones are marked as errors.
                mWordViewMap[corX][corY].setPicked(true);
                for (int i = rowLeft; i <= rowRight; i++) {
                    mWordViewMap[corX][i].shakeErrorAnim();
                    if (!mWordViewMap[corX][i].isFixed()) {
                        mWordViewMap[corX][i].setError();
                    }
                }
                TLog.i(TAG, "error in vertical");
            }
        }

        if ((idiomUpNum + idiomDownNum) >= 3) {
            int colUp = corX - idiomUpNum;
            int colDown = corX + idiomDownNum;
            colRightFlag = true;
            for (int i = colUp; i <= colDown; i++) {
                if (!mWordViewMap[i][corY].isFixed() && !mWordViewMap[i][corY].isCorrect()) {
                    colRightFlag = false;
                    break;
                }
            }
            if (colRightFlag) {
                int k = 0;
                for (int i = colUp; i <= colDown; i++) {
                    mWordViewMap[i][corY].scaleConfirmAnim(k++);
                }
                TLog.i(TAG, "right in horizontal");
            } else {
                mWordViewMap[corX][corY].setPicked(true);
                for (int i = colUp; i <= colDown; i++) {
                    mWordViewMap[i][corY].shakeErrorAnim();
                    if (!mWordViewMap[i][corY].isFixed()) {
                        mWordViewMap[i][corY].setError();
                    }
                }
                TLog.i(TAG, "error in horizontal");
            }
        }

        // One correct direction is enough for the correct sound, a combo step and a move on; e.g.
        // a right column with a wrong row still counts, while a single checked run that is wrong
        // clears the combo and keeps the selection.
        if (!colRightFlag && !rowRightFlag) {
            SoundManager.getSoundManager().playError();
            clearCombo();
        } else {
            SoundManager.getSoundManager().playCorrect();
            addCombo();
            jumpToNextBlank(corX, corY);
        }
    }

    private void jumpToNextBlank(int corX, int corY) {
        // Defaults to the bottom-right corner at the largest possible Manhattan distance, so any
        // unfilled answer cell replaces it.
        int nextX = MAP_SCALE - 1, nextY = MAP_SCALE - 1;
        int distance = MAP_SCALE + MAP_SCALE - 2;
        for (WordPiece wordPiece : mAnswerList) {
            int x = wordPiece.getCorrectX();
            int y = wordPiece.getCorrectY();
            if (mWordViewMap[x][y] != null && mWordViewMap[x][y].isFilled()) {
                continue;
            }
            int tmpDis = Math.abs(corX - x) + Math.abs(corY - y);
            // Ties go to a cell in the same row or column as the origin when the current best is
            // not; e.g. from (2,2), (2,4) replaces an earlier (3,3) since both are 2 away.
            if (tmpDis < distance || (tmpDis == distance
                    && ((x == corX && nextX != corX) || (y == corY && nextY != corY)))) {
                distance = tmpDis;
                nextX = x;
                nextY = y;
            }
        }
        TLog.i(TAG, "next blank x: %d, y: %d, distance: %d", nextX, nextY, distance);
        // Moves the pick only to an unfilled cell; otherwise no blank remains and the level may be
        // over.
        if (mWordViewMap[nextX][nextY] != null && !mWordViewMap[nextX][nextY].isFilled()) {
            if (mSelectedX >= 0 && mSelectedY >= 0 && mWordViewMap[mSelectedX][mSelectedY] != null) {
                mWordViewMap[mSelectedX][mSelectedY].setPicked(false);
            }
            mWordViewMap[nextX][nextY].setPicked(true);
            mSelectedX = nextX;
            mSelectedY = nextY;
        } else {
            // Every answer cell must be correct, so a board that is filled but has wrong pieces
            // does not finish.
            boolean allCorrect = true;
            for (WordPiece wordPiece : mAnswerList) {
                int x = wordPiece.getCorrectX();
                int y = wordPiece.getCorrectY();

                if (mWordViewMap[x][y] != null && !mWordViewMap[x][y].isCorrect()) {
                    allCorrect = false;
                    break;
                }
            }

            if (allCorrect) {
                TLog.i(TAG, "all correct!!!");
                // Stops the clock before saving the stars earned under the pass limit.
                pauseTimer();
                StatRecorder.recordEvent("path_chuangjianghu_pass", "key_show_finish");
                saveStar(mLevelId, mPassLimit.getStar());
                // Queues the server request on the UI thread through the last touched block.
                mWordViewMap[corX][corY].post(new Runnable() {
                    @Override
                    public void run() {
                        overcome(mLevelId);
                    }
                });
                // The finish-level event is sent one second later, after the confirm animations
                // have started.
                LiveEventBus.get()
                        .with("msg_finish_level", Boolean.class)
                        .postDelay(true, 1000L);
            } else {
                TLog.i(TAG, "uncorrect!!!");
            }
        }
    }

    /**
     * Keeps the level's best stars in Room, off the main thread, and tells the level picker.
     */
    private static void saveStar(final int level, final int star) {
        ExecutorServiceManager.getIns().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                LevelStarDao dao = AppDatabase.getInstance().levelStarDao();
                LevelStartEntity old = dao.findByLevelIndex(level);
                // Writes only when there is no record or the new star count is higher, so a weaker
                // replay keeps the best result.
                if (old == null || old.getStar_count() < star) {
                    dao.insert(new LevelStartEntity(level, star));
                }
                // The level picker is notified whether or not a new record was written.
                LiveEventBus.get().with("msg_save_start_count", Integer.class).post(level);
            }
        });
    }

    /**
     * Returns the same list when empty; otherwise builds a new shuffled list and leaves the input
     * unchanged.
     */
    private ArrayList<WordPiece> randomAnswerArray(ArrayList<WordPiece> wordPieceArrayList) {
        if (wordPieceArrayList.size() <= 0) {
            return wordPieceArrayList;
        }
        int len = wordPieceArrayList.size();
        WordPiece[] wordPieces = new WordPiece[wordPieceArrayList.size()];
        for (int i = 0; i < wordPieceArrayList.size(); i++) {
            wordPieces[i] = wordPieceArrayList.get(i);
        }
        ArrayList<WordPiece> tmpList = new ArrayList<>();
        Random random = new Random();
        // Each step picks a random slot among the len remaining ones and moves the last remaining
        // piece into it; e.g. A,B,C,D picking 1 takes B and leaves A,D,C; p always equals len-1.
        for (int i = 0, p = len - 1; i < wordPieceArrayList.size(); i++) {
            int num = random.nextInt();
            // Taking the remainder before abs keeps the index in 0..len-1 even for negative random
            // values.
            num = Math.abs(num % len);
            tmpList.add(wordPieces[num]);
            wordPieces[num] = wordPieces[p--];
            len--;
        }
        return tmpList;
    }

    /**
     * Tapping a blank selects it; tapping a filled one also sends its piece back to the answer
     * grid.
     */
    private WordMapClickListener gameLandClickListener = new WordMapClickListener() {
        @Override
        public void onClick(int corX, int corY) {
            if (mSelectedX >= 0 && mSelectedY >= 0 && mWordViewMap[mSelectedX][mSelectedY] != null) {
                mWordViewMap[mSelectedX][mSelectedY].setPicked(false);
            }

            if (mWordViewMap[corX][corY] != null) {
                if (mWordViewMap[corX][corY].isFilled()) {
                    int oldIndex = mWordViewMap[corX][corY].removeWith();
                    mAnswerAdapter.setApplied(oldIndex, false);
                    SoundManager.getSoundManager().playDeleteChecked();
                }

                // Moving to a different cell breaks the current combo streak.
                if (corX != mSelectedX || corY != mSelectedY) {
                    clearCombo();
                }
                mWordViewMap[corX][corY].setPicked(true);
                mSelectedX = corX;
                mSelectedY = corY;
            }
        }
    };

    /**
     * answer grid items listener
     */
    private AnswerGridAdapter.OnItemClickListener answerItemClickListener = new AnswerGridAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, WordPiece wordPiece) {
            // Answer taps are ignored until a blank is selected.
            if (mSelectedX < 0 || mSelectedY < 0 || mWordViewMap[mSelectedX][mSelectedY] == null) {
                return;
            }
            SoundManager.getSoundManager().playClickWord();
            mAnswerAdapter.setApplied(position, true);
            // Picking one particular character, which differs between the two level sets, turns
            // off the KEY_FIRST_SHAKE flag.
            if (!IdiomHeroEntry.useNew100EasyLevel() && wordPiece.getWord().equals("到")
                    || IdiomHeroEntry.useNew100EasyLevel() && wordPiece.getWord().equals("消")) {
                PrefUtil.setKey("KEY_FIRST_SHAKE", false);
            }
            // On level 1 the first pick turns off the guide and asks the listener to hide it.
            if (mLevelId == 1) {
                PrefUtil.setKey("KEY_SHOW_GUIDE_MSG", false);
                if (mListener != null) {
                    mListener.hideGuide();
                }
            }

            WordBlockView wordBlockView = mWordViewMap[mSelectedX][mSelectedY];

            // A piece already in the cell is replaced, and its answer item is made available
            // again.
            if (wordBlockView.isFilled()) {
                int oldIndex = wordBlockView.removeWith();
                mAnswerAdapter.setApplied(oldIndex, false);
            }

            mWordViewMap[mSelectedX][mSelectedY].fillWith(wordPiece, position);
            calMapPos(mSelectedX, mSelectedY);
        }
    };

    /**
     * The pass limit hears of the streak only when it beats the best so far.
     */
    private void addCombo() {
        mComboCount++;
        if (mComboCount > maxCombotCount) {
            maxCombotCount = mComboCount;
            mPassLimit.setMaxCombo(maxCombotCount);
        }
        if (mListener != null) {
            mListener.onComboUpdate(mComboCount);
        }
    }

    public void clearCombo() {
        mComboCount = 0;
        if (mListener != null) {
            mListener.onComboUpdate(mComboCount);
        }
    }

    public void setGamePlayListener(GamePlayListener gamePlayListener) {
        mListener = gamePlayListener;
    }

    /**
     * One past the highest finished level stored in prefs, so 1 when nothing is recorded.
     */
    public static int getNextLevel() {
        return getCurLevelDone() + 1 ;
    }

    public static int getCurLevelDone() {
        return PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
    }

    /**
     * Both outcomes open the finish screen; on a failed request the result data is null.
     */
    public void overcome(int level) {
        mSubscription.add(ApiService.getInstance().overcome(level, new ApiService.ObserverCallBack<OvercomeData>() {
            @Override
            public void onNext(OvercomeData data) {
                IntentUtils.goToOver(mActivity, mLevelId, data);
            }

            @Override
            public void onError(Throwable e) {
                IntentUtils.goToOver(mActivity, mLevelId, null);
            }
        }));
    }

    /**
     * Drops the activity reference and clears the pending server request.
     */
    public void destroy() {
        mActivity = null;
        mSubscription.clear();
    }
}
