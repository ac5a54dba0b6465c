/*
 * Builds one level cell in code. It has a level image, a small dot centred below it, and a level
 * label pinned to the bottom. bind sets the label and the image's selected state, then swaps the
 * overlay shown on the image. An unfinished level can get a claim tag if it has a reward, or a
 * double badge if it doubles. A finished level gets neither. Because cells are reused, bind always
 * clears the previous overlay before adding a new one.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.game.baseutil.DimenUtil;

public class LevelItemView extends RelativeLayout {

    /**
     * These sizes are read once when the class loads and are shared by every cell.
     */
    private static final int IMG_HEIGHT = DimenUtil.getDimen(R.dimen.benefit_signin_item_img_height);
    private static final int SPACE_HEIGHT = DimenUtil.getDimen(R.dimen.benefit_ntl_item_space_height);
    private static final int TXT_HEIGHT = DimenUtil.getDimen(R.dimen.benefit_ntl_item_txt_height);
    private static final int ITEM_HEIGHT = DimenUtil.getDimen(R.dimen.benefit_ntl_item_height);
    private static final int ItEM_WIDTH = DimenUtil.getDimen(R.dimen.benefit_ntl_item_width);

    private TextView tv = null;
    private ImageView iv = null;
    private ImageView doubleIv = null;

    public LevelItemView(Context context) {
        super(context);
        render(context);
    }

    /**
     * The overlay must be cleared first on every call, since a recycled cell may still carry the
     * tag or badge from the level it showed before.
     */
    public void bind(boolean accomplished, int count, boolean doubleExp, boolean reward) {
        tv.setText(String.format("第%s关", count));
        iv.setSelected(accomplished);
        // The claim tag is not held in a field, so it is found through the id that addRewardIcon
        // gives it.
        View view = findViewById(R.id.benefit_reward_tag_id);
        if (view != null) {
            removeView(view);
        }
        if (doubleIv != null) {
            removeView(doubleIv);
            doubleIv = null;
        }
        // Reward is checked before double, so a level that has both flags shows only the claim
        // tag. For example, accomplished=false, reward=true, doubleExp=true adds the tag alone.
        if (!accomplished) {
            if (reward) {
                addRewardIcon();
            } else if (doubleExp) {
                addDoubleIcon();
            }
        }
    }

    private void render(Context context) {
        // RecyclerView.LayoutParams are used because the cell is placed directly as a RecyclerView
        // item.
        setLayoutParams(new RecyclerView.LayoutParams(DimenUtil.getDimen(R.dimen.dimen_42), ITEM_HEIGHT));

        ImageView imageView = new ImageView(context);
        // The id is needed because the dot and the double badge position themselves against this
        // image through layout rules.
        imageView.setId(R.id.benefit_signin_item_img);
        imageView.setBackgroundResource(R.drawable.benefit_signin_item_img_bg);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (IMG_HEIGHT, IMG_HEIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imageView, layoutParams);
        iv = imageView;

        View ovalView = new View(context);
        ovalView.setBackgroundResource(R.drawable.benefit_ntl_dot_bg);
        int ovalSize = DimenUtil.getDimen(R.dimen.dimen_4);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ovalSize, ovalSize);
        layoutParams1.addRule(CENTER_HORIZONTAL);
        // The dot sits under the image with a top margin. BELOW only works once the image carries
        // the id set above.
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.benefit_signin_item_img);
        layoutParams1.topMargin = DimenUtil.getDimen(R.dimen.dimen_6);

        addView(ovalView, layoutParams1);

        TextView txt = new TextView(context);
        txt.setTextColor(context.getResources().getColor(R.color.benefit_signin_item_day_text_color));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams txtLayoutParams1 = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The label is anchored to the cell's bottom rather than to the image, so it stays at the
        // bottom whatever the image height.
        txtLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(txt, txtLayoutParams1);
        tv = txt;
    }

    public void addRewardIcon() {
        Context context = getContext();
        TextView txt = new TextView(context);
        // This id is what bind looks up to remove the tag on the next bind.
        txt.setId(R.id.benefit_reward_tag_id);
        txt.setText("领取");
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        txt.setGravity(Gravity.CENTER);
        txt.setBackgroundResource(R.drawable.benefit_signin_item_reward_text_bg);
        RelativeLayout.LayoutParams txtLayoutParams1 = new RelativeLayout.LayoutParams
                (DimenUtil.getDimen(R.dimen.dimen_33), DimenUtil.getDimen(R.dimen.dimen_14));
        // A top margin of half the image height places the tag over the lower half of the image.
        txtLayoutParams1.topMargin = IMG_HEIGHT / 2;
        txtLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(txt, txtLayoutParams1);
    }

    public void addDoubleIcon() {
        Context context = getContext();
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.benefit_signin_item_double_ic);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with ALIGN_BOTTOM, this puts the badge in the bottom-right corner of the image.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.benefit_signin_item_img);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.benefit_signin_item_img);
        addView(img, layoutParams);
        // The badge is kept in a field so bind can remove it directly.
        doubleIv = img;
    }
}
