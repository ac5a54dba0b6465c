/*
 * Vertical list of daily-task rows for eat, drink and sleep, rebuilt from the coin tasks on each
 * updateView call. A task becomes a row when it is not capped and adding its coins would not
 * exceed CoinTask.MAX_COINS. Each row uses a shared DailyTaskBean constant whose coin number is
 * set here. Every row gets a title, a subtitle, coin text and a button that notifies the listener,
 * logs a click and opens the task's activity. When no task qualifies, the view is hidden.
 */
package com.daltedex.module_idiomhero.dailytask.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.dailytask.game.drink.DrinkActivity;
import com.daltedex.module_idiomhero.dailytask.game.eat.TaskEatActivity;
import com.daltedex.module_idiomhero.dailytask.game.sleep.SleepActivity;
import com.daltedex.module_idiomhero.dailytask.model.bean.CoinTask;
import com.daltedex.module_idiomhero.dailytask.model.bean.DailyTaskBean;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PersonalEatView extends LinearLayout {

    public PersonalEatView(@NonNull Context context) {
        this(context,null);
    }

    public PersonalEatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public PersonalEatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void updateView(List<CoinTask> coinTasks, int coins, OnGoGameListener listener) {

        // The list is rebuilt on every call, in the order the tasks arrive. A null coinTasks list
        // leaves it empty.
        List<DailyTaskBean> taskBeans = new ArrayList<>();
        if (coinTasks != null) {
            for (CoinTask coinTask : coinTasks) {
                switch (coinTask.taskId) {
                    case "eat":
                        if (!coinTask.isMaxCoins && ((coins + coinTask.nextCoin) <= CoinTask.MAX_COINS)){
                            // Writes into the shared enum constant, so any other user of
                            // DailyTaskBean.EAT sees this value. When todayRemainCoin is 0 the
                            // coin number becomes 0 and the row's coin text is empty.
                            DailyTaskBean.EAT.setCoinNum(coinTask.todayRemainCoin == 0 ? 0 : coinTask.nextCoin);
                            taskBeans.add(DailyTaskBean.EAT);
                        }
                        break;
                    case "drink":
                        if (!coinTask.isMaxCoins && ((coins + coinTask.nextCoin) <= CoinTask.MAX_COINS)){
                            DailyTaskBean.Drink.setCoinNum(coinTask.todayRemainCoin == 0 ? 0 : coinTask.nextCoin);
                            taskBeans.add(DailyTaskBean.Drink);
                        }
                        break;
                    case "sleep":
                        if (!coinTask.isMaxCoins && ((coins + coinTask.todayRemainCoin) <= CoinTask.MAX_COINS)){
                            // Sleep shows todayRemainCoin, which getCoinsString labels as an upper
                            // bound.
                            DailyTaskBean.SLEEP.setCoinNum(coinTask.todayRemainCoin);
                            taskBeans.add(DailyTaskBean.SLEEP);
                        }
                        break;
                }
            }
        }
        // The view returns before removeAllViews, so rows from an earlier call stay in place while
        // it is GONE.
        if (taskBeans.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clears earlier rows so repeated calls do not stack duplicates.
        removeAllViews();
        for (DailyTaskBean taskBean :taskBeans) {
            // Inflated without a root, so the LayoutParams built below, full width with an 8dp top
            // margin, decide the row's layout.
            View item = inflate(getContext(), R.layout.item_daily_task, null);
            ((TextView)item.findViewById(R.id.tv_game_title)).setText(taskBean.getTitle());
            ((TextView)item.findViewById(R.id.tv_game_subtitle)).setText(taskBean.getSubTitle());
            ((TextView)item.findViewById(R.id.tv_game_coin)).setText(getCoinsString(taskBean));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = DimentionUtil.dp2px(8);
            addView(item,lp);
            TextView btn = item.findViewById(R.id.iv_go_game);
            btn.setText(taskBean.getAction());
            // The listener runs before the event is logged and the activity starts; a null
            // listener is skipped.
            btn.setOnClickListener(v -> {
                if (listener != null){
                    listener.onGoGameClick();
                }
                switch (taskBean) {
                    case EAT:
                         GameStatRecorder.recordEvent("path_drink_eat_sleep", "personal_eat_task_click",
                                null);
                        TaskEatActivity.start(PersonalEatView.this.getContext());
                        break;
                    case Drink:
                        GameStatRecorder.recordEvent("path_drink_eat_sleep", "personal_drink_task_click",
                                null);
                        DrinkActivity.start(PersonalEatView.this.getContext());
                        break;
                        case SLEEP:
                            GameStatRecorder.recordEvent("path_drink_eat_sleep", "personal_sleep_task_click",
                                    null);
                            // Sleep is started with the host activity found from this view, while
                            // eat and drink use the view's context.
                            SleepActivity.start(ContextUtil.getActivityFromView(PersonalEatView.this));
                            break;
                }
            });

        }
    }

    private String getCoinsString(DailyTaskBean taskBean) {
        // A coin number of 0 gives empty text.
        if (taskBean.getCoinNum() == 0) {
            return "";
        }

        if (taskBean == DailyTaskBean.SLEEP) {
            // Sleep shows "最多" ("at most") before the amount, for example 30 becomes "最多+30";
            // other tasks show "+30".
            return String.format(Locale.CHINA,"最多+%d",taskBean.getCoinNum());
        }
        return  String.format(Locale.CHINA,"+%d",taskBean.getCoinNum());
    }

    /**
     * Called from a row's button before the click is logged and the task activity opens.
     */
    public interface OnGoGameListener {
        void onGoGameClick();
    }
}
