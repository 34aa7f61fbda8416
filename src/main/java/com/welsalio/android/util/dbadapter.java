/*
 * Keeps the app's local SQLite store of nine tables: app packages, two image lists, feeds, pending
 * feed uploads, three product lists and user photos. It offers one method per insert, delete or
 * read. Schema setup runs through the SQLiteOpenHelper callbacks: onCreate builds every table, and
 * onUpgrade drops them all and calls onCreate again, so a version change wipes every stored row.
 * Insert and delete methods print any exception and never rethrow it. Read methods run one query
 * and copy each row into a map from column name to string, returning the rows in cursor order as a
 * list that is empty when nothing matches.
 */
package com.welsalio.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Callers don't need to open anything first: each method asks the helper for a database, and the
 * helper opens the file on the first such call and reuses that connection afterwards.
 */
public class dbadapter extends SQLiteOpenHelper {
	private int version = 1;
	// context of the database
	Context appcxt;
	/**
	 * Tag for the class-level log lines; most delete methods log under their own method name
	 * instead.
	 */
	private static final String LOGCAT = "DBA";

	/**
	 * Names the file welsalio.sqlite and passes schema version 3. On first open the helper
	 * compares 3 with the version stored in the file, then calls onCreate for a new file or
	 * onUpgrade for an older one. Nothing is opened in the constructor itself.
	 */
	public dbadapter(Context context) {
		super(context, "welsalio.sqlite", null, 3);
		this.appcxt = context;
		Log.d(LOGCAT, "DB context Created");
	}

