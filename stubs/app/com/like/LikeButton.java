// Stand-in for the LikeButton library (not served): only the members this app calls.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * A click toggles liked; liked shows only as 0.6 alpha, not the library's icon. Each toggle calls
 * the like listener. Liking also plays a 300 ms scale pulse whose end reports the stored id.
 */
public class LikeButton extends FrameLayout {
    private static final float LIKED_ALPHA = 0.6f;
    private OnLikeListener likeListener;
    private OnAnimationEndListener endListener;
    private int endId;
    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    // id is handed back with each callback
    public void setOnAnimationEndListener(OnAnimationEndListener listener, int id) {
        endListener = listener;
        endId = id;
    }

    public void setLiked(Boolean value) {
        liked = Boolean.TRUE.equals(value);
        setAlpha(liked ? LIKED_ALPHA : 1f);
    }

    // Kept for the app's call; nothing to do here.
    public void i() {
    }

    private void toggle() {
        if (liked) {
            setLiked(false);
            if (likeListener != null) likeListener.unLiked(this);
            return;
        }
        setLiked(true);
        if (likeListener != null) likeListener.liked(this);
        // Shrink and spring back (2 x 150 ms), then report the end with the registered id.
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endListener != null) endListener.onAnimationEnd(LikeButton.this, endId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(pulse);
    }
}
