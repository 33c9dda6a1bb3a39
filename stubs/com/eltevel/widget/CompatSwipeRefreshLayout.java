package com.eltevel.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for the host widget library's SwipeRefreshLayout, whose owner may decide through
 * ScrollCompat whether the child can still scroll up (which holds the pull gesture back).
 */
public class CompatSwipeRefreshLayout extends SwipeRefreshLayout {

    private ScrollCompat scrollCompat;

    public CompatSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CompatSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCompat(ScrollCompat scrollCompat) {
        this.scrollCompat = scrollCompat;
    }

    @Override
    public boolean canChildScrollUp() {
        return scrollCompat != null ? scrollCompat.canChildScrollUp() : super.canChildScrollUp();
    }

    public interface ScrollCompat {
        boolean canChildScrollUp();
    }
}
