/*
 * Alarm task whose exec does nothing with the context and intent it receives.
 */
package com.daltedex.smartdialer.listener;

import android.content.Context;
import android.content.Intent;

class FreshActivateAlarmTask implements IAlarmTask {

    @Override
    public void exec(Context context, Intent intent) {
    }
}
