/*
 * Lays out the first-cash steps as equal-width white text cells, rebuilding them from a list and
 * giving each the shared click listener, so a handler can read the step back from the tag. The
 * listener has to be set before setActs, because it is copied onto children only when they are
 * created.
 */
package com.ralreza.prototype.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreza.news.dssz.R;
import com.ralreza.prototype.data.proto.Tasks;

import java.util.List;

/**
 * The first-cash steps in a row: one child per act, tagged with it under first_cash_tag.
 */
public class HLFirstCashLayout extends LinearLayout {

    private View.OnClickListener childClickListener;

    public HLFirstCashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildClickListener(View.OnClickListener listener) {
        childClickListener = listener;
    }

    /**
     * An empty list leaves the row empty; calling again drops the old cells first, so the row
     * never holds two sets.
     */
    public void setActs(List<Tasks.TaskGroup.TaskItem> acts) {
        removeAllViews();
        for (Tasks.TaskGroup.TaskItem act : acts) {
            TextView child = new TextView(getContext());
            child.setText(act.getTitle());
            child.setTextColor(Color.WHITE);
            child.setGravity(Gravity.CENTER);
            child.setTag(R.id.first_cash_tag, act);
            child.setOnClickListener(childClickListener);
            addView(child, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
