/*
 * Shows a fixed list of numbered levels with star ratings, lock and highlight markers, and turns a
 * tap on an unlocked level into a chain of server calls. Each bind reads the finished-level count
 * from preferences to decide locking, the copied star map for ratings and the copied highlight map
 * for the special background. A tap on a playable level runs getUserHP, which calls consumeHP once
 * its reply arrives. A successful spend opens the play screen, while a refused one shows
 * AddHpDialog, whose video-closed callback calls addUserHp. The adapter-wide userHP field is
 * overwritten by these replies.
 */
package com.daltedex.module_idiomhero.crosswords.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.db.LevelStartEntity;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.BarrierRatingBar;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import java.util.HashMap;

public class LevelListAdapter extends RecyclerView.Adapter {

    Activity mAttachActivity;
    private LayoutInflater mInflater;
    /**
     * Star records keyed by 1-based level number; null when the constructor got null, in which
     * case every level shows zero stars.
     */
    private HashMap<Integer, LevelStartEntity> mStarMap;
    /**
     * Levels to highlight, keyed by 1-based level number; only key presence is checked, and the
     * Boolean values are never read.
     */
    HashMap<Integer, Boolean> promMap;
    /**
     * Starts at -1 until setUserHP or a server reply sets it; getUserHP and consumeHP write it and
     * addUserHp only logs it.
     */
    int userHP = -1;

    /**
     * Both maps are copied into new HashMaps, so later additions or removals in the caller's maps
     * are not seen here, though the entity objects themselves are shared.
     */
    public LevelListAdapter(Activity target, HashMap<Integer, LevelStartEntity> starMap, HashMap<Integer, Boolean> promMap) {
        this.mAttachActivity = target;
        this.mStarMap = starMap != null ? new HashMap<Integer, LevelStartEntity>(starMap) : null;
        mInflater = LayoutInflater.from(mAttachActivity);
        this.promMap = promMap != null ? new HashMap<Integer, Boolean>(promMap) : null;
    }

