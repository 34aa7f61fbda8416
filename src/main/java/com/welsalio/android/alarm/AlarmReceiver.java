/*
 * Runs one step of a paged download each time its broadcast arrives. It works out the next page
 * number and saves it in the "PageNO" preferences. If that page is still within the "totalc"
 * extra, it starts MyBGAlarmService for that page with the saved countries and the categories from
 * the extras. Otherwise it cancels the alarm, stops the service and resets the counter to 0. The
 * counter lives in preferences, not in a field, because each broadcast can get a new receiver
 * instance.
 */
package com.welsalio.android.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * The type Alarm receiver.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Both fields are reassigned on each onReceive, so they hold nothing between broadcasts.
     */
    SharedPreferences pagePrefs;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        // "mPage" is the stored page counter, where 0 means no run is in progress.
        // MODE_MULTI_PROCESS re-reads the file so the service process sees updates.
        pagePrefs = context.getSharedPreferences("PageNO", Context.MODE_MULTI_PROCESS);
        // The "key" entry holds the selected countries. A saved set must exist, because
        // countryList below is built from it.
        SharedPreferences prefs = context.getSharedPreferences("selectedM", Context.MODE_MULTI_PROCESS);
        editor = pagePrefs.edit();
        int page = pagePrefs.getInt("mPage", 0);
        Set<String> countrySet = prefs.getStringSet("key", null);
        Log.e("TAG", "onReceive: Set values list" + countrySet);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            ArrayList<String> countryList = new ArrayList<String>(countrySet);
            String category = bundle.getString("category");
            ArrayList<String> categoryList = bundle.getStringArrayList("listcat");
            double total = bundle.getDouble("totalc");

            // Example: the first broadcast of a run finds the counter at 0, so the page in the
            // extras, say 1, is stored and used. The next broadcast reads 1 and stores 2, ignoring
            // the page in its extras.
            if (page == 0) {
                page = bundle.getInt("page");

                editor.putInt("mPage", page);
                editor.apply();
            } else {
                int nextPage = pagePrefs.getInt("mPage", 0) + 1;

                editor.putInt("mPage", nextPage);
                editor.apply();
                page = nextPage;
            }

            // totalc is truncated, so 3.0 gives 3: pages 1 to 3 start the service, and the
            // broadcast that reaches page 4 ends the run.
            int totalPages = (int) total;
            Log.e("TAG:", "onReceive page :-- " + page);
            Log.e("TAG:", "onReceive page :-- " + totalPages);

            if (page <= totalPages) {
                Intent myIntent = new Intent(context, MyBGAlarmService.class);
                myIntent.putStringArrayListExtra("name", countryList);
                myIntent.putStringArrayListExtra("listcat", new ArrayList<String>(categoryList));
                myIntent.putExtra("category", category);
                myIntent.putExtra("page", page);
                context.startService(myIntent);
            } else {
                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                // cancel only removes an alarm whose PendingIntent matches this one, meaning the
                // same receiver component and request code 0.
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
                alarmManager.cancel(pendingIntent);
                Intent stopintent = new Intent(context, MyBGAlarmService.class);
                context.stopService(stopintent);
                // Resetting the counter to 0 makes the next run start again from the page in its
                // extras.
                editor.putInt("mPage", 0);
                editor.apply();
            }
        }
    }

    /**
     * <p>
     * Convert set to list list.
     *
     * @param <T>         the type parameter
     * @param originalSet the original set
     * @return the list
     */
    public static <T> List<T> convertSetToList(Set<T> originalSet) {
        // Copies the items in the set's iteration order.
        List<T> newList = new ArrayList<T>();
        for (T item : originalSet) {
            newList.add(item);
        }
        return newList;
    }
}
