/*
 * Fills item_notification rows with each Model's icon, title and message. getView reuses the row
 * the list passes back when there is one and inflates a new one otherwise.
 */
package com.welsalio.android.readnoti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalio.android.R;

import java.util.ArrayList;

/**
 * <p>
 * Rows of the lock screen's notification list: icon, title and text.
 */
public class CustomListAdapter extends ArrayAdapter<Model> {

    public CustomListAdapter(Context context, ArrayList<Model> modelList) {
        super(context, R.layout.item_notification, modelList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse saves an inflation per row. All three views are set every time, so nothing from
        // the notification a reused row showed before stays on screen. A null bitmap clears the
        // icon.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_notification, parent, false);
        // The views are looked up on every bind, with no holder.
        Model model = getItem(position);
        ((ImageView) row.findViewById(R.id.notify_icon)).setImageBitmap(model.getImage());
        ((TextView) row.findViewById(R.id.notify_title)).setText(model.getTitle());
        ((TextView) row.findViewById(R.id.notify_text)).setText(model.getMsg());
        return row;
    }
}
