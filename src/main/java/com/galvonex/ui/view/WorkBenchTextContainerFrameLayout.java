/*
 * Turns touches on this container into drag callbacks for its listener, then forwards every event
 * to it. Down records the start point, each move reports the vertical distance from it, and up or
 * cancel ends the drag. Without a listener it acts as a plain FrameLayout.
 */
package com.galvonex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container of the workbench greeting. It hands every touch to its listener (which passes it on
 * to the page below) and reports the start, offset and end of a drag.
 */
public class WorkBenchTextContainerFrameLayout extends FrameLayout {

    public interface TextContainerListener {
        void onDragStart();

        void onDragEnd();

        void onScrollOffset(float offset);

        void onTouchEvent(MotionEvent event);
    }

    private TextContainerListener listener;
    private float downY;

    public WorkBenchTextContainerFrameLayout(Context context) {
        super(context);
    }

    public WorkBenchTextContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TextContainerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates do not shift if this view itself moves during the drag.
                downY = event.getRawY();
                listener.onDragStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at 400 and a move to 460 report 60. Upward moves give negative
                // offsets.
                listener.onScrollOffset(event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onDragEnd();
                break;
            default:
                break;
        }
        listener.onTouchEvent(event);
        // Returning true claims the gesture, so this view keeps receiving the move and up events.
        return true;
    }
}
