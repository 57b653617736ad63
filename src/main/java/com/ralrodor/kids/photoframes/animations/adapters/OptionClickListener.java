/*
 * Bounces a font item's card and attaches an OptionAnimationListener for this position.
 * fontCardView is set only in FONTS mode, so this listener suits only FONTS holders.
 */
package com.ralrodor.kids.photoframes.animations.adapters;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    OptionClickListener(OptionAdapter adapter, OptionAdapter.OptionViewHolder holder, int position) {
        this.optionAdapter = adapter;
        viewHolder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        viewHolder.fontCardView.startAnimation(optionAdapter.bounceAnimation);
        optionAdapter.bounceAnimation.setAnimationListener(new OptionAnimationListener(this));


    }


    final OptionAdapter optionAdapter;
    final OptionAdapter.OptionViewHolder viewHolder;
    final int position;


}
