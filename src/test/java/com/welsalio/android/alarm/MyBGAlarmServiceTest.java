/*
 * Runs MyBGAlarmService against a local MockWebServer that answers both headline queries and image
 * downloads, then reads results back through CommonUtils.sDba. The tests check the request path
 * built from the country, category and page extras, and that each headline keeps its own image
 * stored as Base64. They also check that later starts leave the articles copied once, that replies
 * for two categories both survive, and that a bad image URL drops only its own headline. The
 * helpers share one static port and one polling pattern: sleep 20 ms, idle the main looper, check
 * again, up to 250 times.
 */
package com.welsalio.android.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MyBGAlarmServiceTest {

    /**
     * Builds the JSON for article n; its image URL points back at this server under /img/n, so the
     * dispatcher can answer with a body that names the path.
     */
    private static String article(MockWebServer server, int n) {
        return "{\"source\":{\"id\":\"src" + n + "\",\"name\":\"Source " + n + "\"},\"author\":null,\"title\":\"Title " + n
                + "\",\"description\":\"d\",\"url\":\"http://news/" + n + "\",\"urlToImage\":\"" + server.url("/img/" + n)
                + "\",\"publishedAt\":\"2026-01-01\",\"content\":\"c\"}";
    }

    @Test
    public void headlinesAreStoredWithTheirOwnImagesThenCopiedIntoArticlesOnce() throws Exception {
        final MockWebServer server = new MockWebServer();
        final AtomicBoolean served = new AtomicBoolean();
        // The first headline request gets two articles and every later one gets an empty list, so
        // later starts have nothing new to fetch.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/img/")) {
                    return new MockResponse().setBody(new Buffer().writeUtf8("image " + request.getPath()));
                }
                // getAndSet returns the old flag, which is false only for the very first headline
                // request, even across server threads.
                if (served.getAndSet(true)) {
                    return new MockResponse().setBody("{\"totalResults\":\"0\",\"articles\":[]}");
                }
                return new MockResponse().setBody("{\"totalResults\":\"2\",\"articles\":[" + article(server, 1) + "," + article(server, 2) + "]}");
            }
        });
        ServiceController<MyBGAlarmService> service = start(server, "business");
        // Three requests: one headline query plus one image for each of the two articles.
        awaitRequests(server, 3);
        RecordedRequest first = server.takeRequest();
        // The country comes from the "name" extra, the category from "listcat" and the page from
        // "page", with pageSize 20.
        assertEquals("/v2/top-headlines?country=us&category=business&apiKey=YOUR_API_KEY&pageSize=20&page=1", first.getPath());

        ArrayList<HashMap<String, String>> dummy = awaitDummyRows(2);
        assertEquals(2, dummy.size());
        for (HashMap<String, String> row : dummy) {
            // The url suffix gives the article number, so each row is matched to its own title,
            // source and image whatever the insert order.
            String n = row.get("url").substring("http://news/".length());
            assertEquals("Title " + n, row.get("title"));
            assertEquals("Source " + n, row.get("author"));
            assertEquals("us", row.get("country"));
            // The stored image must be the Base64 of the exact bytes served for that article's
            // path, so an image stored under the wrong headline fails here.
            assertEquals("image /img/" + n, new String(Base64.decode(row.get("urlToImage"), Base64.DEFAULT)));
        }

        // Two more starts bring the count to five requests. Both get the empty reply, and the
        // articles table must still hold exactly the two headlines, with no duplicates.
        service.startCommand(0, 2);
        service.startCommand(0, 3);
        awaitRequests(server, 5);
        assertEquals(2, CommonUtils.sDba.getAllarticles().size());
        server.shutdown();
    }

    // ApiClient keeps the first base url it reads, so every test here serves on one port.
    private static int port;

    /**
     * Binds an ephemeral port once and reuses it; that socket is closed before MockWebServer binds
     * the same port number.
     */
    private static ServiceController<MyBGAlarmService> start(MockWebServer server, String... categories) throws Exception {
        if (port == 0) {
            ServerSocket free = new ServerSocket(0);
            port = free.getLocalPort();
            free.close();
        }
        server.start(port);
        // Points the API base at this server through the newsapi.url property, before the service
        // is built.
        System.setProperty("newsapi.url", server.url("/v2/").toString());
        // Replaces the shared handle for each test; results are read back through this field.
        CommonUtils.sDba = new DButils(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBGAlarmService.class)
                .putStringArrayListExtra("name", new ArrayList<String>(Collections.singletonList("us")))
                .putStringArrayListExtra("listcat", new ArrayList<String>(Arrays.asList(categories)))
                .putExtra("page", 1);
        // Calling create and then one startCommand runs the first fetch; the returned controller
        // lets a test send more start commands.
        ServiceController<MyBGAlarmService> service = Robolectric.buildService(MyBGAlarmService.class, intent).create();
        service.startCommand(0, 1);
        return service;
    }

    /**
     * Returns once at least count rows exist or after about five seconds, so callers still have to
     * assert the size.
     */
    private static ArrayList<HashMap<String, String>> awaitDummyRows(int count) throws InterruptedException {
        ArrayList<HashMap<String, String>> dummy = CommonUtils.sDba.getdummyarticles();
        // Idling the main looper lets any work queued there run between reads.
        for (int i = 0; i < 250 && dummy.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dummy = CommonUtils.sDba.getdummyarticles();
        }
        return dummy;
    }

    @Test
    public void aLaterReplyKeepsTheHeadlinesStoredFromAnEarlierOne() throws Exception {
        final MockWebServer server = new MockWebServer();
        // Holds back the sports reply until the business headline is stored, so the sports reply
        // is sure to arrive later.
        final CountDownLatch earlierStored = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/img/")) {
                    return new MockResponse().setBody("image");
                }
                // The requested category decides the article number: sports gives 2 and anything
                // else gives 1.
                int n = request.getPath().contains("category=sports") ? 2 : 1;
                if (n == 2) {
                    earlierStored.await(5, TimeUnit.SECONDS);
                }
                return new MockResponse().setBody("{\"totalResults\":\"1\",\"articles\":[" + article(server, n) + "]}");
            }
        });
        start(server, "business", "sports");
        assertEquals(1, awaitDummyRows(1).size());
        earlierStored.countDown();
        // Four requests: two headline queries and two images.
        awaitRequests(server, 4);
        // Two rows mean that storing the later sports headline did not remove the earlier business
        // one.
        assertEquals(2, awaitDummyRows(2).size());
        server.shutdown();
    }

    @Test
    public void aMalformedImageUrlSkipsItsHeadlineWithoutACrash() throws Exception {
        final MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/img/")) {
                    return new MockResponse().setBody("image");
                }
                // Replaces article 1's image URL with text that is not a URL; article 2 is left as
                // it was.
                String malformed = article(server, 1).replace(server.url("/img/1").toString(), "no image");
                return new MockResponse().setBody("{\"totalResults\":\"2\",\"articles\":[" + malformed + "," + article(server, 2) + "]}");
            }
        });
        final AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Threads without their own handler report uncaught exceptions here, so a background crash
        // is recorded instead of lost; the previous handler is restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crash.set(e);
            }
        });
        try {
            start(server, "business");
            ArrayList<HashMap<String, String>> dummy = awaitDummyRows(1);
            assertEquals(1, dummy.size());
            // Only the article with a valid image URL is stored.
            assertEquals("http://news/2", dummy.get(0).get("url"));
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            server.shutdown();
        }
    }

    /**
     * Polls for up to about five seconds and then asserts, so a missing request fails here rather
     * than in a later, less clear check.
     */
    private static void awaitRequests(MockWebServer server, int count) throws InterruptedException {
        for (int i = 0; i < 250 && server.getRequestCount() < count; i++) {
            Thread.sleep(20);
        }
        assertTrue(server.getRequestCount() >= count);
    }

    @Test
    public void roundHalfDownRoundsHalfDownAndTheRestToNearest() {
        // 2.5 goes down to 2, 2.7 goes up to 3, 2.3 goes down to 2, and a whole 3 stays 3.
        assertEquals(2, MyBGAlarmService.roundHalfDown(2.5f));
        assertEquals(3, MyBGAlarmService.roundHalfDown(2.7f));
        assertEquals(2, MyBGAlarmService.roundHalfDown(2.3f));
        assertEquals(3, MyBGAlarmService.roundHalfDown(3f));
    }
}
