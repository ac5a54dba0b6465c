/*
 * Lays out eleven progress segments from one inflated layout. Each segment is given a delta, a
 * direction and a highlight background. bindLevel passes the same level to each segment's mapping.
 * Each mapping converts level ranges into a total and progress tuned for that segment's length.
 * The segments are independent, so their order in bindLevel does not change the result. Below its
 * first level, a segment is either left alone or bound with zero or negative progress, which gives
 * an empty fill.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;

public class ProgressBarContainer extends ConstraintLayout {

    private ProgressBar bar1;
    private ProgressBar bar2;
    private ProgressBar bar3;
    private ProgressBar bar4;
    private ProgressBar bar5;
    private ProgressBar bar6;
    private ProgressBar bar7;
    private ProgressBar bar8;
    private ProgressBar bar9;
    private ProgressBar bar10;
    private ProgressBar bar11;

    public ProgressBarContainer(Context context) {
        super(context);
        render(context);
    }

    public ProgressBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public ProgressBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        inflate(context, R.layout.benefit_new_time_limit_progress_container, this);
        bar1 = findViewById(R.id.progress_bar_1);
        bar2 = findViewById(R.id.progress_bar_2);
        bar3 = findViewById(R.id.progress_bar_3);
        bar4 = findViewById(R.id.progress_bar_4);
        bar5 = findViewById(R.id.progress_bar_5);
        bar6 = findViewById(R.id.progress_bar_6);
        bar7 = findViewById(R.id.progress_bar_7);
        bar8 = findViewById(R.id.progress_bar_8);
        bar9 = findViewById(R.id.progress_bar_9);
        bar10 = findViewById(R.id.progress_bar_10);
        bar11 = findViewById(R.id.progress_bar_11);


        // Deltas only affect partial fills. Segments 2, 5 and 9 get none, so their fill is the
        // exact fraction.
        bar1.setDelta(0.6f);
        bar1.setHighlightResource(R.drawable.benefit_ntl_progress_bar_1_highlight_bg);

        bar2.setHighlightResource(R.drawable.benefit_ntl_progress_bar_2_highlight_bg);

        bar3.setDelta(0.2f);
        // Segments 3, 7 and 11 fill from the right.
        bar3.setReverse(true);
        bar3.setHighlightResource(R.drawable.benefit_ntl_progress_bar_3_highlight_bg);

        bar4.setDelta(0.1f);
        bar4.setHighlightResource(R.drawable.benefit_ntl_progress_bar_4_highlight_bg);

        bar5.setHighlightResource(R.drawable.benefit_ntl_progress_bar_5_highlight_bg);

        bar6.setDelta(0.3f);
        bar6.setHighlightResource(R.drawable.benefit_ntl_progress_bar_6_highlight_bg);

        bar7.setDelta(0.1f);
        bar7.setReverse(true);
        bar7.setHighlightResource(R.drawable.benefit_ntl_progress_bar_7_highlight_bg);

        bar8.setDelta(0.1f);
        // Segments 8 to 11 reuse the highlight drawables of segments 4 to 7.
        bar8.setHighlightResource(R.drawable.benefit_ntl_progress_bar_4_highlight_bg);

        bar9.setHighlightResource(R.drawable.benefit_ntl_progress_bar_5_highlight_bg);

        bar10.setDelta(0.1f);
        bar10.setHighlightResource(R.drawable.benefit_ntl_progress_bar_6_highlight_bg);

        bar11.setDelta(0.1f);
        bar11.setReverse(true);
        bar11.setHighlightResource(R.drawable.benefit_ntl_progress_bar_7_highlight_bg);
    }

    public void bindLevel(int level) {
        bind1(level);
        bind2(level);
        bind3(level);
        bind4(level);
        bind5(level);
        bind6(level);
        bind7(level);
        bind8(level);
        bind9(level);
        bind10(level);
        bind11(level);
    }

    private void bind11(int level) {
        // From 166 to 169 the scale is 40, so level 166 gives (1 + 0.1) / 40. After that the scale
        // is 232, with an offset that grows by 2 at 260 and at 320. For example, level 200 gives
        // bind(232, 56). Levels below 166 leave this bar untouched.
        if (level >= 166) {
            if (level >= 350) {
                bar11.allHighlight();
            } else {
                if (level < 170) {
                    bar11.bind(40, level - 165);
                } else if (level < 260) {
                    bar11.bind(232, level - 170 + 26);
                } else if (level < 320) {
                    bar11.bind(232, level - 170 + 28);
                } else {
                    bar11.bind(232, level - 170 + 30);
                }
            }
        }
    }

    private void bind10(int level) {
        if (level > 165) {
            bar10.allHighlight();
        } else {
            // For levels of 155 and below, progress is zero or negative, so the fill is empty. For
            // example, level 160 gives (5 + 0.1) / 12.
            bar10.bind(12, level - 155);
        }
    }

    private void bind9(int level) {
        if (level >= 85) {
            if (level > 155) {
                bar9.allHighlight();
            } else {
                // Each band switches total and offset so the fill keeps growing. For example,
                // level 100 gives bind(78, 28), and level 150 gives bind(156, 138). For 151 to
                // 155, the total drops to 54, so level 153 gives 50 / 54.
                if (level == 85) {
                    bar9.bind(39, 4);
                } else if (level <= 90) {
                    bar9.bind(39, level - 85 + 4);
                } else if (level <= 130) {
                    bar9.bind(78, level - 90 + 10 + 8);
                } else if (level < 150) {
                    bar9.bind(156, level - 130 + 100 + 16);
                } else if (level == 150) {
                    bar9.bind(156, level - 130 + 100 + 16 + 2);
                } else if (level <= 155) {
                    bar9.bind(54, level - 150 + 42 + 5);
                }
            }
        }
    }

    private void bind8(int level) {
        if (level > 84) {
            bar8.allHighlight();
        } else {
            // Level 83 gives (2 + 0.1) / 4. Levels of 81 and below give an empty fill.
            bar8.bind(4, level - 81);
        }
    }

    private void bind7(int level) {
        if (level >= 30) {
            if (level > 81) {
                bar7.allHighlight();
            } else {
                // Level 30 gives (1 + 0.1) / 8, and level 60 gives bind(195, 135). Level 75 alone
                // uses a total of 193, which gives 150 / 193.
                if (level == 30) {
                    bar7.bind(8, 1);
                } else if (level <= 50) {
                    bar7.bind(39, level - 30 + 5);
                } else if (level < 75) {
                    bar7.bind(195, level - 50 + 125);
                } else if (level == 75) {
                    bar7.bind(193, level - 50 + 125);
                } else if (level <= 81) {
                    bar7.bind(38, level - 75 + 30);
                }
            }
        }
    }

    private void bind6(int level) {
        if (level >= 27) {
            if (level > 29) {
                bar6.allHighlight();
            } else {
                // Level 28 gives (2 + 0.3) / 4.
                bar6.bind(4, level - 26);
            }
        }
    }

    private void bind5(int level) {
        if (level >= 15) {
            if (level > 26) {
                bar5.allHighlight();
            } else {
                // Levels 15 to 20 move two steps per level, so level 17 gives bind(16, 6). From 21
                // the scale becomes 39 with small jumps at 25 and 26, so level 26 gives 38 / 39.
                if (level <= 20) {
                    bar5.bind(16, (level - 14) * 2);
                } else if (level < 25) {
                    bar5.bind(39, level - 20 + 29);
                } else if (level == 25) {
                    bar5.bind(39, level - 20 + 30);
                } else if (level == 26) {
                    bar5.bind(39, level - 20 + 32);
                }
            }
        }
    }

    private void bind4(int level) {
        // No partial fill: the bar stays empty until it is fully highlighted above 14.
        if (level > 14) {
            bar4.allHighlight();
        }
    }

    private void bind3(int level) {
        if (level > 14) {
            bar3.allHighlight();
        } else {
            // Two steps per level from level 8, so level 10 gives (6 + 0.2) / 15. Level 7 and
            // below give an empty fill.
            bar3.bind(15, (level - 7) * 2);
        }
    }

    private void bind2(int level) {
        // No partial fill: fully highlighted from level 8.
        if (level >= 8) {
            bar2.allHighlight();
        }
    }

    private void bind1(int level) {
        if (level > 7) {
            bar1.allHighlight();
        } else {
            // Level 1 gives (1 + 0.6) / 15. Higher levels use (level − 1) × 2 + 1, so level 4
            // gives 7.6 / 15 and level 7 gives 13.6 / 15.
            if (level == 1) {
                bar1.bind(15, 1);
            } else {
                bar1.bind(15, (level - 1) * 2 + 1);
            }
        }
    }
}
