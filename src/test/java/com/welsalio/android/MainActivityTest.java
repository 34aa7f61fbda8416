/*
 * Drives MainActivity's save flow from start to finish. It seeds one BBC article through a fresh
 * DButils and moves the pager to its second page. It then ticks countries, categories and
 * publishers by item text and clicks Save. Finally it checks what Save leaves behind: the option
 * and countries in shared preferences, the selected source in the database, an AlarmReceiver alarm
 * carrying the categories and page 1, and a started LockScreenService.
 */
package com.welsalio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welsalio.android.alarm.AlarmReceiver;
import com.welsalio.android.lockscreen.LockScreenService;
import com.welsalio.android.model.DButils;
import com.welsalio.android.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void saveStoresTheChoiceSchedulesTheAlarmAndStartsTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // A stored article with publisher BBC gives the publishers list an item to tick.
        CommonUtils.sDba = new DButils(app);
        CommonUtils.sDba.insertarticles("bbc", "BBC", "a", "t", "d", "http://x/1", "i", "p", "c", "gb");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Page index 1 is expected to be the Articles page; its title and image background are
        // checked before anything is ticked.
        main.pager.setCurrentItem(1);
        View page = main.pager.getChildAt(1);
        assertEquals("Articles", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.zinga, shadowOf(page.findViewById(R.id.image).getBackground()).getCreatedFromResId());
        tick(main.countries, "us", "gb");
        tick(main.categories, "business", "sports");
        tick(main.publishers, "BBC");
        main.findViewById(R.id.btnSave).performClick();

        // The title of the page that was shown becomes the stored Options value.
        assertEquals("Articles", CommonUtils.readValueFromPreferences(app, "Options", ""));
        assertEquals(new HashSet<String>(Arrays.asList("us", "gb")),
                app.getSharedPreferences("selectedM", Context.MODE_PRIVATE).getStringSet("key", null));
        assertEquals("BBC", CommonUtils.sDba.getselectedsourcesnamelist().get(0).get("name"));

        // The alarm's PendingIntent is unwrapped through its shadow to read the extras of the
        // intent it will broadcast.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent extras = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), extras.getComponent().getClassName());
        assertEquals(Arrays.asList("business", "sports"), extras.getStringArrayListExtra("listcat"));
        assertEquals(1, extras.getIntExtra("page", 0));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Ticks every position whose item equals one of the given strings, so duplicated items are all
     * ticked and strings not in the list are ignored without error.
     */
    private static void tick(ListView list, String... items) {
        for (String item : items) {
            for (int i = 0; i < list.getCount(); i++) {
                if (item.equals(list.getItemAtPosition(i))) {
                    list.setItemChecked(i, true);
                }
            }
        }
    }
}
