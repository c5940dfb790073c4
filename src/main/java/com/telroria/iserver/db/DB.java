/*
 * Gives static access to one SQLite file that is seeded from the bundled osim.db asset.
 * openDatabase2 copies the asset to databaseFilename on first use. Each query and statement helper
 * then opens that same file itself, stores the handle in the shared static dbrw, runs the caller's
 * SQL and closes the handle at the end. Row helpers map result columns by position into
 * Plug_Notify, Authorize, Plug_Status or String/Integer maps, so callers must select columns in
 * the order each helper reads them. The chart and city helpers build their own parameterised
 * queries instead of taking raw SQL.
 */
package com.telroria.iserver.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.telroria.iserver.tools.Authorize;
import com.telroria.iserver.tools.Plug_Notify;
import com.telroria.iserver.tools.Plug_Status;
import com.telroria.iserver.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DB {
	static public String DATABASE_PATH = Environment.getExternalStorageDirectory().toString();
	static public String DATABASE_FILENAME = "plug.db";
	static public String tablename = "Authorize";
	/**
	 * Shared handle that every helper which opens the database overwrites; after a query helper
	 * returns it refers to a closed database, so it must be reopened before any direct use.
	 */
	public static SQLiteDatabase dbrw;
	private static String DB_PATH = "/data/data/com.quaritec.cleanandpurify/database/";
	private static String DB_NAME = "plug.db";
	/**
	 * The file every query helper opens; openDatabase2 seeds it from the asset when it does not
	 * exist yet.
	 */
	public static String databaseFilename = "/data/data/com.quaritec.cleanandpurify/database/osim.db";
	/**
	 * Creates the parent folders, copies the osim.db asset into databaseFilename only if that file
	 * is missing, then opens it and stores the handle in dbrw as well as returning it. Any
	 * failure, such as a missing asset or an unwritable folder, is logged and yields null.
	 */
	public static SQLiteDatabase openDatabase2(Context _context) {
		String file = databaseFilename;
		SQLiteDatabase result = null;
		try {
			File folder = new File(file).getParentFile();
			if (!folder.exists()) {
				folder.mkdirs();
			}
			boolean bDbFileExists = (new File(file)).exists();
			if (!bDbFileExists) {
				InputStream ip = _context.getAssets().open("osim.db");
				FileOutputStream op = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count = 0;
				// read returns -1 at end of stream, so the loop copies 8192-byte chunks until
				// then; a partial last chunk is written with its exact count.
				while ((count = ip.read(buffer)) > 0)
					op.write(buffer, 0, count);
				Log.d("Jordan", "Create DB");
				op.close();
				ip.close();
			}
			result = dbrw = SQLiteDatabase.openOrCreateDatabase(file, null);
		} catch (Exception ex) {
			Log.e("Jordan", ex.toString());
		}
		return result;
	}
	/**
	 * 將Assets中的資料庫檔案 複製成 Device的檔案
	 * @param c
	 * @throws IOException
	 */
	public static void copyDataBase(Context c) throws IOException {
		InputStream myInput = null;
		String outFileName = null;
		AssetManager am = c.getAssets();
		myInput = am.open("osim.db");
		// The copy goes to DB_PATH plus DB_NAME, which is a different file from databaseFilename.
		// It is overwritten on each call, and I/O failures propagate to the caller.
		outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
		// Leaves the copied database open in dbrw for the caller.
		dbrw = SQLiteDatabase.openOrCreateDatabase(outFileName, null);
	}
    /**
     * Returns the first column of the first row as a string, for example "5" for SELECT COUNT(*)
     * over five rows. A SQL NULL in that cell gives null, and a result with no rows gives the
     * empty string.
     */
    public static String Query_Single(String SQL){
        String ReturnData = "";
        dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Tools.gzlog("Query_Single", SQL, 2);
        Cursor c = dbrw.rawQuery(SQL, null);
        Tools.gzlog("Query_Single", "c.getColumnCount() - " + c.getColumnCount(), 2);
        // The column count is known even when there are no rows, so this test does not guard
        // against an empty result. That case is handled by the catch below: moveToFirst fails,
        // getString throws, and ReturnData stays empty.
        if( c.getColumnCount()>0){

            c.moveToFirst();
            try{
                ReturnData = c.getString(0);
				Tools.gzlog("Query_Single", "ReturnData - " + ReturnData, 2);

            }catch(Exception ex){
            }
            c.moveToNext();
        }
		c.close();
		dbrw.close();
        return ReturnData;
    }
	/**
	 * Runs the given SELECT and builds one Plug_Notify per row from columns 0 to 6 in this order:
	 * outlet ID, plug name, message type, content, recipient, record time, push ID. An empty
	 * result gives an empty list.
	 */
	public static List<Plug_Notify> getAllPsh_Notify(String SQL) {
		List<Plug_Notify> contactList = new ArrayList<Plug_Notify>();
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		Log.d("Jordan", SQL);
		Cursor cursor = dbrw.rawQuery(SQL, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Plug_Notify psh = new Plug_Notify();
				psh.setOutletID(cursor.getString(0));
				psh.setPlugName(cursor.getString(1));
				psh.setMsgType(cursor.getString(2));
				psh.setMsgContent(cursor.getString(3));
				psh.setMsgTo(cursor.getString(4));
				psh.setRecTime(cursor.getString(5));
				psh.setPushID(cursor.getString(6));
				contactList.add(psh);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbrw.close();
		return contactList;
	}
	/**
	 * Reads only columns 0 and 1, as user name and device, so the SQL must select those two in
	 * that order; no other Authorize field is set here.
	 */
	public static List<Authorize> get_Cancle_Authorize(String SQL){
		List<Authorize> authorizeList = new ArrayList<Authorize>();
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		Log.d("Jordan", SQL);
		Cursor cursor = dbrw.rawQuery(SQL, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Authorize authorize = new Authorize();
				authorize.setUser_Name(cursor.getString(0));
				authorize.setDevice(cursor.getString(1));
				authorizeList.add(authorize);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbrw.close();
		return authorizeList;
	}
	/**
	 * Expects seven columns in this order: user name, plug name, outlet ID, admin flag, friend,
	 * FName, device.
	 */
	public static List<Authorize> getAllAuthorize(String SQL) {
		List<Authorize> contactList = new ArrayList<Authorize>();
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		Log.d("Jordan", SQL);
		Cursor cursor = dbrw.rawQuery(SQL, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Authorize authorize = new Authorize();
				authorize.setUser_Name(cursor.getString(0));
				authorize.setPlugName(cursor.getString(1));
				authorize.setOutlet_ID(cursor.getString(2));
				authorize.setAdmin_Flag(cursor.getString(3));
				authorize.setFriend(cursor.getString(4));
				authorize.setFName(cursor.getString(5));
				authorize.setDevice(cursor.getString(6));
				contactList.add(authorize);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbrw.close();
		return contactList;
	}
	/**
	 * Fills only the outlet ID from column 0, with one Authorize per row.
	 */
	public static List<Authorize> getOutletAuthorize(String SQL) {
		List<Authorize> contactList = new ArrayList<Authorize>();
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		Log.d("Jordan", SQL);
		Cursor cursor = dbrw.rawQuery(SQL, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Authorize authorize = new Authorize();
				authorize.setOutlet_ID(cursor.getString(0));
				contactList.add(authorize);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbrw.close();
		return contactList;
	}
	/**
	 * Column order must be outlet ID, user name, device.
	 */
	public static List<Authorize> getAuthorize(String SQL) {
		List<Authorize> contactList = new ArrayList<Authorize>();
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		Log.d("Jordan", SQL);
		Cursor cursor = dbrw.rawQuery(SQL, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Authorize authorize = new Authorize();
				authorize.setOutlet_ID(cursor.getString(0));
				authorize.setUser_Name(cursor.getString(1));
				authorize.setDevice(cursor.getString(2));
				contactList.add(authorize);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbrw.close();
		return contactList;
	}
	/**
	 * Column order must be user name, admin flag, device.
	 */
	public static List<Authorize> getAuthorize_adminFlag_U(String SQL) {
		List<Authorize> contactList = new ArrayList<Authorize>();
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		Log.d("Jordan", SQL);
		Cursor cursor = dbrw.rawQuery(SQL, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Authorize authorize = new Authorize();
				authorize.setUser_Name(cursor.getString(0));
				authorize.setAdmin_Flag(cursor.getString(1));
				authorize.setDevice(cursor.getString(2));
				contactList.add(authorize);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbrw.close();
		return contactList;
	}
	/**
	 * Expects five columns per row, mapped to the outlet ID, nature, control, filter and online
	 * values of a Plug_Status.
	 */
	public static List<Plug_Status> getAllPlug_Status(String SQL) {
		List<Plug_Status> contactList = new ArrayList<Plug_Status>();
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		Log.d("Jordan", SQL);
		Cursor cursor = dbrw.rawQuery(SQL, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Plug_Status status = new Plug_Status();
				status.setOutletID(cursor.getString(0));
				status.setNatureValue(cursor.getString(1));
				status.setControlValue(cursor.getString(2));
				status.setFilterValue(cursor.getString(3));
				status.setISONLINE(cursor.getString(4));
				contactList.add(status);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbrw.close();
		return contactList;
	}
	
	/**
	 * Reads the WETCHART rows for the outlet whose Date column holds the literal T, sorted by Hour
	 * ascending. Returns one map per row with integer keys food, 3c, body, skin and hour.
	 */
	public static ArrayList<HashMap<String, Integer>> getSampleWet(String outletId){
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		// The outlet ID is bound as a parameter, while the date filter is fixed in the selection
		// text.
		Cursor mCursor = dbrw.query("WETCHART", new String[]{"WetFood","Wet3C","WetBody","WetSkin","Hour"}, "OutletId=? AND Date='T'", new String[]{String.valueOf(outletId)}, null, null, "Hour ASC");
		ArrayList<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();
		HashMap<String, Integer> item;

		// The positional loop visits rows 0 to getCount()-1; an empty result skips it and returns
		// an empty list.
		if(mCursor.getCount() > 0){
			for(int i=0; i<mCursor.getCount(); i++ ){ 
				mCursor.moveToPosition(i);
				item = new HashMap<String, Integer>();
				item.put("food", mCursor.getInt(0));//food
				item.put("3c", mCursor.getInt(1));
				item.put("body", mCursor.getInt(2));
				item.put("skin", mCursor.getInt(3));
				item.put("hour", mCursor.getInt(4));
				list.add(item);
			}
		}
		mCursor.close();
		dbrw.close();
		
		return list;
	}
	/**
	 * Returns the Wet value and hour of each WETCHART row for one outlet and date, in ascending
	 * hour order, as maps with keys wet and hour. Both arguments are bound parameters. Example:
	 * rows (Wet 40, Hour 9) and (Wet 55, Hour 8) come back as [{wet=55,hour=8},{wet=40,hour=9}].
	 */
	public static ArrayList<HashMap<String, Integer>> getDayWet(String outletId,String Date){
		Tools.gzlog("getDayWet - " + Date,outletId, Tools.logStart);
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor mCursor = dbrw.query("WETCHART", new String[]{"Wet","Hour"}, "OutletId=? AND Date=?", new String[]{String.valueOf(outletId), String.valueOf(Date)}, null, null, "Hour ASC");
		ArrayList<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();
		HashMap<String, Integer> item;

		if(mCursor.getCount() > 0){
			for(int i=0; i<mCursor.getCount(); i++ ){ 
				mCursor.moveToPosition(i);
				Tools.gzlog("getDayWet - " + Date,mCursor.getString(0)+" - " + mCursor.getInt(0), 2);
				item = new HashMap<String, Integer>();
				item.put("wet", mCursor.getInt(0));
				item.put("hour", mCursor.getInt(1));
				list.add(item);
			}
		}
		mCursor.close();
		dbrw.close();
		Tools.gzlog("getDayWet - " + Date,outletId, Tools.logEnd);
		return list;
	}
	/**
	 * Same steps as getDayWet but over AIRCHART, returning maps with keys pm and hour.
	 */
	public static ArrayList<HashMap<String, Integer>> getDayPM(String outletId,String Date){
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor mCursor = dbrw.query("AIRCHART", new String[]{"PM","Hour"}, "OutletId=? AND Date=?", new String[]{String.valueOf(outletId), String.valueOf(Date)}, null, null, "Hour ASC");
		ArrayList<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();
		HashMap<String, Integer> item;

		if(mCursor.getCount() > 0){
			for(int i=0; i<mCursor.getCount(); i++ ){ 
				mCursor.moveToPosition(i);
				// Logs the hour column as text next to the PM integer.
				Tools.gzlog("getDayPM - " + Date,mCursor.getString(1)+" - " + mCursor.getInt(0), 2);
				item = new HashMap<String, Integer>();
				item.put("pm", mCursor.getInt(0));
				item.put("hour", mCursor.getInt(1));
				list.add(item);
			}
		}
		mCursor.close();
		dbrw.close();
		
		return list;
	}
	
	/**
	 * Finds CITYINFO rows whose LOC_DESC contains the search text anywhere, because the bound
	 * pattern is wrapped in % on both sides. An empty search therefore matches every non-null
	 * description, and % or _ inside the search act as wildcards.
	 */
	public static ArrayList<HashMap<String, String>> getCityList(String search){
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor mCursor = dbrw.query("CITYINFO", new String[]{"LOC_ORDER","LOC_DESC"}, "LOC_DESC LIKE ?", new String[]{"%"+search+"%"}, null, null, null);
		Tools.gzlog("LOC_DESC", "LOC_DESC LIKE '%"+search+"%'", 0);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item;

		if(mCursor.getCount() > 0){
			for(int i=0; i<mCursor.getCount(); i++ ){ 
				mCursor.moveToPosition(i);
				Tools.gzlog("LOC_DESC", "LOC_DESC - " + mCursor.getString(1), 0);
				item = new HashMap<String, String>();
				item.put("LOC_ORDER", mCursor.getString(0));
				item.put("LOC_DESC", mCursor.getString(1));
				list.add(item);
			}
		}
		mCursor.close();
		dbrw.close();
		
		return list;
	}
	
	/**
	 * Rebuilds the saved locations from two values read through Tools.GetValueShare, not from the
	 * database. MYLOCATION holds comma-separated LOC_ORDER codes and MYLOCATIONNAME holds
	 * hyphen-separated descriptions, paired by index. For 12,34 and North-South it returns
	 * [{LOC_ORDER=12,LOC_DESC=North},{LOC_ORDER=34,LOC_DESC=South}].
	 */
	public static ArrayList<HashMap<String, String>> getMyLocation(Context c){
		String LOC = Tools.GetValueShare(c, "MYLOCATION");
		String LOCName = Tools.GetValueShare(c, "MYLOCATIONNAME");
		Tools.gzlog("getMyLocation", "MYLOCATION" + LOC, 0);
		Tools.gzlog("getMyLocation", "MYLOCATION" + LOCName, 0);
		
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item;
		String[] LOC_ORDER = LOC.split(",");
		String[] LOC_DESC = LOCName.split("-");
		// Needed because splitting an empty string yields one empty element, which would otherwise
		// produce a single blank entry.
		if(LOC.equals("")) return list;
		for(int i=0; i<LOC_ORDER.length; i++ ){ 
			// When there are fewer names than codes, indexing LOC_DESC throws before add, and the
			// catch drops that entry. The list length is therefore the smaller of the two counts.
			try{
				item = new HashMap<String, String>();
				item.put("LOC_ORDER", LOC_ORDER[i]);
				item.put("LOC_DESC", LOC_DESC[i]);
				list.add(item);
			}catch(Exception ex){
				
			}

		}
		
		return list;
	}
	
	/**
	 * Returns, as an int, the LOC_ORDER of the first CITYINFO row whose description contains the
	 * search text, or 0 when nothing matches. With no ORDER BY, "first" is whatever order SQLite
	 * returns.
	 */
	public static int getLocationID(String search){
		dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor mCursor = dbrw.query("CITYINFO", new String[]{"LOC_ORDER","LOC_DESC"}, "LOC_DESC LIKE ?", new String[]{"%"+search+"%"}, null, null, null);
		Tools.gzlog("LOC_DESC", "LOC_DESC LIKE '%"+search+"%'", 0);
		if(mCursor.getCount() > 0){
			mCursor.moveToPosition(0);
			int id = mCursor.getInt(0);
			Tools.gzlog("LOC_DESC", "LOC_DESC - " + mCursor.getString(0), 0);
			mCursor.close();
			dbrw.close();
			return id;
			}
		mCursor.close();
		dbrw.close();
		return 0;
	}
	
	/* UpData_SQL */
    public static void UpData_SQL(String SQL){
        // Executes one non-query statement against databaseFilename; execSQL returns no rows, and
        // its exceptions propagate to the caller.
        dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Tools.gzlog("UpData_SQL", SQL, 2);
        dbrw.execSQL(SQL);
        dbrw.close();
    }
	/**
	 * Same steps as UpData_SQL; only the log tag differs.
	 */
	public static void Delete_SQL(String SQL){
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		Tools.gzlog("Delete_SQL", SQL, 2);
		dbrw.execSQL(SQL);
		dbrw.close();
	}
	public static void ADD_SQL(String SQL){
		dbrw = SQLiteDatabase
				.openOrCreateDatabase(databaseFilename, null);
		// Statements whose text contains CITYINFO anywhere run without a log line.
		if(!SQL.contains("CITYINFO"))
			Tools.gzlog("ADD_SQL", SQL, 2);
		dbrw.execSQL(SQL);
		dbrw.close();
	}
}
