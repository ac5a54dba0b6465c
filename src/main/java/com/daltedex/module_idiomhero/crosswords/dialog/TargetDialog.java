/*
 * Shows a dialog before a level with its number, a star requirement and three target texts from
 * PassLimit, plus a start button that dismisses it. The constructor stores its arguments and then
 * calls init, which inflates and binds the layout, so every field init reads must be set first.
 * The highlight flag switches the star colour and animation, the upgrade label and the layout's
 * top margin; startShow selects the start button image. The dialog cannot be cancelled, so only
 * the start button closes it, and the show event is recorded when the dialog is constructed rather
 * than when it appears.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;

public class TargetDialog extends android.app.Dialog {
    private GradientTextView mUpgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show, after the constructor; it makes the window centred, full width and
        // as tall as its content.
        getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private TextView mLevelTv;
    /**
     * Field initialisers run after super(...), so getContext is already valid here.
     */
    private Context mContext = getContext();
    private GradientTextView mFirstTarget;
    private GradientTextView mSecondTarget;
    private GradientTextView mThirdTarget;
    private ImageView mStartBtn;
    private PassLimit mPassLimit;
    private StrokeGradientColorFontTextView mStarNumber;
    private boolean mHighlight;
    private LinearLayout mDialogLayout;
    private ConstraintLayout mInfoFlowContainer;
    private ImageView mInfoFlowView;
    private ImageView mAdLottie;
    private ImageView mIvAdTag;
    private FrameLayout mAdView;
    /**
     * This initialiser runs before the constructor body, which then overwrites it with the level
     * argument.
     */
    private int mLevel = 0;
    boolean mStartShow;

    /**
     * 构造函数
     *
     * @param context
     * @param passLimit,关卡限制数据，包含三处目标的文案数据
     * @param highlight,是否高亮显示
     */
    public TargetDialog(Context context, PassLimit passLimit, boolean startShow, boolean highlight, int level) {
        super(context, R.style.dialog_scale);
        mPassLimit = passLimit;
        mHighlight = highlight;
        mStartShow = startShow;
        mLevel = level;
        // init reads mLevel, mPassLimit, mHighlight and mStartShow, so they are assigned above it.
        init();
        initAD();

        // Recorded on construction, even if the dialog is never shown.
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_dialog_target_show", "1");
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guanqia_target, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mStarNumber = view.findViewById(R.id.star_number_text);
        mFirstTarget = view.findViewById(R.id.target_1);
        mSecondTarget = view.findViewById(R.id.target_2);
        mThirdTarget = view.findViewById(R.id.target_3);
        mStartBtn = view.findViewById(R.id.guanqia_start);
        mLevelTv = view.findViewById(R.id.level_tv);
        mUpgrade = view.findViewById(R.id.upgrade_tv);
        mDialogLayout = view.findViewById(R.id.dialog_ll);
        mInfoFlowView = view.findViewById(R.id.lottery_ad);
        mInfoFlowContainer = view.findViewById(R.id.ad_container);
        mAdView = view.findViewById(R.id.adview);
        mIvAdTag = view.findViewById(R.id.ad_tag);
        mAdLottie = view.findViewById(R.id.ad_lottie);

        // Level 5 is shown as "第5关".
        mLevelTv.setText("第" + mLevel + "关");
        // When passLimit is null, the star and target views keep the text from the layout.
        if (null != mPassLimit) {
            // A starLimit of 3 is shown as "x 3"; target indices 0 to 2 fill the three target
            // views.
            mStarNumber.setText("x " + mPassLimit.starLimit);
            mFirstTarget.setText(mPassLimit.getLimitString(0));
            mSecondTarget.setText(mPassLimit.getLimitString(1));
            mThirdTarget.setText(mPassLimit.getLimitString(2));
        }

        //根据是否高亮设置不同样式的弹窗
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mDialogLayout.getLayoutParams();
        if (mHighlight) {
            ScaleAnimation scaleAnimation = AnimationUtil.initScaleAnimForStarCount();
            if (null != scaleAnimation && null != mStarNumber) {
                mStarNumber.setFontTextColor(Color.parseColor("#dfbbff"), Color.parseColor("#9c46ff"));
                mStarNumber.startAnimation(scaleAnimation);
            }
            mUpgrade.setVisibility(View.VISIBLE);
            // The larger 75dp margin makes room for the upgrade label shown in highlight mode;
            // without highlight the margin is 27dp.
            params1.topMargin = DensityUtil.dp2px(75);
        } else {
            mUpgrade.setVisibility(View.GONE);
            params1.topMargin = DensityUtil.dp2px(27);
        }
        mDialogLayout.setLayoutParams(params1);

        //根据mStartShow设置不同样式的开始关卡按钮
        if (mStartShow) {
            // There are three possible images: highlighted and normal when startShow is true, and
            // a second normal variant when it is false.
            mStartBtn.setImageDrawable(mHighlight ? mContext.getResources().getDrawable(R.drawable.idiom_guanqia_start_highlight)
                    : mContext.getResources().getDrawable(R.drawable.idiom_guanqia_start_normal));
        } else {
            mStartBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.idiom_guanqia_start_normal_2));
        }

        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the startShow value with the click.
                StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_dialog_target_start_game", mStartShow);
                SoundManager.getSoundManager().playClickEnter();
                // The isShowing check skips dismissing a dialog that is no longer shown.
                if (TargetDialog.this.isShowing()) {
                    TargetDialog.this.dismiss();
                }
            }
        });
    }

    private void initAD() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
