// Stand-in for the LikeButton OnLikeListener (obfuscated d_2; not served): a = liked, b = unLiked.
package com.like;

public interface d_2 {
    void a(LikeButton button);

    void b(LikeButton button);
}
