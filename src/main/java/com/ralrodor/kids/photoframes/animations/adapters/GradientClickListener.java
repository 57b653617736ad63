/*
 * Starts a gradient tile's bounce on its card and registers a GradientAnimationListener for this
 * position, so the pick is reported only after the animation ends.
 */
package com.ralrodor.kids.photoframes.animations.adapters;

import android.view.View;

class GradientClickListener implements View.OnClickListener {
    GradientClickListener(GradientAdapter adapter, GradientAdapter.GradientViewHolder holder, int position) {
        this.gradientAdapter = adapter;
        viewHolder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        viewHolder.cardView.startAnimation(gradientAdapter.bounceAnimation);
        // Set after starting; the end callback comes later, so it still reaches this listener
        // unless another click replaces it first.
        gradientAdapter.bounceAnimation.setAnimationListener(new GradientAnimationListener(this));


    }


    final GradientAdapter gradientAdapter;
    final GradientAdapter.GradientViewHolder viewHolder;
    final int position;

}
