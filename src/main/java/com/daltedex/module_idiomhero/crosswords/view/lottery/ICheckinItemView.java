/*
 * Contract for one day item in the check-in strip: reward setup, checked and today marks, reward
 * type lookup.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

public interface ICheckinItemView {

    void setTodayTitle();

    void setChecked();

    void setPrize(int type, int position);

    int getCheckinDay();

    void initView();

    /**
     * @return 返回奖励类型 0:标准奖励 1:普遍奖励 2:珍贵奖励
     */
    int getRewardType();
}