    public void setUserHP(int userHP) {
        TLog.i(LevelListAdapter.class, "setUserHP  [%s]", userHP);
        this.userHP = userHP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LevelViewHolder(mInflater.inflate(R.layout.item_level, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only LevelViewHolder is rendered, which is the only type onCreateViewHolder produces.
        if (position >= 0 && viewHolder instanceof LevelViewHolder) {
            ((LevelViewHolder) viewHolder).render(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 6000 whatever the maps contain, so positions 0 to 5999 show levels
        // 1 to 6000.
        return 6000;
    }

    /**
     * Holds the views of one level cell; its methods reach the adapter's activity, maps and userHP
     * field through the enclosing instance.
     */
    public class LevelViewHolder extends RecyclerView.ViewHolder {

        private GradientTextView mLevelIndexLabel;
        private BarrierRatingBar mStarBar;
        private ImageView mLockIcon;
        private ImageView mProm;

        public LevelViewHolder(View itemView) {
            super(itemView);
            mLevelIndexLabel = (GradientTextView) itemView.findViewById(R.id.tv_level_index);
            mStarBar = (BarrierRatingBar) itemView.findViewById(R.id.br_star_bar);
            mLockIcon = (ImageView) itemView.findViewById(R.id.img_lock);
            // Both markers start hidden; render then sets the lock on every bind, but sets the
            // highlight only when promMap is present.
            mLockIcon.setVisibility(View.GONE);
            mProm = (ImageView) itemView.findViewById(R.id.img_prom);
            mProm.setVisibility(View.GONE);
        }

        /**
         * index is the 0-based adapter position; the label, every map lookup and the level passed
         * on tap all use index + 1.
         */
        private void render(int index) {
            // Clears any listener left from the position this recycled holder showed before, ahead
            // of attaching a new one below.
            itemView.setOnClickListener(null);
            mLevelIndexLabel.setText(String.valueOf(index + 1));

            int starCount = 0;
            // A level with no star record, or a null map, shows 0 stars.
            if (mStarMap != null && mStarMap.get(index + 1) != null) {
                starCount = mStarMap.get(index + 1).getStar_count();
            }

            mStarBar.setStar(starCount);

            // Read on every bind, so a change to this preference shows the next time a cell is
            // bound. For example, with a stored value of 3, indices 0 to 2 are finished, index 3
            // (level 4) is also playable, and index 4 onward is locked.
            int currentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
            boolean isFinished = currentLevel >= index + 1;

            // the level right after the last finished one is playable as well
            mLockIcon.setVisibility(isFinished || index == currentLevel ? View.GONE : View.VISIBLE);

            if (promMap != null) {
                boolean isPro = promMap.containsKey(index + 1);
                mProm.setVisibility(isPro ? View.VISIBLE : View.GONE);
                itemView.setBackgroundResource(isPro ? R.drawable.idiom_guanqia_special : R.drawable.icon_level_item_bg);

            } else {
                // Without a highlight map every cell gets the plain background; the highlight
                // icon's visibility is not touched here.
                itemView.setBackgroundResource(R.drawable.icon_level_item_bg);
            }

            // Same condition as the hidden lock icon, so a cell leads to play exactly when its
            // lock is hidden; the lock icon is the view later handed to IntentUtils.goToPlay.
            if (isFinished || index == currentLevel) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getUserHP(index + 1, mLockIcon);
                    }
                });
            } else {
                // Locked levels only show a toast, and only while the activity is still alive.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ContextUtil.activityIsAlive(mAttachActivity)) {
                            ToastUtil.showMessage(mAttachActivity, "请按顺序闯关");
                        }
                    }
                });
            }


        }

        /**
         * Replaced on each getUserHP call; the callbacks dismiss whichever dialog this field holds
         * when they run.
         */
        private LoadingDialog loading;

        /**
         * First step of the tap chain: shows a loading dialog and asks the server for the current
         * HP. On success it hands off to consumeHP with the same level and view.
         */
        final void getUserHP(final int level, final View clickView) {
            TLog.i(LevelListAdapter.class, "getUserHP level = [%s]", level);
            loading = new LoadingDialog();
            loading.show(mAttachActivity);
            ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
                @Override
                public void onError(CooHttpException e) {
                    // On error the dialog is dismissed and a toast shown only while the activity
                    // is alive, and the chain stops here.
                    if (ContextUtil.activityIsAlive(mAttachActivity)) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        ToastUtil.showMessage(mAttachActivity, "操作失败，请重试");
                    }
                }

                @Override
                public void onSuccess(UserHpModel model) {
                    TLog.i(LevelListAdapter.class, "userHpModel = [%s]", model);
                    if (ContextUtil.activityIsAlive(mAttachActivity)) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        // A null reply keeps the old userHP but still goes on to consumeHP.
                        if (model != null) {
                            userHP = model.cur_hp;
                        }
                        consumeHP(level, clickView);
                    }
                }
            });
        }

        /**
         * Asks the server to spend HP for this attempt; no loading dialog is shown for this
         * request.
         */
        final void consumeHP(final int level, final View clickView) {
            ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {
                @Override
                public void onError(CooHttpException e) {
                    e.printStackTrace();
                    if (ContextUtil.activityIsAlive(mAttachActivity)) {
                        ToastUtil.showMessage(mAttachActivity, "操作失败，请重试");
                    }
                }

                @Override
                public void onSuccess(UserHpModel model) {
                    TLog.i(LevelListAdapter.class, "consume hp = [%s]", model);

                    // The play screen opens only when the activity is alive, the reply is non-null
                    // and is_ok is true; any other reply falls to the else branch.
                    if (ContextUtil.activityIsAlive(mAttachActivity) && model != null && model.is_ok) {
                        userHP = model.cur_hp;
                        IntentUtils.goToPlay(mAttachActivity, level, clickView);
                    } else {
                        if (ContextUtil.activityIsAlive(mAttachActivity)) {
                            // The dialog gets the reply as is, which may be null.
                            AddHpDialog dialog = new AddHpDialog(mAttachActivity, model);
                            dialog.setCallback(new AddHpDialog.AdCloseCallback() {

                                @Override
                                public void onVideoClosed() {
                                    // Closing the reward video requests more HP, but the tap chain
                                    // is not restarted, so the level must be tapped again to play.
                                    addUserHp();
                                }

                                @Override
                                public void onError() {

                                }
                            });
                            dialog.show();
                        }
                    }
                }
            });

        }

        /**
         * Asks the server to add HP. A reply with is_ok true shows nothing; only a failure or a
         * null reply produces a toast.
         */
        private void addUserHp() {
            TLog.i(LevelListAdapter.class, "addUserHp [%s]", userHP);
            ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
                @Override
                public void onError(CooHttpException e) {
                    e.printStackTrace();
                    if (ContextUtil.activityIsAlive(mAttachActivity)) {
                        ToastUtil.showMessage(mAttachActivity, "获取体力失败,请重试");
                    }
                }

                @Override
                public void onSuccess(UserHpModel userHpModel) {
                    TLog.i(LevelListAdapter.class, "userHpModel = [%s]", userHpModel);

                    if (!ContextUtil.activityIsAlive(mAttachActivity)) {
                        return;
                    }

                    if (userHpModel == null) {
                        ToastUtil.showMessage(mAttachActivity, "获取体力失败,请重试");
                        return;
                    }

                    // A refused request shows one of two long toasts, chosen by whether cur_hp is
                    // at least 98.
                    if (!userHpModel.is_ok) {
                        if (userHpModel.cur_hp >= 98) {
                            Toast.makeText(mAttachActivity, "体力值已达到上限~", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mAttachActivity, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

}
