/*
 * Static helpers share one SQLiteDatabase handle, dbrw, to read and write the Authorize,
 * Plug_Status, Member, Plug, Push_Notify and Calendar tables. openDatabase2 has to run first. It
 * makes sure the database file exists in the app's database directory, copying it from external
 * storage or from the bundled osim.db asset when absent, and then assigns dbrw. Reader methods
 * either fill the static buffers (DataMap, GetOutletIDlS, plug_status_ALLDataArray, msgContentLS)
 * or return lists of tool objects filled by column position. Many methods close dbrw when they
 * finish, and a closed handle cannot be queried, so openDatabase2 must be called again before the
 * next database call.
 */
package com.quaritec.cleanandpurify.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.quaritec.cleanandpurify.tools.Authorize;
import com.quaritec.cleanandpurify.tools.Calendar;
import com.quaritec.cleanandpurify.tools.Member;
import com.quaritec.cleanandpurify.tools.Plug;
import com.quaritec.cleanandpurify.tools.Plug_Notify;
import com.quaritec.cleanandpurify.tools.Plug_Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Plug_DB extends Application
{
	static Context context;

	/**
	 * UserData Table
	 */
	static String [] colum = {"User_Name","PlugName","Outlet_ID","Admin_Flag","Friend","FName","Device","IS_Authed","Rec_Time"};
	/**
	 * Scratch row for data(); a new array is made for each row, so each DataMap entry keeps its
	 * own values instead of all entries sharing one array.
	 */
	public static  String [] DataArray = new String[colum.length];
	/**
	 * Outlet_ID (cursor column 2) of each row read by data(); data() only appends, so repeated
	 * calls keep adding to the list, duplicates included.
	 */
	public static ArrayList<String> GetOutletIDlS = new ArrayList<String>();

	/**
	 * Rows from data() keyed by row position, e.g. "Authorize0", "Authorize1"; a later call
	 * overwrites keys with the same index but leaves higher keys from a larger earlier result.
	 */
	public static HashMap<String, String[]> DataMap = new HashMap<String, String[]>();

	/**
	 * Plug Status Table
	 */
	static String [] plug_status = {"OutletID","SwitchStatus","Watt","StandbyWatt","Normal","Medium","Heavy","Time"};
	/**
	 * Scratch row for plug_status_data(); replaced per row so each slot of
	 * plug_status_ALLDataArray holds a distinct array.
	 */
	public static  String [] plug_status_DataArray = new String[plug_status.length];
	/**
	 * One String[8] per row from the most recent plug_status_data() call, sized to that result's
	 * row count.
	 */
	public static  Object [] plug_status_ALLDataArray ;
	
	public static String Plug_Statuse_TableName = "Plug_Status";
	
	
	/**
	 * Push Table
	 */
	public static  List<String> msgContentLS = new ArrayList<String>();
	/**
	 * Column order for data2(); index 3 is MsgContent, the only column it keeps.
	 */
	static String [] colum2 = {"OutletID","PlugName","MsgType","MsgContent","MsgTo","RecTime","PushID"};
	public static  Object [] ALLDataArray ;
	
	/**
	 * Shared handle assigned by openDatabase2; null until then, so any call made earlier throws
	 * NullPointerException, which is only logged in the methods that wrap their work in try
	 * blocks.
	 */
	public static SQLiteDatabase dbrw = null;
	

	/**
	 * Starts as the external storage root; openDatabase2 replaces it with the parent folder of the
	 * app's own database file.
	 */
	public static String DATABASE_PATH = Environment.getExternalStorageDirectory().toString();
	public static String DATABASE_FILENAME = "plug.db";
	/**
	 * Table used by both updata overloads and by printAuthorizeRows.
	 */
	public static String tablename = "Authorize"; 

	/**
	 * Sets User_Name, Admin_Flag, Friend, FName and Device on every Authorize row matching the raw
	 * where clause SQLCommand; no selection arguments are passed, so the clause must hold its own
	 * literal values.
	 */
	public static void updata(String SQLCommand,String UserName,String Admin_Flag,String Friend,String FName,String Device)
	{
		try
		{
			 ContentValues args = new ContentValues();   
			 args.put("User_Name", UserName);     
			 args.put("Admin_Flag", Admin_Flag); 
			 args.put("Friend", Friend); 
			 args.put("FName", FName); 
			 args.put("Device", Device); 
				     
			 dbrw.update(tablename, args, SQLCommand, null);   
			 
			 // Runs the same update a second time and prints that run's affected-row count; any
			 // exception is logged, not rethrown.
			 System.out.println(dbrw.update(tablename, args, SQLCommand, null));
		}
		catch(Exception e)
		{
			Log.e("PlugDB","Updata error" + e.toString());
		}
	}
	
	/**
	 * Same pattern as the overload above, but only the Device column is changed.
	 */
	public static void updata(String SQLCommand,String Device)
	{
		try
		{
			 ContentValues args = new ContentValues();   

			 args.put("Device", Device); 
				     
			 dbrw.update(tablename, args, SQLCommand, null);   
			 
			 System.out.println(dbrw.update(tablename, args, SQLCommand, null));
		}
		catch(Exception e)
		{
			Log.e("PlugDB","Updata error" + e.toString());
		}
	}

	
	/**
	 * Reads the nine colum fields of rows in TableName matching SQLCommand into DataMap and
	 * GetOutletIDlS, then closes dbrw.
	 */
	public static void data(String TableName,String SQLCommand)
	{
		try
		{
		Cursor c  = dbrw.query(TableName, colum,SQLCommand,null, null, null, null);

		// With zero rows getCount() is 0, so the loop body never runs and the ignored moveToFirst
		// result does no harm.
		c.moveToFirst() ;
		for(int i = 0 ; i< c.getCount(); i++)
		{
			GetOutletIDlS.add(c.getString(2));
			DataArray = new String[colum.length];
			DataArray[0]= c.getString(0) ;
			DataArray[1]= c.getString(1) ;
			DataArray[2]= c.getString(2) ;
			DataArray[3]= c.getString(3) ;
			DataArray[4]= c.getString(4) ;
			DataArray[5]= c.getString(5) ;
			DataArray[6]= c.getString(6) ;
			DataArray[7]= c.getString(7) ;
			DataArray[8]= c.getString(8) ;

			// Key comes from the loop index, e.g. the third row is stored as "Authorize2".
			DataMap.put("Authorize"+i,DataArray);
			c.moveToNext();			
		}
		c.close();
		// Closes the shared handle; later calls need openDatabase2 first.
		dbrw.close();
		}
		catch(Exception e)
		{
			Log.e("PlugDB",e.toString());
		}	
	}

	/**
	 * The TableName argument is not used; the query always targets "Plug_Status" with the
	 * plug_status column list.
	 */
	public static void plug_status_data(String TableName,String SQLCommand)
	{
		try
		{
		Cursor c  = dbrw.query("Plug_Status", plug_status,SQLCommand,null, null, null, null);
		// Sized before the loop so row i lands in slot i; an empty result leaves a zero-length
		// array.
		plug_status_ALLDataArray = new Object[c.getCount()];
		c.moveToFirst() ;
		for(int i = 0 ; i< c.getCount(); i++)
		{
			plug_status_DataArray = new String[plug_status.length];
			plug_status_DataArray[0]= c.getString(0) ;
			plug_status_DataArray[1]= c.getString(1) ;
			plug_status_DataArray[2]= c.getString(2) ;
			plug_status_DataArray[3]= c.getString(3) ;
			plug_status_DataArray[4]= c.getString(4) ;
			plug_status_DataArray[5]= c.getString(5) ;
			plug_status_DataArray[6]= c.getString(6) ;
			plug_status_DataArray[7]= c.getString(7) ;

			plug_status_ALLDataArray[i] = plug_status_DataArray;
			
			c.moveToNext();			
		}
		c.close();
		dbrw.close();
		}
		catch(Exception e)
		{
			Log.e("PlugDB",e.toString());
		}	
	}

	
	
	/**
	 * Adds the MsgContent of each matching row to msgContentLS, then logs every entry in the list,
	 * including entries from earlier calls.
	 */
	public static void data2(String TableName,String SQLCommand)
	{
		try
		{
			Cursor c  = dbrw.query(TableName, colum2,SQLCommand,null, null, null, null);
			c.moveToFirst() ;
			for(int i = 0 ; i< c.getCount(); i++)
			{
				msgContentLS.add(c.getString(3));
			c.moveToNext();		
			}
			c.close();
			dbrw.close();
		}
		catch(Exception e)
		{
			Log.e("PlugDB",e.toString());

		}

		// Runs even when the query failed, logging whatever the list already holds.
		for (int i = 0; i< msgContentLS.size(); i++ )
		{
			Log.d("PlugDB",msgContentLS.get(i));
		}

	}
	
	/**
	 * Prints the first three columns of each Authorize row to standard output, then closes dbrw.
	 */
	public static void printAuthorizeRows()
	{
		try
		{
		    String selectQuery = "SELECT  * FROM " + tablename;
		    Cursor cursor = dbrw.rawQuery(selectQuery, null);
		    cursor.moveToFirst() ;
			for(int i = 0 ; i< cursor.getCount(); i++)
			{
				System.out.println(cursor.getString(0));
				System.out.println(cursor.getString(1));
				System.out.println(cursor.getString(2));
				cursor.moveToNext();
			}
		    cursor.close();
		    dbrw.close();    
		}
		catch(Exception e)
		{
			Log.e("PlugDB",e.toString());
		}
	}
	
	/**
	 * 加數據  
	 */
	public static void addnew() 
	{  
		
		// Inserts one fixed row with constant values in all nine columns; execSQL throws on
		// failure, since there is no try block here.
		dbrw.execSQL("insert into Authorize(User_Name,PlugName,Outlet_ID,Admin_Flag,Friend,FName,Device,IS_Authed,Rec_Time) values('demo_user','123456','123456','123456','123456','123456','123456','123456','123456')");
	} 
	       
	/**
	 * 根據Outlet_ID更新Device
	 */
	public static int updateContact(String ChangeDevice ,String WhereArg )
	{ 
		ContentValues editedValues = new ContentValues(); 
		editedValues.put("Device", ChangeDevice); 
		Log.d("PlugDB",ChangeDevice);
        // Returns how many Authorize rows had Outlet_ID equal to WhereArg; dbrw stays open.
        return dbrw.update("Authorize", editedValues, 
                        "Outlet_ID = ?", 
                        new String[]{String.valueOf(WhereArg)}); 
    } 
	
	/**
	 * Overwrites five columns on Authorize rows whose User_Name equals WhereArg and returns the
	 * affected-row count; dbrw stays open.
	 */
	public static int updateAuthorize(String WhereArg , String UserName , String Admin_Flag ,String Outlet_ID , String Friend ,String FName, String Device  )
	{ 
		ContentValues editedValues = new ContentValues(); 
		editedValues.put("User_Name",  UserName ); 
		editedValues.put("Admin_Flag", Admin_Flag); 
		editedValues.put("Friend", Friend); 
		editedValues.put("FName", FName); 
		editedValues.put("Device", Device); 
        return dbrw.update("Authorize", editedValues, 
                        "User_Name = ?", 
                        new String[]{String.valueOf(WhereArg)}); 
    } 

	public static String getAuthorize_OutletID(String Phone)
	{
		
		List<Authorize> contactList = new ArrayList<Authorize>();
		
	    String selectQuery = "SELECT  Outlet_ID FROM Authorize WHERE User_Name=?";
	    Log.d("PlugDB",selectQuery);
	    // Parameter binding keeps Phone out of the SQL text; the returned value is null when no
	    // row matches.
	    Cursor cursor = dbrw.rawQuery(selectQuery, new String[]{String.valueOf(Phone)});
	    String outletID = null;
	    // keep the Outlet_ID of the last matching row
	    if (cursor.getCount()  > 0 && cursor.moveToFirst()) {

	        do {

	                
	                outletID = cursor.getString(0);
	        } while (cursor.moveToNext());

	    }    

	    // return the Outlet_ID, or null if none was found
	    return outletID;

    }
	
	/**
	 * Builds one Authorize per row, mapping SELECT * columns 0 to 8 by position, so the table's
	 * column order must match these setters; an empty table yields an empty list.
	 */
	public static List<Authorize> getAllAuthorize()
	{

		List<Authorize> contactList = new ArrayList<Authorize>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM Authorize";
	    Cursor cursor = dbrw.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {

	        do {
	        	Authorize auth = new Authorize();
	        	auth.setUser_Name(cursor.getString(0));
	        	auth.setPlugName(cursor.getString(1));
	        	auth.setOutlet_ID(cursor.getString(2));
	        	auth.setAdmin_Flag(cursor.getString(3));
	        	auth.setFriend(cursor.getString(4));
	        	auth.setFName(cursor.getString(5));
	        	auth.setDevice(cursor.getString(6));
	        	auth.setIS_Authed(cursor.getString(7));
	        	auth.setRec_Time(cursor.getString(8));

	        	contactList.add(auth);
	        } while (cursor.moveToNext());
	    }    

	    // return authorize list
	    return contactList;

	}
	
	/**
	 * Maps only the first five SELECT * columns of Plug_Status, by position, onto the Plug_Status
	 * setters.
	 */
	public static List<Plug_Status> getAllPlug_Stauts()
	{

		List<Plug_Status> pslist = new ArrayList<Plug_Status>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM Plug_Status";
	    Cursor cursor = dbrw.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {

	        do {
	        	Plug_Status ps = new Plug_Status();
	        	ps.setOutletID(cursor.getString(0));
	        	ps.setNatureValue(cursor.getString(1));
	        	ps.setControlValue(cursor.getString(2));
	        	ps.setFilterValue(cursor.getString(3));
	        	ps.setISONLINE(cursor.getString(4));

	        	pslist.add(ps);
	        } while (cursor.moveToNext());
	    }    

	    // return status list
	    return pslist;

	}
	
	/**
	 * Writes six measurement columns on rows whose OutletID equals WhereArg and returns how many
	 * rows changed.
	 */
	public static int updatePlug_Status(String WhereArg,String SwitchStatus,String Watt,String StandbyWatt,String Normal,String Medium,String Heavy) 
	{

        ContentValues values = new ContentValues();

        values.put("SwitchStatus", SwitchStatus); 
        values.put("Watt", Watt); 
        values.put("StandbyWatt", StandbyWatt); 
        values.put("Normal", Normal); 
        values.put("Medium", Medium); 
        values.put("Heavy", Heavy); 


        // updating row

        return dbrw.update("Plug_Status", values, "OutletID = ?",

                        new String[] { String.valueOf(WhereArg) });

	}
	
	/**
	 * Inserts one Plug_Status row from the object's getters, then closes dbrw.
	 */
	public static void AddPlug_Status(Plug_Status plugStatus)
	{
        ContentValues values = new ContentValues();
        values.put("OutletID", plugStatus.getOutletID());
        values.put("NatureValue", plugStatus.getNatureValue());
        values.put("ControlValue", plugStatus.getControlValue());
        values.put("FilterValue", plugStatus.getFilterValue());
        values.put("IsOnline", plugStatus.getISONLINE());

        // Inserting Row
        dbrw.insert("Plug_Status", null, values);
        dbrw.close(); // Closing database connection
        
	}
	
	public static void DeletePlug_Status()
	{
        //删除Outlet_ID为PT0200685B36005D2901的数据
    	dbrw.delete("Authorize", "Outlet_ID = ?", new String[]{"PT0200685B36005D2901"});
    	dbrw.close();
        
	}
	
	/**
	 * Maps SELECT * columns 0 to 6 of Member by position; dbrw is left open.
	 */
	public static List<Member> getAllMember()
	{

		List<Member> mblist = new ArrayList<Member>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM Member";
	    Cursor cursor = dbrw.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {

	        do {
	        	Member ps = new Member();
	        	ps.setUserID(cursor.getString(0));
	        	ps.setUserToken(cursor.getString(1));
	        	ps.setDeviceToken(cursor.getString(2));
	        	ps.setPhone(cursor.getString(3));
	        	ps.setName(cursor.getString(4));
	        	ps.setSmsCode_Server(cursor.getString(5));
	        	ps.setSmsCode_User(cursor.getString(6));

	        	mblist.add(ps);
	        } while (cursor.moveToNext());
	    }    

	    // return member list
	    return mblist;

	}
	
	/**
	 * Writes both SMS code columns on Member rows whose Phone equals WhereArg and returns the
	 * affected-row count.
	 */
	public static int update_Member(String WhereArg,String Phone,String SmsCode_Server,String SmsCode_User) 
	{

        ContentValues values = new ContentValues();

        values.put("SmsCode_Server", SmsCode_Server); 
        values.put("SmsCode_User", SmsCode_User); 

        // updating row

        return dbrw.update("Member", values, "Phone = ?",

                        new String[] { String.valueOf(WhereArg) });

	}
	
	 /**
	  * Inserts one Member row, discards the row id returned by insert, and closes dbrw.
	  */
	 public static void AddPlug_Member(Member member)
    {

        //建立新的空白資料
        ContentValues values = new ContentValues();

        values.put("UserID", member.getUserID());
        values.put("UserToken", member.getUserToken());
        values.put("DeviceToken", member.getDeviceToken());
        values.put("Phone", member.getPhone());
        values.put("Name", member.getName());
        values.put("SmsCode_Server", member.getSmsCode_Server());
        values.put("SmsCode_User", member.getSmsCode_User());
        
        // Inserting Row
        dbrw.insert("Member", null, values);
        dbrw.close(); // Closing database connection
    }
	
	/**
	 * Maps SELECT * columns 0 to 8 of Plug by position into Plug objects; dbrw is left open.
	 */
	public static List<Plug> getAllPlug()
	{

		List<Plug> contactList = new ArrayList<Plug>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM Plug";
	    Cursor cursor = dbrw.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {

	        do {
	    		Plug plug = new Plug();
	    		
	    		plug.setPlugID(cursor.getString(0));
	    		plug.setAccessID(cursor.getString(1));
	    		plug.setPlugName(cursor.getString(2));
	    		plug.setDeviceName(cursor.getString(3));
	    		plug.setOutletID(cursor.getString(4));
	    		plug.setConnectWifi(cursor.getString(5));
	    		plug.setPassword(cursor.getString(6));
	    		plug.setIsAuthorized(cursor.getString(7));
	    		plug.setRecTime(cursor.getString(8));

	        	contactList.add(plug);
	        } while (cursor.moveToNext());
	    }    

	    // return plug list
	    return contactList;

	}
	
	/**
	 * Inserts one Push_Notify row from the notification's seven getters, then closes dbrw.
	 */
	public static void AddPlug_Notify(Plug_Notify plugNotify)
    {

        //建立新的空白資料
        ContentValues values = new ContentValues();

        values.put("OutletID", plugNotify.getOutletID());
        values.put("PlugName", plugNotify.getPlugName());
        values.put("MsgType", plugNotify.getMsgType());
        values.put("MsgContent", plugNotify.getMsgContent());
        values.put("MsgTo", plugNotify.getMsgTo());
        values.put("RecTime", plugNotify.getRecTime());
        values.put("PushID", plugNotify.getPushID());

        
        // Inserting Row
        dbrw.insert("Push_Notify", null, values);
        dbrw.close(); // Closing database connection
    }
	
	/**
	 * Deletes every Push_Notify row whose OutletID equals wherearg, then closes dbrw.
	 */
	public static void DeletePlug_Notify(Plug_Notify plugNotify , String wherearg)
	{
		
		dbrw.delete("Push_Notify", "OutletID = ?", new String[]{String.valueOf(wherearg)});
    	dbrw.close();
	}
	
	/**
	 * Copies columns 0, 2, 3, 4 and 6 of each Push_Notify row; PlugName (1) and RecTime (5) stay
	 * unset on the returned objects.
	 */
	public static List<Plug_Notify> getAllPlug_Notify()
	{

		List<Plug_Notify> notifylist = new ArrayList<Plug_Notify>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM Push_Notify";
	    Cursor cursor = dbrw.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {

	        do {
	        	Plug_Notify plugNotify = new Plug_Notify();
	        	plugNotify.setOutletID(cursor.getString(0));
	        	plugNotify.setMsgType(cursor.getString(2));
	        	plugNotify.setMsgContent(cursor.getString(3));
	        	plugNotify.setMsgTo(cursor.getString(4));
	        	plugNotify.setPushID(cursor.getString(6));
	        	notifylist.add(plugNotify);
	        } while (cursor.moveToNext());
	    }
	    
	    cursor.close();
	    dbrw.close();	

	    // return notify list
	    return notifylist;

	}
	
	/**
	 * Counts rows by stepping the cursor, e.g. three rows with MsgTo '1' return 3; no matches
	 * return 0. dbrw is closed afterwards.
	 */
	public static int getPlug_Notify_MsgTo()
	{

	    // Select rows with MsgTo = '1'
	    String selectQuery = "SELECT  MsgTo FROM Push_Notify WHERE MsgTo='1'";
	    Cursor cursor = dbrw.rawQuery(selectQuery, null);


	    int count = 0;
	    // count the matching rows
	    if (cursor.moveToFirst()) {

	        do {
	        	count = count + 1;
	        } while (cursor.moveToNext());
	    }
	    
	    cursor.close();
	    dbrw.close();	



	    // return the count
	    return count;

	}
	
	
	/**
	 * Example: with PushID "a" already stored, storedPushID becomes "a" and the result is false;
	 * with it absent, storedPushID stays null and "a".equals(null) gives true. A null PushID
	 * throws at equals.
	 */
	public static boolean getPlug_Notify_PushID(String PushID)
	{
	    
	    // Select rows with the given PushID
	    String selectQuery = "SELECT  PushID FROM Push_Notify WHERE PushID=?";
	    Cursor cursor = dbrw.rawQuery(selectQuery, new String[]{String.valueOf(PushID)});


	    String storedPushID = null;
	    // keep the PushID of the last matching row
	    if (cursor.moveToFirst()) {

	        do {
	        	storedPushID =  cursor.getString(0);
	        } while (cursor.moveToNext());
	    }
	    
	    cursor.close();
	    Plug_DB.dbrw.close();	



	    // true if the PushID is not stored yet
	    return !PushID.equals(storedPushID);

	}
	
	/**
	 * Maps SELECT * columns 0 to 7 of Calendar by position; dbrw is left open.
	 */
	public static List<Calendar> getAllCalendar()
	{

		List<Calendar> calendarlist = new ArrayList<Calendar>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM Calendar";
	    Cursor cursor = dbrw.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {

	        do {
	        	Calendar ps = new Calendar();
	        	ps.setOutletID(cursor.getString(0));
	        	ps.setEditor(cursor.getString(1));
	        	ps.setEvent(cursor.getString(2));
	        	ps.setPlugStatus(cursor.getString(3));
	        	ps.setStart_Time(cursor.getString(4));
	        	ps.setEnd_Time(cursor.getString(5));
	        	ps.setTime_Stamp(cursor.getString(6));
	        	ps.setEventID(cursor.getString(7));
	        	calendarlist.add(ps);
	        } while (cursor.moveToNext());
	    }    

	    // return calendar list
	    return calendarlist;

	}
	
	
	/**
	 * Returns the opened handle, also stored in dbrw, or null if any step throws, in which case
	 * dbrw keeps its previous value.
	 */
	public static SQLiteDatabase openDatabase2(Context con)
	{
		try
        {
			File legacyFile = new File(Environment.getExternalStorageDirectory(), DATABASE_FILENAME);
			// Context.getDatabasePath gives the app-private location for plug.db; its parent
			// becomes DATABASE_PATH.
			String databaseFilename = con.getDatabasePath(DATABASE_FILENAME).getPath();
			DATABASE_PATH = new File(databaseFilename).getParent();
			File dir = new File(DATABASE_PATH);
			// mkdir creates only the last folder level.
			if(!dir.exists())
				dir.mkdir();
			// Copying happens only when plug.db is missing; an existing file is opened as is.
			if(!(new File(databaseFilename)).exists())
			{
			//如果文件不存在
				boolean fromLegacy = legacyFile.isFile();
				// A plug.db left on external storage is preferred over the bundled osim.db asset.
				InputStream is = fromLegacy ? new FileInputStream(legacyFile) : con.getAssets().open("osim.db");
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte [] buffer = new byte[8192];
				int count = 0;
				
				
				// Copies in 8 KB chunks until read reports no more bytes.
				while((count = is.read(buffer)) > 0)
				{
					fos.write(buffer,0,count);
				}
				Log.d("PlugDB","Create DB");
                fos.close();
                is.close();
                // The external copy is removed only after it was fully copied and both streams
                // closed.
                if(fromLegacy)
                	legacyFile.delete();
				
			}
			dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			return dbrw; 
		}
		catch(Exception e)
		{
			Log.e("PlugDB",e.toString());
		}
		return null;
		
		
	}

}
