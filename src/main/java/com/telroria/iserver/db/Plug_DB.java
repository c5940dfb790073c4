/*
 * Static helpers around one shared SQLiteDatabase handle, dbrw, which openDatabase2 opens after
 * copying a bundled asset database into the app's database directory the first time. Every other
 * method reads or writes a table (Authorize, Plug_Status, Member, Plug, Push_Notify, Calendar)
 * through dbrw, so openDatabase2 must succeed before any of them runs. The readers data,
 * plug_status_data and data2 fill public static fields instead of returning results. The getAll
 * methods map each row by column position into model objects. AddPlug_Status, DeletePlug_Status
 * and AddPlug_Member close dbrw, so it must be reopened before further use.
 */
package com.telroria.iserver.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.telroria.iserver.tools.Authorize;
import com.telroria.iserver.tools.Calendar;
import com.telroria.iserver.tools.Member;
import com.telroria.iserver.tools.Plug;
import com.telroria.iserver.tools.Plug_Notify;
import com.telroria.iserver.tools.Plug_Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Plug_DB extends Application {
	

	 
	 /**
	  * The order of these names fixes the cursor indexes that data reads, so index 2 is Outlet_ID,
	  * the value collected into GetOutletIDlS.
	  */
	 static String[] colum = { "User_Name" , "PlugName",
             "Outlet_ID" , "Admin_Flag" , "Friend",
             "FName" ,"Device" , "IS_Authed" , "Rec_Time" };

	 /**
	  * Every row read by data gets a new array here, so after a call this points at the last row
	  * read and earlier rows stay intact in DataMap.
	  */
	 public static String[] DataArray = new String[colum.length];
	 public static ArrayList<String> GetOutletIDlS = new ArrayList<String>();
	 /**
	  * Keys are "Authorize" plus the row index, e.g. "Authorize0". A later call with fewer rows
	  * overwrites the low keys but leaves higher keys from an earlier, larger result.
	  */
	 public static HashMap<String, String[]> DataMap = new HashMap<String, String[]>();
	 
	 /**
	  * Column order for plug_status_data; the indexes 0 to 7 copied there follow this array.
	  */
	 static String[] plug_status = { "OutletID" , "SwitchStatus",
         "Watt" , "StandbyWatt" , "Normal",
         "Medium" , "Heavy" , "Time" };
	 
	 public static String[] plug_status_DataArray = new String[plug_status.length];
	 public static String Plug_Statuse_TableName = "Plug_Status";
	 /**
	  * One String[] per Plug_Status row. It is replaced only when a query succeeds, so a failed
	  * query leaves the previous rows in place.
	  */
	 public static Object[] plug_status_ALLDataArray;
	 
	 

	 
    public static List<String> msgContentLS = new ArrayList<String>();
    /**
     * Column order for data2, where index 3 is MsgContent.
     */
    static String[] colum2={"OutletID","PlugName","MsgType","MsgContent","MsgTo","RecTime","PushID"};
    static Context context;
    public static SQLiteDatabase dbrw = null;
    public static Object[] ALLDataArray;
    /**
     * This external-storage value holds only until openDatabase2 replaces it with the parent
     * directory of the app's database path.
     */
    public static String DATABASE_PATH = Environment.getExternalStorageDirectory().toString();;
	public static String DATABASE_FILENAME = "plug.db";
	
	
	 /**
	  * The table used by printAuthorizeRows and by both updata overloads.
	  */
	 public static String tablename = "Authorize";
	 
	 
	
	/**
	 * TableName is the table and SQLCommand a WHERE clause without the keyword, with no bound
	 * arguments, so null selects every row. Errors are only logged, so callers may see partial
	 * results. GetOutletIDlS is only added to here, so repeated calls accumulate its entries.
	 */
	public static void data(String TableName,String SQLCommand) {


		  try {
              Cursor c1 = dbrw.query(TableName, colum,
                     SQLCommand, null, null, null, null);
 
           c1.moveToFirst();
           for (int i = 0; i < c1.getCount(); i++) {
        	   GetOutletIDlS.add(c1.getString(2));
        	   
               DataArray = new String[colum.length];
               DataArray[0] = c1.getString(0);
               DataArray[1] = c1.getString(1);
               DataArray[2] = c1.getString(2);
               DataArray[3] = c1.getString(3);
               DataArray[4] = c1.getString(4);
               DataArray[5] = c1.getString(5);
               DataArray[6] = c1.getString(6);
               DataArray[7] = c1.getString(7);
               DataArray[8] = c1.getString(8);
               // Row i goes under key "Authorize"+i. Each row is a new array, so the map values
               // don't share one array.
               DataMap.put("Authorize"+i, DataArray);
              
               c1.moveToNext();
           }
           c1.close();

       } catch (Exception e) {
           Log.e("DevLog", e.toString());

       }
		

	}
	
	/**
	 * The table is always Plug_Status, whatever TableName holds. Only SQLCommand varies.
	 */
	public static void plug_status_data(String TableName,String SQLCommand) {
		  try {
	             Cursor c1 = dbrw.query("Plug_Status" , plug_status,
	            		 SQLCommand, null, null, null, null);
	      
	          // The array is sized to the row count before the loop, so zero matching rows leave
	          // an empty array rather than the old contents.
	          plug_status_ALLDataArray = new Object[c1.getCount()];
	          c1.moveToFirst();
	          	for (int i = 0; i < c1.getCount(); i++) {

	          		plug_status_DataArray = new String[plug_status.length];
	          		plug_status_DataArray[0] = c1.getString(0);
	          		plug_status_DataArray[1] = c1.getString(1);
	          		plug_status_DataArray[2] = c1.getString(2);
	          		plug_status_DataArray[3] = c1.getString(3);
	          		plug_status_DataArray[4] = c1.getString(4);
	          		plug_status_DataArray[5] = c1.getString(5);
	          		plug_status_DataArray[6] = c1.getString(6);
	          		plug_status_DataArray[7] = c1.getString(7);
	          	
	          		plug_status_ALLDataArray[i]=plug_status_DataArray;
	          	
	          		c1.moveToNext();
	          		}
	          		c1.close();
	      
	      } catch (Exception e) {
	          Log.e("DevLog", e.toString());
	      }
		  
		
	}
	
		
		
	
	
	/**
	 * Each MsgContent is appended to msgContentLS, which is never cleared here, so the log below repeats
	 * entries from earlier calls too.
	 */
	public static void data2(String TableName,String SQLCommand){
		
    	Cursor c;
		try {
			c = dbrw.query(TableName, colum2, SQLCommand, null, null, null, null);
			
			c.moveToFirst();         
	          for(int i=0;i<c.getCount();i++) 
	          {
	              msgContentLS.add(c.getString(3));
	              c.moveToNext();
	          }
	          c.close();
			
		} catch (Exception e) {
			Log.e("DevLog", e.toString());
		}
	    
	    // This loop also runs after a failed query, logging whatever msgContentLS already held.
	    for (int i = 0; i <msgContentLS.size(); i++) {
			
	    	Log.d("DevLog", msgContentLS.get(i));
		}
	    
	}
	
	
	/**
	 * Prints the first three columns of every row in tablename to standard output, in the table's
	 * stored column order. A failure is only logged.
	 */
	public static void printAuthorizeRows(){
		try {

				String selectQuery = "SELECT  * FROM " + tablename;
            
                Cursor c = dbrw.rawQuery(selectQuery, null);

                c.moveToFirst();
                for (int i = 0; i < c.getCount() ; i++) {


                    System.out.println(c.getString(0));
                    System.out.println(c.getString(1));
                    System.out.println(c.getString(2));

                    c.moveToNext();
                }
                c.close();
            
        } catch (Exception e) {
            Log.e("DevLog", e.toString());
            
          
        }
	}
	
	public static void addnew(){
		// Inserts one row of fixed literal values into Authorize, with no arguments and no error
		// handling.
		dbrw.execSQL("insert into "+"Authorize" + "(User_Name,PlugName,Outlet_ID,Admin_Flag,Friend,FName,Device,IS_Authed,Rec_Time) values('"+"demo_user"+"','"+"123456"+"','"+"123456"+"','"+"123456"+"','"+"123456"+"','"+"123456"+"','"+"123456"+"','"+"123456"+"',"+"'123456')");
	}
	
	/**
	 * column is a raw WHERE clause with no bound arguments; null updates every row. The update
	 * runs twice with the same values, and the row count of the second run is printed.
	 */
	public static void updata(String column,String User_Name,String Admin_Flag,String Friend,String FName,String Device){
		try {
	        ContentValues values = new ContentValues();
	        values.put("User_Name", User_Name);
	        values.put("Admin_Flag", Admin_Flag);
	        values.put("Friend", Friend);
	        values.put("FName", FName);
	        values.put("Device", Device);
	        dbrw.update(tablename, values, column,null);
	        System.out.println(dbrw.update(tablename, values, column,null));
	    } catch (Exception e) {
	        Log.e("DevLog", "Updata error" + e.toString());
	    }

	}
	/**
	 * Same as the overload above, but only Device is written.
	 */
	public static void updata(String column,String Device){
		try {
	        ContentValues values = new ContentValues();
	        values.put("Device", Device);
	        dbrw.update(tablename, values, column,null);
	        System.out.println(dbrw.update(tablename, values, column,null));
	    } catch (Exception e) {
	        Log.e("DevLog", "Updata error" + e.toString());
	    }

	}
	
	/**
	 * Sets Device on the rows whose Outlet_ID equals WhereArg and returns how many rows changed, 0
	 * when none match. A null WhereArg becomes the text "null".
	 */
	public static int updateContact(String ChangeDevice,String WhereArg) {
	     ContentValues values = new ContentValues();
	     values.put("Device", ChangeDevice);
	     Log.d("DevLog",ChangeDevice);
	     return dbrw.update("Authorize", values, "Outlet_ID = ?", new String[] { String.valueOf(WhereArg) }); 
	 }
	
	/**
	 * WhereArg is the User_Name that finds the row, and UserName can rename it. Outlet_ID is not
	 * written.
	 */
	public static int updateAuthorize(String WhereArg,String UserName,String Admin_Flag,String Outlet_ID,String Friend,String FName,String Device) {
	     ContentValues values = new ContentValues();
	     values.put("User_Name", UserName);
	     values.put("Admin_Flag",Admin_Flag);
	     values.put("Friend",Friend);
	     values.put("FName",FName);
	     values.put("Device", Device);
	     return dbrw.update("Authorize", values, "User_Name = ?", new String[] { String.valueOf(WhereArg) }); 
	 }
	
	/**
	 * Writes the Plug_Status table, keyed by OutletID = WhereArg. Returns the count of changed rows.
	 */
	public static int updatePlug_Status(String WhereArg,String SwitchStatus,String Watt,String StandbyWatt,String Normal,String Medium,String Heavy) {
	     ContentValues values = new ContentValues();
	     values.put("SwitchStatus", SwitchStatus);
	     values.put("Watt",Watt);
	     values.put("StandbyWatt",StandbyWatt);
	     values.put("Normal",Normal);
	     values.put("Medium", Medium);
	     values.put("Heavy",Heavy);
	     return dbrw.update("Plug_Status", values, "OutletID = ?", new String[] { String.valueOf(WhereArg) }); 
	 }
	
	/**
	 * Finds the row by Phone = WhereArg. The Phone argument is not written.
	 */
	public static int update_Member(String WhereArg,String Phone,String SmsCode_Server,String SmsCode_User) {
	     ContentValues values = new ContentValues();
	     values.put("SmsCode_Server",SmsCode_Server);
	     values.put("SmsCode_User",SmsCode_User);
	     return dbrw.update("Member", values, "Phone = ?", new String[] { String.valueOf(WhereArg) }); 
	 }	
	
	/**
	 * Returns the Outlet_ID of the last row the cursor yields for that User_Name, or null when no
	 * row matches.
	 */
	public static String getAuthorize_OutletID(String userName) {
		List<String> ls = new ArrayList<String>();
		
		String selectQuery = "SELECT  Outlet_ID FROM " +"Authorize"+" WHERE User_Name=?";
		Log.d("DevLog", selectQuery);
	 	    SQLiteDatabase db = dbrw;
	 	    Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(userName) });
	        
	        String outletID=null;
	        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
	            do {
	            	outletID = cursor.getString(0);
	             }while (cursor.moveToNext());
	            }
	       return outletID;
	}
	

	 
	
	/**
	 * Columns are read by position 0 to 8, so this relies on the Authorize table storing them in
	 * the same order as colum.
	 */
	public static List<Authorize> getAllAuthorize() {
	 	        List<Authorize> contactList = new ArrayList<Authorize>();
	 	        String selectQuery = "SELECT  * FROM Authorize"; 
	 	        SQLiteDatabase db = dbrw;
	 	 
	 	        Cursor cursor = db.rawQuery(selectQuery, null);
	 	 	        if (cursor.moveToFirst()) {
	 	            do {
	 	                Authorize contact = new Authorize();
	 	                contact.setUser_Name(cursor.getString(0));
	 	                contact.setPlugName(cursor.getString(1));
	 	                contact.setOutlet_ID(cursor.getString(2));
	 	                contact.setAdmin_Flag(cursor.getString(3));
	 	                contact.setFriend(cursor.getString(4));
	 	                contact.setFName(cursor.getString(5));
	 	                contact.setDevice(cursor.getString(6));
	 	                contact.setIS_Authed(cursor.getString(7));
	 	                contact.setRec_Time(cursor.getString(8));
	 	                contactList.add(contact);
	 	            } while (cursor.moveToNext());
	 	        }
	 	        cursor.close();
	 	        return contactList;
	 	    }
	
	/**
	 * Reads columns 0 to 4 by position into the five Plug_Status fields. Further columns are
	 * ignored.
	 */
	public static List<Plug_Status> getAllPlug_Stauts() {
   	 	        List<Plug_Status> contactList = new ArrayList<Plug_Status>();
   	 	        String selectQuery = "SELECT  * FROM Plug_Status"; 
   	 	        SQLiteDatabase db = dbrw;
   	 	 
   	 	        Cursor cursor = db.rawQuery(selectQuery, null);
   	 	 	        if (cursor.moveToFirst()) {
   	 	            do {
   	 	            	Plug_Status contact = new Plug_Status();
   	 	                contact.setOutletID(cursor.getString(0));
   	 	                contact.setNatureValue(cursor.getString(1));
   	 	                contact.setControlValue(cursor.getString(2));
   	 	                contact.setFilterValue(cursor.getString(3));
   	 	               contact.setISONLINE(cursor.getString(4));
   	 	                contactList.add(contact);
   	 	            } while (cursor.moveToNext());
   	 	        }
   	 	        cursor.close();
   	 	        return contactList;
   	 	    }
	

	
	/**
	 * Inserts by column name, so column order doesn't matter here. The closing of dbrw below ends
	 * the shared handle.
	 */
	public static void AddPlug_Status(Plug_Status contact) {
			        SQLiteDatabase db = dbrw; 
			        ContentValues values = new ContentValues();
			        values.put("OutletID", contact.getOutletID()); 
			        values.put("NatureValue", contact.getNatureValue());
			        values.put("ControlValue", contact.getControlValue()); 
			        values.put("FilterValue", contact.getFilterValue()); 
			       values.put("IsOnline", contact.getISONLINE());
			        db.insert("Plug_Status", null, values);
			        db.close(); 
	}
	
	/**
	 * Deletes the Plug_Status rows whose OutletID equals the one literal value shown, then closes
	 * the shared handle.
	 */
	public static void DeletePlug_Status() {
	        SQLiteDatabase db = dbrw; 
		    db.delete("Plug_Status", "OutletID = ?",  new String[] { "PT0200685B36005D2901" });
		    db.close();
		   }
	
	/**
	 * Columns 0 to 6 are mapped by position, in the same order AddPlug_Member names them.
	 */
	public static List<Member> getAllMember() {
   	 	        List<Member> contactList = new ArrayList<Member>();
   	 	        String selectQuery = "SELECT  * FROM Member"; 
   	 	        SQLiteDatabase db = dbrw;
   	 	 
   	 	        Cursor cursor = db.rawQuery(selectQuery, null);
   	 	 	        if (cursor.moveToFirst()) {
   	 	            do {
   	 	            	Member contact = new Member();
   	 	            	contact.setUserID(cursor.getString(0));
   	 	            	contact.setUserToken(cursor.getString(1));
   	 	            	contact.setDeviceToken(cursor.getString(2));
   	 	            	contact.setPhone(cursor.getString(3));
   	 	            	contact.setName(cursor.getString(4));
   	 	            	contact.setSmsCode_Server(cursor.getString(5));
   	 	            	contact.setSmsCode_User(cursor.getString(6));
   	 	               
   	 	                contactList.add(contact);
   	 	            } while (cursor.moveToNext());
   	 	        }
   	 	        cursor.close();
   	 	        return contactList;
   	 	    }
	
	/**
	 * Inserts one Member row by column name and then closes dbrw, so openDatabase2 must run before
	 * the next use.
	 */
	public static void AddPlug_Member(Member contact) {
        SQLiteDatabase db = dbrw; 
        ContentValues values = new ContentValues();
        values.put("UserID", contact.getUserID()); 
        values.put("UserToken", contact.getUserToken());
        values.put("DeviceToken", contact.getDeviceToken()); 
        
        values.put("Phone", contact.getPhone());
        values.put("Name", contact.getName());
        values.put("SmsCode_Server", contact.getSmsCode_Server());
        values.put("SmsCode_User", contact.getSmsCode_User());
        db.insert("Member", null, values);
        db.close(); 
}
	
	/**
	 * Reads the nine Plug columns by position, 0 to 8.
	 */
	public static List<Plug> getAllPlug() {
   	 	        List<Plug> contactList = new ArrayList<Plug>();
   	 	        String selectQuery = "SELECT  * FROM Plug"; 
   	 	        SQLiteDatabase db = dbrw;
   	 	 
   	 	        Cursor cursor = db.rawQuery(selectQuery, null);
   	 	 	        if (cursor.moveToFirst()) {
   	 	            do {
   	 	            	Plug contact = new Plug();
   	 	            	contact.setPlugID(cursor.getString(0));
   	 	            	contact.setAccessID(cursor.getString(1));
   	 	            	contact.setPlugName(cursor.getString(2));
   	 	            	contact.setDeviceName(cursor.getString(3));
   	 	            	contact.setOutletID(cursor.getString(4));
   	 	            	contact.setConnectWifi(cursor.getString(5));
   	 	            	contact.setPassword(cursor.getString(6));
   	 	            	contact.setIsAuthorized(cursor.getString(7));
   	 	            	contact.setRecTime(cursor.getString(8));
   	 	                contactList.add(contact);
   	 	            } while (cursor.moveToNext());
   	 	        }
   	 	        cursor.close();
   	 	        return contactList;
   	 	    }
	
	
	/**
	 * Inserts one Push_Notify row by column name. Unlike the other Add methods, this leaves dbrw
	 * open.
	 */
	public static void AddPlug_Notify(Plug_Notify contact) {
        SQLiteDatabase db = dbrw; 
        ContentValues values = new ContentValues();
        values.put("OutletID", contact.getOutletID()); 
        values.put("PlugName", contact.getPlugName());
        values.put("MsgType", contact.getMsgType()); 
        values.put("MsgContent", contact.getMsgContent());
        values.put("MsgTo", contact.getMsgTo());
        values.put("RecTime", contact.getRecTime());
        values.put("PushID", contact.getPushID());
        db.insert("Push_Notify", null, values);
}
	
	/**
	 * Only id selects the rows: every Push_Notify row whose OutletID equals it is deleted.
	 */
	public static void DeletePlug_Notify(Plug_Notify contact,String id) {
        SQLiteDatabase db = dbrw; 
        db.delete("Push_Notify", "OutletID = ?",  new String[] { String.valueOf(id) });
}
	
	
	/**
	 * Reads only columns 0, 2, 3, 4 and 6. Columns 1 and 5, PlugName and RecTime in insert order,
	 * are left unset.
	 */
	public static List<Plug_Notify> getAllPlug_Notify() {
 	 	        List<Plug_Notify> contactList = new ArrayList<Plug_Notify>();
 	 	        String selectQuery = "SELECT  * FROM Push_Notify"; 
 	 	        SQLiteDatabase db = dbrw;
 	 	 
 	 	        Cursor cursor = db.rawQuery(selectQuery, null);
 	 	 	        if (cursor.moveToFirst()) {
 	 	            do {
 	 	            	Plug_Notify contact = new Plug_Notify();
 	 	                contact.setOutletID(cursor.getString(0));
 	 	               contact.setMsgType(cursor.getString(2));
				         contact.setMsgContent(cursor.getString(3));
				         contact.setMsgTo(cursor.getString(4));
				         contact.setPushID(cursor.getString(6));
 	 	                contactList.add(contact);
 	 	            } while (cursor.moveToNext());
 	 	        }
 	 	       cursor.close();
 	 	        return contactList;
 	 	    }
	
	/**
	 * Counts the Push_Notify rows whose MsgTo is the text '1' by stepping through the cursor. The
	 * result is 0 when none match.
	 */
	public static int getPlug_Notify_MsgTo() {
		SQLiteDatabase db = dbrw; 
		int listcount = 0;
		Cursor cursor = db.rawQuery("SELECT  MsgTo FROM Push_Notify WHERE MsgTo='1'", null);
	 	        if (cursor.moveToFirst()) {
	 	        	 listcount = 0;
	 	            do {
	 	            	
	 	          		listcount++;	
	 	            } while (cursor.moveToNext());
	 	        }
	 	       cursor.close();
	 	        return listcount;
	 	    
	 	    }
	
	/**
	 * Returns true when no stored row has this PushID, i.e. it is new, and false when one exists.
	 * A null pushID reaches pushID.equals and throws NullPointerException.
	 */
	public static boolean getPlug_Notify_PushID(String pushID) {
	      String selectQuery = "SELECT  PushID FROM " +"Push_Notify"+" WHERE PushID=?";	
	 	    SQLiteDatabase db = dbrw;
	 	    Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pushID) });
	        
	        String storedPushID=null;
	        if (cursor.moveToFirst()) {
	            do {
	            	storedPushID = cursor.getString(0);
	             }while (cursor.moveToNext());
	            }
	        cursor.close();
	       return !pushID.equals(storedPushID);
	       
	}
	
	/**
	 * Maps Calendar columns 0 to 7 by position into one Calendar object per row.
	 */
	public static List<Calendar> getAllCalendar() {
	 	        List<Calendar> contactList = new ArrayList<Calendar>();
	 	        String selectQuery = "SELECT  * FROM Calendar"; 
	 	        SQLiteDatabase db = dbrw;
	 	 
	 	        Cursor cursor = db.rawQuery(selectQuery, null);
	 	 	        if (cursor.moveToFirst()) {
	 	            do {
	 	                Calendar contact = new Calendar();
	 	                contact.setOutletID(cursor.getString(0));
	 	                contact.setEditor(cursor.getString(1));
	 	                contact.setEvent(cursor.getString(2));
	 	                contact.setPlugStatus(cursor.getString(3));
	 	                contact.setStart_Time(cursor.getString(4));
	 	                contact.setEnd_Time(cursor.getString(5));
	 	                contact.setTime_Stamp(cursor.getString(6));
	 	                contact.setEventID(cursor.getString(7));
	 	                contactList.add(contact);
	 	            } while (cursor.moveToNext());
	 	        }
	 	        cursor.close();
	 	        return contactList;
	 	    }
	

	 
	/**
	 * Sets DATABASE_PATH to the app's database directory and returns the opened handle, also
	 * stored in dbrw. Any exception is logged and null returned, leaving dbrw as it was.
	 */
	public static SQLiteDatabase openDatabase2(Context c){
		     try {
		    	 DATABASE_PATH = c.getDatabasePath(DATABASE_FILENAME).getParent();
		    	 String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
		    	 File dir = new File(DATABASE_PATH);
		         // mkdir creates only the last directory level, not missing parents.
		         if (!dir.exists()) 
		             dir.mkdir();
		            
	
		            
		         // Copy the bundled database out of the assets on first use
		         if (!(new File(databaseFilename)).exists()) {
		             // The asset osim.db is copied under the name plug.db, so later calls find
		             // that file and skip the copy.
		             InputStream is = c.getAssets().open("osim.db");
		             FileOutputStream fos = new FileOutputStream(databaseFilename);
		              byte [] buffer = new byte[8192];
		              int count = 0;
		              // Copies in chunks of up to 8192 bytes until read signals end of stream.
		              while ((count = is.read(buffer)) > 0) {
		            	  fos.write(buffer, 0, count);
		              }
		              Log.d("DevLog", "Create DB");
		              fos.close();
		              is.close();
		           }
		            // By this point the file exists, from the copy or from earlier, so this opens
		            // it rather than creating a blank one.
		            dbrw = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			    	return dbrw;
		           } catch (Exception e) {
		               Log.e("DevLog", e.toString());
		        return null;
		           }

	} 
	

	
	 
}
