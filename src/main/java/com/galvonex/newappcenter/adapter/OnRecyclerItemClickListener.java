/*
 * Turns raw touches on a RecyclerView into tap and long-press callbacks, each given the view
 * holder under the finger. Every event from both intercept and touch goes through one gesture
 * detector. Because intercept returns false, touches still reach child views and scrolling. The
 * detector's handler finds the child at the event's coordinates and drops gestures that land
 * outside any child.
 */
package com.galvonex.newappcenter.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * item点击事件OnItemTouchListener，包括短按、长按事件
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Used for hit testing, so it must be the RecyclerView this listener is added to; event
     * coordinates are relative to that view.
     */
    private RecyclerView mRecyclerView;
    private GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureHandler());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeding the detector here lets it see a gesture from its down event. Returning false
        // leaves the events to the RecyclerView and its children.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongPress(RecyclerView.ViewHolder vh);

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
                onItemClick(vh);
            }
            // This value is passed back out of the detector's onTouchEvent, and both callers above
            // ignore it.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Uses the same child lookup as a tap, but fires when the press is held instead of
            // released.
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
                onItemLongPress(vh);
            }
        }
    }
}
