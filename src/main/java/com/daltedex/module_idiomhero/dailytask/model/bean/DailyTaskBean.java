/*
 * Fixed display data for three daily tasks: a title, a subtitle and an action label for each.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public enum DailyTaskBean {

    Drink("喝水赚钱", "记得定时来领钱哦~", "去赚钱"),
    EAT("吃饭赚钱", "吃饭也有钱赚，太轻松了！", "去赚钱"),
    SLEEP("睡觉赚钱", "睡觉可以赚钱啦！", "去赚钱"),;

    /**
     * Not set by the constructor, so it starts at 0. Because each enum constant is a single shared
     * instance, setCoinNum changes the value for every caller that uses that constant.
     */
    private int coinNum;
    private String title;
    private String subTitle;
    private String action;

    DailyTaskBean(String title, String subTitle, String action) {
        this.title = title;
        this.subTitle = subTitle;
        this.action = action;
    }

    public void setCoinNum(int coinNum){
        this.coinNum = coinNum;
    }

    public int getCoinNum(){
        return coinNum;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAction() {
        return action;
    }
}
