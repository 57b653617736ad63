// Stand-in for the LikeButton OnLikeListener (not served).
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
