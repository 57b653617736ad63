package com.ralrodor.kids.photoframes.animations.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Depth transform: the page leaving to the left slides normally, and the page coming from the
 * right stays in place behind it, fading in and growing from 75% to full size.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public PageTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        if (position > 0f && position <= 1f) {
            page.setAlpha(1f - position);
            // Cancels the pager's own scroll so the page stays put.
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // The current page, the one leaving to the left, and pages off screen are untouched.
            reset(page);
        }
    }

    private void reset(View page) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
