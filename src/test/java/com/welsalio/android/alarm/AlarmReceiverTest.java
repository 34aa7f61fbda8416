/*
 * Calls AlarmReceiver.onReceive by hand three times with one alarm intent whose "totalc" is 2.0.
 * The first two calls store the page in the "PageNO" preferences. They also start MyBGAlarmService
 * with the saved country set, the categories and the page number. The third call starts nothing,
 * leaves no scheduled alarm, stops the service and resets the page to 0.
 */
package com.welsalio.android.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void pagesRunUntilTheTotalThenTheAlarmStops() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver passes this saved country set on as the "name" list extra.
        app.getSharedPreferences("selectedM", Context.MODE_PRIVATE).edit()
                .putStringSet("key", new HashSet<String>(Collections.singleton("us"))).commit();
        Intent alarm = new Intent(app, AlarmReceiver.class)
                .putExtra("category", "business,sports")
                .putStringArrayListExtra("listcat", new ArrayList<String>(Arrays.asList("business", "sports")))
                .putExtra("totalc", 2.0)
                .putExtra("page", 1);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Scheduled so that the last call has an alarm to cancel; the assertion after that call
        // expects none left.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 60000, PendingIntent.getBroadcast(app, 0, alarm, 0));
        SharedPreferences pages = app.getSharedPreferences("PageNO", Context.MODE_PRIVATE);

        new AlarmReceiver().onReceive(app, alarm);
        // Trace: the first call stores 1 and the second stores 2. On the third call the pages run
        // so far, 2, have reached totalc 2.0, so the stored page is reset to 0.
        assertEquals(1, pages.getInt("mPage", -1));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyBGAlarmService.class.getName(), started.getComponent().getClassName());
        assertEquals(Collections.singletonList("us"), started.getStringArrayListExtra("name"));
        assertEquals(Arrays.asList("business", "sports"), started.getStringArrayListExtra("listcat"));
        assertEquals(1, started.getIntExtra("page", 0));

        new AlarmReceiver().onReceive(app, alarm);
        assertEquals(2, shadowOf(app).getNextStartedService().getIntExtra("page", 0));

        new AlarmReceiver().onReceive(app, alarm);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        assertEquals(MyBGAlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, pages.getInt("mPage", -1));
    }

    @Test
    public void convertSetToListKeepsEveryItem() {
        // A one-item set gives a one-item list holding the same item.
        assertEquals(Collections.singletonList("gb"), AlarmReceiver.convertSetToList(Collections.singleton("gb")));
    }
}
