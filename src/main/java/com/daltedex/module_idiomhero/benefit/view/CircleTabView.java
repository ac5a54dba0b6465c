/*
 * Row of small dot indicators. render(count) rebuilds the row with count dots and a spacer between
 * each pair, and selectTab(index) marks only the matching dot as selected. render must run before
 * selectTab, because that is where the views list is created.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.module_idiomhero.R;
import com.daltedex.permission.utils.DimentionUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTabView extends LinearLayout{
    private List<View> views;
    /**
     * Both sizes are read once, when the class loads.
     */
    private static final int SIZE = DimentionUtil.getDimen(R.dimen.dimen_5);
    private static final int SPACE_SIZE = DimentionUtil.getDimen(R.dimen.dimen_6);

    public CircleTabView(Context context) {
        super(context);
    }

    public CircleTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void selectTab(int index){
        final int size = views.size();
        for(int i = 0; i<size; i++){
            // Only the dot at index gets the selected state; an index outside 0..count-1 leaves
            // every dot unselected.
            views.get(i).setSelected(i == index);
        }
    }

    public void render(int count){
        // Clearing both the children and the list lets render be called again without dots piling
        // up. For example, count 3 gives dot, space, dot, space, dot, which is five children,
        // while count 0 leaves the row empty.
        removeAllViews();
        if(views == null){
            views = new ArrayList<>();
        }else{
            views.clear();
        }
        for(int i = 0; i<count; i++){
            View item = generateItem(getContext());
            views.add(item);
            addView(item);
            if(i<count-1){
                addView(generateSpace(getContext()));
            }
        }
    }

    private View generateSpace(Context context){
        View view = new View(context);
        // A spacer is SPACE_SIZE wide and as tall as the row.
        view.setLayoutParams(new LayoutParams(SPACE_SIZE, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private View generateItem(Context context){
        View view = new View(context);
        view.setLayoutParams(new LayoutParams(SIZE, SIZE));
        view.setBackgroundResource(R.drawable.benefit_circle_tab_item_bg);
        return view;
    }
}
