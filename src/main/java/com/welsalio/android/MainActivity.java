/*
 * The main screen turns its widgets into stored settings and background work. The page in view in
 * a pager picks the reading option, and three multiple-choice lists give countries, categories and
 * publishers. On Save, the option and the countries go to preferences and the publishers go to the
 * database. A repeating broadcast is then scheduled to AlarmReceiver with the chosen categories,
 * and LockScreenService is started. The publisher list is read from CommonUtils.sDba in onCreate,
 * so that helper must already exist when this screen opens.
 */
package com.welsalio.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welsalio.android.alarm.AlarmReceiver;
import com.welsalio.android.lockscreen.LockScreenService;
import com.welsalio.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * <p>
 * Chooses what the lock screen reads: by category or by publisher, from which countries and
 * categories. Save stores the choice, schedules the downloads and starts the lock screen.
 */
public class MainActivity extends FragmentActivity {

    /**
     * The reading options, as OverlayFragment reads them from preference "Options".
     */
    private static final String[] OPTIONS = {"Category", "Articles"};
    /**
     * Paired by index with OPTIONS, since getItem reads both arrays with the same position. The
     * two arrays must keep the same length.
     */
    private static final int[] OPTION_IMAGES = {R.drawable.zap, R.drawable.zinga};
    /**
     * Pages of 20 headlines fetched for each country and category in one run of the alarm.
     */
    private static final double TOTAL_PAGES = 3;

    ViewPager pager;
    ListView countries, categories, publishers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pager = findViewById(R.id.pager);
        // The page count is OPTIONS.length, so the page index is also a valid index into OPTIONS,
        // which save relies on.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentViewPager.newInstance(OPTIONS[position], OPTION_IMAGES[position]);
            }

            @Override
            public int getCount() {
                return OPTIONS.length;
            }
        });

        countries = multiChoice(R.id.list_countries, getResources().getStringArray(R.array.countries));
        categories = multiChoice(R.id.list_categories, getResources().getStringArray(R.array.categories));
        // Publishers are the distinct source names of articles already stored, so on an empty
        // database this list has no rows.
        publishers = multiChoice(R.id.list_publishers, CommonUtils.sDba.getsourcenames().toArray(new String[0]));

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Puts items into the list with the platform's checkbox rows in multiple-choice mode, which is
     * what lets checked read the selection back.
     */
    private ListView multiChoice(int id, String[] items) {
        ListView list = findViewById(id);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, items));
        return list;
    }

    /**
     * Returns the labels of the checked rows in list order. getCheckedItemPositions is set because
     * multiChoice chose CHOICE_MODE_MULTIPLE, and rows never touched read as false. For example,
     * with rows a, b and c where b and c are ticked, the result is [b, c].
     */
    private static ArrayList<String> checked(ListView list) {
        ArrayList<String> items = new ArrayList<String>();
        SparseBooleanArray positions = list.getCheckedItemPositions();
        for (int i = 0; i < list.getCount(); i++) {
            if (positions.get(i)) {
                items.add((String) list.getItemAtPosition(i));
            }
        }
        return items;
    }

    private void save() {
        // The page in view picks the stored option: page 0 stores "Category" and page 1 stores
        // "Articles".
        CommonUtils.saveValueToPreferences(this, "Options", OPTIONS[pager.getCurrentItem()]);
        // Countries go into a separate preferences file, "selectedM", under "key". They are stored
        // as a set, so their order is not kept.
        getSharedPreferences("selectedM", Context.MODE_PRIVATE).edit()
                .putStringSet("key", new HashSet<String>(checked(countries))).apply();
        CommonUtils.sDba.saveselectedsources(checked(publishers));

        // An empty selection still schedules the alarm, with an empty string and an empty list.
        List<String> cats = checked(categories);
        // Categories travel twice: once as a comma-joined string ("business,sports" for those two)
        // and once as a list. Because of FLAG_UPDATE_CURRENT on request code 0, a later Save
        // replaces the extras of the one scheduled alarm instead of adding a second one. That
        // alarm first fires at once, then every fifteen minutes.
        Intent alarm = new Intent(this, AlarmReceiver.class);
        alarm.putExtra("category", TextUtils.join(",", cats));
        alarm.putStringArrayListExtra("listcat", new ArrayList<String>(cats));
        alarm.putExtra("totalc", TOTAL_PAGES);
        // Paging starts at page 1.
        alarm.putExtra("page", 1);
        // Request code 0 is the one AlarmReceiver cancels with when the last page is fetched.
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pending);

        // Started after the alarm is set. If the service is already running, this only delivers
        // one more start command to it.
        startService(new Intent(this, LockScreenService.class));
    }
}
