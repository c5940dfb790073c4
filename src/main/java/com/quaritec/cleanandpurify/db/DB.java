/*
 * Static helpers read and write one SQLite file at databaseFilename. openDatabase2 seeds that file
 * from the bundled osim.db asset when it is absent. Each query method opens the file, runs either
 * caller-supplied SQL or a fixed query on a chart or city table, and maps every row into
 * Plug_Notify, Authorize or Plug_Status objects or into HashMaps. It then closes the file. The
 * list mappers read columns by position, so the caller's SELECT must return them in the order each
 * mapper expects. Every database method reassigns the shared static dbrw, and most leave it closed
 * on return. getMyLocation reads shared preferences instead of the database.
 */
package com.quaritec.cleanandpurify.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.quaritec.cleanandpurify.tools.Authorize;
import com.quaritec.cleanandpurify.tools.Plug_Notify;
import com.quaritec.cleanandpurify.tools.Plug_Status;
import com.quaritec.cleanandpurify.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DB {
	public static String DATABASE_PATH = Environment
			.getExternalStorageDirectory().toString();
	public static String DATABASE_FILENAME = "plug.db";
	/**
	 * Shared handle that each database method overwrites with a fresh connection. The query and
	 * write methods close it before returning, so nothing should keep using it after another DB
	 * call.
	 */
	public static SQLiteDatabase dbrw;
	public static String tablename = "Authorize";// 資料表名字

	/**
	 * Absolute path that openDatabase2 seeds and that every query and write method below opens. If
	 * the file was never seeded, openOrCreateDatabase creates an empty database with none of the
	 * tables the queries name.
	 */
	public static String databaseFilename = "/data/data/com.quaritec.cleanandpurify/database/osim.db";

	/**
	 * Copies the asset only when the file is absent, so an existing database is never overwritten,
	 * then opens the file into dbrw and returns it. Any exception is logged and null is returned.
	 */
	public static SQLiteDatabase openDatabase2(Context con) {
		try {
			// The parent directory is created first because FileOutputStream cannot create a file
			// inside a missing directory.
			File dir = new File(databaseFilename).getParentFile();
			if (!dir.exists())
			// 目錄不存在時建立
			{
				dir.mkdirs();
			}

			File database = new File(databaseFilename);
			// 檢查此資料庫檔案是否存在
			if (!database.exists())
			// 不存在時執行以下內容
			{

				// 將 assets 中的資料庫檔案複製到資料庫路徑
				InputStream is = con.getAssets().open("osim.db");
				// Reached only when the file is missing, so a database already on disk keeps its
				// rows.
				OutputStream os = new FileOutputStream(databaseFilename);

				byte[] buffer = new byte[8 * 1024];

				int length;

				// Copies in 8 KiB chunks until read returns -1 at the end of the asset.
				while ((length = is.read(buffer)) > 0) {

					os.write(buffer, 0, length);

				}
				Log.d("DevLog", "Create DB");
				os.close();
				is.close();
				
				

			}
			
			// Runs whether or not a copy happened, and unlike the query methods it leaves dbrw
			// open for the caller.
			dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			return dbrw;
		} catch (Exception ex) {
			Log.e("DevLog", ex.toString());
		}
		return null;
	}

	
	//db Location
	private static String DB_PATH = "/data/data/com.quaritec.cleanandpurify/database/";
	private static String DB_NAME = "plug.db";

	
	
	/**
	 * Copies the osim.db asset to DB_PATH + DB_NAME on every call, replacing any file already
	 * there, and leaves dbrw open on that copy. It does not create DB_PATH, so that directory must
	 * already exist or FileOutputStream throws. IOExceptions reach the caller.
	 */
	public static void copyDataBase(Context context) throws IOException
	{
		InputStream myInput = context.getAssets().open("osim.db");
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0)
		{
		myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
		
		dbrw = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME, null);
		
		
	}
	
	/**
	 * Returns the first column of the first row as a string. The getColumnCount check tests for
	 * columns, not rows. With no rows, moveToFirst fails, getString throws, the exception is
	 * caught, and the result stays "". A NULL value in the first column comes back as null.
	 */
	public static String Query_Single(String SQL) {
		Tools.gzlog("Query_Single", SQL, 2);
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		String myResult = "";
		
			Cursor c = dbrw.rawQuery(SQL, null);
			
			if (c.getColumnCount() > 0) {
				// 資料指標移到第一筆資料
				c.moveToFirst();
				try {
					myResult = c.getString(0);
				} catch (Exception e) {
				}
				// 將指標移至下一筆資料
				c.moveToNext();

			}
			c.close();
			dbrw.close();		
		return myResult;
	}


	/**
	 * The SQL must select seven columns in this order: outlet id, plug name, message type, message
	 * content, recipient, record time and push id. An empty result gives an empty list.
	 */
	public static List<Plug_Notify> getAllPsh_Notify(String SQL) {
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		
		List<Plug_Notify> List_ps = new ArrayList<Plug_Notify>();

		
		Log.d("DevLog", SQL);
			Cursor cursor = dbrw.rawQuery(SQL, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					Plug_Notify ps = new Plug_Notify();
					ps.setOutletID(cursor.getString(0));
					ps.setPlugName(cursor.getString(1));
					ps.setMsgType(cursor.getString(2));
					ps.setMsgContent(cursor.getString(3));
					ps.setMsgTo(cursor.getString(4));
					ps.setRecTime(cursor.getString(5));
					ps.setPushID(cursor.getString(6));

					List_ps.add(ps);
				} while (cursor.moveToNext());
			}
			// close cursor and database
			cursor.close();
			dbrw.close();
	
		return List_ps;
	}
	
	/**
	 * Expects two columns per row, user name then device. The other Authorize fields keep whatever
	 * the Authorize constructor sets.
	 */
	public static List<Authorize> get_Cancle_Authorize(String SQL) {
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		
		List<Authorize> List_Auth = new ArrayList<Authorize>();

		
		Log.d("DevLog", SQL);
			Cursor cursor = dbrw.rawQuery(SQL, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					Authorize ps = new Authorize();
					ps.setUser_Name(cursor.getString(0));
					ps.setDevice(cursor.getString(1));
					List_Auth.add(ps);
				} while (cursor.moveToNext());
			}
			// close cursor and database
			cursor.close();
			dbrw.close();
	
		return List_Auth;
	}

	/**
	 * Expects seven columns in this order: user name, plug name, outlet id, admin flag, friend,
	 * FName and device.
	 */
	public static List<Authorize> getAllAuthorize(String SQL) {
		List<Authorize> List_Auth = new ArrayList<Authorize>();

		
		Log.d("DevLog", SQL);
			dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			Cursor cursor = dbrw.rawQuery(SQL, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					Authorize Auth = new Authorize();
					Auth.setUser_Name(cursor.getString(0));
					Auth.setPlugName(cursor.getString(1));
					Auth.setOutlet_ID(cursor.getString(2));
					Auth.setAdmin_Flag(cursor.getString(3));
					Auth.setFriend(cursor.getString(4));
					Auth.setFName(cursor.getString(5));
					Auth.setDevice(cursor.getString(6));
					List_Auth.add(Auth);
				} while (cursor.moveToNext());
			}
			// close cursor and database

			cursor.close();
			dbrw.close();
		

		return List_Auth;
	}

	/**
	 * Reads only column 0 as the outlet id, so the SQL may select a single column.
	 */
	public static List<Authorize> getOutletAuthorize(String SQL) {
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		
		List<Authorize> List_Auth = new ArrayList<Authorize>();
		Log.d("DevLog", SQL);
		
			Cursor cursor = dbrw.rawQuery(SQL, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					Authorize Auth = new Authorize();
					Auth.setOutlet_ID(cursor.getString(0));
					List_Auth.add(Auth);
				} while (cursor.moveToNext());
			}
			
			// close cursor and database
			cursor.close();
			dbrw.close();
		

		return List_Auth;
	}

	/**
	 * Expects three columns in this order: outlet id, user name, device.
	 */
	public static List<Authorize> getAuthorize(String SQL) {
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		List<Authorize> List_Auth = new ArrayList<Authorize>();
	
			Log.d("DevLog", SQL);
			Cursor cursor = dbrw.rawQuery(SQL, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					Authorize Auth = new Authorize();
					Auth.setOutlet_ID(cursor.getString(0));
					Auth.setUser_Name(cursor.getString(1));
					Auth.setDevice(cursor.getString(2));
					
					List_Auth.add(Auth);
				} while (cursor.moveToNext());
			}
			// close cursor and database
			cursor.close();
			dbrw.close();

		return List_Auth;
	}

	/**
	 * Expects three columns in this order: user name, admin flag, device.
	 */
	public static List<Authorize> getAuthorize_adminFlag_U(String SQL) {
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		
		List<Authorize> List_Auth = new ArrayList<Authorize>();
		Log.d("DevLog", SQL);
	
			Cursor cursor = dbrw.rawQuery(SQL, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					Authorize Auth = new Authorize();
					Auth.setUser_Name(cursor.getString(0));
					Auth.setAdmin_Flag(cursor.getString(1));
					Auth.setDevice(cursor.getString(2));
					List_Auth.add(Auth);
				} while (cursor.moveToNext());
			}
			// close cursor and database

			cursor.close();
			dbrw.close();
		return List_Auth;
	}

	/**
	 * Expects five columns in this order: outlet id, nature, control, filter and online values.
	 */
	public static List<Plug_Status> getAllPlug_Status(String SQL) {
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		
		List<Plug_Status> List_Plug_Status = new ArrayList<Plug_Status>();

	
			Log.d("DevLog", SQL);
			Cursor cursor = dbrw.rawQuery(SQL, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					Plug_Status ps = new Plug_Status();
					ps.setOutletID(cursor.getString(0));
					ps.setNatureValue(cursor.getString(1));
					ps.setControlValue(cursor.getString(2));
					ps.setFilterValue(cursor.getString(3));
					ps.setISONLINE(cursor.getString(4));

					List_Plug_Status.add(ps);
				} while (cursor.moveToNext());
			}
			// close cursor and database
			cursor.close();
			dbrw.close();
		
		return List_Plug_Status;
	}
	
	
	public static ArrayList<HashMap<String, Integer>> getSampleWet(String outletid)
	// 取出該插座 Date='T' 的濕度資料
	{
		// 開啟資料庫
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		// The outlet id is bound as a parameter, while the date is fixed to the literal 'T'. Rows
		// come back sorted by Hour, so list index order is hour order.
		Cursor cursor = dbrw.query("WETCHART", new String[] { "WetFood",
				"Wet3C", "WetBody", "WetSkin", "Hour" }, "OutletId=? AND Date='" + "T" + "'",
				new String[] { String.valueOf(outletid) }, null, null,
				"Hour ASC");
		ArrayList<HashMap<String, Integer>> chart_list = new ArrayList<HashMap<String, Integer>>();
		// Each row becomes one map with keys food, 3c, body, skin and hour. getInt lets SQLite
		// convert stored text to an integer.
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("food", cursor.getInt(0));
				map.put("3c", cursor.getInt(1));
				map.put("body", cursor.getInt(2));
				map.put("skin", cursor.getInt(3));
				map.put("hour", cursor.getInt(4));
				chart_list.add(map);
			}
		}
		cursor.close();
		dbrw.close();
		return chart_list;
	}
	
	public static ArrayList<HashMap<String, Integer>> getDayWet(String outletid,
			String date)
	// 取出該插座指定日期的濕度資料
	{
		// Logs start and end markers around the query through Tools.logStart and Tools.logEnd.
		Tools.gzlog("getDayWet - " + date, outletid, Tools.logStart);
		// 開啟資料庫
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		// Both outlet id and date are bound parameters, so the date must match the stored Date
		// text exactly. Each row yields a map with the keys wet and hour.
		Cursor cursor = dbrw.query("WETCHART", new String[] { "Wet", "Hour" },
				"OutletId=? AND Date=?",
				new String[] { String.valueOf(outletid), String.valueOf(date) },
				null, null, "Hour ASC");
		ArrayList<HashMap<String, Integer>> chart_list = new ArrayList<HashMap<String, Integer>>();
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				Tools.gzlog("getDayWet - " + date, cursor.getString(0) + " - "
						+ cursor.getInt(0), 2);
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("wet", cursor.getInt(0));
				map.put("hour", cursor.getInt(1));
				chart_list.add(map);
			}
		}
		cursor.close();
		dbrw.close();
		Tools.gzlog("getDayWet - " + date, outletid, Tools.logEnd);
		return chart_list;
	}

	public static ArrayList<HashMap<String, Integer>> getDayPM(String outletid,
			String date)
	// 取出該插座指定日期的 PM 資料
	{
		// 開啟資料庫
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		// Same shape as getDayWet but on AIRCHART, giving maps with the keys pm and hour in
		// ascending hour order.
		Cursor cursor = dbrw.query("AIRCHART", new String[] { "PM", "Hour" },
				"OutletId=? AND Date=?",
				new String[] { String.valueOf(outletid), String.valueOf(date) },
				null, null, "Hour ASC");
		ArrayList<HashMap<String, Integer>> chart_list = new ArrayList<HashMap<String, Integer>>();
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				Tools.gzlog("getDayPM - " + date,
						cursor.getString(1) + " - " + cursor.getInt(0), 2);
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("pm", cursor.getInt(0));
				map.put("hour", cursor.getInt(1));
				chart_list.add(map);
			}
		}
		cursor.close();
		dbrw.close();
		return chart_list;
	}

	public static ArrayList<HashMap<String, String>> getCityList(String keyword)
	// 取出天氣預報清單
	{
		// 開啟資料庫
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		// Substring match: keyword "an" becomes the pattern "%an%" and matches any LOC_DESC
		// containing "an". Because the keyword goes inside a LIKE pattern, a % or _ in it acts as
		// a wildcard.
		Cursor cursor = dbrw.query("CITYINFO", new String[] { "LOC_ORDER",
				"LOC_DESC" }, "LOC_DESC LIKE ?", new String[] { "%" + keyword + "%" }, null,
				null, null);
		// This log line only shows the pattern; the query itself uses the bound parameter.
		Tools.gzlog("LOC_DESC", "LOC_DESC LIKE '%" + keyword + "%'", 0);
		ArrayList<HashMap<String, String>> chart_list = new ArrayList<HashMap<String, String>>();
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				Tools.gzlog("LOC_DESC", "LOC_DESC - " + cursor.getString(1), 0);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("LOC_ORDER", cursor.getString(0));
				map.put("LOC_DESC", cursor.getString(1));
				chart_list.add(map);
			}
		}
		cursor.close();
		dbrw.close();
		return chart_list;
	}

	public static ArrayList<HashMap<String, String>> getMyLocation(Context con)
	// 取出已儲存的地區清單
	{
		String MyLocation = Tools.GetValueShare(con, "MYLOCATION");
		String MyLocationName = Tools.GetValueShare(con, "MYLOCATIONNAME");
		Tools.gzlog("getMyLocation", "MYLOCATION" + MyLocation, 0);
		Tools.gzlog("getMyLocation", "MYLOCATION" + MyLocationName, 0);
		// Ids are split on commas and names on dashes, then paired by index. For example, "12,34"
		// with "A-B" gives {12,A} and {34,B}. If there are fewer names, such as "12,34" with "A",
		// the out-of-range index is caught and only {12,A} is returned.
		String[] MyLocationid = MyLocation.split(",");
		String[] MyLocationNames = MyLocationName.split("-");
		ArrayList<HashMap<String, String>> chart_list = new ArrayList<HashMap<String, String>>();
		// An empty MYLOCATION yields an empty list even though the split above produced one empty
		// element.
		if (MyLocation.equals("")) {
			return chart_list;
		} else {
			for (int i = 0; i < MyLocationid.length; i++) {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("LOC_ORDER", MyLocationid[i]);
					map.put("LOC_DESC", MyLocationNames[i]);
					chart_list.add(map);
				} catch (Exception e) {

				}
			}
		}
		return chart_list;
	}

	public static int getLocationID(String keyword)
	// 取出天氣所在地區ID
	{
		// 開啟資料庫
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		// Uses the same substring match as getCityList but keeps only the first matching row.
		// Without ORDER BY, which match counts as first is up to SQLite.
		Cursor cursor = dbrw.query("CITYINFO", new String[] { "LOC_ORDER",
				"LOC_DESC" }, "LOC_DESC LIKE ?", new String[] { "%" + keyword + "%" }, null,
				null, null);
		Tools.gzlog("LOC_DESC", "LOC_DESC LIKE '%" + keyword + "%'", 0);
		if (cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			// LOC_ORDER is read as an int here, while getCityList returns it as a string.
			int locationId = cursor.getInt(0);
			Tools.gzlog("LOC_DESC", "LOC_DESC - " + cursor.getString(0), 0);
			cursor.close();
			dbrw.close();
			return locationId;
		} else {
			cursor.close();
			dbrw.close();
			// 0 is the result when nothing matches the keyword.
			return 0;

		}

	}

	/**
	 * Runs one statement that returns no rows through execSQL, logging the SQL before it runs.
	 */
	public static void UpData_SQL(String SQL) {
		// 開啟資料庫
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		
		Tools.gzlog("UpData_SQL", SQL, 2);
		dbrw.execSQL(SQL);
		dbrw.close();
	}

	public static void Delete_SQL(String SQL) {
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		dbrw.execSQL(SQL);
		dbrw.close();
		// Logging comes after execution, so a statement that throws is never logged.
		Tools.gzlog("Delete_SQL", SQL, 2);
	}

	public static void ADD_SQL(String SQL) {

		// 開啟資料庫
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		dbrw.execSQL(SQL);

		dbrw.close();
		// Any statement containing the text CITYINFO anywhere is still executed but is kept out of
		// the log.
		if (!SQL.contains("CITYINFO"))
			Tools.gzlog("ADD_SQL", SQL, 2);

	}
}
