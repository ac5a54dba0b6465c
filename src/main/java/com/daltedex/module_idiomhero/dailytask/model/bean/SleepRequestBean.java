/*
 * Body posted by doSleepTask. Unlike the drink, eat and finish-task bodies, it sends is_double as
 * a boolean rather than an int.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class SleepRequestBean {

    private String sleep_action;
    private boolean is_double;

    public SleepRequestBean(String sleep_action, boolean is_double) {
        this.sleep_action = sleep_action;
        this.is_double = is_double;
    }

    public String getSleep_action() {
        return sleep_action;
    }

    public void setSleep_action(String sleep_action) {
        this.sleep_action = sleep_action;
    }

    public boolean isIs_double() {
        return is_double;
    }

    public void setIs_double(boolean is_double) {
        this.is_double = is_double;
    }
}
