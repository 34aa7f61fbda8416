/*
 * Stand-in for com.yarolegovich.discretescrollview (see DiscreteScrollView): the scroll directions.
 */
package com.yarolegovich.discretescrollview;

import android.support.v7.widget.RecyclerView;

/**
 * Pairs each scroll direction with RecyclerView's matching orientation constant.
 */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL), VERTICAL(RecyclerView.VERTICAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
