/*
 * Keeps a daily check-in history in preferences as Gson JSON of CheckInInfo under CHECKIN_INFO,
 * keyed by a yyyyMMdd day string derived from the server timestamp. Each network entry point first
 * checks connectivity, then fetches the timestamp on the io scheduler and handles the result on
 * the main thread, storing the formatted day in the static sDate. checkIn() and checkInForDialog()
 * append today's entry when it is missing; the dialog variant also restarts a seven-entry history
 * and shows no toasts. getCheckInDate() only refreshes sDate, and hasCheckedInDate() refreshes it
 * and reports today's status.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.crosswords.model.CheckInInfo;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.SignService;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckInUtil {
    public static final String CHECKIN_INFO = "checkin_info";
    /**
     * Shared by all four request methods; each successful timestamp response overwrites it.
     */
    private static String sDate;

    public static final int DIAMOND = 0;
    public static final int EXCHANGE = 1;
    public static final int EXCHANGE2 = 2;

    /**
     * @return 指定日期已经签到返回 {@code true} ，未签到返回 {@code false}
     */
    public static boolean hasCheckedIn(String date) {
        // Returns false when the stored JSON or date is empty or the parsed list is null;
        // otherwise true at the first entry whose getToday() equals date. Malformed stored JSON
        // makes Gson throw.
        boolean checked = false;
        String toJson = PrefUtil.getKeyString(CHECKIN_INFO, null);
        if (!TextUtils.isEmpty(toJson) && !TextUtils.isEmpty(date)) {
            CheckInInfo checkInInfoJson = new Gson().fromJson(toJson, CheckInInfo.class);

            if (checkInInfoJson != null && checkInInfoJson.getcheckin_info() != null) {
                List<CheckInInfo.DailyCheckInInfo> dailyCheckInInfos = checkInInfoJson.getcheckin_info();
                for (CheckInInfo.DailyCheckInInfo dailyCheckInInfo : dailyCheckInInfos) {
                    if (dailyCheckInInfo != null && TextUtils.equals(date, dailyCheckInInfo.getToday())) {
                        checked = true;
                        break;
                    }
                }
            }
        }
        return checked;
    }

    /**
     * Returns null when nothing is stored; otherwise a freshly parsed object, so changes to it are
     * not saved unless written back under CHECKIN_INFO.
     */
    public static CheckInInfo getCheckInInfo() {
        String toJson = PrefUtil.getKeyString(CHECKIN_INFO, null);
        if (!TextUtils.isEmpty(toJson)) {
            return new Gson().fromJson(toJson, CheckInInfo.class);
        }
        return null;
    }

    public static void clearCheckInfo() {
        // Readers in this class treat a null or empty stored string as no history.
        PrefUtil.setKey(CHECKIN_INFO, null);
    }

    /**
     * Returns the cached server day, not the current clock; null before any timestamp request has
     * succeeded.
     */
    public static String getTodayDateString() {
        return sDate;
    }

    /**
     * Uses the device clock, unlike getTodayDateString(), which holds the server's day; the two
     * differ when the device clock is off.
     */
    public static String getTodayDateLocal() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 每日签到，结果通过回调返回：今日签到成功为 {@code true} ，已签到或失败为 {@code false}
     */
    public static void checkIn(final IOnCheckInResult onCheckInResult) {
        // Offline: show a toast and report false without making any request.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
            // The callback may be null; every path checks it before calling.
            if (onCheckInResult != null) {
                onCheckInResult.onResponse(false);
            }
            return;
        }

        // Requests the server timestamp with the current auth token; subscribeOn(io) runs the call
        // off the main thread and observeOn(mainThread) delivers both handlers on it, so they can
        // touch views directly.
        NetHandler.createService(SignService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {

                        // The timestamp is in seconds, so it is multiplied by 1000 into
                        // milliseconds; SimpleDateFormat without a zone formats in the device's
                        // default time zone.
                        sDate = new SimpleDateFormat("yyyyMMdd").format(new Date(response.timestamp * 1000L));
                        TLog.i(CheckInUtil.class, "onSuccess time = [%s]", sDate);

                        // Already checked in today: report false and leave the stored history
                        // unchanged.
                        if (hasCheckedIn(getTodayDateString())) {
                            if (onCheckInResult != null) {
                                onCheckInResult.onResponse(false);
                            }
                            return;
                        }

                        Gson gson = new Gson();
                        // Re-reads the preference because hasCheckedIn() returns only a boolean,
                        // not the parsed history.
                        String toJson = PrefUtil.getKeyString(CHECKIN_INFO, null);
                        if (!TextUtils.isEmpty(toJson)) {
                            CheckInInfo checkedInfo = gson.fromJson(toJson, CheckInInfo.class);
                            if (checkedInfo != null) {
                                List<CheckInInfo.DailyCheckInInfo> dailyCheckInInfos = checkedInfo.getcheckin_info();
                                if (dailyCheckInInfos != null) {
                                    // Appends today with an index equal to the prior size; with
                                    // three stored entries (indexes 0 to 2) today gets index 3.
                                    dailyCheckInInfos.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), dailyCheckInInfos.size()));
                                    checkedInfo.setcheckin_info(dailyCheckInInfos);
                                    // The updated history is written back whole as JSON before the
                                    // callback reports success.
                                    PrefUtil.setKey(CHECKIN_INFO, gson.toJson(checkedInfo));
                                    if (onCheckInResult != null) {
                                        onCheckInResult.onResponse(true);
                                    }
                                } else {
                                    // A missing list, a null parse result or an empty preference
                                    // all fall back to a fresh one-entry history starting at index
                                    // 0.
                                    addDailyCheckinInfo(gson);
                                    if (onCheckInResult != null) {
                                        onCheckInResult.onResponse(true);
                                    }
                                }
                            } else {

                                addDailyCheckinInfo(gson);
                                if (onCheckInResult != null) {
                                    onCheckInResult.onResponse(true);
                                }
                            }
                        } else {
                            addDailyCheckinInfo(gson);
                            if (onCheckInResult != null) {
                                onCheckInResult.onResponse(true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request failure: same toast and false result as the offline case.
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
                        if (onCheckInResult != null) {
                            onCheckInResult.onResponse(false);
                        }
                    }
                });
    }

    /**
     * Overwrites any stored history with a single entry for today at index 0.
     */
    private static void addDailyCheckinInfo(Gson gson) {
        CheckInInfo checkedInfo;
        checkedInfo = new CheckInInfo();
        List<CheckInInfo.DailyCheckInInfo> dailyCheckInInfos = new ArrayList<>();
        dailyCheckInInfos.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), 0));
        checkedInfo.setcheckin_info(dailyCheckInInfos);
        PrefUtil.setKey(CHECKIN_INFO, gson.toJson(checkedInfo));
    }

    /**
     * Refreshes sDate only; the callback's true means the date was fetched, not that the user has
     * checked in.
     */
    public static void getCheckInDate(final IOnDateUpdate callback) {
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
            if (callback != null) {
                callback.updateUI(false);
            }
            return;
        }

        NetHandler.createService(SignService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {

                        // Same seconds-to-milliseconds conversion and device-zone formatting as in
                        // checkIn().
                        sDate = new SimpleDateFormat("yyyyMMdd").format(new Date(response.timestamp * 1000L));

                        if (callback != null) {
                            callback.updateUI(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
                        if (callback != null) {
                            callback.updateUI(false);
                        }
                    }
                });

    }

    /**
     * 签到，签满7天后重新开始记录，不提示网络错误
     */
    public static void checkInForDialog(final IOnCheckInResult onCheckInResult) {

        // Silent variant: offline and request failures report false with no toast, and a
        // seven-entry history is reset before today's entry is added.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            if (onCheckInResult != null) {
                onCheckInResult.onResponse(false);
            }
            return;
        }

        NetHandler.createService(SignService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {

                        sDate = new SimpleDateFormat("yyyyMMdd").format(new Date(response.timestamp * 1000L));
                        TLog.i(CheckInUtil.class, "onSuccess time = [%s]", sDate);

                        if (hasCheckedIn(getTodayDateString())) {
                            if (onCheckInResult != null) {
                                onCheckInResult.onResponse(false);
                            }
                            return;
                        }

                        // Runs after the already-checked-in test, so a full seven-entry history is
                        // cleared only when a new day is being checked in.
                        checkClearCheckInfo();

                        Gson gson = new Gson();
                        String toJson = PrefUtil.getKeyString(CHECKIN_INFO, null);
                        if (!TextUtils.isEmpty(toJson)) {
                            CheckInInfo checkedInfo = gson.fromJson(toJson, CheckInInfo.class);
                            if (checkedInfo != null) {
                                List<CheckInInfo.DailyCheckInInfo> dailyCheckInInfos = checkedInfo.getcheckin_info();
                                if (dailyCheckInInfos != null) {
                                    // Same append rule as checkIn(): the new index equals the
                                    // prior list size.
                                    dailyCheckInInfos.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), dailyCheckInInfos.size()));
                                    checkedInfo.setcheckin_info(dailyCheckInInfos);
                                    PrefUtil.setKey(CHECKIN_INFO, gson.toJson(checkedInfo));
                                    if (onCheckInResult != null) {
                                        onCheckInResult.onResponse(true);
                                    }
                                } else {
                                    addDailyCheckinInfo(gson);
                                    if (onCheckInResult != null) {
                                        onCheckInResult.onResponse(true);
                                    }
                                }
                            } else {

                                addDailyCheckinInfo(gson);
                                if (onCheckInResult != null) {
                                    onCheckInResult.onResponse(true);
                                }
                            }
                        } else {
                            addDailyCheckinInfo(gson);
                            if (onCheckInResult != null) {
                                onCheckInResult.onResponse(true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onCheckInResult != null) {
                            onCheckInResult.onResponse(false);
                        }
                    }
                });
    }


    /**
     * Clears the history only when it holds exactly seven entries and today is not among them;
     * with fewer, or with eight or more, it is kept.
     */
    private static void checkClearCheckInfo() {
        List<CheckInInfo.DailyCheckInInfo> dailyCheckInInfos = null;
        if (CheckInUtil.getCheckInInfo() != null) {
            dailyCheckInInfos = CheckInUtil.getCheckInInfo().getcheckin_info();
        }
        if (dailyCheckInInfos != null && !CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString()) && dailyCheckInInfos.size() == 7) {
            CheckInUtil.clearCheckInfo();
        }
    }

    /**
     * 获取服务器日期，并通过回调返回当天是否已签到
     */
    public static void hasCheckedInDate(final IOnDateUpdate callback) {
        // Offline returns without calling the callback at all, unlike the other entry points.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            return;
        }

        NetHandler.createService(SignService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        sDate = new SimpleDateFormat("yyyyMMdd").format(new Date(response.timestamp * 1000L));
                        if (callback != null) {
                            // Passes whether the freshly fetched server day is already in the
                            // stored history.
                            callback.updateUI(hasCheckedIn(sDate));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.updateUI(false);
                        }
                    }
                });
    }

    public interface IOnCheckInSuccess {
        void onSuccess();
        void addReward(int num);
    }

    /**
     * onResponse is true only when a new entry for today was written.
     */
    public interface IOnCheckInResult{
        void onResponse(boolean is_success);
    }

    /**
     * updateUI means fetch success when called from getCheckInDate() and today's check-in status
     * when called from hasCheckedInDate().
     */
    public interface IOnDateUpdate{
        void updateUI(boolean has_check_in);
    }
}
