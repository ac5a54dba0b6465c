/*
 * Handles taps on the check-in button while today's check-in is open: rapid repeat taps are
 * dropped, each accepted tap is logged as a stat event, and the check-in request starts with a
 * CheckinResultListener that reaches the view through this listener.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.utils.CheckInUtil;
import com.daltedex.module_idiomhero.utils.FastClickUtils;

class CheckinClickListener implements View.OnClickListener {

    final CheckinView checkinView;

    CheckinClickListener(CheckinView checkinView) {
        this.checkinView = checkinView;
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtils.getInstance().isFastDoubleClick()) return;

        StatRecorder.recordEvent("path_checkin", StatConstants.CHECKIN_KEYS.KEY_CHECKIN_BTN_CLK);

        CheckInUtil.checkIn(new CheckinResultListener(this));
    }

}
