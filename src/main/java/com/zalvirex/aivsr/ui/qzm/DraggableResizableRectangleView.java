/*
 * Draws a translucent, white-outlined rectangle over the view with a drawable handle at each
 * corner. The user moves it or resizes it with touch. onTouchEvent decides on ACTION_DOWN whether
 * a touch grabs a corner (resize) or the body (move), and the following ACTION_MOVE events update
 * the shared rectangle, always kept inside a padding margin. getRealArea maps the rectangle from
 * the padded view area into video pixel coordinates, and getRealVideoSelectedArea formats the
 * result as "left_top_right_bottom".
 */
package com.zalvirex.aivsr.ui.qzm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.util.DimenUtils;

public class DraggableResizableRectangleView extends View {

    private Rect rectangle;
    private Paint rectanglePaint;
    private Paint strokePaint;

    /**
     * -1 means no corner is grabbed; 0 to 3 are top-left, top-right, bottom-left and bottom-right,
     * as returned by getDragDirection.
     */
    private int dragDirection = -1;
    private boolean isDragging = false;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Holds dp values until init converts them to px in place, so init must run exactly once per
     * instance.
     */
    private int touchAreaThreshold = 24; // 可拖动的边缘阈值
    private Drawable logoDrawable;
    /**
     * Margin, in px after init, that the rectangle may not cross on any side; getRealArea also
     * treats it as the edge of the video area.
     */
    private int PADDING_VALUE = 20;
    private int MIN_MASK_HEIGHT = 20;
    /**
     * Kept in dp; onSizeChanged converts it each time it lays out the rectangle.
     */
    private int DEFAULT_MASK_HEIGHT = 50;
    private int MIN_MASK_WIDTH = 20;
    private int MAX_MASK_REACT = 480*960;

    public DraggableResizableRectangleView(Context context) {
        super(context);
        init();
    }

    public DraggableResizableRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableResizableRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchAreaThreshold = DimenUtils.dpToPx(getContext(), touchAreaThreshold);
        MIN_MASK_HEIGHT = DimenUtils.dpToPx(getContext(), MIN_MASK_HEIGHT);
        MIN_MASK_WIDTH = DimenUtils.dpToPx(getContext(), MIN_MASK_WIDTH);
        PADDING_VALUE = DimenUtils.dpToPx(getContext(), PADDING_VALUE);

        logoDrawable = getResources().getDrawable(R.drawable.icon_circle_purple);
        // Each handle is a square one touch threshold wide, so the drawn handle matches the area
        // getDragDirection accepts.
        logoDrawable.setBounds(0, 0, touchAreaThreshold, touchAreaThreshold);
        rectanglePaint = new Paint();
        rectanglePaint.setColor(0x99668EEB); // ARGB: 透明度，Red，Green，Blue
        rectanglePaint.setStyle(Paint.Style.FILL);

