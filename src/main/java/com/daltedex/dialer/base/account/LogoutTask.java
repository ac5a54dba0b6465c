/*
 * Logs the account out on a background thread and applies the outcome on the UI thread.
 * doInBackground calls LoginHelper.authLogout and retries once after 500 ms if that returns null.
 * onPreExecute shows a non-cancellable progress dialog unless the logout is a kick-off.
 * onPostExecute turns the result into a code: only 2000 stores the returned cookie, clears stored
 * account and withdrawal keys and broadcasts the logout, while any other code shows a toast and
 * reports onLogoutFailed.
 */
package com.daltedex.dialer.base.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class LogoutTask extends AsyncTask<Void, Void, LogoutResult> {
    private static final String TAG = "NEW_LOGIN LogoutTask";
    private Context mContext;
    private ProgressDialog dialog;
    private boolean mIsKickOff;

    LogoutTask(Context context, boolean isKickOff) {
        this.mContext = context;
        this.mIsKickOff = isKickOff;
    }

    @Override
    protected LogoutResult doInBackground(Void... voids) {
        // Logs only whether a cookie exists before the request, not its value.
        TLog.e(TAG, "before logout, has cookie: %s", !TextUtils.isEmpty(AccountManager.getInst().getCookie()));
        LogoutResult result = LoginHelper.authLogout();
        if (result == null) {
            try {
                // An interrupt only cuts the wait short; the second attempt still runs, and its
                // result is returned whether it is null or not.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            result = LoginHelper.authLogout();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        TLog.e(TAG, "onPreExecute in isKickOff: %s", mIsKickOff);
        // No dialog is shown for a kick-off. A BadTokenException from show, which is thrown when
        // the context's window can no longer host a dialog, is logged and the task continues.
        if(!mIsKickOff){
            try {
                dialog = new ProgressDialog(mContext);
                dialog.setMessage(mContext.getString(R.string.base_personal_center_logout));
                dialog.setCancelable(false);
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                TLog.printStackTrace(e);
            }
        }
    }

    @Override
    protected void onPostExecute(@Nullable LogoutResult result) {
        Context context = mContext;
        int resultCode;
        // Example: null maps to 10000 and the network error toast. A 2000 result with an empty
        // cookie becomes 5001, which falls to the default error toast and counts as a failure.
        if (result == null) {
            resultCode = 10000;
        } else {
            resultCode = result.getResultCode();
            if (result.getResultCode() == 2000 && TextUtils.isEmpty(result.getCookie())) {
                resultCode = 5001;
            }
        }
        TLog.e(TAG, "onPostExecute resultCode: %s", resultCode);
        switch (resultCode) {
            case 2000:
                TLog.e(TAG, "onPostExecute new cookie received");
                // The new cookie from the response goes to AccountManager.logout before the user
                // id is cleared and listeners are notified.
                AccountManager.getInst().logout(context, result.getCookie());

                PrefEssentialUtil.setKey("account_user_id", "");
                AccountManager.getInst().onLogoutSuccess(mIsKickOff);

                Intent intent = new Intent(context, AccountChangeReceiver.class);
                intent.setAction("com.daltedex.dialer.base.account.logout");
                context.sendBroadcast(intent);

                PrefEssentialUtil.setKey("seattle_tp_secret", "");
                PrefEssentialUtil.setKey("account_user_id", "");

                PrefUtil.setKey(WithdrawConstant.KEY_LOCAL_ALIPAY_INFO,"");
                PrefUtil.setKey(WithdrawConstant.KEY_LOCAL_WEIPAY_INFO,"");
                PrefUtil.setKey(WithdrawConstant.KEY_WEIXIN_OPEN_ID, "");
                PrefUtil.setKey(WithdrawConstant.KEY_WEIXIN_NICK_NAME_DISPLAY, "");

                break;
            case 10000:
                ToastUtil.showMessage(context, R.string.base_personal_center_logout_network_error);
                break;
            case 4003:
                ToastUtil.showMessage(context, R.string.base_personal_center_logout_invalid_token);
                Map<String, Object> logoutFailReportData = new HashMap<>();
                // For an invalid token, the stored cookie and the result object are recorded under
                // path_logout.
                logoutFailReportData.put("logout_failure_token", PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
                logoutFailReportData.put("logout_failure_code", result);
                StatRecorder.record("path_logout", logoutFailReportData);
                break;
            default:
                ToastUtil.showMessage(context, R.string.base_personal_center_logout_default_error);
                break;
        }

        // Every code except 2000, including 5001 and 10000, is reported as a failed logout.
        if(resultCode != 2000){
            AccountManager.getInst().onLogoutFailed(mIsKickOff);
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }
}
