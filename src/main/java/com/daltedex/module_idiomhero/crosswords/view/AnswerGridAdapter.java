package com.daltedex.module_idiomhero.crosswords.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer pool under the word map. Each piece is shown once; a piece placed on the map is applied
 * and leaves an empty slot until it comes back.
 */
public class AnswerGridAdapter extends BaseAdapter {

    private final Activity mActivity;

    private final List<AnswerWordPiece> mPieces = new ArrayList<>();

    private OnItemClickListener mItemClickListener;

    public AnswerGridAdapter(Activity activity, ArrayList<WordPiece> wordPieces) {
        mActivity = activity;
        if (wordPieces != null) {
            for (WordPiece wordPiece : wordPieces) {
                mPieces.add(new AnswerWordPiece(wordPiece));
            }
        }
    }

    @Override
    public int getCount() {
        return mPieces.size();
    }

    @Override
    public Object getItem(int position) {
        return mPieces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setApplied(int index, boolean applied) {
        mPieces.get(index).setApplied(applied);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerItemView itemView;
        if (convertView instanceof AnswerItemView) {
            itemView = (AnswerItemView) convertView;
        } else {
            itemView = new AnswerItemView(mActivity);
        }
        final AnswerWordPiece piece = mPieces.get(position);
        itemView.setText(piece.getWord());
        // Applied pieces keep their slot so the other pieces do not move.
        itemView.setVisibility(piece.isApplied() ? View.INVISIBLE : View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (piece.isApplied() || mItemClickListener == null) {
                    return;
                }
                mItemClickListener.onItemClick(position, piece);
            }
        });
        return itemView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, WordPiece wordPiece);
    }

    /**
     * Square tile of one answer character.
     */
    private static class AnswerItemView extends HanRoundedTextView {

        AnswerItemView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            setGravity(Gravity.CENTER);
            setIncludeFontPadding(false);
            setTextColor(Color.parseColor("#6B3A12"));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(6 * density);
            background.setColor(Color.parseColor("#FFF1D2"));
            background.setStroke((int) density, Color.parseColor("#D9A55B"));
            setBackground(background);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 0.55f);
            }
        }
    }
}
