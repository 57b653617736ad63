package com.ralrodor.kids.photoframes.animations.touch;

import com.ralrodor.kids.photoframes.animations.Crop.MatrixTouchListener;

/**
 * Drag and pinch-zoom for the photo under the frame. It moves the image through the view's image
 * matrix, which setImageBitmap keeps, so the photo stays in place when a colour effect replaces it.
 */
public class DragTouchListener extends MatrixTouchListener {

    public DragTouchListener() {
    }
}
