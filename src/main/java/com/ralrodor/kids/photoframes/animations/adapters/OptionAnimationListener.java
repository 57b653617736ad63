/*
 * Completes a font pick when its bounce ends. It notifies the adapter's Context as
 * FontSelectListener, stores the position as selectedPosition and rebinds all items so the
 * highlight moves to the new font.
 */
package com.ralrodor.kids.photoframes.animations.adapters;

import android.view.animation.Animation;

class OptionAnimationListener  implements Animation.AnimationListener{

    OptionAnimationListener(OptionClickListener clickListener)
    {
       this.clickListener=clickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((OptionAdapter.FontSelectListener) clickListener.optionAdapter.context).onFontSelected(clickListener.position);

        clickListener.optionAdapter.selectedPosition = clickListener.position;
        clickListener.optionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    final OptionClickListener clickListener;
}
