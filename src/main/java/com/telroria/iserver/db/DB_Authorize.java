/*
 * Works on the Authorize table through its own static dbrw handle, which only openDatabase2 opens
 * after seeding a plug.db file under an OSIM folder on external storage from the osim.db asset.
 * The other methods use that handle directly, so openDatabase2 must run first. AddPlug_Authorize
 * and Delete_Authorizes close the handle, so it must be reopened before the next call.
 */
package com.telroria.iserver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.telroria.iserver.tools.Authorize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DB_Authorize {
	static public String DATABASE_PATH = Environment.getExternalStorageDirectory().toString();
	static public String DATABASE_FILENAME = "plug.db";
	static public String tablename = "Authorize";
	public static SQLiteDatabase dbrw;
	/**
	 * Inserts one row built from every Authorize field, keyed by column name, then closes dbrw.
	 */
	public static void AddPlug_Authorize(Authorize authorize){  
		//ContentValues _ContentValue is using for saving data 
	    ContentValues _ContentValues = new ContentValues();  
	    _ContentValues.put("User_Name", authorize.getUser_Name());  
	    _ContentValues.put("PlugName", authorize.getPlugName());  
	    _ContentValues.put("Outlet_ID", authorize.getOutlet_ID()); 
	    _ContentValues.put("Admin_Flag", authorize.getAdmin_Flag()); 
	    _ContentValues.put("Friend", authorize.getFriend()); 
	    _ContentValues.put("FName", authorize.getFName()); 
	    _ContentValues.put("Device", authorize.getDevice());
	    _ContentValues.put("IS_Authed", authorize.getIS_Authed());
	    _ContentValues.put("Rec_Time", authorize.getRec_Time());
	    dbrw.insert("Authorize", null, _ContentValues);  
	    dbrw.close();
	}
	
	/**
	 * Runs the SQL and keeps the first column of the last row; with no rows or on any error it
	 * returns the empty string.
	 */
	public static String getAuthorize_Phone(String SQL){
		String Phone = "";
		Log.d("Jordan",SQL);
		try{
			Cursor c = dbrw.rawQuery(SQL, null);
			
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					  do {
						  Phone = c.getString(0);
	                } while (c.moveToNext());
				  }
			}
		}catch(Exception ex){
			Log.e("Jordan", ex.toString());
		}

		return Phone;
	}
	public static void Delete_Authorizes() {
		// Deletes only the rows with this fixed Outlet_ID, which is bound as a parameter.
		dbrw.delete("Authorize","Outlet_ID = ?",new String[]{"PT0200685B36005D0501"});
		dbrw.close();
	}
	
	public static void updateSMS(String username, String smstime) {
		// This formatted text is only logged.
		String updateSQL = String.format("UPDATE Authorize SET Rec_Time='%s' WHERE User_Name='%s'", smstime, username);
		Log.d("Jordan", updateSQL + "SQL UPDATe");
		// values are bound as given, as the %s format above renders them
		dbrw.execSQL("UPDATE Authorize SET Rec_Time=? WHERE User_Name=?",
				new Object[]{String.valueOf(smstime), String.valueOf(username)});
	}

	/**
	 * Returns Rec_Time of the first matching user row, or the empty string when none matches.
	 */
	public static String SESMS(String username) {
		String SelectSQL = String.format("SELECT  Rec_Time FROM Authorize WHERE User_Name='%s';", username);
        Cursor c = dbrw.rawQuery("SELECT  Rec_Time FROM Authorize WHERE User_Name=?;",
                new String[]{String.valueOf(username)});
        String recTime = "";
        if (c.moveToFirst())
        	recTime = c.getString(0);
        c.moveToNext();
        Log.d("Jordan", SelectSQL);
        return recTime;
	}
	
	
	public static SQLiteDatabase openDatabase2(Context _context) {
		String file = DATABASE_PATH+"/OSIM/"+DATABASE_FILENAME;
		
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
				while ((count = ip.read(buffer)) > 0)
					op.write(buffer, 0, count);
				Log.d("Jordan","Create DB");
				op.close();
				ip.close();
			}
			
			result = dbrw = SQLiteDatabase.openOrCreateDatabase(file, null);
		} catch (Exception ex) {
			Log.e("Jordan", ex.toString());
		}
		return result;
}
}
