/*
 * Horizontal scroll view wrapping a single LinearLayout of tabs. addTab appends a view whose width
 * depends on splitAuto: a shared weight or its own content. setCurrentItem asks the transition to
 * style every tab as selected or not.
 */
package com.common.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import e.h.d.a.e.a;

/**
 * A row of tabs that scrolls when they don't fit; split auto shares the width out among them.
 * The transition styles the selected tab and the others.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    private final LinearLayout tabs;
    private a transition;
    private boolean splitAuto;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab row to at least the view's width, which is what lets
        // weighted tabs share that width.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(a transition) {
        this.transition = transition;
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
    }

    public void addTab(View tab) {
        // splitAuto is read as each tab is added, so it must be set before addTab; with it on,
        // width 0 and weight 1 give every tab an equal share.
        tabs.addView(tab, new LinearLayout.LayoutParams(splitAuto ? 0 : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, splitAuto ? 1 : 0));
    }

    public void setCurrentItem(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (transition != null) {
                transition.apply(tabs.getChildAt(i), i == position);
            }
        }
    }
}
