package com.ralrodor.kids.photoframes.animations.TextFiles;

/**
 * Told the view id of the BottomBar tab that was tapped.
 */
public interface OnTabChangeListener {
    void onTabChanged(int id);
}
