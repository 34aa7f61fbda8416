/*
 * Opens ReadNewsActivity with a "siteurl" extra and inspects its WebView through the Robolectric
 * shadow. A web URL is loaded, and a later link is loaded in the same view. A mailto URL leaves
 * nothing loaded.
 */
package com.welsalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadNewsActivityTest {

    /**
     * Builds and sets up a new activity on each call, so each test gets its own WebView.
     */
    private static WebView open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadNewsActivity.class).putExtra("siteurl", url);
        return (WebView) Robolectric.buildActivity(ReadNewsActivity.class, intent).setup().get().findViewById(R.id.news_webView);
    }

    @Test
    public void webPagesLoadAndTheirLinksStayInside() {
        WebView web = open("https://news.example/a");
        assertEquals("https://news.example/a", shadowOf(web).getLastLoadedUrl());
        // A true return means the client took over the navigation, and the last loaded URL shows
        // that it loaded the link in this same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/b"));
        assertEquals("https://news.example/b", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void nonWebUrlsLeaveThePageBlank() {
        // Null means loadUrl was never called for this scheme.
        assertNull(shadowOf(open("mailto:someone@example.com")).getLastLoadedUrl());
    }
}
