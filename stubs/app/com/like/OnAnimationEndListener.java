// Stand-in for the LikeButton OnAnimationEndListener (not served); this app's form carries an id.
package com.like;

public interface OnAnimationEndListener {
    void onAnimationEnd(LikeButton likeButton, int id);
}
