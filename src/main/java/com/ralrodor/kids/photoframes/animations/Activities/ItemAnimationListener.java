/*
 * Completes a thumbnail tap once its bounce plays: at start it marks the tapped position as the
 * adapter's selection, and at the end it either calls selectAnimation for the "bodies" category or
 * shows the background at that position, then refreshes the selection.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.view.animation.Animation;

class ItemAnimationListener implements Animation.AnimationListener {
    final ItemClickListener clickListener;

    ItemAnimationListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        clickListener.adapter.selectedIndex = clickListener.position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (clickListener.adapter.category.equals("bodies")) {
            clickListener.adapter.activity.selectAnimation(clickListener.position);
        } else {
            clickListener.adapter.activity.backgroundImage.setImageResource(clickListener.adapter.activity.backgroundResIds[clickListener.position]);
        }
        clickListener.adapter.refreshSelection();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
