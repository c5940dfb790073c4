/*
 * Reads and writes the Authorize table through the static dbrw. openDatabase2 is the only method
 * here that opens it, so it must be called first. It points dbrw at DATABASE_PATH/OSIM/plug.db on
 * external storage and seeds that file from the osim.db asset when absent. AddPlug_Authorize and
 * Delete_Authorizes close dbrw after writing, so any later call needs openDatabase2 again.
 * getAuthorize_Phone, updateSMS and SESMS leave it open. updateSMS writes, and SESMS looks up,
 * with upper-cased values, so the two match each other.
 */
package com.quaritec.cleanandpurify.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.quaritec.cleanandpurify.tools.Authorize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DB_Authorize {

	public static String DATABASE_PATH = Environment
			.getExternalStorageDirectory().toString();
	public static String DATABASE_FILENAME = "plug.db";
	public static SQLiteDatabase dbrw;
	public static String tablename = "Authorize";// 資料表名字
	
	
	
	/**
	 * Inserts one row from the nine Authorize fields and then closes dbrw. SQLiteDatabase.insert
	 * returns -1 on a failed insert instead of throwing, and that result is ignored here.
	 */
	public static void AddPlug_Authorize(Authorize Auth) {
		// 建立準備要輸入資料的ＭＡＰ物件，类似一种键值对的数据，其中的key是唯一的
		ContentValues cv = new ContentValues();
		cv.put("User_Name", Auth.getUser_Name());
		cv.put("PlugName", Auth.getPlugName());
		cv.put("Outlet_ID", Auth.getOutlet_ID());
		cv.put("Admin_Flag", Auth.getAdmin_Flag());
		cv.put("Friend", Auth.getFriend());
		cv.put("FName", Auth.getFName());
		cv.put("Device", Auth.getDevice());
		cv.put("IS_Authed", Auth.getIS_Authed());	
		cv.put("Rec_Time", Auth.getRec_Time());
		// 执行插入操作，insert插入语句的简化版语法
		dbrw.insert("Authorize", null, cv);
		dbrw.close();
	}
	
	
	/**
	 * Returns the first column of the last row, because every pass of the loop overwrites phone.
	 * For example, rows "A" then "B" give "B". No rows, or any exception, gives "".
	 */
	public static String getAuthorize_Phone(String selectQuery) {
		 String phone = "";
			Log.d("DevLog", selectQuery);
			try {

				Cursor c = dbrw.rawQuery(selectQuery, null);

				if (c.getCount() > 0) {
					// 資料指標移到第一筆資料
					if (c.moveToFirst()) {
						do {
							// 讀取第一個欄位的資料
							phone = c.getString(0);
							// 將指標移至下一筆資料
						} while (c.moveToNext());
					}
				}
				c.close();
				
			} catch (Exception e) {
				Log.e("DevLog", e.toString());
			}
			return phone;
	}
	
	
	
	
	
	
/**
 * Deletes only the rows for one fixed outlet id, then closes dbrw.
 */
public static void Delete_Authorizes() {
		dbrw.delete("Authorize", "Outlet_ID = ?", new String[]{"PT0200685B36005D0501"} );
		
		
		dbrw.close();
	}
	
	public static void updateSMS(String phone,String sms){
		
		// This string is only used in the log line below. For sms "ab" and phone "x1", the bound
		// statement sets Rec_Time to "AB" where User_Name is "X1".
		String selectQuery = String.format( "UPDATE Authorize SET Rec_Time='%S' WHERE User_Name='%S'",sms,phone);
		Log.d("DevLog", selectQuery+"SQL UPDATe");
		// values are bound as upper-cased strings, as the '%S' format produces
		dbrw.execSQL("UPDATE Authorize SET Rec_Time=? WHERE User_Name=?",
				new Object[]{String.format("%S", sms), String.format("%S", phone)});
	}
	/**
	 * Phone is upper-cased to match User_Name as updateSMS writes it. With no matching row the
	 * result is "".
	 */
	public static String SESMS(String Phone){
		// Built only for logging; the query below binds the upper-cased phone as a parameter.
		String selectQuery = String.format("SELECT  Rec_Time FROM Authorize WHERE User_Name='%S';",Phone);
		Cursor cur = dbrw.rawQuery("SELECT  Rec_Time FROM Authorize WHERE User_Name=?;",
				new String[]{String.format("%S", Phone)});
		 // Only the first matching row is read; moveToFirst failing on an empty result gives "".
		 String recTime = cur.moveToFirst() ? cur.getString(0) : "";
		 cur.moveToNext();
		 cur.close();
		Log.d("DevLog", selectQuery);
		
		return recTime;
	}
	
	
	
	
	/**
	 * Same copy-if-absent logic as DB.openDatabase2, but the target is an OSIM folder under
	 * external storage. DATABASE_PATH is read once at class load.
	 */
	public static SQLiteDatabase openDatabase2(Context con) {
		try {
			String databaseFilename = DATABASE_PATH + "/OSIM/"
					+ DATABASE_FILENAME;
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
				FileOutputStream os = new FileOutputStream(databaseFilename);

				byte[] buffer = new byte[8 * 1024];

				int length;

				while ((length = is.read(buffer)) > 0) {

					os.write(buffer, 0, length);

				}
				Log.d("DevLog", "Create DB");
				os.close();
				is.close();

			}
			// Stores the handle in dbrw, which every other method in this class uses directly.
			dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			return dbrw;
		} catch (Exception ex) {
			Log.e("DevLog", ex.toString());
		}
		return null;
	}
	
	
	
}
