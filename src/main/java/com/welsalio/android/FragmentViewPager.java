package com.welsalio.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>
 * The type Fragment view pager.
 */
public class FragmentViewPager extends Fragment {

    /**
     * Requires the arguments set by newInstance; getArguments() returns null otherwise and this
     * method throws.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Inflate the layout for this fragment

        // attachToRoot is false because the pager adds the returned view itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.title)).setText(getArguments().getString("text"));
        ((ImageView) inflate.findViewById(R.id.image)).setBackgroundResource(getArguments().getInt("img"));

        return inflate;
    }

    /**
     * New instance fragment view pager.
     *
     * @param text the text
     * @param img  the img
     * @return the fragment view pager
     */
    public static FragmentViewPager newInstance(String text, int img) {
        // Arguments go in a Bundle, not fields, so they survive when the framework re-creates the
        // fragment.
        FragmentViewPager f = new FragmentViewPager();
        Bundle b = new Bundle();
        b.putString("text", text);
        // "img" is a drawable resource id; an absent key reads back as 0.
        b.putInt("img", img);
        f.setArguments(b);
        return f;
    }


}
