/*
 * Shows the level picker, a four-column grid of levels. Their star records are loaded from the
 * local database on a background thread while the user's HP is fetched from the server. The grid
 * stays hidden until the star map and promotion levels are ready; then an adapter is created for
 * it on the UI thread. LiveEventBus messages keep the grid current: an HP-consume event refetches
 * HP, and a saved star count refreshes the item for that level. A back-to-top button appears once
 * the list has been scrolled past its first rows.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.adapter.LevelListAdapter;
import com.daltedex.module_idiomhero.crosswords.db.AppDatabase;
import com.daltedex.module_idiomhero.crosswords.db.LevelStarDao;
import com.daltedex.module_idiomhero.crosswords.db.LevelStartEntity;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.ExecutorServiceManager;

import java.util.HashMap;
import java.util.List;

public class LevelListActivity extends FullScreenBaseAppCompatActivity implements View.OnClickListener {

    private ImageView mClickToBack;
    private ImageView mClickToTop;
    private RecyclerView mLevelListRecyclerView;
    private LevelListAdapter mLevelAdapter;

    /**
     * Star records keyed by level index; filled on the worker thread and handed to the adapter.
     */
    private HashMap<Integer, LevelStartEntity> mStarMap;
    /**
     * Promotion levels from TitleManager, passed to the adapter together with the star map.
     */
    private HashMap<Integer, Boolean> mPromLevelList;
    private AppDatabase appDataBase;
    private LevelStarDao levelStarDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_list);
        mClickToBack = findViewById(R.id.img_back);
        mClickToTop = findViewById(R.id.img_click_to_top);
        mLevelListRecyclerView = findViewById(R.id.rv_level_list);
        // Stays hidden until onLevelDataReady attaches the adapter.
        mLevelListRecyclerView.setVisibility(View.GONE);
        mClickToBack.setOnClickListener(this);
        initLevelData();
        mClickToTop.setOnClickListener(this);

        LiveEventBus.get().with("msg_consume_hp", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isConsumeSuccess) {
                if (isConsumeSuccess!=null&&isConsumeSuccess){
                    queryUserHP();
                }
            }
        });

        // Level numbers start at 1 while positions start at 0, so level 3 refreshes position 2.
        // Values of 0 or below, or not below the item count, are ignored, as are events that
        // arrive after the activity is gone.
        LiveEventBus.get().with("msg_save_start_count", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer levelNum) {
                        TLog.i(LevelListActivity.class, "MSG_SAVE_START_COUNT [%s]", levelNum);
                        if (!ContextUtil.activityIsAlive(LevelListActivity.this) || levelNum==null)
                            return;
                        if (null != mLevelAdapter && mLevelAdapter.getItemCount() > levelNum && levelNum > 0) {
                            mLevelAdapter.notifyItemChanged(levelNum - 1);
                        }
                    }
                });
    }


    private void initLevelData() {
        // Database reads run off the main thread; the fields they fill are then read on the UI
        // thread in onLevelDataReady.
        ExecutorServiceManager.getIns().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                TLog.i(LevelListActivity.class, "initLevelData async");
                appDataBase = AppDatabase.getInstance();
                mStarMap = new HashMap<>();
                mPromLevelList = TitleManager.getInstance().getPromotionLevelArr();
                levelStarDao = appDataBase.levelStarDao();
                List<LevelStartEntity> levelStartEntities = levelStarDao.queryAll();
                if (levelStartEntities !=null){
                    // Each index from 0 up to and including the list size is looked up separately,
                    // and only found records are kept, keyed by their own level index.
                    for (int i = 0; i <= levelStartEntities.size(); i++) {
                        LevelStartEntity levelStartEntity = levelStarDao.findByLevelIndex(i);
                        if (levelStartEntity != null) {
                            mStarMap.put(levelStartEntity.getLevel_Index(), levelStartEntity);
                        }
                    }
                }
                // Called even when queryAll returns null, so the grid still appears with an empty
                // star map.
                onLevelDataReady();
            }
        });

        //查询用户hp
        queryUserHP();
    }

    private void queryUserHP() {
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                e.printStackTrace();
                ToastUtil.showMessage(LevelListActivity.this, "网络异常~");
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                TLog.i(LevelListActivity.class, "queryUserHp userHpModel = [%s]", userHpModel);
                // If this answer arrives before the adapter exists, the HP value is dropped until
                // the next query, such as one triggered by msg_consume_hp.
                if (userHpModel != null && mLevelAdapter != null) {
                    if (ContextUtil.activityIsAlive(LevelListActivity.this))
                        mLevelAdapter.setUserHP(userHpModel.cur_hp);
                }
            }
        });
    }

    private void onLevelDataReady() {
        TLog.i(LevelListActivity.class, "onLevelDataReady ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLevelListRecyclerView.setVisibility(View.VISIBLE);
                mLevelAdapter = new LevelListAdapter(LevelListActivity.this, mStarMap, mPromLevelList);
                mLevelListRecyclerView.setAdapter(mLevelAdapter);
                GridLayoutManager layoutManager = new GridLayoutManager(LevelListActivity.this, 4);
                mLevelListRecyclerView.setLayoutManager(layoutManager);
                mLevelListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // When scrolling stops, the button shows once the first fully
                                // visible item is past position 4. With four columns, that means
                                // the second row or later; for example, position 8 starts the
                                // third row.
                                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 4) {
                                    mClickToTop.setVisibility(View.VISIBLE);
                                    StatRecorder.record("path_idlohero_1210", "key_show_back_to_top", 1);
                                } else {
                                    mClickToTop.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity and plays the click sound.
        if (v.getId() == R.id.img_back) {
            finish();
            SoundManager.getSoundManager().playClickEnter();
        }

        // The top button jumps to the first item and hides itself right away.
        if (v.getId() == R.id.img_click_to_top) {
            if (mLevelListRecyclerView != null && ContextUtil.activityIsAlive(this)) {
                mLevelListRecyclerView.scrollToPosition(0);
                mClickToTop.setVisibility(View.GONE);
                StatRecorder.record("path_idlohero_1210", "key_click_back_to_top", 1);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Home background music plays while this screen is in front and is stopped in onPause.
        SoundManager.getSoundManager().playHomePageBgm();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getSoundManager().stopBgm();
    }
}
