/*
 * Shows a bitmap drawn at the top-left corner with a rectangle over it that can be dragged and
 * resized by touch, with a triangular handle drawn at the rectangle's bottom-right corner.
 * onTouchEvent reads each gesture. A press inside the box starts a drag, and a press near its
 * right edge starts a resize. Later move events change left, top, right and bottom, and invalidate
 * then redraws. The getters expose the box edges and the bitmap size.
 */
package com.eldatix.eldatix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("CanBeFinal")
public class DrawView extends View {

    private Paint borderPaint;
    private Paint arrowPaint;
    private Paint bitmapPaint;

    /**
     * Box edges are in view pixels. width and height cache right minus left and bottom minus top,
     * so a drag can rebuild one edge from the other when it clamps.
     */
    private float left;
    private float right;
    private float top;
    private float bottom;
    private float width;
    private float height;

    /**
     * lastX and lastY hold the touch point of the previous event in the gesture, so each move
     * applies only the change since then. Touch coordinates are truncated to whole pixels.
     */
    private int lastX;
    private int lastY;
    private int touchX;
    private int touchY;
    private int deltaX;
    private int deltaY;

    private Path arrowPath;
    /**
     * A press in the resize zone clears dragging, so at most one of these is set by a press.
     * ACTION_UP clears both.
     */
    private boolean dragging;
    private boolean resizing;
    private Bitmap bitmap;


    public DrawView(Context context) {
        super(context);
        init(context);
    }


    public DrawView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public DrawView(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Recreates the paints and the path, and puts the box at 100,100 to 300,150, which gives width
     * 200 and height 50. The bitmap is not touched, so reset keeps the current image.
     */
    public void init(Context context) {
        this.arrowPath = new Path();
        this.borderPaint = new Paint();
        this.arrowPaint = new Paint();
        this.bitmapPaint = new Paint();
        setFocusable(true);

        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.borderPaint.setColor(Color.parseColor("#550404B4"));

        this.arrowPaint.setAntiAlias(true);
        this.arrowPaint.setDither(true);
        this.arrowPaint.setColor(Color.BLUE);
        this.arrowPaint.setTextSize(20);
        this.arrowPaint.setStrokeWidth(4f);
        this.arrowPaint.setStrokeJoin(Paint.Join.ROUND);
        this.arrowPaint.setStrokeCap(Paint.Cap.ROUND);

        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setDither(true);

        left = 100;
        top = 100;
        right = left + 200;
        bottom = top + 50;

        width = right - left;
        height = bottom - top;

        this.deltaX = 0;
        this.deltaY = 0;
    }


    /**
     * Puts the selection box back where init puts it and redraws.
     */
    public void reset(Context context) {
        init(context);
        invalidate();
    }


    /**
     * Dereferences bitmap, so setBitmap must have been given a non-null bitmap first.
     */
    public float getBitmapHeigh() {
        return bitmap.getHeight();
    }


    public float getBitmapWidth() {
        return bitmap.getWidth();
    }


    public float getTheBottom() {
        return bottom;
    }


    public float getTheLeft() {
        return left;
    }


    public float getTheRight() {
        return right;
    }


    public float getTheTop() {
        return top;
    }


    protected void onDraw(Canvas c) {
        if (bitmap != null) {
            // The bitmap is drawn first, so the box and handle are painted over it. With no
            // bitmap, only the box and handle show.
            c.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        c.drawRect(left, top, right, bottom, borderPaint);
        // resize handle at the bottom right corner
        arrowPath.moveTo((right + 15), (bottom + 15));
        // The triangle's corners are 15 px right of and below the box corner, 15 px left of and
        // below it, and 15 px right of and above it.
        arrowPath.lineTo((right - 15), (bottom + 15));
        arrowPath.lineTo((right + 15), (bottom - 15));
        c.drawPath(arrowPath, arrowPaint);
        // The same path object is used on every draw. It must be emptied here, or each frame would
        // add another triangle to it.
        arrowPath.reset();
    }


    public boolean onTouchEvent(MotionEvent event) {
        int eventaction = event.getAction();
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        // Deltas are cleared on every event, so a branch that does not move the box leaves them at
        // zero.
        deltaX = 0;
        deltaY = 0;

        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                lastX = touchX;
                lastY = touchY;
                // Only a press strictly inside the box, with all four edges excluded, starts a
                // drag.
                if ((lastX > left) && (lastX < right)) {
                    if ((lastY < bottom) && (lastY > top)) {
                        dragging = true;
                    }
                } else {
                    dragging = false;
                }
                // The resize zone runs from 15 px left of the right edge to 30 px right of it, and
                // from 15 px above the top to 30 px below the bottom. Where it overlaps the box,
                // resizing wins because dragging is cleared. Example with the initial box: a press
                // at 290,120 lands in both, so it resizes.
                if ((lastX > (right - 15)) && (lastX < (right + 30))) {
                    if ((lastY > (top - 15)) && (lastY < (bottom + 30))) {
                        resizing = true;
                        dragging = false;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The edge checks come before any move. A box that has crossed the 5 px margin
                    // is snapped back and this event's motion is dropped. Only one side is fixed
                    // per event, checked in the order top, bottom, left, right. Example: top 3
                    // with height 50 gives top 5 and bottom 55.
                    if (top < 5) {
                        top = 5f;
                        bottom = top + height;

                    } else if (bottom > (getHeight()-5)) {
                        bottom = getHeight()-5;
                        top = bottom - height;

                    } else if (left < 5) {
                        left = 5f;
                        right = 5 + width;

                    } else if (right > (getWidth()-5)) {
                        right = getWidth()-5;
                        left = right - width;

                    } else {
                        deltaX = touchX - lastX;
                        left += deltaX;
                        right += deltaX;
                        deltaY = touchY - lastY;
                        top += deltaY;
                        bottom += deltaY;
                    }

                    // These are updated even when clamping, so the next move measures from the
                    // finger's current position.
                    lastX = touchX;
                    lastY = touchY;
                }
                if (resizing) {
                    // Motion is applied only while the box is wider than 50 and taller than 20.
                    // Once right or bottom comes within 2 px of the view's edge, the full motion
                    // is applied only on events where the finger moves left or up. A box that
                    // fails the size check grows by 1 px in each direction per move event.
                    if ((right - 50) > left && ((bottom - 20) > top)) {
                        if(right < (getWidth()-2) && bottom < (getHeight()-2)) {
                            deltaX = touchX - lastX;
                            right += deltaX;
                            deltaY = touchY - lastY;
                            bottom += deltaY;
                            // width and height are refreshed so that later drags keep the new
                            // size.
                            width = right - left;
                            height = bottom - top;
                        }  else if (touchX < lastX) {
                            deltaX = touchX - lastX;
                            right += deltaX;
                            deltaY = touchY - lastY;
                            bottom += deltaY;
                            width = right - left;
                            height = bottom - top;
                        } else if (touchY < lastY) {
                            deltaX = touchX - lastX;
                            right += deltaX;
                            deltaY = touchY - lastY;
                            bottom += deltaY;
                            width = right - left;
                            height = bottom - top;
                        }
                    } else {
                        right += 1;
                        bottom += 1;
                        width = right - left;
                        height = bottom - top;
                    }
                    lastX = touchX;
                    lastY = touchY;
                }
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                resizing = false;
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }


    /**
     * Replaces the image behind the box. The box is not moved or resized.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.invalidate();
    }

}
