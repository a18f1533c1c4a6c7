/*
 * Holds a bitmap together with a rotation angle and keeps the size of the box the rotated bitmap
 * fills, so callers can lay it out and draw it with getRotateMatrix. setBitmap and setRotation
 * recompute that box through updateBounds, and recycle frees the bitmap and drops the reference.
 */
package solviza.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

//A rotated bitmap that's safe to recycle.
public class RotateBitmap {

    private Bitmap bitmap;
    private int rotation;
    /**
     * Bounding box of the rotated bitmap, e.g. 100 by 50 at 90 degrees gives 50 by 100.
     */
    private int width, height;      // Normalized
    private int bitmapWidth, bitmapHeight;

    public RotateBitmap(Bitmap b) {
        this(b, 0);
    }

    public RotateBitmap(Bitmap b, int r) {
        // The constructor reduces the angle modulo 360, but setRotation stores it as given and
        // getRotation reduces it on read.
        rotation = r % 360;
        setBitmap(b);
    }

    private void updateBounds() {
        Matrix matrix = new Matrix();
        int cx = bitmapWidth >> 1;
        int cy = bitmapHeight >> 1;
        matrix.preTranslate(-cx, -cy);       // Translate to origin before rotation
        matrix.postRotate(rotation);
        matrix.postTranslate(cx, cy);        // Translate back to center
        RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        matrix.mapRect(rect); // Rect becomes included bounding rect of the original rect
        width = (int) rect.width();
        height = (int) rect.height();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public Matrix getRotateMatrix() {
        // By default this is any identity matrix
        Matrix matrix = new Matrix();

        if (rotation != 0) {
            int cx = bitmapWidth >> 1;
            int cy = bitmapHeight >> 1;
            // Rotate around the bitmap center
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(rotation);
            // Rotates about the bitmap centre, then moves that centre to the middle of the
            // bounding box, so the rotated image fills the box from (0,0) to (width,height).
            matrix.postTranslate(width / 2.0F, height / 2.0F);
        }
        return matrix;
    }

    public int getRotation() {
        return rotation % 360;
    }

    public int getWidth() {
        return width;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
        // A null bitmap keeps the previous sizes.
        if (bitmap != null) {
            bitmapWidth = b.getWidth();
            bitmapHeight = b.getHeight();
            updateBounds();
        }
    }

    public void setRotation(int r) {
        rotation = r;
        updateBounds();
    }
}
