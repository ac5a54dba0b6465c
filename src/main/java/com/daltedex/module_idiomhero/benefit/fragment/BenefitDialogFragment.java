/*
 * Shows a non-cancelable reward dialog whose image, title and subtitle arrive through fragment
 * arguments, and records benefit-center stat events for two specific titles. The factories store
 * either an image resource or an image URL. onCreate reads the arguments back, and onViewCreated
 * binds them, preferring the resource and adjusting text sizes for long content. Clicks go through
 * AspectJ: onClick packs its state into an OnClickClosure for ClickTraceAspect, and the closure
 * calls onClickImpl, which holds the click logic. The static initializer must build the join point
 * before any click arrives.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;
import com.daltedex.permission.utils.ScreenSizeUtil;
import com.game.baseutil.DimenUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BenefitDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUB_TITLE = "extra_sub_title";
    private static final String EXTRA_IMG_URL = "extra_img_url";
    private static final String EXTRA_IMG_RES = "extra_img_res";
    private String mImgUrl;
    /**
     * Zero means no resource. Bundle.getInt returns 0 for a missing key, which is how dialogs
     * built from a URL fall back to Glide.
     */
    private int mImgRes;
    private String mTitle;
    private String mSubTitle;

    /**
     * URL variant: it leaves EXTRA_IMG_RES unset, so onViewCreated loads the URL.
     */
    public static BenefitDialogFragment newInstance(String imgUrl, String title, String msg) {
        BenefitDialogFragment benefitDialogFragment = new BenefitDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMG_URL, imgUrl);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_SUB_TITLE, msg);

        benefitDialogFragment.setArguments(bundle);
        return benefitDialogFragment;
    }

    public static BenefitDialogFragment newInstance(int imgRes, String title, String msg) {
        BenefitDialogFragment benefitDialogFragment = new BenefitDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_IMG_RES, imgRes);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_SUB_TITLE, msg);

        benefitDialogFragment.setArguments(bundle);
        return benefitDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, every field stays null or 0, and no image or text is set on the
        // views.
        if (bundle != null) {
            mImgRes = bundle.getInt(EXTRA_IMG_RES);
            mImgUrl = bundle.getString(EXTRA_IMG_URL);
            mTitle = bundle.getString(EXTRA_TITLE);
            mSubTitle = bundle.getString(EXTRA_SUB_TITLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Width is the screen width minus dimen_16, and height is a fixed dimension resource.
        final Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        window.setLayout(ScreenSizeUtil.getScreenSize().widthPixels - DimenUtil.getDimen(R.dimen.dimen_16), DimenUtil.getDimen(R.dimen.benefit_signin_dialog_height));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        View view = inflater.inflate(R.layout.dlg_benefit_reward, null);
        // With setCancelable(false), the back key and outside touches do not close the dialog;
        // only the two buttons dismiss it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bottom_btn).setOnClickListener(this);

        ImageView imgView = (ImageView) view.findViewById(R.id.top_img);
        // A resource wins over a URL; with neither, the image view is left untouched.
        if (mImgRes != 0) {
            imgView.setImageResource(mImgRes);
        } else if (!TextUtils.isEmpty(mImgUrl)) {

            Glide.with(getContext())
                    .load(mImgUrl)
                    .dontAnimate()
                    .into(imgView);
        }

        TextView titleView = (TextView) view.findViewById(R.id.title);

        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
            // Titles longer than 10 characters drop to 17sp.
            if (mTitle.length() > 10) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
        }

        if (!TextUtils.isEmpty(mSubTitle)) {
            TextView subTitleView = (TextView) view.findViewById(R.id.sub_title);
            subTitleView.setText(mSubTitle);
            // True only when the subtitle has at least two newlines and the first is not at index
            // 0. For example, "a\nb\nc" has its first newline at 1 and its last at 3, so this
            // gives three lines or more; both fonts then shrink and the top margins tighten.
            if (mSubTitle.indexOf("\n") > 0
                    && mSubTitle.indexOf("\n") < mSubTitle.lastIndexOf("\n")) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.topMargin = DimenUtil.getDimen(R.dimen.dimen_1);
                titleView.setLayoutParams(layoutParams);
                layoutParams = (ConstraintLayout.LayoutParams) subTitleView.getLayoutParams();
                layoutParams.topMargin = DimenUtil.getDimen(R.dimen.dimen_4);

                subTitleView.setLayoutParams(layoutParams);
            }
        }

        // The title is compared literally, so this stat fires only when the caller passes exactly
        // this text.
        if (TextUtils.equals(mTitle, "明天签到可继续领取碎片哦～")) {
            StatRecorder.recordEvent("path_benefit_center", "sign_next_day_dialog_show");
        }
    }

    /**
     * Called through OnClickClosure.run, and fast repeated clicks return early. Both buttons use
     * dismissAllowingStateLoss, which does not throw after the state has been saved. When the
     * title is "签到成功", each button records its own stat event first.
     */
    static final void onClickImpl(BenefitDialogFragment fragment, View v, JoinPoint joinPoint){
        if (ClickUtils.isFastClick())
            return;

        int id = v.getId();
        if (id == R.id.close) {
            if (TextUtils.equals(fragment.mTitle, "签到成功")) {
                StatRecorder.recordEvent("path_benefit_center", "sign_suc_dialog_close_click");
            }
            fragment.dismissAllowingStateLoss();
        } else if (id == R.id.bottom_btn) {
            if (TextUtils.equals(fragment.mTitle, "签到成功")) {
                StatRecorder.recordEvent("path_benefit_center", "sign_suc_dialog_bottom_click");
            }

            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Set once by initJoinPoints from the static initializer; onClick relies on it being set.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("BenefitDialogFragment.java", BenefitDialogFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment", "android.view.View", "v", "", "void"), 131);
    }


    @Override
    public void onClick(View v) {
        // Puts this fragment, the view and the join point into the state in the order
        // OnClickClosure.run casts them. Changing that order breaks the casts. The aspect's around
        // advice receives the closure, and running the closure performs the click.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickTraceAspect inst = ClickTraceAspect.aspectOf();
        Object[] state = new Object[3];
        state[0] = this;state[1] = v;state[2] = joinPoint;
        OnClickClosure stateClosure = new OnClickClosure(state);
        inst.aroundOnClick(stateClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * 声明要使用AOP切面编程的类中的静态代码块中调用
     */
    static {
        initJoinPoints();

    }
}
