// Stand-in for the PhotoView library (com.bm.library), written for this project from its callers.
package com.bm.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enable() is called, zooms between 1x and 3x with a two-finger pinch.
 */
public class PhotoView extends ImageView {

    private boolean mZoomEnabled;
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales the whole view in this stub, unlike PhotoView, which zooms the image
                // inside the view and also zooms on a double tap.
                mScale = Math.max(1f, Math.min(3f, mScale * detector.getScaleFactor()));
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    public void enable() {
        mZoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mZoomEnabled) {
            mScaleDetector.onTouchEvent(event);
            if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
                // A pinch is no tap: the click handling is told the gesture was cancelled.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
