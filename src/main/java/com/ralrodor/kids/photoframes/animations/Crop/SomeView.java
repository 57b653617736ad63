package com.ralrodor.kids.photoframes.animations.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Freehand lasso over HandCroppingActivity.currentBitmap. The bitmap is drawn unscaled at (0,0),
 * so a touch in view coordinates is also a pixel of that bitmap; those are the points the
 * activity crops with. Points are recorded in groups of GROUP_SIZE, which are the steps of
 * undo/redo. Lifting the finger, or coming back near the first point, closes the path.
 */
public class SomeView extends View {

    public static ArrayList<Point> points = new ArrayList<>();
    // The bitmap last drawn; the activity recycles it in onDestroy.
    public static Bitmap bitmap;

    public boolean pathClosed = false;

    private static final int GROUP_SIZE = 10;
    // Sizes of the point groups currently in points, oldest first
    private final ArrayList<Integer> groupSizes = new ArrayList<>();
    // Groups taken off by undo, last undone at the end
    private final ArrayList<ArrayList<Point>> redoGroups = new ArrayList<>();
    // Whether the path was closed when the first of the pending undos ran
    private boolean closedBeforeUndo;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float closeDistance;

    public SomeView(Context context) {
        this(context, null);
    }

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        closeDistance = 20 * density;
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(4 * density);
        shadowPaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 6 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap current = HandCroppingActivity.currentBitmap;
        if (current != null && !current.isRecycled()) {
            bitmap = current;
            canvas.drawBitmap(current, 0, 0, null);
        }
        if (points.isEmpty()) return;
        path.reset();
        Point first = points.get(0);
        path.moveTo(first.x, first.y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        if (pathClosed) path.close();
        canvas.drawPath(path, shadowPaint);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pathClosed) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                addPoint(event.getX(), event.getY());
                // Back near the start after a real trace closes the path.
                if (points.size() > 2 * GROUP_SIZE) {
                    Point first = points.get(0);
                    if (Math.hypot(event.getX() - first.x, event.getY() - first.y) < closeDistance) {
                        pathClosed = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lifted finger closes any path that encloses an area.
                if (points.size() > 2) pathClosed = true;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        int px = Math.round(x);
        int py = Math.round(y);
        Bitmap current = HandCroppingActivity.currentBitmap;
        if (current != null && !current.isRecycled()) {
            // Keep the point inside the bitmap's pixels.
            px = Math.max(0, Math.min(current.getWidth() - 1, px));
            py = Math.max(0, Math.min(current.getHeight() - 1, py));
        }
        points.add(new Point(px, py));
        int last = groupSizes.size() - 1;
        if (last >= 0 && groupSizes.get(last) < GROUP_SIZE) {
            groupSizes.set(last, groupSizes.get(last) + 1);
        } else {
            groupSizes.add(1);
        }
        // New tracing drops the redo history.
        redoGroups.clear();
        updateButtons();
    }

    /** Takes the last point group off the path; the path opens again so tracing can go on. */
    public void undo() {
        if (groupSizes.isEmpty()) return;
        if (redoGroups.isEmpty()) closedBeforeUndo = pathClosed;
        int size = groupSizes.remove(groupSizes.size() - 1);
        ArrayList<Point> group = new ArrayList<>(points.subList(points.size() - size, points.size()));
        points.subList(points.size() - size, points.size()).clear();
        redoGroups.add(group);
        pathClosed = false;
        updateButtons();
        invalidate();
    }

    /** Puts the last undone group back; after the last redo the path is as closed as before. */
    public void redo() {
        if (redoGroups.isEmpty()) return;
        ArrayList<Point> group = redoGroups.remove(redoGroups.size() - 1);
        points.addAll(group);
        groupSizes.add(group.size());
        if (redoGroups.isEmpty()) pathClosed = closedBeforeUndo;
        updateButtons();
        invalidate();
    }

    public void reset() {
        points.clear();
        groupSizes.clear();
        redoGroups.clear();
        pathClosed = false;
        closedBeforeUndo = false;
        updateButtons();
        invalidate();
    }

    // Undo and redo controls are bright and clickable only when they can act.
    private void updateButtons() {
        setEnabled(HandCroppingActivity.undoButton, HandCroppingActivity.undoLayout, !groupSizes.isEmpty());
        setEnabled(HandCroppingActivity.redoButton, HandCroppingActivity.redoLayout, !redoGroups.isEmpty());
    }

    private static void setEnabled(View button, View layout, boolean enabled) {
        if (button != null) button.setAlpha(enabled ? 1f : 0.2f);
        if (layout != null) layout.setClickable(enabled);
    }
}
