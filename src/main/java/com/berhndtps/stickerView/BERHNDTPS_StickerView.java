/*
 * Bitmap, edit mode and listener are set from outside; nothing is drawn or touchable until a
 * bitmap is set and the view has been sized once. onDraw and onTouchEvent rebuild the same bounds
 * from the shared centre and scale, so the handles are hit exactly where they are drawn.
 * ACTION_DOWN chooses a mode from where the finger lands, ACTION_MOVE applies the finger's change
 * since the last event to the centre or the scale, and ACTION_UP or ACTION_CANCEL clears the mode.
 */
package com.berhndtps.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * An overlay that covers the whole frame and draws one bitmap, at first centred, where the user
 * drags it. In edit mode it also draws a border, a delete handle at the bitmap's top-left corner
 * and a resize handle at its bottom-right corner. A touch off the bitmap and its handles is not
 * consumed, so it reaches the views beneath.
 */
public class BERHNDTPS_StickerView extends View {

    /**
     * The view never removes or restyles itself; onDeleteClick fires on a down on the delete
     * handle in edit mode, and onEdit then onTop fire, in that order, on a down on the bitmap
     * body.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BERHNDTPS_StickerView stickerView);

        void onTop(BERHNDTPS_StickerView stickerView);
    }

    /**
     * The mode is set only on ACTION_DOWN, read on ACTION_MOVE and reset to NONE on up or cancel,
     * so a move with no accepted down changes nothing.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;
    private Bitmap mBitmap;
    private OperationListener operationListener;
    private boolean isInEdit;
    /**
     * The bitmap's centre in this view, NaN until the view has a size, and its scale.
     */
    private float centerX = Float.NaN, centerY, scale = 1;
    /**
     * The finger's previous point, written after every handled event, so each move applies only
     * the change since the event before it.
     */
    private float lastX, lastY;
    private int mode = NONE;
    /**
     * Used both for the drawn circles and for the hit tests, so the touch area of a handle is its
     * drawn circle; at density 2 it is 24 px.
     */
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BERHNDTPS_StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void SetStickerBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing centres the bitmap; later size changes keep wherever the user
        // dragged it.
        if (Float.isNaN(centerX)) {
            centerX = w / 2f;
            centerY = h / 2f;
        }
    }

    /**
     * Needs a non-null bitmap; e.g. 100x60 at scale 2 centred at (200,150) gives halves 100 and 60
     * and bounds (100,90,300,210).
     */
    private RectF bitmapBounds() {
        float halfWidth = mBitmap.getWidth() * scale / 2, halfHeight = mBitmap.getHeight() * scale / 2;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || Float.isNaN(centerX)) {
            return;
        }
        RectF bounds = bitmapBounds();
        // A null source rectangle draws the whole bitmap stretched into the scaled bounds.
        canvas.drawBitmap(mBitmap, null, bounds, null);
        if (isInEdit) {
            canvas.drawRect(bounds, borderPaint);
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, deletePaint);
            canvas.drawCircle(bounds.right, bounds.bottom, handleRadius, resizePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down means this gesture's later events do not come here, so
                // the touch passes to the views beneath.
                if (mBitmap == null || Float.isNaN(centerX)) {
                    return false;
                }
                RectF bounds = bitmapBounds();
                // The delete handle is tested first, and its circle reaches outside the bounds at
                // the corner; the down is consumed but no mode is set, so later moves do nothing.
                if (isInEdit && Math.hypot(x - bounds.left, y - bounds.top) <= handleRadius) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // Out of edit mode neither handle counts and only the bitmap body is hit-tested;
                // in edit mode a down inside both the resize circle and the body resizes.
                if (isInEdit && Math.hypot(x - bounds.right, y - bounds.bottom) <= handleRadius) {
                    mode = RESIZE;
                } else if (bounds.contains(x, y)) {
                    mode = DRAG;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // E.g. last point (50,50) and now (60,45) move the centre by +10 and -5.
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == RESIZE) {
                    // Scales about the centre by how much farther from it the handle now is.
                    double before = Math.hypot(lastX - centerX, lastY - centerY);
                    // A finger exactly on the centre gives a zero distance and leaves the scale as
                    // it is; e.g. 50 px before and 100 px now doubles the scale.
                    if (before > 0) {
                        scale *= (float) (Math.hypot(x - centerX, y - centerY) / before);
                    }
                }
                // Redraws on every move, even with no mode.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Also set on the down, so the first move is measured from where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
