/*
 * Renders one day cell of the sign-in calendar: a square image whose selected state follows the
 * signed flag, with a "N天" day label at the bottom. bind adds extras by state. The next day to
 * sign gets a reward label over the image and a click handler that shows a come-back-tomorrow
 * dialog. An unsigned double-reward day gets a double icon at the image's bottom right corner. The
 * constructor calls render, which creates the views bind writes to.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;
import com.game.baseutil.DimenUtil;

public class SignInItemView extends RelativeLayout {
    private ImageView iv;
    private TextView tv;

    /**
     * Resolved once when the class loads; used as the image's width and height and to place the
     * reward label.
     */
    private static final int IMG_HEIGHT =  DimenUtil.getDimen(R.dimen.benefit_signin_item_img_height);

    public SignInItemView(Context context) {
        super(context);
        render(context);
    }

    /**
     * Each call that reaches addRewardIcon or addDoubleIcon adds a new child view. nextDay takes
     * priority, so a next-day cell never gets the double icon.
     */
    public void bind(boolean signIned, boolean nextDay, int day, boolean doubleRewardDay) {
        tv.setText(String.format("%s天", day));
        iv.setSelected(signIned);
        if (nextDay) {
            addRewardIcon();
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatRecorder.recordEvent("path_benefit_center", "sign_next_day_click");
                    if (getContext() instanceof BenefitCenterActivity) {
                        BenefitCenterActivity activity = (BenefitCenterActivity) getContext();
                        BenefitDialogFragment fragment = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic, "明天签到可继续领取碎片哦～", "");
                        activity.getSupportFragmentManager().beginTransaction().add(fragment, "reward_dialog").commitAllowingStateLoss();
                    } else {
                        ToastUtil.showMessageInCenter(getContext(), "明天签到可继续领取碎片哦～");
                    }
                }
            });
        } else {
            if (!signIned && doubleRewardDay) {
                addDoubleIcon();
            }
        }
    }

    private void render(Context context) {
        ImageView img = new ImageView(context);
        // The id lets addDoubleIcon align its icon to this image's right and bottom edges.
        img.setId(R.id.benefit_signin_item_img);
        img.setBackgroundResource(R.drawable.benefit_signin_item_img_bg);
        addView(img, IMG_HEIGHT, IMG_HEIGHT);
        iv = img;

        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.benefit_signin_item_day_text_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(tv, params);
        this.tv = tv;

    }

    public void addRewardIcon() {
        Context context = getContext();

        TextView tv = new TextView(context);
        tv.setText("领取");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.benefit_signin_item_reward_text_bg);
        LayoutParams params = new LayoutParams(DimenUtil.getDimen(R.dimen.dimen_33), DimenUtil.getDimen(R.dimen.dimen_14));
        // Starts the label halfway down the image, centred horizontally, so it sits over the
        // image's lower half.
        params.topMargin = IMG_HEIGHT / 2;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(tv, params);

    }

    public void addDoubleIcon () {
        Context context = getContext();

        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.benefit_signin_item_double_ic);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.benefit_signin_item_img);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.benefit_signin_item_img);
        addView(iv, params);
    }
}
