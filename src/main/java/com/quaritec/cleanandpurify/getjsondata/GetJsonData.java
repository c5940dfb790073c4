/*
 * Fetches plug authorization, plug state and push-message data from the server's api_sec.php
 * endpoint with AQuery, and copies it into static lists, a shared preference file and SQLite
 * tables through DB and Plug_DB. Each request is asynchronous: a method builds a query URL from a
 * phone number, calls aq.ajax, and does all parsing and database writing inside the callback.
 * Callers therefore get nothing back and must read the static lists, the tables or the broadcasts
 * sent afterwards. The ArrayList fields are only appended to here, and the static count is
 * overwritten by whichever callback ran last. asyncJson and asyncJsonStatus need
 * Plug_DB.GetOutletIDlS to be filled before their responses arrive, and they clear it afterwards;
 * all SQL text is built by string formatting, with sqlQuote escaping the values.
 */
package com.quaritec.cleanandpurify.getjsondata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.C;
import com.quaritec.cleanandpurify.db.DB;
import com.quaritec.cleanandpurify.db.Plug_DB;
import com.quaritec.cleanandpurify.jsonclass.GetPlugMessage_Receiver;
import com.quaritec.cleanandpurify.jsonclass.Getplugauth_Phone;
import com.telroria.iserver.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJsonData extends Activity
{
	/**
	 * Static, so one copy is shared by every caller; outletID is read by Push_Notify_Json when it
	 * builds its URL.
	 */
	public static String userName,adminFlag,outletID,friend,wifissid,device;
	/**
	 * Record count of the most recent response; asyncJson, asyncJsonStatus, asyncJsonPushData and
	 * AuthorizeJson each overwrite it.
	 */
	public static int count;
	
	/**
	 * Parallel lists filled by asyncJson, one entry per server record, so the same index in each
	 * list belongs to the same record; they persist and grow across calls.
	 */
	public  static ArrayList<String>		userNameLS		 	= new ArrayList<String>();
	public  static ArrayList<String>		outletIDLS		 	= new ArrayList<String>();
	public  static ArrayList<String>		friendLS		 	= new ArrayList<String>();
	public  static ArrayList<String>		deviceLS		 	= new ArrayList<String>();
	
	public  static ArrayList<String>		adminFlagLS		 	= new ArrayList<String>();	
	public  static ArrayList<String>		wifissidLS		 	= new ArrayList<String>();
	/**
	 * Parallel state lists filled by asyncJsonStatus, one entry per status record;
	 * state_attrid_valLS and state_ATTRID_VAL both receive the ATTRID_VAL field.
	 */
	public  static ArrayList<String>		state_standbyLS		 	= new ArrayList<String>();
	public  static ArrayList<String>		state_outletIDLS        = new ArrayList<String>();
	
	public  static ArrayList<String>		stateLS		 	    = new ArrayList<String>();
	public  static ArrayList<String>		state_targetLS      = new ArrayList<String>();
	public  static ArrayList<String>		state_attrid_valLS  = new ArrayList<String>();
	public  static ArrayList<String>		state_MEDIUM_USELS  = new ArrayList<String>();
	public  static ArrayList<String>		state_HEAVY_USELS   = new ArrayList<String>();
	public  static ArrayList<String>		state_ATTRID_VAL    = new ArrayList<String>();
	/**
	 * Replaced with a new list on each successful Push_Notify_Json response; it stays null until
	 * the first one.
	 */
	public  static List<GetPlugMessage_Receiver>  NotifyList;
	/**
	 * Accumulates MSG_CONTENT values from asyncJsonPushData across calls.
	 */
	public static ArrayList		msgContentLS = new ArrayList();
	
	
    /**
     * Static so that the AuthorizeJson callback can reach the dialog; each call replaces the
     * reference.
     */
    private static ProgressDialog progressDialog; 
	public SharedPreferences settings;
    public String SETTING_PREF = "SETTING_Pref";
    public SharedPreferences settingcalling;
    public static HashMap<String, String> hash = new HashMap<String, String>();
	
	/** Escapes single quotes for use inside an SQL string literal **/
	private static String sqlQuote(String value)
	{
		// Doubles every single quote so a value cannot end the SQL literal early, e.g. O'Brien
		// becomes O''Brien; null stays null, and String.format later prints it as null (or NULL
		// under %S).
		return value == null ? null : value.replace("'", "''");
	}
	
	/**get setting**/    
	    public static void asyncJson(final AQuery aq,String MyPhone)
	    {	    	
	    	// Phone and token are appended unencoded, and the hash-key parameters from
	    	// getHashKeyUrl are appended after them.
	    	String url = "https://api.iserver.example/iserver/api/api_sec.php"+"?gettype=getplugauth&phone="+MyPhone+"&usertoken="+C.USERTOKEN;  //單一個phone 回傳回來的使用權限資料
	        url=url+com.telroria.iserver.tools.Tools.getHashKeyUrl(MyPhone);
	        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
	            @Override
	            public void callback(String url, JSONObject json, AjaxStatus status) {
	            	if(json!=null)
	            	{
	            		try{   
							// Logs the first record's key names; when data is empty,
							// getJSONObject(0) throws JSONException, so the catch runs, nothing is
							// appended and GetOutletIDlS is not cleared.
							Log.i("JsonData", json.getJSONArray("data").getJSONObject(0).names().toString());
		            		count = json.getJSONArray("data").length();  
		            		for(int i=0; i<count;i++)
		            		{  				            			
				        	// get throws JSONException for a missing key, which ends the loop
				        	// through the catch and skips the database update.
				        	userNameLS.add(json.getJSONArray("data").getJSONObject(i).get("userName").toString());  
				        	adminFlagLS.add(json.getJSONArray("data").getJSONObject(i).get("adminFlag").toString());
				        	outletIDLS.add(json.getJSONArray("data").getJSONObject(i).get("outletID").toString());
				        	friendLS.add(json.getJSONArray("data").getJSONObject(i).get("friend").toString());
				        	deviceLS.add(json.getJSONArray("data").getJSONObject(i).get("device").toString());
				        	wifissidLS.add(json.getJSONArray("data").getJSONObject(i).get("wifissid").toString());
		            		}
		            		/**Update to Database ***/
		            		// This response's entries are the last count ones of the lists.
		            		for(int i=outletIDLS.size()-count; i<outletIDLS.size();i++)
		            		{			            	
		            			for(int j=0; j < Plug_DB.GetOutletIDlS.size();j++)
		            			{
		            				  	// Compares each new outlet ID with every stored ID; a
		            				  	// duplicate stored ID makes updata run once per match.
		            				  	if(outletIDLS.get(i).equals(Plug_DB.GetOutletIDlS.get(j)))
					            	{				            	
					            		// The WHERE condition and the values come from the same
					            		// index i, so one server record updates its own outlet
					            		// row; an outlet ID A1 gives Outlet_ID='A1'.
					            		Plug_DB.updata("Outlet_ID='"+sqlQuote(outletIDLS.get(i))+"'", userNameLS.get(i), adminFlagLS.get(i), friendLS.get(i), "", deviceLS.get(i)); 	
					            	}
					        	}			            	
			        		}   
			        		// After clearing, the next asyncJson or asyncJsonStatus callback
			        		// matches nothing unless GetOutletIDlS has been filled again before
			        		// that response arrives.
			        		Plug_DB.GetOutletIDlS.clear();
	            		}catch(JSONException e){	            			
	            			Log.e("JsonData","Jason:"+e.toString());
	            		}
	            	}
	            }
	        });
	    }
	    
	    /**Get status setting***/	   
	    public static void asyncJsonStatus(final AQuery aq,String MyPhone)
	    {
	    	// Same request as asyncJson, but the response is read for the upper-case state fields.
	    	String url = "https://api.iserver.example/iserver/api/api_sec.php"+"?gettype=getplugauth&phone="+MyPhone+"&usertoken="+C.USERTOKEN;  //單一個phone 回傳回來的使用權限資料
	        url=url+com.telroria.iserver.tools.Tools.getHashKeyUrl(MyPhone);
	        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
	            @Override
	            public void callback(String url, JSONObject json, AjaxStatus status) {
	            	if(json!=null)
	            	{
	            		try{   
							// An empty data array throws here, so no state is stored and
							// GetOutletIDlS is left as it was.
							Log.i("JsonData", json.getJSONArray("data").getJSONObject(0).names().toString());
		            		count = json.getJSONArray("data").length();  
		            		// Each pass appends one value per state list, keeping the lists
		            		// aligned by index, e.g. three records add three entries to each.
		            		for(int i=0; i<json.getJSONArray("data").length();i++)
		            		{
		            			state_outletIDLS.add(json.getJSONArray("data").getJSONObject(i).get("OUTLET_ID").toString());		    			
		            			stateLS.add(json.getJSONArray("data").getJSONObject(i).get("STATE").toString());
		            			state_targetLS.add(json.getJSONArray("data").getJSONObject(i).get("STATE_TARGET").toString());
		            			state_attrid_valLS.add(json.getJSONArray("data").getJSONObject(i).get("ATTRID_VAL").toString());
		            			state_standbyLS.add(json.getJSONArray("data").getJSONObject(i).get("STANDBY").toString());  
						        state_MEDIUM_USELS.add(json.getJSONArray("data").getJSONObject(i).get("MEDIUM_USE").toString());		    			
				                state_HEAVY_USELS.add(json.getJSONArray("data").getJSONObject(i).get("HEAVY_USE").toString());
				                state_ATTRID_VAL.add(json.getJSONArray("data").getJSONObject(i).get("ATTRID_VAL").toString());
		            		}		            		
		            		/**Update to Database ***/
		            		// The authorization lists, not this status count, give the entries to write.
		            		for(int i=0; i<outletIDLS.size();i++)
		            		{			            	
		            			// Because the outer loop covers every entry asyncJson has ever
		            			// appended, records from earlier calls are written again whenever
		            			// their outlet is still listed.
		            			for(int j=0; j < Plug_DB.GetOutletIDlS.size();j++)
		            			{	
					                if(outletIDLS.get(i).equals(Plug_DB.GetOutletIDlS.get(j)))
					                {				            	
						            	Plug_DB.updata("Outlet_ID='"+sqlQuote(outletIDLS.get(i))+"'", userNameLS.get(i), adminFlagLS.get(i), friendLS.get(i), "", deviceLS.get(i)); 	
						            }
		            			}
			        		}   
			        		// Same ordering rule as in asyncJson: the stored ID list must be
			        		// refilled before another response can match.
			        		Plug_DB.GetOutletIDlS.clear();
	            		}catch(JSONException e){	            			
	            			Log.e("JsonData","Jason:"+e.toString());
	            		}
	            	}
	            }
	        });
	    }

	    /**Saving userdata to Preferences***/
	    public void PrefSetting(String UserName,String AdminFlag,String OutletID,String Friend,String Device,String WifiSsid,String MSG_CONTENT,String MSG_CONTENT2,String MSG_CONTENT3)
	    {
	    	// commit() writes synchronously before returning.
	    	settings = getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
	    	// Writes six keys to the SETTING_Pref file, and GetPrefData reads back the same key
	    	// names.
	    	settings.edit()
	    	.putString("userName", UserName)
	    	.putString("adminFlag", AdminFlag)
	    	.putString("outletID", OutletID)
	    	.putString("friend", Friend)
	    	.putString("device", Device)
	    	.putString("wifissid", WifiSsid)
	    	.commit();	
	    }
	    
	    /**Get Preferences***/
	    public void GetPrefData()
	    {
	    	// getSharedPreferences uses this Activity as its Context, so these two instance
	    	// methods need a created Activity, unlike the static request methods.
	    	settings = getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
	    	// Each value defaults to an empty string when its key was never saved.
	    	String  UserName = settings.getString("userName", "");
	    	String  AdminFlag = settings.getString("adminFlag", "");
	    	String  OutletID = settings.getString("outletID", "");
	    	String  Friend = settings.getString("friend", "");
	    	String  Device = settings.getString("device", "");
	    	String  WifiSsid = settings.getString("wifissid", "");
	    	Log.e("JsonData", ""+UserName+""+AdminFlag+""+OutletID+""+Friend+""+Device+""+WifiSsid);
	    }

	    
	    /** Push data**/
	    public static void asyncJsonPushData(final AQuery aq)
	    {
	    	// The receiver number is fixed in the URL, and neither a token nor hash-key parameters
	    	// are added.
	    	String url = "https://api.iserver.example/iserver/api/api_sec.php"+"?gettype=getiplugmessge&receiver=0900000000";
		     aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
		     @Override
				public void callback(String url,JSONObject json, AjaxStatus status) {
				     if(json!=null)
				     {
				    	 try {
				    		 // An empty data array throws here, so no messages are appended.
				    		 Log.i("JsonData", json.getJSONArray("data").getJSONObject(0).names().toString());
				    		 count = json.getJSONArray("data").length();  
				    		 for(int i=0; i<count;i++){   
				    			 // MSG_CONTENT values are appended to the shared list and never
				    			 // cleared, so repeated calls add duplicates.
				    			 msgContentLS.add(json.getJSONArray("data").getJSONObject(i).get("MSG_CONTENT").toString());
				    		 }
				    		 Log.d("JsonData",json.get("status").toString());
				    	 } catch (JSONException e) {
				    		 e.printStackTrace();
				    	 }
				     }
		         }
		    });
	    }
	    
	    /**Fetch push notifications and store the new ones**/
	    public static void Push_Notify_Json(AQuery aq,final String MyPhone,final Context context)
	    {    	
			// Start and end log markers bracket only the sending of the request, not the callback.
			com.quaritec.cleanandpurify.tools.Tools.gzlog("Push_Notify_Json", "Push_Notify_Json", com.quaritec.cleanandpurify.tools.Tools.logStart);
	    	// Reads the static outletID field at call time, and the device type is fixed to
	    	// OSIM01.
	    	String url = "https://api.iserver.example/iserver/api/api_sec.php"+"?gettype=getiplugmessgebydevicetype&receiver="+MyPhone+"&devicetype=OSIM01&outletid="+outletID;
	    	url=url+Tools.getHashKeyUrl(MyPhone);
	    	com.quaritec.cleanandpurify.tools.Tools.gzlog("Push_Notify_Json", "Push_Notify_Json - "+url, 0);
	    	Log.d("JsonData","Push_Notify_Json"+url);
		     // aq.progress attaches the loading dialog from loadinfProcess to this request while
		     // it runs.
		     aq.progress(com.quaritec.cleanandpurify.tools.Tools.loadinfProcess(context)).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
		     @Override
				public void callback(String url,JSONObject json, AjaxStatus status) {
				                  
				     // Logged before the null check, so a failed request logs null.
				     com.quaritec.cleanandpurify.tools.Tools.gzlog("Push_Notify_Json", "+json.toString() - "+json, 0);
				     if(json!=null)
				     {
				    	 // Built only for a non-null response, so after a failed request readers
				    	 // still see the previous list.
				    	 NotifyList = new ArrayList<GetPlugMessage_Receiver>();
				    	 
				    	 try {
				    		 
				    		 // This local count leaves the static count field unchanged.
				    		 int count = json.getJSONArray("data").length();
				    		 for(int i=0; i<count;i++){   				    			 
				    			 GetPlugMessage_Receiver CR = new GetPlugMessage_Receiver();				    			 
				    			 CR.setID(json.getJSONArray("data").getJSONObject(i).get("ID").toString());
				    			 CR.setMSG_TPYE(json.getJSONArray("data").getJSONObject(i).get("MSG_TYPE").toString());
				    			 CR.setMSG_CONTENT(json.getJSONArray("data").getJSONObject(i).getString("MSG_CONTENT"));
				    			 CR.setOUTLET_ID(json.getJSONArray("data").getJSONObject(i).get("OUTLET_ID").toString());
				    			 CR.setDEVICE(json.getJSONArray("data").getJSONObject(i).get("DEVICE").toString());
				    			 
				    			 CR.setISAPPLY(json.getJSONArray("data").getJSONObject(i).get("ISAPPLY").toString());
				    			 CR.setRECEIVER(json.getJSONArray("data").getJSONObject(i).get("RECEIVER").toString());
				    			 CR.setREC_TIME(json.getJSONArray("data").getJSONObject(i).get("REC_TIME").toString());
				    			 com.quaritec.cleanandpurify.tools.Tools.gzlog("MSG_CONTENT", json.getJSONArray("data").getJSONObject(i).getString("MSG_CONTENT"), 0);
				    			 
				    			 NotifyList.add(CR);
				    		 }
				    		 for(int i=0; i<NotifyList.size();i++)
				    		 {
				    		 	String PushID_Data = NotifyList.get(i).getID();
				    			 	// A message is inserted only when the value returned for its
				    			 	// ID differs from the ID itself, case aside (%S stores the ID
				    			 	// upper-cased). A message whose ID already matches a stored
				    			 	// PushID is skipped, so repeated fetches do not duplicate rows.
				    			 	String PushID = DB.Query_Single(String.format("SELECT PushID FROM PUSHNOTIFY  WHERE PushID='%S'",sqlQuote(PushID_Data)));
				    			   
				    			 	/** Store only messages not yet in the database **/
				    			 	if(!PushID_Data.equalsIgnoreCase(PushID))
				    			 	{
				    				 // These locals shadow the static outletID and device fields,
				    				 // which stay unchanged.
				    				 String outletID = NotifyList.get(i).getOUTLET_ID(); 
					    			 String device = NotifyList.get(i).getDEVICE(); 
					    			 String msgType = NotifyList.get(i).getMSG_TPYE(); 
					    			 String msgContent = NotifyList.get(i).getMSG_CONTENT(); 
					    			 String msgTo = "1"; 
					    			 // %S upper-cases every value except MsgContent, which %s
					    			 // keeps as sent, e.g. device plug1 is stored as PLUG1; MsgTo
					    			 // is always 1.
					    			 String query = String.format("INSERT INTO PUSHNOTIFY (OutletID,PlugName,MsgType,MsgContent,MsgTo,RecTime,PushID)  VALUES ('%S','%S','%S','%s','%S','%S','%S');",sqlQuote(outletID),sqlQuote(device),sqlQuote(msgType),sqlQuote(msgContent),msgTo,sqlQuote(NotifyList.get(i).getREC_TIME()),sqlQuote(NotifyList.get(i).getID()));
					    			 com.quaritec.cleanandpurify.tools.Tools.gzlog("MSG_CONTENT", msgContent, 0);
					    			 DB.ADD_SQL(query);    			    			
				    			 	}
				    		 }
				    		 // The broadcast goes out after every parsed response, even when all
				    		 // messages were skipped as already stored.
				    		 com.quaritec.cleanandpurify.tools.Tools.SendBroadCast(context,"Json_Notify","notify","");
				    		 
				    	 } catch (JSONException e) {
				    		 e.printStackTrace();
				    	 }
				     }
		         }
		    });
		     // aq.ajax returns at once, so this end marker is logged before the callback runs.
		     com.quaritec.cleanandpurify.tools.Tools.gzlog("Push_Notify_Json", "Push_Notify_Json", com.quaritec.cleanandpurify.tools.Tools.logEnd);
	    }
	    
	    /**Authorize Plug to Server and get data from server**/
	    public static void AuthorizeJson(AQuery aq,final String Phone,Context context)
	    {
	    	// Same getplugauth query as asyncJson, but the response is read for more fields and
	    	// written with Plug_DB.updateAuthorize.
	    	String url = "https://api.iserver.example/iserver/api/api_sec.php"+"?gettype=getplugauth&phone="+Phone+"&usertoken="+C.USERTOKEN;
	    	url=url+com.telroria.iserver.tools.Tools.getHashKeyUrl(Phone);
	    	
	    	 // Shown as soon as the method runs, and dismissed in each branch of the callback:
	    	 // after success, on JSONException and on a null response.
	    	 progressDialog = ProgressDialog.show(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light), "","Loading...");//Device progressdialog
		     
	    	aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
		     @Override
				public void callback(String url,JSONObject json, AjaxStatus status) {
		    	 // Stays null when the response is null, and nothing reads it in that case.
		    	 List<Getplugauth_Phone> CaughtReceiver = null;
		    	 		     
				     if(json!=null)
				     {				    	 
				    	CaughtReceiver = new ArrayList<Getplugauth_Phone>();
				    	 
				    	 try {    
				    		 
				    		 // Overwrites the static count shared with the other callbacks.
				    		 count = json.getJSONArray("data").length(); 
				    		 
				    		Log.i("JsonData",String.format("%d", count)+"PPP");
				    		 for(int i=0; i<count;i++){
				    			 Getplugauth_Phone CR = new Getplugauth_Phone();
					    			 CR.setUserName(json.getJSONArray("data").getJSONObject(i).get("userName").toString());
					    			 CR.setAdminFlag(json.getJSONArray("data").getJSONObject(i).get("adminFlag").toString());
						             CR.setOutletID(json.getJSONArray("data").getJSONObject(i).get("outletID").toString());
						             CR.setFriend(json.getJSONArray("data").getJSONObject(i).get("friend").toString());
						             
					    			 CR.setFname(json.getJSONArray("data").getJSONObject(i).get("fname").toString());
					    			 CR.setDevice(json.getJSONArray("data").getJSONObject(i).get("device").toString());
					    			 CR.setAucode(json.getJSONArray("data").getJSONObject(i).get("aucode").toString());
					    			 CR.setRecTime(json.getJSONArray("data").getJSONObject(i).get("recTime").toString());
					    			 
						             CR.setWifissid(json.getJSONArray("data").getJSONObject(i).get("wifissid").toString());
					    			 CR.setPic(json.getJSONArray("data").getJSONObject(i).get("pic").toString());
					    			 CR.setDataUpdate(json.getJSONArray("data").getJSONObject(i).get("dataUpdate").toString());
				    			 CaughtReceiver.add(CR);
				    		 }
				    		 
				    		 for(int j=0; j<CaughtReceiver.size();j++)
				    		 {
				    			 /**Only admin entries are written to the database**/
				    			 if(CaughtReceiver.get(j).getAdminFlag().equals("A"))
				    			 {
				    				 
				    			 // The first argument is the caller's Phone, not a value from the
				    			 // response; the other values come from the same admin record.
				    			 Plug_DB.updateAuthorize(Phone, CaughtReceiver.get(j).getUserName(), CaughtReceiver.get(j).getAdminFlag(), CaughtReceiver.get(j).getOutletID(), CaughtReceiver.get(j).getFriend(), CaughtReceiver.get(j).getFname(), CaughtReceiver.get(j).getDevice());
				    			 }
				    		 }				    		 
				    		 /**Jump out DialogA about loading*****/				    		 
							        progressDialog.dismiss();//Device progressdialog
				    	 } catch (JSONException e) {
				    		 // Dismissing here as well keeps a malformed response from leaving the
				    		 // dialog open.
				    		 progressDialog.dismiss();
				    	 }
				    	 
				     }
				     else
				     {
				    	 progressDialog.dismiss();
				     }
		         }
		    });
	    	
	    }
	    /**Get plug authorizations from server and store them**/
	    public static void Plug_Sate_Json(final AQuery aq,String MyPhone,final Context context)
	    {
	    	// Uses gettype getplugauth_2, and no usertoken is added, only the hash-key parameters.
	    	String url = "https://api.iserver.example/iserver/api/api_sec.php"+"?gettype=getplugauth_2&phone="+MyPhone;
	    	url=url+com.telroria.iserver.tools.Tools.getHashKeyUrl(MyPhone);
	    	Log.d("JsonData",url);
	    	// Cancelable with the back key but not by touching outside it; the spinner is
	    	// indeterminate because the response size is not known.
	    	ProgressDialog dialog;
	    	dialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
		     dialog.setIndeterminate(true);
		     dialog.setCancelable(true);
		     dialog.setInverseBackgroundForced(false);
		     dialog.setCanceledOnTouchOutside(false);
		     dialog.setTitle("Sending...");
		     aq.progress(dialog).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
		     @Override
				public void callback(String url,JSONObject json, AjaxStatus status) {
				                  
				     
				     if(json!=null)
				     {
				    	 
				    	 try {
				    			 
				    		 int count = json.getJSONArray("data").length();
				    		 for(int i=0; i<count;i++){   				    			 
				    			 Getplugauth_Phone CR = new Getplugauth_Phone();				    			 
				    			 CR.setUserName(json.getJSONArray("data").getJSONObject(i).get("userName").toString());
				    			 CR.setAdminFlag(json.getJSONArray("data").getJSONObject(i).get("adminFlag").toString());
				    			 CR.setOutletID(json.getJSONArray("data").getJSONObject(i).get("outletID").toString());
				    			 CR.setFriend(json.getJSONArray("data").getJSONObject(i).get("friend").toString());
				    			 
				    			 CR.setFname(json.getJSONArray("data").getJSONObject(i).get("fname").toString());
				    			 CR.setDevice(json.getJSONArray("data").getJSONObject(i).get("device").toString());
				    			 CR.setAucode(json.getJSONArray("data").getJSONObject(i).get("aucode").toString());
				    			 CR.setRecTime(json.getJSONArray("data").getJSONObject(i).get("recTime").toString());
				    			 
				    			 CR.setWifissid(json.getJSONArray("data").getJSONObject(i).get("wifissid").toString());
				    			 CR.setPic(json.getJSONArray("data").getJSONObject(i).get("pic").toString());
				    			 CR.setDataUpdate(json.getJSONArray("data").getJSONObject(i).get("dataUpdate").toString());
			    			 
				    			 // Appends to the shared C.authorizelist, which is not cleared
				    			 // here, so repeated calls add each record again.
				    			 C.authorizelist.add(CR);
				    				 
				    		 }
				    		 Log.i("JsonData", json.toString());				    		 				    		 
				    		 Log.i("JsonData", "cyReceiver Count");
				    		 // Walks the whole list, including entries from earlier calls; because
				    		 // CreateDB deletes before it inserts, repeating an entry still leaves
				    		 // one row for its outlet.
				    		 for(int i=0; i< C.authorizelist.size();i++)
				    		 {
				    			 /**Add data to Database**/
				    			 String authName = C.authorizelist.get(i).getUserName();
				    			 String email = C.authorizelist.get(i).getUserName();
				    			 String authOutletID = C.authorizelist.get(i).getOutletID();
				    			 String authAdminFlag = C.authorizelist.get(i).getAdminFlag();
				    			 String authDevice = C.authorizelist.get(i).getDevice();				    			 
				    			 String authFName = C.authorizelist.get(i).getFname();
				    			 String authFriend = C.authorizelist.get(i).getFriend();
				    			 
				    			 // Entries sharing an outlet ID overwrite one another, so with
				    			 // users U1 then U2 on outlet A1, only U2's row remains.
				    			 CreateDB(authName,authAdminFlag,authOutletID,authFriend,authFName,authDevice);
				    			 
				    		 }
				    		 Log.i("JsonData", "GETAUTH ++");
						     // Tells listeners that the Authorize table was rewritten; it is sent
						     // only when the whole response parsed.
						     com.quaritec.cleanandpurify.tools.Tools.SendBroadCast(context,"JSON","GETAUTH",null);
						     Log.i("JsonData", "GETAUTH --");
				    	 } catch (JSONException e) {
				    		 Log.e("JsonData","Plug_Sate_Json"+e.toString());
				    	 }
				    	 						         
				     }
				     else
				     {
				    	// Closed here explicitly when the request returned no JSON.
				    	aq.dismiss(dialog);
				     }
		         }
		    });
	    }
	    
	  //////// ADD DB 
	   public static void CreateDB(String UserName,String AdminFlag,String OutletID,String Friend,String FName,String Device)
	   {
	    	// Looks up the user's Outlet_ID rows; the value read at this query's run is not used
	    	// further.
	    	String query = String.format("SELECT  Outlet_ID FROM Authorize WHERE User_Name='%s';",
	    			sqlQuote(UserName));
	    	// Device fills both PlugName and Device, while IS_Authed and Rec_Time are written as
	    	// empty strings.
	    	String insertQuery = String.format("INSERT INTO Authorize (User_Name,PlugName,Outlet_ID,Admin_Flag,Friend,FName,Device,IS_Authed,Rec_Time)  VALUES ('%s'  ,'%s','%s','%s','%s','%s','%s','%s','%s');",sqlQuote(UserName),sqlQuote(Device),sqlQuote(OutletID),sqlQuote(AdminFlag),sqlQuote(Friend),sqlQuote(FName),sqlQuote(Device),"","");
	    	// Matches on Outlet_ID alone, so it removes rows for that outlet whatever their
	    	// User_Name.
	    	String deleteQuery = String.format("DELETE FROM Authorize WHERE Outlet_ID='%s'",	    			
	    			   sqlQuote(OutletID));
	    	String outletID_Data = DB.Query_Single(query);
	    	 
	    		// Deleting before inserting leaves one row for the outlet, from this call, when
	    		// both statements succeed; in the reverse order the delete would also remove the
	    		// new row.
	    		DB.Delete_SQL(deleteQuery);
	    		DB.ADD_SQL(insertQuery); 
	   	}
}