	/**
	 * Called by the helper when the file has no schema yet, and by onUpgrade after its drops.
	 * Every VARCHAR column gets TEXT affinity in SQLite, so numbers written to those columns are
	 * stored as text. IF NOT EXISTS leaves any table that is already present untouched.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS apppackages(package VARCHAR,time VARCHAR)");
		Log.e(LOGCAT, "apppackages table Created");
		database.execSQL("CREATE TABLE IF NOT EXISTS queryimages(id VARCHAR,uid VARCHAR,image VARCHAR,count VARCHAR,date_added VARCHAR)");
		Log.e(LOGCAT, "queryimages table Created");
		database.execSQL("CREATE TABLE IF NOT EXISTS otherimages(id VARCHAR,uid VARCHAR,image VARCHAR,count VARCHAR,date_added VARCHAR)");
		Log.e(LOGCAT, "otherimages table Created");
		// feeds has no key or unique constraint, so inserting the same id twice keeps both rows,
		// and the by-id readers return both.
		database.execSQL("CREATE TABLE IF NOT EXISTS feeds(id VARCHAR,feedid VARCHAR,category VARCHAR,color VARCHAR,name VARCHAR,imageurl VARCHAR,buyurl VARCHAR,price VARCHAR,offerprice VARCHAR)");
		Log.e(LOGCAT, "feeds table Created");
		// pendfeeds ids come from AUTOINCREMENT: the first row gets 1, and a deleted id is never
		// handed out again, so ids only grow.
		database.execSQL("CREATE TABLE IF NOT EXISTS pendfeeds(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,imagename VARCHAR,imagepath VARCHAR,status VARCHAR)");
		Log.e(LOGCAT, "pendfeeds table Created");
		// id is INTEGER without PRIMARY KEY, so it has integer affinity and sorts numerically, but
		// duplicate ids are allowed.
		database.execSQL("CREATE TABLE IF NOT EXISTS products(id INTEGER , product_name VARCHAR,product_category VARCHAR,breadcrums VARCHAR,scrap_site VARCHAR,mrp_price VARCHAR,offer_price VARCHAR,currency VARCHAR,process_image VARCHAR,product_image VARCHAR,affiliate_url VARCHAR)");
		Log.e(LOGCAT, "products table Created");
		database.execSQL("CREATE TABLE IF NOT EXISTS cus_prod(id INTEGER , product_name VARCHAR,product_category VARCHAR,breadcrums VARCHAR,scrap_site VARCHAR,mrp_price VARCHAR,offer_price VARCHAR,currency VARCHAR,process_image VARCHAR,product_image VARCHAR,affiliate_url VARCHAR)");
		Log.e(LOGCAT, "cus_prod table Created");
		// Same columns as cus_prod plus four photo columns, which insertcustomertryproducts fills.
		database.execSQL("CREATE TABLE IF NOT EXISTS cus_try_prod(id INTEGER , product_name VARCHAR,product_category VARCHAR,breadcrums VARCHAR,scrap_site VARCHAR,mrp_price VARCHAR,offer_price VARCHAR,currency VARCHAR,process_image VARCHAR,product_image VARCHAR,affiliate_url VARCHAR,photo_id VARCHAR,try_photo VARCHAR,product_photo VARCHAR,output_photo VARCHAR)");
		Log.e(LOGCAT, "cus_try_prod table Created");
		// The AUTOINCREMENT id here is separate from photo_id, which comes from the caller's JSON.
		database.execSQL("CREATE TABLE IF NOT EXISTS userphotos(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, photo_id VARCHAR,customer_photo VARCHAR)");
		Log.e(LOGCAT, "userphotos table Created");

	}

	/**
	 * Runs when the stored version is below 3. For example, a file at version 2 has all nine
	 * tables dropped and rebuilt empty; oldVersion and newVersion are not consulted. The drop list
	 * must name every table that onCreate makes. Otherwise an old table would survive with its old
	 * columns, because onCreate's IF NOT EXISTS skips it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS apppackages");
		database.execSQL("DROP TABLE IF EXISTS queryimages");
		database.execSQL("DROP TABLE IF EXISTS otherimages");
		database.execSQL("DROP TABLE IF EXISTS feeds");
		database.execSQL("DROP TABLE IF EXISTS pendfeeds");
		database.execSQL("DROP TABLE IF EXISTS products");
		database.execSQL("DROP TABLE IF EXISTS cus_prod");
		database.execSQL("DROP TABLE IF EXISTS cus_try_prod");
		database.execSQL("DROP TABLE IF EXISTS userphotos");
		// Rebuilding here runs inside the transaction the helper opens for the upgrade, so the
		// drops and the creates commit together.
		onCreate(database);

	}
	
	/**
	 * Deletes every apppackages row whose package equals pkg exactly, with pkg bound as a
	 * parameter. String.valueOf turns a null pkg into the text "null", so a null pkg matches only
	 * rows holding that word. Errors are printed and logged but not thrown, so the caller sees the
	 * same outcome as a delete of zero rows.
	 */
	public void deleteappbypackages(String pkg) {

		try {
			String query = "";
			Log.e("deleteapppackages()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM apppackages WHERE package = ?";
			db.execSQL(query, new Object[] { String.valueOf(pkg) });
			Log.e("deleteapppackages()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deleteapppackages()", e.toString());
		}
	}
	
	/**
	 * Deletes every userphotos row. The AUTOINCREMENT counter is not reset by DELETE, so the next
	 * inserted photo continues from the old highest id.
	 */
	public void deleteuserphotos() {

		try {
			String query = "";
			Log.e("deleteuserphotos()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM userphotos ";
			db.execSQL(query);
			Log.e("deleteuserphotos()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deleteuserphotos()", e.toString());
		}
	}
	
	/**
	 * Deletes all products rows in one statement; failures are logged and not rethrown, like the
	 * other deletes.
	 */
	public void deleteproducts() {

		try {
			String query = "";
			Log.e("deleteproducts()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM products ";
			db.execSQL(query);
			Log.e("deleteproducts()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deleteproducts()", e.toString());
		}
	}
	
	/**
	 * Deletes all cus_prod rows; cus_try_prod is cleared separately by deletecustomertryproducts.
	 */
	public void deletecustomerproducts() {

		try {
			String query = "";
			Log.e("deletecusproducts()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM cus_prod ";
			db.execSQL(query);
			Log.e("deletecusproducts()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deletecusproducts()", e.toString());
		}
	}
	
	/**
	 * Deletes all cus_try_prod rows, leaving cus_prod as it is.
	 */
	public void deletecustomertryproducts() {

		try {
			String query = "";
			Log.e("deletecustryproducts()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM cus_try_prod ";
			db.execSQL(query);
			Log.e("deletecustryproducts()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deletecustryproducts()", e.toString());
		}
	}

	/**
	 * id arrives as text, but the column is INTEGER PRIMARY KEY, so SQLite applies integer
	 * affinity to the bound value and "5" matches row 5. A non-numeric id stays text and matches
	 * no row.
	 */
	public void deletependfeeds(String id) {

		try {
			String query = "";
			Log.e("deletependfeeds()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM pendfeeds WHERE id = ?";
			db.execSQL(query, new Object[] { String.valueOf(id) });
			Log.e("deletependfeeds()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deletependfeeds()", e.toString());
		}
	}

	/**
	 * feeds.id has TEXT affinity, so the comparison is textual: "05" does not match "5". Every
	 * duplicate row with the given id is removed.
	 */
	public void deletefeedbyid(String id) {

		try {
			String query = "";
			Log.e("deletefeedbyid()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM feeds WHERE id = ?";
			db.execSQL(query, new Object[] { String.valueOf(id) });
			Log.e("deletefeedbyid()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deletefeedbyid()", e.toString());
		}
	}

	/**
	 * Clears only queryimages; otherimages has its own delete.
	 */
	public void deleteimages() {

		try {
			String query = "";
			Log.e("deleteimages()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM queryimages";
			db.execSQL(query);
			Log.e("deleteimages()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deleteimages()", e.toString());
		}
	}

	/**
	 * Clears only otherimages; getotherfeed returns an empty list afterwards.
	 */
	public void deleteotherimages() {

		try {
			String query = "";
			Log.e("deleteotherimages()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM otherimages";
			db.execSQL(query);
			Log.e("deleteotherimages()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deleteotherimages()", e.toString());
		}
	}

	/**
	 * Removes every feeds row, including every duplicate id.
	 */
	public void deleteallfeeds() {

		try {
			String query = "";
			Log.e("deleteallfeeds()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM feeds";
			db.execSQL(query);
			Log.e("deleteallfeeds()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deleteallfeeds()", e.toString());
		}
	}

	/**
	 * Keeps only the rows whose package equals pkg and deletes the rest. Rows with a NULL package
	 * also survive, because NULL != ? evaluates to NULL, not true. With pkg "a" and rows a, b and
	 * NULL, only b is deleted. Logging reuses the deleteapppackages() tag.
	 */
	public void deleteothers(String pkg) {

		try {
			String query = "";
			Log.e("deleteapppackages()", "Started");
			SQLiteDatabase db = this.getWritableDatabase();
			query = "DELETE FROM apppackages WHERE package != ?";
			// Logs the SQL with its placeholder, not the bound package.
			Log.e("Query", query);
			db.execSQL(query, new Object[] { String.valueOf(pkg) });
			Log.e("deleteapppackages()", "Ended");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("deleteapppackages()", e.toString());
		}
	}

	/**
	 * Returns every userphotos row with no ORDER BY, so the order is whatever SQLite yields. Each
	 * map has the keys id, photo_id and customer_photo. The integer id comes back as text through
	 * getString, for example 3 becomes "3".
	 */
	public ArrayList<HashMap<String, String>> getuserphotos() {
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM userphotos";

		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst is false for an empty result, which skips the loop and returns an empty list
		// rather than null.
		if (cursor.moveToFirst()) {
			// The loop runs getCount times and calls moveToNext at the end of each pass, so the
			// cursor position stays equal to i.
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				// Looking up the index by the column's own name gives back j, because SELECT *
				// yields distinct names for these tables.
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		// The list already holds the copied strings, so closing the cursor here loses nothing.
		cursor.close();
		return arrlist;
	}

	/**
	 * status has TEXT affinity, so the literal 0 is compared as the text '0'. Rows inserted with
	 * status "0" match; "00" or "1" do not.
	 */
	public ArrayList<HashMap<String, String>> getpendfeeds() {
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM pendfeeds WHERE status = 0";

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;
	}
	/**
	 * Matches the same way as deletependfeeds, through integer affinity. The list holds at most
	 * one map because id is the primary key.
	 */
	public ArrayList<HashMap<String, String>> getpendfeedsbyid(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM pendfeeds WHERE id = ?";

		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;
	}

	/**
	 * date_added is text, so DESC follows string order: "9" comes before "10". The order is
	 * chronological only when the stored values share a fixed-width form, such as zero-padded
	 * year-month-day.
	 */
	public ArrayList<HashMap<String, String>> getotherfeed() {
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM otherimages order by date_added DESC";

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;
	}

	/**
	 * Returns every feeds row without ORDER BY, leaving the order to SQLite; nothing in this
	 * method shuffles the rows.
	 */
	public ArrayList<HashMap<String, String>> getrandomfeeds() {
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM feeds";

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;
	}

	/**
	 * Returns every feeds row whose text id equals the argument, duplicates included; the list is
	 * empty when there is no match.
	 */
	public ArrayList<HashMap<String, String>> getmyfeedsbyID(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM feeds WHERE id = ?";

		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;
	}

	/**
	 * Both conditions must hold. The argument array must follow placeholder order, feedid first
	 * and then id; swapping them would match other rows or none.
	 */
	public ArrayList<HashMap<String, String>> getmyfeedsbyfeedID(String feedid,
			String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM feeds WHERE feedid = ?"
				+ " AND id=?";

		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(feedid), String.valueOf(id) });
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;
	}

	/**
	 * Runs the same query as getmyfeedsbyID and returns a list, possibly with several rows, rather
	 * than one map.
	 */
	public ArrayList<HashMap<String, String>> getmyfeedbyID(String ID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM feeds WHERE id = ?";

		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(ID) });
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;

	}

	/**
	 * products.id has integer affinity, so a bound "42" is converted to 42 and matches. "042"
	 * converts to 42 as well, while a non-numeric id matches nothing.
	 */
	public ArrayList<HashMap<String, String>> getproductbyid(String id) {
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM products WHERE id = ?";
		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;

	}
	
	/**
	 * Returns every products row with no ORDER BY.
	 */
	public ArrayList<HashMap<String, String>> getAllProducts() {
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM products ";
		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;

	}
	/**
	 * Sorts numerically because id has integer affinity, so id 2 comes before id 10. Rows sharing
	 * an id have no defined order among themselves.
	 */
	public ArrayList<HashMap<String, String>> getAllCustomerProducts() {
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM cus_prod order by id ASC";
		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;

	}
	/**
	 * Same numeric id ordering as getAllCustomerProducts, applied to the try-on rows with their
	 * four extra photo columns.
	 */
	public ArrayList<HashMap<String, String>> getAllCustomerTryProducts() {
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM cus_try_prod order by id ASC";
		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;

	}

	/**
	 * Exact text match on package. An empty list means the package was never recorded, and several
	 * maps can come back because insertapppackage does not check for existing rows.
	 */
	public ArrayList<HashMap<String, String>> getappbypackage(String pkg) {
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM apppackages "
				+ " where package= ?";
		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pkg) });
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, String> contentHashMap = new HashMap<String, String>();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					contentHashMap.put(cursor.getColumnName(j),
							cursor.getString(cursor.getColumnIndex(cursor
									.getColumnName(j))));
				}
				arrlist.add(contentHashMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arrlist;

	}
	
	/**
	 * All eleven fields are read before the insert. A missing key makes getString throw
	 * JSONException, so nothing is written. getString also returns numbers as text, for example
	 * 499 becomes "499".
	 */
	public void insertproducts(JSONObject json) {

		try {
			Log.e(LOGCAT, "products Insert");
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			// id must parse as an int: "42" works, but "42.0" or "" throws NumberFormatException,
			// which the catch below prints, and no row is inserted.
			values.put("id", Integer.parseInt(json.getString("id")));
			values.put("product_name",
					json.getString("product_name"));
			values.put("product_category", json
					.getString("product_category"));
			values.put("breadcrums",
					json.getString("breadcrums"));
			values.put("scrap_site",
					json.getString("scrap_site"));
			values.put("mrp_price",
					json.getString("mrp_price"));
			values.put("offer_price",
					json.getString("offer_price"));
			values.put("currency",
					json.getString("currency"));
			values.put("process_image",
					json.getString("process_image"));
			values.put("product_image",
					json.getString("product_image"));
			values.put("affiliate_url",
					json.getString("affiliate_url"));

			Log.e("products values", values.toString());
			// db.insert reports a constraint or SQL failure by returning -1 instead of throwing.
			// The return value is discarded, so callers see neither outcome. No conflict clause
			// applies, so the same id inserted twice keeps both rows.
			db.insert("products", null, values);
			Log.e(LOGCAT, "products Inserted");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Same JSON-to-column mapping as insertproducts, including the int parse of id, but writes to
	 * cus_prod.
	 */
	public void insertcustomerproducts(JSONObject json) {

		try {
			Log.e(LOGCAT, "customer products Insert");
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("id", Integer.parseInt(json.getString("id")));
			values.put("product_name",
					json.getString("product_name"));
			values.put("product_category", json
					.getString("product_category"));
			values.put("breadcrums",
					json.getString("breadcrums"));
			values.put("scrap_site",
					json.getString("scrap_site"));
			values.put("mrp_price",
					json.getString("mrp_price"));
			values.put("offer_price",
					json.getString("offer_price"));
			values.put("currency",
					json.getString("currency"));
			values.put("process_image",
					json.getString("process_image"));
			values.put("product_image",
					json.getString("product_image"));
			values.put("affiliate_url",
					json.getString("affiliate_url"));

			Log.e("customer products values", values.toString());
			db.insert("cus_prod", null, values);
			Log.e(LOGCAT, "customer products Inserted");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Needs all fifteen keys: the eleven product fields plus photo_id, try_photo, product_photo
	 * and output_photo. Any missing key aborts the whole insert.
	 */
	public void insertcustomertryproducts(JSONObject json) {

		try {
			Log.e(LOGCAT, "customer products Insert");
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("id", Integer.parseInt(json.getString("id")));
			values.put("product_name",
					json.getString("product_name"));
			values.put("product_category", json
					.getString("product_category"));
			values.put("breadcrums",
					json.getString("breadcrums"));
			values.put("scrap_site",
					json.getString("scrap_site"));
			values.put("mrp_price",
					json.getString("mrp_price"));
			values.put("offer_price",
					json.getString("offer_price"));
			values.put("currency",
					json.getString("currency"));
			values.put("process_image",
					json.getString("process_image"));
			values.put("product_image",
					json.getString("product_image"));
			values.put("affiliate_url",
					json.getString("affiliate_url"));
			values.put("photo_id",
					json.getString("photo_id"));
			values.put("try_photo",
					json.getString("try_photo"));
			values.put("product_photo",
					json.getString("product_photo"));
			values.put("output_photo",
					json.getString("output_photo"));

			Log.e("customer try pros", values.toString());
			db.insert("cus_try_prod", null, values);
			Log.e(LOGCAT, "customer try products Inserted");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * photo_id is parsed to an int and then stored in a VARCHAR column, so TEXT affinity stores it
	 * as text: "007" becomes 7 and then "7". A non-numeric photo_id throws and nothing is written.
	 * The row's own id comes from AUTOINCREMENT.
	 */
	public void insertuserphotos(JSONObject json) {

		try {
			Log.e(LOGCAT, "userphotos Insert");
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("photo_id", Integer.parseInt(json.getString("photo_id")));
			values.put("customer_photo", json.getString("customer_photo"));
			Log.e("user photo", values.toString());
			db.insert("userphotos", null, values);
			Log.e(LOGCAT, "userphotos Inserted");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Does not check whether the package is already recorded, so repeated calls add duplicate
	 * rows; deleteappbypackages removes all of them at once. time is stored exactly as passed.
	 */
	public void insertapppackage(String pkgname, String time) {

		try {
			Log.e(LOGCAT, "apppackage Insert");
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("package", pkgname);
			values.put("time", time);
			db.insert("apppackages", null, values);
			Log.e(LOGCAT, "apppackage Inserted");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * id is left out so AUTOINCREMENT assigns it. status is stored as given, and getpendfeeds
	 * later returns only rows whose status is "0".
	 */
	public void insertpendfeeds(String name, String filepath, String status) {

		try {
			Log.e(LOGCAT, "pendfeeds Insert");
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("imagename", name);
			values.put("imagepath", filepath);
			values.put("status", status);
			db.insert("pendfeeds", null, values);
			Log.e(LOGCAT, "pendfeeds Inserted");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Stores all five values verbatim as text. Unlike the other inserts it logs nothing, so a
	 * failure shows up only in the printed stack trace.
	 */
	public void insertQueryImages(String id, String uid, String image,
			String count, String date_added) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("id", id);
			values.put("uid", uid);
			values.put("image", image);
			values.put("count", count);
			values.put("date_added", date_added);

			db.insert("queryimages", null, values);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * The format of date_added passed here decides the order getotherfeed returns, because that
	 * order is a plain string sort.
	 */
	public void insertOtherImages(String id, String uid, String image,
			String count, String date_added) {

		try {

			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("id", id);
			values.put("uid", uid);
			values.put("image", image);
			values.put("count", count);
			values.put("date_added", date_added);

			db.insert("otherimages", null, values);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * The url parameter is written to the buyurl column. Rows with an id already in feeds are
	 * still inserted, leaving duplicates.
	 */
	public void insertFeedData(String id, String feedid, String category,
			String color, String name, String imageurl, String url,
			String price, String offerprice) {

		try {

			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("feedid", feedid);
			values.put("category", category);
			values.put("color", color);
			values.put("name", name);
			values.put("imageurl", imageurl);
			values.put("buyurl", url);
			values.put("price", price);
			values.put("offerprice", offerprice);
			db.insert("feeds", null, values);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
