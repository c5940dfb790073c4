/*
 * Keeps the app's database ready at startup and holds constants that other code reads. On each
 * launch onCreate calls initDB: if the database file is missing, the bundled asset is copied to
 * the fixed path; if it exists, the APP_VER row of the SETTINGS table is read, and unless it
 * equals 4 the file is deleted and copied again from the assets. A freshly copied file is not
 * version-checked until the next launch. The fields database and cursor are reused only inside
 * initDB and are closed on every branch that opens them.
 */
package com.telroria.iserver;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telroria.iserver.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class App extends Application {
	/**
	 * Absolute directory for the database file; dbName is appended directly, so it must keep its
	 * trailing slash.
	 */
	public static final String root = "/data/data/com.quaritec.cleanandpurify/database/";

	public static final String dbName = "osim.db";
	/**
	 * Opened only in the else branch of initDB and closed there on every path, including the
	 * exception path.
	 */
	SQLiteDatabase database;
	Cursor cursor;

	/**
	 * Weibo OAuth settings; APP_KEY holds placeholder text here.
	 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";
	public static final int FONTSIZE_1 = 30;
	public static final int FONTSIZE_2 = 35;
	public static final int FONTSIZE_3 = 40;
	public static final int FONTSIZE_4 = 45;
	public static final int FONTSIZE_5 = 50;

	// mcu command
	public static final String MCU_COMMAND_FAN = "FF0111";
	/**
	 * Command codes share the FF01 prefix and differ only in the last byte, with ERROR using 1F.
	 */
	public static final String MCU_COMMAND_TIMER = "FF0112";
	public static final String MCU_COMMAND_TYPE = "FF0113";
	public static final String MCU_COMMAND_FILTER = "FF0114";
	public static final String MCU_COMMAND_WET = "FF0115";
	public static final String MCU_COMMAND_ERROR = "FF011F";

	// key value
	public static final String CONTROL_VALUE_FILTER = "9_11";
	public static final String CONTROL_VALUE_FAN = "5_7";
	public static final String CONTROL_VALUE_BUTTON = "3_5";
	public static final String CONTROL_VALUE_TIMER = "7_9";

	public static final String NATURE_VALUE_PM = "3_5";
	public static final String NATURE_VALUE_HUMI = "5_7";
	public static final String NATURE_VALUE_AIR = "14_";
	public static final String NATURE_VALUE_DEGREE = "9_13";
	public static final String NATURE_VALUE_HUMISETTING = "7_9";

	public static final String FILTER_CARBON = "04";
	public static final String FILTER_VOC = "01";
	public static final String FILTER_HEPA = "02";
	public static final String FILTER_TIO2 = "08";

	public static final String FILTER_VALUE_VOC = "3_7";
	public static final String FILTER_VALUE_HEPA = "7_11";
	public static final String FILTER_VALUE_CARBON = "11_15";
	public static final String FILTER_VALUE_TIO2 = "15_";

	public static final String FAN_SPEED_1 = "01";
	public static final String FAN_SPEED_2 = "02";
	public static final String FAN_SPEED_3 = "03";
	public static final String FAN_SPEED_4 = "04";
	public static final String FAN_SPEED_5 = "05";
	public static final String FAN_SPEED_6 = "06";

	// Response check
	public static final String GET_OK = "AA";
	public static final String GET_NG = "BB";

	public static final String WET_CLOSE = "00";
	public static final String WET_40 = "01";
	public static final String WET_50 = "02";
	public static final String WET_60 = "03";
	public static final String WET_70 = "04";
	public static final String WET_COMBO = "05";

	// TisType
	public static final String packageName = "com.quaritec.cleanandpurify";
	public static final String forder = "/OSIM/";
	public static final String tiscType = "OSIM01";
	public static final String picUrl = "http://server.example/iserver/images/upload/";
	public static final String uploadApi = "http://server.example/iserver/api/api_upload.php";
	public static final String uploadUserApi = "http://server.example/iserver/api/api_upload_userimage.php";
	public static final String backurlApi = "http://server.example/iserver/api/api_sec.php?";

	/**
	 * Each TYPE_ value is a distinct power of two, so several can be OR-ed into one int and tested
	 * with a bitwise AND, e.g. TYPE_POWER | TYPE_LOCK is 0x0011.
	 */
	public static final int TYPE_POWER = 0x0001;
	public static final int TYPE_AUTO = 0x0002;
	public static final int TYPE_TIO2 =   0x0004;
	public static final int TYPE_ION =  0x0008;
	public static final int TYPE_LOCK = 0x0010;
	public static final int TYPE_DEGREETYPE = 0x0020;
	
	public static final int TYPE_HASWATER = 0x0040;
	public static final int TYPE_SLEEP = 0x0080;
	
	static boolean isSurval;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so the database copy or replacement is finished by
		// the time screens use it.
		initDB();
	}

	private void initDB() {
		File file = new File(root + dbName);

		// First launch: copy the asset and skip the version check entirely.
		if (!file.exists()) {
			File root_file = new File(root);

			if (!root_file.exists()) {
				// mkdir creates only the last directory level; if a parent is missing it returns
				// false and the copy below fails with an IOException.
				root_file.mkdir();
			}

				try {
					// copy the bundled database out of the assets
					InputStream input = getBaseContext().getAssets().open(dbName);
					
				
					OutputStream output = new FileOutputStream(root + dbName);
					

					// Copies in 1 KB chunks; read returns -1 at end of stream, which ends the
					// loop.
					byte[] buffer = new byte[1024];
					int length = 0;
					while ((length = input.read(buffer)) > 0) {
						output.write(buffer, 0, length);
					}
					output.flush();
					output.close();
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
					// Removes a partly written file so the next launch sees it as missing and
					// tries the copy again.
					file.delete();
				}
				
		} else {

			database = SQLiteDatabase.openOrCreateDatabase(root + dbName, null);
			Tools.gzlog("DB VER", "CHECK VERSION", 0);
			
			try {
				// Expects SETTINGS to have a row whose Key is APP_VER; if the table or row is
				// missing, moveToFirst fails and getInt throws, so the catch block runs and the
				// file is kept unchanged.
				cursor = database.query("SETTINGS", new String[] { "Value" }, "Key='APP_VER'", null, null, null, null);
				cursor.moveToFirst();
				int nVer = cursor.getInt(0);

				Tools.gzlog("DB VER", "VERSION - " + nVer, 0);
				// replace the database when its version differs from 4
				if (nVer != 4) {
					cursor.close();
					database.close();
					// The connection and cursor are closed first so the file can be deleted and
					// rewritten by resetDataBase.
					resetDataBase();
					// Stores "0" under LOCATIONSTAMP each time the database is replaced; the old
					// value is not kept.
					Tools.SetValueShare(this, "LOCATIONSTAMP", "0");
				}else{
					cursor.close();
					database.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// cursor may still be null if query itself threw.
				if (cursor != null) cursor.close();
				database.close();
			}
			
			
		}

	}
	
	/**
	 * Deletes any existing file and copies the asset again; on an IOException the partial file is
	 * deleted, leaving no database until the next launch copies it.
	 */
	private void resetDataBase(){
		File file = new File(root + dbName);
		
		if(file.exists()){
			file.delete();
		}
		
		
		try {
			InputStream input = getBaseContext().getAssets().open(dbName);
			OutputStream output = new FileOutputStream(root + dbName);
			
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
		
	}

}
