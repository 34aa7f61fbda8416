/*
 * Exercises DButils directly on the Robolectric application context: products inserted from JSON
 * and fetched by id, app packages, pending feeds, feed rows and articles. Each test checks rules
 * of the tables, such as duplicates collapsing to one row or a value filtering a list.
 */
package com.welsalio.android.util;

import static org.junit.Assert.assertEquals;

import com.welsalio.android.model.DButils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbadapterTest {

    /**
     * Each test gets its own DButils, since JUnit makes a new instance for each test method.
     */
    private final DButils db = new DButils(RuntimeEnvironment.getApplication());

    @Test
    public void productsFromJsonComeBackById() throws Exception {
        // One product object with id 42.
        JSONObject json = new JSONObject("{\"id\":\"42\",\"product_name\":\"Lamp\",\"product_category\":\"home\",\"breadcrums\":\"b\",\"scrap_site\":\"s\",\"mrp_price\":\"10\",\"offer_price\":\"8\",\"currency\":\"INR\",\"process_image\":\"p\",\"product_image\":\"i\",\"affiliate_url\":\"u\"}");
        db.insertproducts(json);
        db.insertcustomerproducts(json);
        json.remove("affiliate_url");
        // Inserting id 42 again, now without affiliate_url, must still leave one row for that id.
        db.insertproducts(json);

        List<HashMap<String, String>> rows = db.getproductbyid("42");
        assertEquals(1, rows.size());
        assertEquals("Lamp", rows.get(0).get("product_name"));
        // The same JSON also gives exactly one customer-product row.
        assertEquals(1, db.getAllCustomerProducts().size());
        // deleteproducts must leave the product list empty.
        db.deleteproducts();
        assertEquals(0, db.getAllProducts().size());
    }

    @Test
    public void appPackagesPendingFeedsAndFeeds() {
        db.insertapppackage("com.a", "1");
        db.insertapppackage("com.b", "2");
        // deleteothers keeps only the named package, so com.b is gone.
        db.deleteothers("com.a");
        assertEquals(1, db.getappbypackage("com.a").size());
        assertEquals(0, db.getappbypackage("com.b").size());

        db.insertpendfeeds("x.jpg", "/x.jpg", "0");
        // Only the row inserted with third value "0" is returned as pending; the "1" row is left
        // out.
        db.insertpendfeeds("y.jpg", "/y.jpg", "1");
        List<HashMap<String, String>> pending = db.getpendfeeds();
        assertEquals(1, pending.size());
        assertEquals("x.jpg", pending.get(0).get("imagename"));
        // Deleting by the id read back empties the pending list.
        db.deletependfeeds(pending.get(0).get("id"));
        assertEquals(0, db.getpendfeeds().size());

        db.insertFeedData("7", "f1", "c", "red", "n", "img", "buy", "1", "1");
        db.insertFeedData("8", "f1", "c", "red", "n", "img", "buy", "1", "1");
        // The lookup must match both values: f1 with 7 finds one row, while f2 with 7 finds none.
        assertEquals(1, db.getmyfeedsbyfeedID("f1", "7").size());
        assertEquals(0, db.getmyfeedsbyfeedID("f2", "7").size());
        db.deletefeedbyid("7");
        assertEquals(0, db.getmyfeedbyID("7").size());
        // After row 7 is deleted, getrandomfeeds returns the one remaining row.
        assertEquals(1, db.getrandomfeeds().size());
    }

    @Test
    public void anArticleIsOneUrlAndViewedOnesLeaveTheUnviewedList() {
        db.insertarticles("bbc", "BBC", "a", "t1", "d", "http://x/1", "img", "p", "c", "gb");
        db.insertarticles("bbc", "BBC", "a", "t1 again", "d", "http://x/1", "img", "p", "c", "gb");
        db.insertarticles("cnn", "CNN", "a", "t2", "d", "http://x/2", "img", "p", "c", "us");
        assertEquals(2, db.getAllarticles().size());

        db.updatearticles("http://x/1", "Yes");
        assertEquals(1, db.getarticlesbycats().size());
        assertEquals("cnn", db.getsourceIDbyName("CNN"));
        // BBC's only article is viewed, so no rows come back; an unknown name also yields no rows.
        assertEquals(0, db.getarticlesbySourceID(db.getsourceIDbyName("BBC")).size());
        assertEquals(0, db.getarticlesbySourceID(db.getsourceIDbyName("Nobody")).size());
    }
}
