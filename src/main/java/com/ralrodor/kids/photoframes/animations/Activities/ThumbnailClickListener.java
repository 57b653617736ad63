/*
 * Starts the shared bounce animation on a tapped thumbnail card and hands the rest of the
 * selection to a new ClickAnimationListener.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final BackgroundsActivity.BackgroundsAdapter adapter;
    final BackgroundsActivity.BackgroundsAdapter.ThumbnailViewHolder holder;
    final int position;

    ThumbnailClickListener(BackgroundsActivity.BackgroundsAdapter backgroundsAdapter, BackgroundsActivity.BackgroundsAdapter.ThumbnailViewHolder thumbnailViewHolder, int position) {
        this.adapter = backgroundsAdapter;
        this.holder = thumbnailViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        holder.cardView.startAnimation(adapter.activity.bounceAnimation);
        // The shared animation holds a single listener, so each click replaces the previous one.
        adapter.activity.bounceAnimation.setAnimationListener(new ClickAnimationListener(this));

    }
}
