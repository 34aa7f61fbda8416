/*
 * Tests LockScreenService opening LockScreenActivity on screen off, and the OverlayFragment it
 * hosts in android.R.id.content. Before each test four articles are stored: 0 and 1 from BBC, 2
 * and 3 from CNN. Article 3 is marked viewed and the Options preference is set to "Category". The
 * tests check which articles the fragment lists for each option, marking an article viewed, read
 * more, sharing, and skip. They also cover the notification list, which is fed by
 * NotificationService and local "Msg" broadcasts and cleared by swipes, and the receiver's
 * behaviour after destroy.
 */
package com.welsalio.android.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.welsalio.android.R;
import com.welsalio.android.model.DButils;
import com.welsalio.android.readnoti.NotificationService;
import com.welsalio.android.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class OverlayFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeArticles() {
        // Replaces the shared handle before each test.
        CommonUtils.sDba = new DButils(app);
        for (int i = 0; i < 4; i++) {
            CommonUtils.sDba.insertarticles(i < 2 ? "bbc" : "cnn", i < 2 ? "BBC" : "CNN", "a", "Title " + i, "<b>d</b>",
                    "http://news/" + i, Base64.encodeToString(new byte[]{1, 2}, Base64.DEFAULT), "p", "c", "gb");
        }
        CommonUtils.sDba.updatearticles("http://news/3", "Yes");
        // With "Category", the first test expects unviewed articles from every publisher.
        CommonUtils.saveValueToPreferences(app, "Options", "Category");
    }

    private OverlayFragment open() {
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        idle();
        // The fragment is found by the id of the content container it was added to.
        return (OverlayFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void idle() {
        // Advances the main looper clock by one second, so delayed posts run as well as immediate
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static HashSet<String> urls(ArrayList<HashMap<String, String>> list) {
        HashSet<String> urls = new HashSet<String>();
        for (HashMap<String, String> article : list) {
            urls.add(article.get("url"));
        }
        return urls;
    }

    @Test
    public void screenOffOpensTheLockScreenWithTheUnviewedArticles() {
        // The service is created and started first so that it is running when screen-off is
        // broadcast.
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        OverlayFragment fragment = (OverlayFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Unviewed articles from both publishers, without the viewed article 3.
        assertEquals(new HashSet<String>(Arrays.asList("http://news/0", "http://news/1", "http://news/2")), urls(fragment.listAll));
    }

    @Test
    public void articlesOptionShowsTheChosenPublisherOnly() {
        CommonUtils.saveValueToPreferences(app, "Options", "Articles");
        // With "Articles", only the saved sources count, and BBC leaves articles 0 and 1.
        CommonUtils.sDba.saveselectedsources(Arrays.asList("BBC"));
        assertEquals(new HashSet<String>(Arrays.asList("http://news/0", "http://news/1")), urls(open().listAll));
    }

    @Test
    public void withMoreThanTenStoredTheShownArticleIsMarkedViewed() {
        // Adds seven more articles, for eleven in all, which is more than ten.
        for (int i = 4; i < 11; i++) {
            CommonUtils.sDba.insertarticles("bbc", "BBC", "a", "t", "d", "http://news/" + i, "", "p", "c", "gb");
        }
        OverlayFragment fragment = open();
        String shown = fragment.listAll.get(0).get("url");
        // The shown article must have dropped out of the unviewed list returned by
        // getarticlesbycats.
        assertTrue(!urls(CommonUtils.sDba.getarticlesbycats()).contains(shown));
    }

    @Test
    public void readMoreOpensTheCurrentArticleInABottomSheet() {
        OverlayFragment fragment = open();
        fragment.getView().findViewById(R.id.btnbuy).performClick();
        // The latest dialog holds the WebView, which must have loaded the first listed article.
        WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.news_webView);
        assertEquals(fragment.listAll.get(0).get("url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheArticleScrolledToToWhatsApp() {
        OverlayFragment fragment = open();
        RecyclerView picker = (RecyclerView) fragment.getView().findViewById(R.id.item_picker);
        // Scrolls the picker by one item's width, so the current item becomes listAll index 1.
        picker.smoothScrollBy(picker.getChildAt(0).getWidth(), 0);
        idle();
        fragment.getView().findViewById(R.id.txtwhatsapp).performClick();

        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The shared text starts with that article's url followed by a newline, and the intent is
        // addressed to a single package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(fragment.listAll.get(1).get("url") + "\n"));
    }

    @Test
    public void notificationsAreListedToggledAndSwipedAway() {
        OverlayFragment fragment = open();
        // One notification through the listener service and one through a "Msg" local broadcast
        // give two rows, with the posted one first.
        Notification posted = new Notification.Builder(app).setContentTitle("Hi").setContentText("there")
                .setSmallIcon(R.drawable.zap).build();
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        listener.onNotificationPosted(new StatusBarNotification("com.chat", "com.chat", 1, null, 0, 0, 0, posted, Process.myUserHandle(), 0));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Msg").putExtra("title", "Two"));
        idle();
        assertEquals(2, fragment.listnot.getAdapter().getCount());
        assertEquals("Hi", fragment.modelList.get(0).getTitle());
        assertEquals("2", fragment.count.getText().toString());

        View picker = fragment.getView().findViewById(R.id.item_picker);
        // Tapping the notification bar swaps the views: the list is shown and the article picker
        // is gone.
        fragment.notLay.performClick();
        idle();
        assertEquals(View.VISIBLE, fragment.listnot.getVisibility());
        assertEquals(View.GONE, picker.getVisibility());

        // Each swipe removes one row and updates the count; at zero the picker is shown again.
        swipeFirstRow(fragment);
        assertEquals(1, fragment.modelList.size());
        assertEquals("1", fragment.count.getText().toString());
        swipeFirstRow(fragment);
        assertEquals("0", fragment.count.getText().toString());
        assertEquals(View.VISIBLE, picker.getVisibility());
    }

    private static void swipeFirstRow(OverlayFragment fragment) {
        View row = fragment.listnot.getChildAt(0);
        // Touches the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Goes down at x 10, moves to 60 and then to 80% of the row width, and lifts there; events
        // are 100 ms apart, all at the same y.
        float[] xs = {10, 60, row.getWidth() * 0.8f, row.getWidth() * 0.8f};
        for (int i = 0; i < actions.length; i++) {
            fragment.listnot.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, actions[i], xs[i], y, 0));
        }
        idle();
    }

    @Test
    public void skipClosesTheLockScreen() {
        OverlayFragment fragment = open();
        // Skip must finish the hosting activity.
        fragment.skip.performClick();
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void withNoMatchingArticlesThePickerIsEmptyAndReadMoreOpensNothing() {
        // "Articles" with no saved sources matches nothing, so the list is empty.
        CommonUtils.saveValueToPreferences(app, "Options", "Articles");
        OverlayFragment fragment = open();
        assertTrue(fragment.listAll.isEmpty());
        // Read more with nothing listed must open no dialog.
        fragment.readmore.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingWithoutSkipStopsTheNotificationReceiver() {
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class).setup();
        OverlayFragment fragment = (OverlayFragment) lock.get().getFragmentManager().findFragmentById(android.R.id.content);
        // Takes the activity through pause, stop and destroy without pressing skip.
        lock.pause().stop().destroy();
        // A broadcast sent after destroy must not reach the fragment; modelList is expected to be
        // null afterwards.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Msg").putExtra("title", "Late"));
        idle();
        assertNull(fragment.modelList);
    }

    @Test
    public void getRandomElementPicksFromTheList() {
        ArrayList<HashMap<String, String>> list = CommonUtils.sDba.getAllarticles();
        // Called on a new, unattached fragment; the result must be one of the stored article maps.
        assertTrue(list.contains(new OverlayFragment().getRandomElement(list)));
    }
}
