package com.daltedex.module_idiomhero.envelope.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent builder for styled text: a range with its colour and size; make() closes it and opens the
 * next one. Where ranges overlap, the earlier one wins.
 */
public class SpanText {

    public static Builder of(String text) {
        return new Builder(text);
    }

    public static class Builder {

        private final String mText;
        private final List<Segment> mSegments = new ArrayList<>();
        private Segment mCurrent = new Segment();

        private Builder(String text) {
            mText = text;
        }

        /**
         * Selects the first occurrence of sub; nothing is styled if the text does not contain it.
         */
        public Builder range(String sub) {
            // indexOf gives -1 when sub is absent, so start stays below 0 and build skips the
            // segment; "abc" with "x" gives (-1, 0).
            int start = mText.indexOf(sub);
            return range(start, start + sub.length());
        }

        /**
         * Selects the characters from start (inclusive) to end (exclusive).
         */
        public Builder range(int start, int end) {
            // Not checked against the text; an end past its length makes setSpan throw in build.
            mCurrent.start = start;
            mCurrent.end = end;
            return this;
        }

        public Builder color(String color) {
            return color(Color.parseColor(color));
        }

        public Builder color(int color) {
            mCurrent.color = color;
            return this;
        }

        public Builder size(int sp) {
            mCurrent.sizeSp = sp;
            return this;
        }

        /**
         * Closes the current segment; the following calls style a new one.
         */
        public Builder make() {
            mSegments.add(mCurrent);
            mCurrent = new Segment();
            return this;
        }

        public CharSequence build() {
            // Closes the open segment; an empty one left by a trailing make() keeps start -1 and
            // is skipped.
            make();
            SpannableString spannable = new SpannableString(mText);
            // Applied last to first, so an earlier segment's span is set later and wins where
            // ranges overlap.
            for (int i = mSegments.size() - 1; i >= 0; i--) {
                Segment segment = mSegments.get(i);
                if (segment.start < 0) {
                    continue;
                }
                // Integer so that unset can be told from colour 0, which is transparent.
                if (segment.color != null) {
                    spannable.setSpan(new ForegroundColorSpan(segment.color), segment.start, segment.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A size of 0 leaves the text size alone; true makes the value dip rather than px.
                if (segment.sizeSp > 0) {
                    spannable.setSpan(new AbsoluteSizeSpan(segment.sizeSp, true), segment.start, segment.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannable;
        }
    }

    private static class Segment {
        int start = -1;
        int end = -1;
        Integer color;
        int sizeSp;
    }
}
