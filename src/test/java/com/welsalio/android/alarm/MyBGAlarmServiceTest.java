package com.welsalio.android.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.welsalio.android.model.DButils;
import com.welsalio.android.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MyBGAlarmServiceTest {

    private static String article(MockWebServer server, int n) {
        return "{\"source\":{\"id\":\"src" + n + "\",\"name\":\"Source " + n + "\"},\"author\":null,\"title\":\"Title " + n
                + "\",\"description\":\"d\",\"url\":\"http://news/" + n + "\",\"urlToImage\":\"" + server.url("/img/" + n)
                + "\",\"publishedAt\":\"2026-01-01\",\"content\":\"c\"}";
    }

    @Test
    public void headlinesAreStoredWithTheirOwnImagesThenCopiedIntoArticlesOnce() throws Exception {
        final MockWebServer server = new MockWebServer();
        final AtomicBoolean served = new AtomicBoolean();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/img/")) {
                    return new MockResponse().setBody(new Buffer().writeUtf8("image " + request.getPath()));
                }
                if (served.getAndSet(true)) {
                    return new MockResponse().setBody("{\"totalResults\":\"0\",\"articles\":[]}");
                }
                return new MockResponse().setBody("{\"totalResults\":\"2\",\"articles\":[" + article(server, 1) + "," + article(server, 2) + "]}");
            }
        });
        server.start();
        System.setProperty("newsapi.url", server.url("/v2/").toString());
        CommonUtils.sDba = new DButils(RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBGAlarmService.class)
                .putStringArrayListExtra("name", new ArrayList<String>(Collections.singletonList("us")))
                .putStringArrayListExtra("listcat", new ArrayList<String>(Collections.singletonList("business")))
                .putExtra("page", 1);
        ServiceController<MyBGAlarmService> service = Robolectric.buildService(MyBGAlarmService.class, intent).create();
        service.startCommand(0, 1);
        awaitRequests(server, 3);
        RecordedRequest first = server.takeRequest();
        assertEquals("/v2/top-headlines?country=us&category=business&apiKey=YOUR_API_KEY&pageSize=20&page=1", first.getPath());

        ArrayList<HashMap<String, String>> dummy = CommonUtils.sDba.getdummyarticles();
        for (int i = 0; i < 250 && dummy.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dummy = CommonUtils.sDba.getdummyarticles();
        }
        assertEquals(2, dummy.size());
        for (HashMap<String, String> row : dummy) {
            String n = row.get("url").substring("http://news/".length());
            assertEquals("Title " + n, row.get("title"));
            assertEquals("Source " + n, row.get("author"));
            assertEquals("us", row.get("country"));
            assertEquals("image /img/" + n, new String(Base64.decode(row.get("urlToImage"), Base64.DEFAULT)));
        }

        service.startCommand(0, 2);
        service.startCommand(0, 3);
        awaitRequests(server, 5);
        assertEquals(2, CommonUtils.sDba.getAllarticles().size());
        server.shutdown();
    }

    private static void awaitRequests(MockWebServer server, int count) throws InterruptedException {
        for (int i = 0; i < 250 && server.getRequestCount() < count; i++) {
            Thread.sleep(20);
        }
        assertTrue(server.getRequestCount() >= count);
    }

    @Test
    public void mathRoundsHalfDownAndTheRestToNearest() {
        assertEquals(2, MyBGAlarmService.math(2.5f));
        assertEquals(3, MyBGAlarmService.math(2.7f));
        assertEquals(2, MyBGAlarmService.math(2.3f));
        assertEquals(3, MyBGAlarmService.math(3f));
    }
}
