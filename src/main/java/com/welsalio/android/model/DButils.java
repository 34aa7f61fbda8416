/*
 * Extends dbadapter's SQLite helper with three tables: articles, articlesdummy (a staging table of
 * the same shape) and selectedsources. Both article inserts go through insertarticle. Every query
 * goes through rows, which turns each result row into a map from column name to text, the shape
 * the adapters read. Articles begin with isViewed 'No', updatearticles changes that value, and the
 * filtered queries return only rows still at 'No'. The parent's onCreate and onUpgrade run
 * alongside, so its tables share the same database.
 */
package com.welsalio.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welsalio.android.util.dbadapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * The app's database: dbadapter's tables plus the downloaded articles, the articles waiting in
 * the dummy table and the publishers the user chose. An article is one url, so storing it again
 * adds no row.
 */
public class DButils extends dbadapter {

    /**
     * Shared by both article tables so they keep the same columns. url UNIQUE is what turns a
     * repeated insert into a no-op. isViewed gets its 'No' from the default, since insertarticle
     * never sets it.
     */
    private static final String ARTICLE_COLUMNS = "(source_id VARCHAR,source_name VARCHAR,author VARCHAR,title VARCHAR,description VARCHAR,url VARCHAR UNIQUE,urlToImage VARCHAR,publishedAt VARCHAR,content VARCHAR,country VARCHAR,isViewed VARCHAR DEFAULT 'No')";

    public DButils(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The parent's tables are created first, in the same database.
        super.onCreate(database);
        database.execSQL("CREATE TABLE IF NOT EXISTS articles" + ARTICLE_COLUMNS);
        database.execSQL("CREATE TABLE IF NOT EXISTS articlesdummy" + ARTICLE_COLUMNS);
        database.execSQL("CREATE TABLE IF NOT EXISTS selectedsources(name VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrading drops all three tables and their rows before the parent's upgrade runs.
        database.execSQL("DROP TABLE IF EXISTS articles");
        database.execSQL("DROP TABLE IF EXISTS articlesdummy");
        database.execSQL("DROP TABLE IF EXISTS selectedsources");
        super.onUpgrade(database, oldVersion, newVersion);
    }

    public void insertarticles(String source_id, String source_name, String author, String title, String description, String url, String urlToImage, String publishedAt, String content, String country) {
        insertarticle("articles", source_id, source_name, author, title, description, url, urlToImage, publishedAt, content, country);
    }

    public void insertarticlesdummy(String source_id, String source_name, String author, String title, String description, String url, String urlToImage, String publishedAt, String content, String country) {
        insertarticle("articlesdummy", source_id, source_name, author, title, description, url, urlToImage, publishedAt, content, country);
    }

    /**
     * Both public inserts come here with their table name. Under CONFLICT_IGNORE, a second row
     * with the same url is skipped and the first row, including its isViewed, stays as it was.
     * Null arguments are stored as NULL.
     */
    private void insertarticle(String table, String source_id, String source_name, String author, String title, String description, String url, String urlToImage, String publishedAt, String content, String country) {
        ContentValues values = new ContentValues();
        values.put("source_id", source_id);
        values.put("source_name", source_name);
        values.put("author", author);
        values.put("title", title);
        values.put("description", description);
        values.put("url", url);
        values.put("urlToImage", urlToImage);
        values.put("publishedAt", publishedAt);
        values.put("content", content);
        values.put("country", country);
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Removes every row but keeps the table, ready for the next batch.
     */
    public void deletearticlesdummy() {
        getWritableDatabase().execSQL("DELETE FROM articlesdummy");
    }

    /**
     * The values are bound, not spliced into the SQL. Because url is unique, at most one row
     * changes, and an unknown url changes none.
     */
    public void updatearticles(String url, String isViewed) {
        getWritableDatabase().execSQL("UPDATE articles SET isViewed = ? WHERE url = ?", new Object[]{isViewed, url});
    }

    public ArrayList<HashMap<String, String>> getdummyarticles() {
        return rows("SELECT * FROM articlesdummy");
    }

    public ArrayList<HashMap<String, String>> getAllarticles() {
        return rows("SELECT * FROM articles");
    }

    /**
     * The stored articles not yet viewed.
     */
    public ArrayList<HashMap<String, String>> getarticlesbycats() {
        // No category is used: this returns every stored article whose isViewed is exactly "No".
        return rows("SELECT * FROM articles WHERE isViewed = ?", "No");
    }

    /**
     * The source's articles not yet viewed.
     */
    public ArrayList<HashMap<String, String>> getarticlesbySourceID(String id) {
        // String.valueOf turns a null id into the text "null", so it matches only a source_id
        // stored with that text.
        return rows("SELECT * FROM articles WHERE source_id = ? AND isViewed = ?", String.valueOf(id), "No");
    }

    /**
     * The source id stored with the publisher's articles, or null when none is stored.
     */
    public String getsourceIDbyName(String name) {
        // There is no ORDER BY, so if one name was stored with more than one source_id, which id
        // comes back is not fixed.
        ArrayList<HashMap<String, String>> list = rows("SELECT source_id FROM articles WHERE source_name = ? LIMIT 1", String.valueOf(name));
        return list.isEmpty() ? null : list.get(0).get("source_id");
    }

    /**
     * The distinct publisher names among the stored articles.
     */
    public ArrayList<String> getsourcenames() {
        ArrayList<String> names = new ArrayList<String>();
        // DISTINCT and ORDER BY give each name once, in sorted order. Articles without a source
        // name are left out.
        for (HashMap<String, String> row : rows("SELECT DISTINCT source_name FROM articles WHERE source_name IS NOT NULL ORDER BY source_name")) {
            names.add(row.get("source_name"));
        }
        return names;
    }

    /**
     * Rows with "name": the publishers chosen on the main screen.
     */
    public ArrayList<HashMap<String, String>> getselectedsourcesnamelist() {
        return rows("SELECT name FROM selectedsources");
    }

    /**
     * Replaces the chosen publishers with names.
     */
    public void saveselectedsources(List<String> names) {
        // The delete and all inserts commit together. If any statement throws, endTransaction runs
        // without setTransactionSuccessful and rolls back, leaving the previous choice. An empty
        // list clears the table, and a repeated name is stored twice.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM selectedsources");
            for (String name : names) {
                db.execSQL("INSERT INTO selectedsources(name) VALUES (?)", new Object[]{name});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads each column with getString, so a NULL column becomes a null value in the map. For
     * example, a row with title "A" and url "u" gives {title=A, url=u, ...}. With no args, nothing
     * is bound. The cursor is closed once every row has been copied.
     */
    private ArrayList<HashMap<String, String>> rows(String query, String... args) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor = getReadableDatabase().rawQuery(query, args);
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                row.put(cursor.getColumnName(j), cursor.getString(j));
            }
            list.add(row);
        }
        cursor.close();
        return list;
    }
}
