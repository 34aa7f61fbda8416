/*
 * A pager adapter with no pages. getCount is 0, so a pager using it shows nothing and never asks
 * for a page.
 */
package com.welsalio.android.model;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * <p>
 * An empty pager adapter.
 */
public class MyPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page counts as shown when the object is the view itself.
        return view == object;
    }
}
