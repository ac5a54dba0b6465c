/*
 * Result page shown after a withdrawal request. newInstance stores a success flag and a pay type,
 * onCreate reads them back into fields, and onViewCreated adjusts the inflated layout. On failure
 * it hides the hint and bottom text and shows a warning title. On success with WeChat it rewrites
 * the title and bottom text, and on success with any other type it keeps the layout's defaults.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.game.baseutil.pages.fragments.BaseFragment;

public class AlipayResultFragment extends BaseFragment {

    public static final String EXTRA_PAY_TYPE = "extra_pay_type";

    private static final String EXTRA_RES = "extra_res";

    private boolean mRes;
    private int mPayType;

    public static AlipayResultFragment newInstance(boolean res , int payType) {
        AlipayResultFragment fragment = new AlipayResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_RES, res);
        bundle.putInt(EXTRA_PAY_TYPE, payType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // When the arguments lack these keys, the page defaults to success and pay type 2.
        mRes = bundle.getBoolean(EXTRA_RES, true);
        mPayType = bundle.getInt(EXTRA_PAY_TYPE, 2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.withdraw_hero_frag_alipay_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView hintTv = view.findViewById(R.id.hint);
        // The hint is filled from an HTML string resource before the checks and is hidden
        // afterwards only on failure.
        hintTv.setText(Html.fromHtml(getResources().getString(R.string.withdraw_alipay_result_suc_sub_title)));
        if(!mRes){
            hintTv.setVisibility(View.GONE);
            TextView titleTv = view.findViewById(R.id.result_main_title_tv);
            titleTv.setText("异常提现！请合规获取金币！");
            view.findViewById(R.id.bottom).setVisibility(View.GONE);
        }

        // This branch needs mRes to be true, so it never runs together with the failure branch
        // above.
        if(mRes && mPayType == WithdrawConstant.TYPE_WEIPAY){
            TextView titleTv = view.findViewById(R.id.result_main_title_tv);
            titleTv.setText("微信提现申请已提交");

            TextView bottomTv = view.findViewById(R.id.bottom);
            // The escaped &gt; entities render as ">" separators once passed through
            // Html.fromHtml.
            bottomTv.setText(Html.fromHtml("微信查询方式：微信 &gt; 我 &gt; 支付 &gt; 钱包 &gt; 账单"));
        }
    }
}
