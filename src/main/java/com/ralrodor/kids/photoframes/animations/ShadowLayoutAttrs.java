package com.ralrodor.kids.photoframes.animations;

/**
 * The ShadowLayer attributes, in the order of R.styleable.ShadowLayout: corner radius, dx, dy,
 * shadow colour, shadow radius.
 */
public class ShadowLayoutAttrs {
    public static final int[] ShadowLayout = R.styleable.ShadowLayout;
}
