// Stand-in for the AndroidViewAnimations Techniques enum (not served): only the constant this app uses.
package com.daimajia.androidanimations.library;

public enum Techniques {
    FadeIn
}
