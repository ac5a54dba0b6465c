package com.daltedex.smartdialer.listener;

import android.content.Context;
import android.content.Intent;

/**
 * A task run when one of the app's alarms fires; intent is the alarm's broadcast.
 */
interface IAlarmTask {
    void exec(Context context, Intent intent);
}
