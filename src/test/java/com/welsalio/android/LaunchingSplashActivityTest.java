/*
 * Checks the launcher splash screen in two ways under Robolectric. The first test clears
 * CommonUtils.sDba, builds the activity and polls the shadow application for a started activity.
 * It expects the field to be set during creation and MainActivity to be opened no sooner than
 * three seconds. The second test points CommonUtils.WELSALIO_API at a local MockWebServer, calls
 * setAction and runs the resulting DownloadService intent by hand. It reads the reply through a
 * subclass that overrides onReceiveResult.
 */
package com.welsalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.welsalio.android.util.CommonUtils;
import com.welsalio.android.util.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LaunchingSplashActivityTest {

    /** Records what setAction's receiver hands back. */
    public static class RecordingSplash extends LaunchingSplashActivity {
        /**
         * Last result code passed to onReceiveResult; it stays zero until the first reply arrives.
         */
        int resultCode;
        Bundle resultData;

        /**
         * Overrides the callback without calling super, so the test sees the raw code and bundle
         * rather than whatever the splash screen does with them.
         */
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }

    @Test
    public void splashCreatesTheDatabaseAndOpensMainAfterThreeSeconds() throws Exception {
        // Cleared first so the assertion below proves that creating the activity sets the field,
        // rather than a value left behind by another test.
        CommonUtils.sDba = null;
        long start = System.currentTimeMillis();
        LaunchingSplashActivity splash = Robolectric.buildActivity(LaunchingSplashActivity.class).setup().get();
        assertNotNull(CommonUtils.sDba);

        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        // Polls every 20 ms with a 10 s cap; if nothing starts, next stays null and the
        // getComponent call below fails the test.
        while (next == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        // Time is measured from before setup, so setup time counts toward the three seconds.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void setActionPostsTheActionAndHandsTheReplyBackWithRequestId101() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        server.start();
        // The API base has to be set before the activity is built and setAction is called.
        CommonUtils.WELSALIO_API = server.url("/api").toString();
        RecordingSplash splash = Robolectric.buildActivity(RecordingSplash.class).setup().get();

        HashMap<String, String> action = new HashMap<String, String>();
        action.put("action", "register");
        splash.setAction(action);
        // The service is only recorded as started, not run; handleIntent runs it synchronously,
        // and idling the main looper delivers the posted result to the receiver.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, started).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The single map entry is sent as a form-encoded body, which gives exactly key=value.
        assertEquals("action=register", request.getBody().readUtf8());
        assertEquals(DownloadService.STATUS_FINISHED, splash.resultCode);
        assertEquals(101, splash.resultData.getInt("requestId"));
        assertEquals("{\"status\":\"ok\"}", splash.resultData.getString("result"));

        // A 500 reply must still reach the receiver, as STATUS_ERROR and with the same request id
        // 101.
        server.enqueue(new MockResponse().setResponseCode(500));
        splash.setAction(action);
        Robolectric.buildIntentService(DownloadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadService.STATUS_ERROR, splash.resultCode);
        assertEquals(101, splash.resultData.getInt("requestId"));
        server.shutdown();
    }
}
