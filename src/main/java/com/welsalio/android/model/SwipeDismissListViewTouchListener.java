/*
 * Each gesture is tracked in the fields from down to up or cancel. On down, a velocity tracker
 * starts only if the touched row can be dismissed, and later events do nothing while there is no
 * tracker. Once the horizontal drag passes slop and is longer than the vertical one, the listener
 * takes the gesture: the list is told not to intercept and is sent a cancel so it drops its own
 * handling. On up the row slides out or springs back, and reset clears every field for the next
 * gesture.
 */
package com.welsalio.android.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * <p>
 * Lets the rows of a ListView be swiped away sideways. A row that canDismiss, dragged past half
 * its width or flung, slides out and is handed to onDismiss; a shorter drag springs back. Vertical
 * drags are left to the list, so it still scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * Milliseconds, used by both the slide-out and the spring-back.
     */
    private static final long ANIMATION_TIME = 200;

    private final ListView listView;
    private final DismissCallbacks callbacks;
    /**
     * slop is how far a finger may move before the motion counts as a drag.
     */
    private final int slop, minFlingVelocity, maxFlingVelocity;

    private float downX, downY;
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        this.slop = vc.getScaledTouchSlop();
        // The fling threshold is sixteen times the platform minimum, so only a fast flick
        // dismisses a row dragged less than half its width. For example, a minimum of 50 px/s
        // gives a threshold of 800 px/s.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.listView = listView;
        this.callbacks = callbacks;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The coordinates are relative to the view this listener is attached to. They line
                // up with the child hit rects in childAt only when that view is the list.
                downView = childAt((int) event.getX(), (int) event.getY());
                if (downView != null) {
                    downPosition = listView.getPositionForView(downView);
                    if (downPosition != ListView.INVALID_POSITION && callbacks.canDismiss(downPosition)) {
                        // Raw screen coordinates, so the deltas are not affected by the row's own
                        // translation.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    } else {
                        downView = null;
                    }
                }
                // Returns false so the list still gets the down event and can scroll or click.
                return false;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                // For example, with slop 16, a move of 30 right and 10 down starts a swipe, while
                // 30 right and 40 down does not. Every later move is checked again until a swipe
                // starts.
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaX) > Math.abs(event.getRawY() - downY)) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // A copy of the event marked as a cancel makes the list drop any press or
                    // scroll it had started. The copy is recycled afterwards.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    // Opacity falls linearly with distance: a row moved a quarter of its width has
                    // alpha 0.75. It stops at 0 beyond the full width.
                    downView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / downView.getWidth()));
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                // Velocity in pixels per second, capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float dx = event.getRawX() - downX;
                float velocityX = velocityTracker.getXVelocity();
                // The row is dismissed while swiping if it moved past half its width, or if it was
                // flung fast enough in the direction it was dragged. With width 1000 and a
                // threshold of 800, dx 600 dismisses, dx 200 at +900 dismisses, and dx 200 at -900
                // springs back.
                boolean dismiss = swiping && (Math.abs(dx) > downView.getWidth() / 2
                        || (Math.abs(velocityX) >= minFlingVelocity && (velocityX > 0) == (dx > 0)));
                if (dismiss) {
                    slideOut(downView, downPosition, dx > 0);
                } else if (swiping) {
                    springBack(downView);
                }
                // Returns true only for a swipe, so taps and scrolls stay with the list.
                boolean consumed = swiping;
                reset();
                return consumed;

            case MotionEvent.ACTION_CANCEL:
                // A row that was already moved is put back when the gesture is taken away.
                if (downView != null && swiping) {
                    springBack(downView);
                }
                reset();
                return false;
        }
        return false;
    }

    /**
     * Slides the row off on the side it was dragged, fading it out. Only then does it call
     * onDismiss with a one-element array.
     */
    private void slideOut(final View row, final int position, boolean right) {
        row.animate().translationX(right ? row.getWidth() : -row.getWidth()).alpha(0).setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The row's animator keeps its listener across animations, so the listener
                        // is cleared here. Otherwise it would fire again when the next animation
                        // on this row ends.
                        row.animate().setListener(null);
                        // The row view is reused by the list, so it is put back before the list redraws.
                        row.setTranslationX(0);
                        row.setAlpha(1);
                        callbacks.onDismiss(listView, new int[]{position});
                    }
                });
    }

    /**
     * Clearing the listener stops an end listener left on this row from firing as if the row were
     * dismissed.
     */
    private static void springBack(View row) {
        row.animate().translationX(0).alpha(1).setDuration(ANIMATION_TIME).setListener(null);
    }

    /**
     * Checks visible children only. Returns null when the touch falls outside every row.
     */
    private View childAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Runs at the end of every up or cancel. It returns the tracker to the pool and clears the
     * gesture state.
     */
    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downView = null;
        downPosition = ListView.INVALID_POSITION;
        swiping = false;
    }

    /**
     * canDismiss is asked once, on touch down. onDismiss is called after the slide-out finishes,
     * with the dismissed position.
     */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }
}
