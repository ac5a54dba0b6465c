/*
 * Implements a three-tab switch (tabs 0, 1 and 2) in which each tab is a pair of views from
 * view_switch_button, a styled selected view and a plain unselected one, and exactly one pair
 * shows its selected side. A click goes from onClick through the AspectJ ClickTraceAspect
 * around-advice to onClickBody. onClickBody flips the visibilities, tells the OnSelectedListener
 * the new tab index and records a StatRecorder event carrying the same index. setDefaultTab
 * applies the same visibility patterns without notifying or recording.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class SwitchButtonView extends FrameLayout implements View.OnClickListener {

    private GradientColorFontTextView mBtnRoleUnselected;
    private StrokeGradientColorFontTextView mBtnRoleSelected;
    private StrokeGradientColorFontTextView mBtnBgSelected;
    private GradientColorFontTextView mBtnBgUnselected;
    private StrokeGradientColorFontTextView mBtnLevelSelected;
    private GradientColorFontTextView mBtnLevelUnselected;

    private OnSelectedListener mOnSelectedListener;

    /**
     * A static join-point descriptor for onClick, set once in the static initializer and shared by
     * every click on every instance.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        preClinit();
    }

    // 创建onClick方法执行的切点信息
    private static void preClinit() {
        // Built during class initialization so that onClickJoinPoint is non-null before any
        // instance can receive a click.
        Factory b = new Factory("SwitchButtonView.java", SwitchButtonView.class);
        onClickJoinPoint = b.makeSJP("method-execution", b.makeMethodSig("1", "onClick",
                "com.daltedex.module_idiomhero.crosswords.view.SwitchButtonView", "android.view.View", "v", "", "void"), 61);
    }


    public SwitchButtonView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SwitchButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor runs this, so each instance inflates the layout into itself and listens to
     * all six buttons. The selected buttons get their gradient and border colour here; the
     * two-colour setFontTextColor is posted, so the gradient appears only after layout.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_switch_button, this);
        mBtnRoleSelected = findViewById(R.id.btn_role_selected);
        // The selected views also get this listener, but onClickBody has no branch for their ids,
        // so tapping the tab already shown does nothing.
        mBtnRoleSelected.setOnClickListener(this);
        mBtnRoleSelected.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
        mBtnRoleSelected.setBorderColor(R.color.idiom_level_name_border);
        mBtnRoleUnselected = findViewById(R.id.btn_role_unselected);
        mBtnRoleUnselected.setOnClickListener(this);
        mBtnBgSelected = findViewById(R.id.btn_bg_selected);
        mBtnBgSelected.setOnClickListener(this);
        mBtnBgSelected.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
        mBtnBgSelected.setBorderColor(R.color.idiom_level_name_border);
        mBtnBgUnselected = findViewById(R.id.btn_bg_unselected);
        mBtnBgUnselected.setOnClickListener(this);
        mBtnLevelSelected = findViewById(R.id.btn_level_selected);
        mBtnLevelSelected.setOnClickListener(this);
        mBtnLevelSelected.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
        mBtnLevelSelected.setBorderColor(R.color.idiom_level_name_border);
        mBtnLevelUnselected = findViewById(R.id.btn_level_unselected);
        mBtnLevelUnselected.setOnClickListener(this);
    }

    //真正执行的部分在这个切面内
    static final void onClickBody(SwitchButtonView switchButtonView, View view, JoinPoint joinPoint) {
        // This method is static, so the instance comes in as a parameter. Only the three
        // unselected ids match: tapping btn_bg_unselected shows the background selected view,
        // shows the other two unselected views, reports 1 to the listener if one is set, then
        // records 1.
        int i = view.getId();
        if (i == R.id.btn_role_unselected) {
            switchButtonView.mBtnRoleSelected.setVisibility(View.VISIBLE);
            switchButtonView.mBtnRoleUnselected.setVisibility(View.GONE);
            switchButtonView.mBtnBgSelected.setVisibility(View.GONE);
            switchButtonView.mBtnBgUnselected.setVisibility(View.VISIBLE);
            switchButtonView.mBtnLevelSelected.setVisibility(View.GONE);
            switchButtonView.mBtnLevelUnselected.setVisibility(View.VISIBLE);
            // The listener may be unset; the null check lets the visibility switch and the stat
            // record happen anyway.
            if (switchButtonView.mOnSelectedListener != null) {
                switchButtonView.mOnSelectedListener.onSelected(0);
            }
            StatRecorder.record("idiomsword_skin", "SKIN_CHANGE_DIALOG_TAB_CLICK", 0);
        } else if (i == R.id.btn_bg_unselected) {
            switchButtonView.mBtnRoleSelected.setVisibility(View.GONE);
            switchButtonView.mBtnRoleUnselected.setVisibility(View.VISIBLE);
            switchButtonView.mBtnBgSelected.setVisibility(View.VISIBLE);
            switchButtonView.mBtnBgUnselected.setVisibility(View.GONE);
            switchButtonView.mBtnLevelSelected.setVisibility(View.GONE);
            switchButtonView.mBtnLevelUnselected.setVisibility(View.VISIBLE);

            if (switchButtonView.mOnSelectedListener != null) {
                switchButtonView.mOnSelectedListener.onSelected(1);
            }
            StatRecorder.record("idiomsword_skin", "SKIN_CHANGE_DIALOG_TAB_CLICK", 1);
        } else if (i == R.id.btn_level_unselected) {
            switchButtonView.mBtnRoleSelected.setVisibility(View.GONE);
            switchButtonView.mBtnRoleUnselected.setVisibility(View.VISIBLE);
            switchButtonView.mBtnBgSelected.setVisibility(View.GONE);
            switchButtonView.mBtnBgUnselected.setVisibility(View.VISIBLE);
            switchButtonView.mBtnLevelSelected.setVisibility(View.VISIBLE);
            switchButtonView.mBtnLevelUnselected.setVisibility(View.GONE);

            if (switchButtonView.mOnSelectedListener != null) {
                switchButtonView.mOnSelectedListener.onSelected(2);
            }
            StatRecorder.record("idiomsword_skin", "SKIN_CHANGE_DIALOG_TAB_CLICK", 2);
        }
    }

    @Override
    public void onClick(View v) {
        // 通过埋点切面执行真正的点击逻辑
        JoinPoint proceedingJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect tracer = com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf();
        // Holds this view, the clicked view and the join point from makeJP, whose target and this
        // are both this view and whose argument is v, so the closure can hand them on to
        // onClickBody.
        Object[] objects = new Object[]{this, v, proceedingJoinPoint};
        // Dispatch goes through the tracer closure, which ends in onClickBody; putting
        // logic here would skip that path.
        tracer.aroundClick(new SwitchButtonViewClickClosure(objects).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null stops notifications.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Uses the same visibility patterns as onClickBody for 0, 1 and 2, but does not call the
     * listener or record a stat; any other value leaves visibility unchanged.
     */
    public void setDefaultTab(int tab) {
        if (tab == 0) {
            mBtnRoleSelected.setVisibility(View.VISIBLE);
            mBtnRoleUnselected.setVisibility(View.GONE);
            mBtnBgSelected.setVisibility(View.GONE);
            mBtnBgUnselected.setVisibility(View.VISIBLE);
            mBtnLevelSelected.setVisibility(View.GONE);
            mBtnLevelUnselected.setVisibility(View.VISIBLE);
        } else if (tab == 1) {
            mBtnRoleSelected.setVisibility(View.GONE);
            mBtnRoleUnselected.setVisibility(View.VISIBLE);
            mBtnBgSelected.setVisibility(View.VISIBLE);
            mBtnBgUnselected.setVisibility(View.GONE);
            mBtnLevelSelected.setVisibility(View.GONE);
            mBtnLevelUnselected.setVisibility(View.VISIBLE);
        } else if (tab == 2) {
            mBtnRoleSelected.setVisibility(View.GONE);
            mBtnRoleUnselected.setVisibility(View.VISIBLE);
            mBtnBgSelected.setVisibility(View.GONE);
            mBtnBgUnselected.setVisibility(View.VISIBLE);
            mBtnLevelSelected.setVisibility(View.VISIBLE);
            mBtnLevelUnselected.setVisibility(View.GONE);
        }
    }


    /**
     * num is the tab index 0, 1 or 2 that onClickBody passes.
     */
    public interface OnSelectedListener {
        void onSelected(int num);
    }
}
