package com.ralrodor.kids.photoframes.animations.gif;

/** The drawable ids of one GIF sticker's frames, in playing order. */
public class GifResource {

    private int[] frames;

    public GifResource() {
    }

    public void setFrames(int[] frames) {
        this.frames = frames;
    }

    /** The frame ids given to setFrames, for StickerView.setImageResourceType. */
    public int[] getResourceType() {
        return frames;
    }
}
