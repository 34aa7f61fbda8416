/*
 * Stand-in for com.yarolegovich.discretescrollview, which no registry reachable here serves: a
 * small replacement written for this app on top of RecyclerView, with only the members that the
 * lock screen calls. A horizontal list that snaps one item to the centre and tells its listeners
 * when the centred item changes.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private final List<OnItemChangedListener> listeners = new ArrayList<OnItemChangedListener>();
    private int currentPosition = NO_POSITION;
    private boolean centrePending;
    private int transitionTimeMillis = 150;
    private ScaleTransformer transformer;

    private final PagerSnapHelper snapHelper = new PagerSnapHelper() {
        @Override
        protected RecyclerView.SmoothScroller createScroller(final LayoutManager manager) {
            return new LinearSmoothScroller(getContext()) {
                @Override
                protected void onTargetFound(View targetView, State state, Action action) {
                    int[] distance = calculateDistanceToFinalSnap(manager, targetView);
                    // The transition time reaches only snaps that start from a fling, through this
                    // scroller; a drag that ends without a fling is settled by PagerSnapHelper's
                    // own smoothScrollBy at RecyclerView's default speed, unlike the library,
                    // where the time applies to every settle.
                    action.update(distance[0], distance[1], transitionTimeMillis, new DecelerateInterpolator());
                }
            };
        }
    };

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add(listener);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    /**
     * The adapter position of the centred item.
     */
    public int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        // Listeners are not called here; in this stub they hear of a new item only from
        // onScrollStateChanged, once a scroll comes to rest on a different position.
        currentPosition = position;
        centrePending = true;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View item = centrePending ? layoutManager.findViewByPosition(currentPosition) : null;
        if (item != null) {
            // scrollToPosition puts the item at the start; move it to the centre.
            centrePending = false;
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, item);
            scrollBy(distance[0], distance[1]);
        }
        applyTransformer();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        applyTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        View centre = state == SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
        int position = centre == null ? NO_POSITION : getChildAdapterPosition(centre);
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener listener : listeners) {
                listener.onCurrentItemChanged(getChildViewHolder(centre), position);
            }
        }
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float centre = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            transformer.transformItem(child, size == 0 ? 0 : (childCentre - centre) / size);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
