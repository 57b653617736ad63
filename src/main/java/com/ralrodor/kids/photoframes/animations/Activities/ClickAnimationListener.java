/*
 * Finishes a thumbnail tap once the bounce animation ends. At the start it records the tapped
 * position as selected. At the end it shows that background, from a drawable or a decoded
 * downloaded file, and rebinds the list so the highlight moves.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.Animation;

class ClickAnimationListener implements Animation.AnimationListener {
    final ThumbnailClickListener clickListener;

    ClickAnimationListener(ThumbnailClickListener thumbnailClickListener) {
        this.clickListener = thumbnailClickListener;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (clickListener.position < clickListener.adapter.drawables.length) {
            clickListener.adapter.activity.backgroundImage.setImageResource(clickListener.adapter.activity.backgroundResIds[clickListener.position]);
        } else {

            Bitmap bmp = BitmapFactory.decodeFile(clickListener.adapter.activity.downloadedBackgrounds.get(clickListener.position - clickListener.adapter.activity.backgroundResIds.length).getAbsolutePath());
            clickListener.adapter.activity.backgroundImage.setImageBitmap(bmp);
        }
        // Rebinding every item recolors the cards, because onBindViewHolder compares each position
        // with selectedIndex.
        clickListener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        clickListener.adapter.selectedIndex = clickListener.position;
    }
}
