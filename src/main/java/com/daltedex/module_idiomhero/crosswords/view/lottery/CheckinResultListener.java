/*
 * Receives the outcome of a check-in request started by CheckinClickListener, and updates the
 * owning CheckinView through that listener's reference.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.crosswords.utils.CheckInUtil;

class CheckinResultListener implements CheckInUtil.IOnCheckInResult {

    final CheckinClickListener clickListener;

    CheckinResultListener(CheckinClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(boolean result) {
        TLog.i("checkin","checkin result: " + result);

        // A failed request, or a view with no pending day, ends here; otherwise the view grants
        // the reward first and the outside success callback runs after it.
        if (!result || clickListener.checkinView.waitToCheckItem == null) {
            return;
        }

        clickListener.checkinView.onCheckInResponse();
        if (clickListener.checkinView.mIOnCheckInSuccess != null) {
            clickListener.checkinView.mIOnCheckInSuccess.onSuccess();
        }
    }

}