        // Paint setup for stroke
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DimenUtils.dpToPx(getContext(), 1));

        rectangle = new Rect(0, 0, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Update rectangle position based on the new width and height of the view
        int left = (w - w * 4 / 5) / 2;
        int top = h * 2 / 3;
        rectangle.set(left, top, w-left, top+DimenUtils.dpToPx(getContext(), DEFAULT_MASK_HEIGHT));// 初始遮罩高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the rectangle
        canvas.drawRect(rectangle, rectanglePaint);
        // Draw the stroke around the rectangle
        canvas.drawRect(rectangle, strokePaint);
        // Draw resize handles at the corners of the rectangle
        drawHandle(canvas, rectangle.left, rectangle.top,false);
        drawHandle(canvas, rectangle.right, rectangle.top,true);
        drawHandle(canvas, rectangle.left, rectangle.bottom,true);
        drawHandle(canvas, rectangle.right, rectangle.bottom,false);
    }

    private void drawHandle(Canvas canvas, int left, int top, boolean rotated) {
        // Half the handle size, used to centre the handle square on the corner point.
        int size = touchAreaThreshold / 2;
        canvas.save();
        canvas.translate(left - size, top - size);
        if(rotated){
            // Rotates a quarter turn about the handle's own centre, so the top-right and
            // bottom-left handles are the drawable turned 90 degrees.
            canvas.rotate(90,size,size);
        }
        logoDrawable.setBounds(0, 0, touchAreaThreshold, touchAreaThreshold);
        logoDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the body, so a touch near a corner resizes even when
                // it is also inside the rectangle.
                dragDirection = getDragDirection(x, y);
                if (dragDirection != -1) {
                    isDragging = true;
                } else if (rectangle.contains(x, y)) {
                    // The move path works from deltas, so the start point is recorded here; the
                    // resize path uses absolute touch positions and needs none.
                    lastTouchX = x;
                    lastTouchY = y;
                    isDragging = true;
                } else {
                    // Returning false for a touch outside both corners and body declines the
                    // gesture, so this view gets no further events for it and the touch can reach
                    // views underneath.
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isDragging) return false;

                if (dragDirection != -1) {
                    resizeRectangle(x, y);
                } else {
                    moveRectangle(x, y);
                }

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Resetting here makes the next ACTION_DOWN start from a clean state.
                dragDirection = -1;
                return false;
        }

        return true;
    }

    private int getDragDirection(int x, int y) {
        // 判断拖动方向
        if (Math.abs(x - rectangle.left) <= touchAreaThreshold && Math.abs(y - rectangle.top) <= touchAreaThreshold) {
            return 0; // Top-left
        } else if (Math.abs(x - rectangle.right) <= touchAreaThreshold && Math.abs(y - rectangle.top) <= touchAreaThreshold) {
            return 1; // Top-right
        } else if (Math.abs(x - rectangle.left) <= touchAreaThreshold && Math.abs(y - rectangle.bottom) <= touchAreaThreshold) {
            return 2; // Bottom-left
        } else if (Math.abs(x - rectangle.right) <= touchAreaThreshold && Math.abs(y - rectangle.bottom) <= touchAreaThreshold) {
            return 3; // Bottom-right
        }
        return -1;
    }

    private void resizeRectangle(int x, int y) {
        int left = rectangle.left;
        int top = rectangle.top;
        int right = rectangle.right;
        int bottom = rectangle.bottom;

        // Only the two edges meeting at the grabbed corner follow the finger, each clamped to the
        // padding margin; the opposite edges stay put.
        switch (dragDirection) {
            case 0: // 左上
                left = Math.max(x, PADDING_VALUE);
                top = Math.max(y, PADDING_VALUE);
                break;
            case 1: // 右上
                right = Math.min(x, getWidth()-PADDING_VALUE);
                top = Math.max(y, PADDING_VALUE);
                break;
            case 2: // 左下
                left = Math.max(x, PADDING_VALUE);
                bottom = Math.min(y, getHeight()-PADDING_VALUE);
                break;
            case 3: // 右下
                right = Math.min(x, getWidth()-PADDING_VALUE);
                bottom = Math.min(y, getHeight()-PADDING_VALUE);
                break;
        }

        // 确保尺寸在合理范围内
        if (right - left > MIN_MASK_WIDTH && bottom - top > MIN_MASK_HEIGHT) {
            rectangle.set(left, top, right, bottom);
        }
    }

    private void moveRectangle(int x, int y) {
        int dx = x - lastTouchX;
        int dy = y - lastTouchY;
        lastTouchX = x;
        lastTouchY = y;

        int left = rectangle.left + dx;
        int top = rectangle.top + dy;
        // Clamps the top-left so the whole rectangle stays inside the margin: with width 1000,
        // padding 60 and rectangle width 800, left stays between 60 and 1000 - 800 - 60 = 140.
        left = Math.min(Math.max(left, PADDING_VALUE), getWidth() - rectangle.width() -PADDING_VALUE);
        top = Math.min(Math.max(top, PADDING_VALUE), getHeight() - rectangle.height() -PADDING_VALUE);

        // Right and bottom are rebuilt from the unchanged width and height, so moving never
        // resizes.
        int right = left + rectangle.width();
        int bottom = top + rectangle.height();

        rectangle.set(left, top, right, bottom);
    }
    public String getRealVideoSelectedArea(int videoWidth, int videoHeight) {
        Rect realRect = getRealArea(videoWidth, videoHeight);
        return realRect.left+"_"+realRect.top+"_"+realRect.right+"_"+realRect.bottom;
    }

    public Rect getRealArea(int videoWidth, int videoHeight){
        // Scale is video pixels per view pixel across the padded area: with width 1000, padding 60
        // and videoWidth 1760, scaleX = 1760 / 880 = 2.0.
        float scaleX = videoWidth * 1.0f/(getWidth() - 2*PADDING_VALUE);
        float scaleY = videoHeight * 1.0f/(getHeight() - 2*PADDING_VALUE);

        // Padding is removed before scaling, so a rectangle edge at view x = 100 becomes (100 -
        // 60) * 2.0 = 80 in video pixels; Math.round gives the nearest whole pixel.
        int left = Math.round((rectangle.left - PADDING_VALUE)*scaleX);
        int top = Math.round((rectangle.top - PADDING_VALUE)*scaleY);
        int right =  Math.round((rectangle.right-PADDING_VALUE)*scaleX);

        int bottom = Math.round((rectangle.bottom - PADDING_VALUE)*scaleY);
        Rect  realRect = new Rect(left, top, right, bottom);
        return realRect;
    }
}
