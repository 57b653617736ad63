/*
 * Starts the shared bounce animation on a tapped frame image and hands the follow-up work to
 * FrameAnimationListener.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.view.View;

class FrameClickListener implements View.OnClickListener {
    final DressUpSelectionActivity.DressUpFrameAdapter.FrameViewHolder holder;
    final DressUpSelectionActivity.DressUpFrameAdapter adapter;
    final int position;

    FrameClickListener(DressUpSelectionActivity.DressUpFrameAdapter adapter, DressUpSelectionActivity.DressUpFrameAdapter.FrameViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.frameImage.startAnimation(adapter.activity.bounceAnimation);
        // Set after starting, replacing any earlier listener on the shared animation; it still
        // fires when this bounce ends.
        adapter.activity.bounceAnimation.setAnimationListener(new FrameAnimationListener(this));
    }
}
