/*
 * Handles a thumbnail tap by starting the activity's shared bounce animation on that card and
 * attaching a listener bound to this adapter and position. As the animation object is shared, each
 * tap replaces the previous listener.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    FunnyAnimationActivity.ThumbnailAdapter.ThumbHolder thumbHolder;
    int position;
    FunnyAnimationActivity.ThumbnailAdapter adapter;

    ItemClickListener(FunnyAnimationActivity.ThumbnailAdapter adapter, FunnyAnimationActivity.ThumbnailAdapter.ThumbHolder thumbHolder, int pos) {
        this.adapter = adapter;
        this.thumbHolder = thumbHolder;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        thumbHolder.thumbCard.startAnimation(adapter.activity.bounceAnimation);
        adapter.activity.bounceAnimation.setAnimationListener(new ItemAnimationListener(this));
    }
}
