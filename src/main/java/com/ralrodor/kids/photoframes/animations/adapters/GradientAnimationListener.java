/*
 * Finishes a gradient pick once the bounce ends. It tells the adapter's Context, which must
 * implement GradientAdapter.OnItemSelectedListener, records the position as selectedPosition and
 * rebinds all tiles so the highlight moves.
 */
package com.ralrodor.kids.photoframes.animations.adapters;

import android.view.animation.Animation;

class GradientAnimationListener  implements Animation.AnimationListener{

    GradientAnimationListener(GradientClickListener clickListener)
    {
       this.clickListener=clickListener;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((GradientAdapter.OnItemSelectedListener) clickListener.gradientAdapter.context).onItemSelected(clickListener.position);

        clickListener.gradientAdapter.selectedPosition = clickListener.position;
        // A full rebind is used because both the old and the new tile change alpha.
        clickListener.gradientAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    final GradientClickListener clickListener;
}
