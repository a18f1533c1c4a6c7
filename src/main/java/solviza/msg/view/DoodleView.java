/*
 * Finger-drawing surface that keeps its strokes both as a list of paths and as pixels in an
 * off-screen bitmap. Touch down, move and up start, extend and finish a stroke. Each segment is
 * drawn straight into the bitmap's canvas, and each finished path is stored with the colour it was
 * drawn in. onDraw recreates the bitmap whenever the view size changes, replays the background and
 * every stored path, then copies the bitmap to the screen. The background image, clear and undo
 * all repaint through that same canvas, which exists only after the first onDraw.
 */
package solviza.msg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DoodleView extends View
{
    public DoodleView(Context context)
    {
        super(context);
        paths = new ArrayList<DoodlePath>();
        drawing = false;
        initPaint();
    }

    public DoodleView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        paths = new ArrayList<DoodlePath>();
        drawing = false;
        initPaint();
    }

    public DoodleView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        paths = new ArrayList<DoodlePath>();
        drawing = false;
        initPaint();
    }

    private void initPaint()
    {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; strokes default to opaque black, 12 px wide, with round
        // joins and caps.
        paint = new Paint(1);
        paint.setColor(0xff000000);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStrokeWidth(12F);
    }

    private void startStroke(float f, float f1)
    {
        drawing = true;
        // The current paint colour goes to the new path, and redraws read it back from the path's
        // index field, so a later setColor affects only new strokes.
        currentPath = new DoodlePath(this, paint.getColor());
        currentPath.moveTo(f, f1);
        lastX = f;
        lastY = f1;
    }

    private void recycleBackground()
    {
        if(backgroundBitmap != null)
        {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    private void continueStroke(float f, float f1)
    {
        if(drawing)
        {
            // Moves under 4 px on both axes are ignored; for example, from (10,10) a move to
            // (12,13) adds nothing, while one to (15,11) adds a curve.
            float f2 = Math.abs(f - lastX);
            float f3 = Math.abs(f1 - lastY);
            if(f2 >= 4F || f3 >= 4F)
            {
                // Curves to the midpoint, with the last point as control; for example, last
                // (10,10) and new (20,14) end the segment at (15,12).
                currentPath.quadTo(lastX, lastY, (f + lastX) / 2.0F, (f1 + lastY) / 2.0F);
                canvas.drawPath(currentPath, paint);
                lastX = f;
                lastY = f1;
            }
        }
    }

    private void drawBackground()
    {
        // No canvas exists until the first onDraw, so a background set before then is only stored
        // and is painted on that first draw.
        if(canvas == null)
            return;
        if(backgroundBitmap == null || backgroundBitmap.isRecycled())
        {
            // -1 is opaque white.
            canvas.drawColor(-1);
        } else

        {
            canvas.drawColor(-1);
            // The background is centred: a 200 px wide image on a 480 px canvas starts at x=140,
            // and a wider image gets a negative offset and is cropped on both sides.
            int i = (canvas.getWidth() - backgroundBitmap.getWidth()) / 2;
            int j = (canvas.getHeight() - backgroundBitmap.getHeight()) / 2;
            canvas.drawBitmap(backgroundBitmap, i, j, paint);
        }
    }

    private void clearPaths()
    {
        // Clearing also drops the background image, which leaves plain white.
        recycleBackground();
        paths.clear();
        drawBackground();
    }

    private void redrawPaths()
    {
        drawBackground();
        int color = paint.getColor();
        for(int i = 0; i < paths.size(); i++)
        {
            DoodlePath doodlepath = (DoodlePath)paths.get(i);
            // Each path is repainted in its own stored colour, and the current colour is restored
            // afterwards.
            paint.setColor(doodlepath.index);
            canvas.drawPath(doodlepath, paint);
        }
        paint.setColor(color);

    }

    private void endStroke()
    {
        if(drawing)
        {
            // Closes the stroke with a line to the last accepted point, so a tap with no moves is
            // still stored as a path.
            currentPath.lineTo(lastX, lastY);
            canvas.drawPath(currentPath, paint);
            paths.add(currentPath);
        }
        drawing = false;
    }

    public void clear()
    {
        clearPaths();
        invalidate();
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    protected void onDraw(Canvas canvas1)
    {
        super.onDraw(canvas1);
        // Any size change, and the first draw, rebuild the pixels from the background and the
        // stored paths; a stroke still in progress is not in the list and is not replayed.
        if(bitmap == null || bitmap.isRecycled() || canvas1.getWidth() != bitmap.getWidth() || canvas1.getHeight() != bitmap.getHeight())
        {
            bitmap = Bitmap.createBitmap(canvas1.getWidth(), canvas1.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            redrawPaths();
        }
        canvas1.drawBitmap(bitmap, 0.0F, 0.0F, null);
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        boolean flag = true;
        float f = motionevent.getX();
        float f1 = motionevent.getY();
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; these are consumed, and any other
        // action goes to View's default handling.
        switch(motionevent.getAction())
        {
        default:
            flag = super.onTouchEvent(motionevent);
            break;

        case 0: // '\0'
            startStroke(f, f1);
            invalidate();
            break;

        case 1: // '\001'
            endStroke();
            invalidate();
            break;

        case 2: // '\002'
            continueStroke(f, f1);
            invalidate();
            break;
        }
        return flag;
    }

    public void setBackground(Bitmap bitmap1)
    {
        // A null bitmap is ignored and leaves the current background in place.
        if(bitmap1 != null)
        {
            recycleBackground();
            // A separate immutable ARGB_8888 copy is kept, so recycleBackground only ever recycles
            // this view's own copy.
            backgroundBitmap = bitmap1.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
            drawBackground();
            invalidate();
        }
    }

    public void setColor(int i)
    {
        if(paint != null)
            paint.setColor(i);
    }

    public boolean undo()
    {
        boolean flag = false;
        // Returns false when there is nothing to undo; otherwise it drops the newest stroke and
        // repaints the rest over the background.
        if(!paths.isEmpty())
        {
            paths.remove(-1 + paths.size());
            drawBackground();
            int color = paint.getColor();
            for(int i = 0; i < paths.size(); i++)
            {
                DoodlePath doodlepath = (DoodlePath)paths.get(i);
                paint.setColor(doodlepath.index);
                canvas.drawPath(doodlepath, paint);
            }
            paint.setColor(color);

            invalidate();
            flag = true;
        }
        return flag;
    }

    private Bitmap backgroundBitmap;
    /**
     * Off-screen image of everything drawn, sized to the view; getBitmap exposes it.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private DoodlePath currentPath;
    private boolean drawing;
    private float lastX;
    private float lastY;
    private Paint paint;
    private final ArrayList<DoodlePath> paths;

}
