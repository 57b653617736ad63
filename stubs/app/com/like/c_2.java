// Stand-in for the LikeButton OnAnimationEndListener (obfuscated c_2, app-modified form with an id; not served).
package com.like;

public interface c_2 {
    void a(LikeButton button, int id);
}
