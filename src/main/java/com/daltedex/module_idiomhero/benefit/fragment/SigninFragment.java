/*
 * Shows sign-in progress as two rows, two progress bars and a hint line, filled from a
 * SignPresenter query. onCreateView creates the presenter with the listener field, and
 * onViewCreated finds the views before calling query, so the views exist when results arrive. When
 * a result carries rewards, the listener also records a stat, shows a reward dialog, and asks a
 * BenefitCenterActivity host to refetch.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.SignPresenter;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.benefit.view.SignProgressBar;
import com.daltedex.module_idiomhero.benefit.view.SigninRowView;

import java.util.HashMap;
import java.util.Map;

public class SigninFragment extends Fragment {

    private SigninRowView mRow1, mRow2;
    private SignProgressBar mProgressBar1, mProgressBar2;
    private TextView mHintTv;

    private SignPresenter mPresenter;

    public static SigninFragment newInstance() {
        return new SigninFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_benefit_signin, null);
        // mSignDataListener is a field initializer, so it is already set when the presenter is
        // built here.
        mPresenter = new SignPresenter(mSignDataListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRow1 = view.findViewById(R.id.signin_row_1);
        mRow2 = view.findViewById(R.id.signin_row_2);
        mProgressBar1 = view.findViewById(R.id.progress_bar_1);
        mProgressBar2 = view.findViewById(R.id.progress_bar_2);
        mHintTv = view.findViewById(R.id.hint);
        fetchData();
    }

    public void refresh() {

    }

    private void fetchData() {
        mPresenter.query();
    }

    private SignPresenter.SignDataCalback mSignDataListener = new SignPresenter.SignDataCalback() {
        @Override
        public void onResult(SignResult result) {
            // The first row is bound with 1 and the second with 8, the same split the bars use
            // below, where the second bar counts from 8.
            mRow1.bind(result, 1);
            mRow2.bind(result, 8);
            // Today is left out of the count when today is not signed. For example, signin 5 with
            // isTodaySign false gives 4.
            int validSign;
            if (result.isTodaySign) {
                validSign = result.signin;
            } else {
                validSign = result.signin - 1;
            }
            // Both bars have a maximum of 6. For example, validSign 4 gives first-bar progress 3.
            // validSign 10 gives 6 on the first bar and 2 on the second. validSign 0 gives -1 on
            // the first bar.
            int progress1 = Math.min(7, validSign) - 1;
            mProgressBar1.bind(6, progress1);
            mProgressBar2.bind(6, validSign - 8);

            // The stat, dialog and refresh run only when the result carries at least one reward.
            if (result.rewardList != null && result.rewardList.size() > 0) {
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("event", "sign_suc");
                infoMap.put("day", result.signin);
                StatRecorder.record("path_benefit_center", infoMap);
                String message;
                // Before day 14, a single reward uses its own content and two or more format only
                // the first two. From day 14, the first reward's last-sign content is used.
                if (result.signin < 14) {
                    if (result.rewardList.size() == 1) {
                        message = result.rewardList.get(0).generateSignRewardContent();
                    } else {
                        message = String.format("今日获得%s碎片*%s，\n%s碎片*%s，\n明天签到可继续领取碎片哦～", result.rewardList.get(0).title,
                                result.rewardList.get(0).count, result.rewardList.get(1).title, result.rewardList.get(1).count);
                    }
                } else {
                    message = result.rewardList.get(0).generateLastSignRewardContent();
                }
                BenefitDialogFragment dialogFragment = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic, "签到成功", message);
                // commitAllowingStateLoss lets the dialog be added even if the result arrives
                // after the state was saved; a dialog added that way may not survive a restore.
                getChildFragmentManager().beginTransaction().add(dialogFragment, "reward_dialog").commitAllowingStateLoss();
                // Only a BenefitCenterActivity host is asked to refetch. Any other host gets a
                // toast asking the user to leave and re-enter the page.
                if (getActivity() instanceof BenefitCenterActivity) {
                    ((BenefitCenterActivity) getActivity()).fetchData();
                } else {
                    ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
                }
            }
            // From day 14 on, the hint shows the plain day count; before that it adds a reminder
            // not to break the streak.
            if (result.signin > 13) {
                mHintTv.setText("你已经签到" + result.signin + "天");
            } else {
                mHintTv.setText("你已经签到" + result.signin + "天，别中断哟");
            }
        }

        @Override
        public void onFailed(String msg) {
            ToastUtil.showMessageInCenter(getContext(), msg);
        }
    };
}
