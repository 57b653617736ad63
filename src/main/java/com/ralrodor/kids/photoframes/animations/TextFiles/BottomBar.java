package com.ralrodor.kids.photoframes.animations.TextFiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of tabs. Each direct child declared in the layout is a tab, identified by its
 * view id. A tap selects the tab and reports its id, also when it is already selected.
 */
public class BottomBar extends LinearLayout {
    private static final float UNSELECTED_ALPHA = 0.55f;

    private OnTabChangeListener listener;

    private final OnClickListener tabClick = new OnClickListener() {
        @Override
        public void onClick(View tab) {
            select(tab);
            if (listener != null) {
                listener.onTabChanged(tab.getId());
            }
        }
    };

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(tabClick);
        }
    }

    /** Registering does not report any tab; only taps do. */
    public void setOnTabSelectListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    // Dims every tab but the tapped one, and sets the selected state for layout selectors.
    private void select(View tab) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = child == tab;
            child.setSelected(selected);
            child.setAlpha(selected ? 1f : UNSELECTED_ALPHA);
        }
    }
}
