/*
 * Static helpers that each build one GET URL for the same server script, choosing a gettype and
 * query values, then append a suffix from Tools.getHashKeyUrl computed from a phone string, and
 * send it asynchronously through AQuery expecting a JSON object. Most methods build that phone
 * string from the stored COUNTRY_CODE and PHONE values; Json_Plug_Stause_ON_OFF, Set_Timer,
 * UpdataApID and cancelAuthorize use their phone argument instead. Results reach the rest of the
 * app only as broadcasts sent from a few callbacks (button status, plug deletion, list refresh,
 * FLASH) or as log output. Every callback skips a null reply, so a failed request or unparsable
 * body sends no broadcast.
 */
package com.quaritec.cleanandpurify.getjsondata;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.C;
import com.quaritec.cleanandpurify.R;
import com.telroria.iserver.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SetJsonData {
	Context context;
	AQuery aq = new AQuery(context);
	/**
	 * Sends a setstatepara request for one outlet while a please-wait dialog is shown, then turns
	 * the reply's status into a "JSON" broadcast that tells listeners which button state to show.
	 */
	public static void Json_Plug_Stause_ON_OFF(AQuery aq, String OutletID,
			String isCheck, final Context context, String phone){
		
        String url = "https://api.example/iserver/api/api_sec.php?gettype=setstatepara&outletid="+ OutletID + "&targetpara=";
        String URL;
        // isCheck must not be null; any value other than "0", such as "1" or "true", takes the
        // second targetpara value.
        if(isCheck.equals("0")){
        	URL = url+"04900100";
		}else{
			URL = url+"04900200";
		}
        // The suffix is joined straight onto the targetpara value and is computed from the phone
        // argument alone, not from stored preferences.
        URL = URL +  Tools.getHashKeyUrl(phone);
        
        Log.d("Dana", URL);
       
        
        // progress() ties the dialog to this request, so AQuery shows it while the call runs and
        // closes it when the callback arrives.
        aq.progress(new com.quaritec.cleanandpurify.tools.Tools().CreateDialog(
				context, context.getResources().getString(
						R.string.pleasewait))).ajax(URL,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							Log.d("Dana", "IN_Json:" + json.toString());
							try{
								// get() throws JSONException when "status" is absent, which is
								// caught below so no broadcast is sent; toString() lets a numeric
								// 0 and a string "0" both match the check that follows.
								String getStatus = json.get("status")
										.toString();
								Log.d("Dana", "getStatus=" + getStatus);
								
								// Only "0" gives BUTTON_STATUS_0; every other status, including
								// error codes, gives BUTTON_STATUS_1.
								if(getStatus.equals("0")){
									//STATUS - 0
									com.quaritec.cleanandpurify.tools.Tools.SendBroadCast(context, "JSON",
											"BUTTON_STATUS_0", null);
								}else{
									//STATUS - 1
									com.quaritec.cleanandpurify.tools.Tools.SendBroadCast(context, "JSON",
											"BUTTON_STATUS_1", null);
								}
							}catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				});
       
	}
	
	
	/**
	 * Sends a setonemsgdef request with fixed msgtype ON, key IS_ON and value 1 for the outlet;
	 * the reply is only printed to standard output.
	 */
	public static void Json_Plug_Notify_ON_OFF(AQuery aq, String OutletID,
			String isCheck){

			String url = "https://api.example/iserver/api/api_sec.php?gettype=setonemsgdef&outletid="+ OutletID + "&msgtype=ON&msgkey=IS_ON&msgvalue=1&phone=0900000000&usertoken="+C.USERTOKEN;
			
			// The suffix key is the stored country code followed by the stored phone, e.g. "44"
			// and "7000" give "447000"; the same pattern is used by most methods below.
			url = url + Tools.getHashKeyUrl(com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"PHONE"));
			aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					if (json != null) {
						System.out.println(json.toString());
						
					}
				}

			});
	}

		
	/**
	 * Renames an outlet on the server; the reply's status is written through gzlog at level 0 and
	 * nothing is broadcast.
	 */
	public static void Json_Plug_Name(AQuery aq, String OutletID, String ChangeName){
		
		String url = null;
		
		try {
			// Encoding keeps user text inside its parameter, e.g. "Living Room" becomes
			// "Living+Room" and "&" becomes "%26".
			ChangeName = URLEncoder.encode(ChangeName, "UTF-8");

			url = "https://api.example/iserver/api/api_sec.php?gettype=setdevicename&devicename="+ ChangeName +"&outletid="+OutletID+"&usertoken="+C.USERTOKEN;
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
				
		url = url + Tools.getHashKeyUrl(com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"PHONE"));
		
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					if (json != null) {
						try {

							json.toString();

							com.quaritec.cleanandpurify.tools.Tools.gzlog("Json_Plug_Name", "ChangeName=" + json.get("status"), 0);
						} catch (JSONException e) {
							Log.e("Dana", e.toString());

							e.printStackTrace();
						}
							
					}
				}

			});

	}
	
	
	/**
	 * In this overload devicename= is followed directly by the hash suffix, and the reply's status
	 * is read only so that a missing key is logged.
	 */
	public static void Json_Plug_Name(AQuery aq){
		
		String url = "https://api.example/iserver/api/api_sec.php?gettype=setdevicename&devicename=" + Tools.getHashKeyUrl(com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"PHONE"));

		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					if (json != null) {
						try {

							json.toString();

							// The value is discarded; this line only matters when "status" is
							// missing, which raises the exception logged below.
							json.get("status");
						} catch (JSONException e) {
							Log.e("Dana", e.toString());
						}
							
					}
				}

			});

	}
	
	/**
	 * Removes an authorization for an outlet: Admin_flag "A" identifies the user by username, any
	 * other flag sends the phone and friend phone instead. The reply decides which ADDPLUG
	 * broadcast is sent, followed by an UPDATEPLUGLIST broadcast.
	 */
	public static void Json_DEL_Plug(final AQuery aq, String UserName, String OutletID, 
			final Context context,String Friend,String Admin_flag){
		String url;
		if(Admin_flag.equals("A")){
			url = "https://api.example/iserver/api/api_sec.php?gettype=delplugauth&outletid="+ OutletID  +"&username="+UserName +"&usertoken="+C.USERTOKEN;
		}else{
			url = "https://api.example/iserver/api/api_sec.php?gettype=delplugauth&outletid="+ OutletID + "&phone="+UserName+"&friendphone="+Friend+"&usertoken="+C.USERTOKEN;
		}

		url = url + Tools.getHashKeyUrl(com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"PHONE"));
		
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								// getString throws when "status" is absent, which skips every
								// broadcast below, including the list refresh.
								String execute = json.getString("status");

								// Only "1" and "0" produce an ADDPLUG broadcast; any other status
								// sends neither.
								if (execute.equals("1")) {

									Log.i("Dana", "++add_Plug DEL_PLUG_SUCCESS");	
									com.quaritec.cleanandpurify.tools.Tools.SendBroadCast(context,"ADDPLUG", "DEL_PLUG_SUCCESS",null);
									Log.i("Dana", "--add_Plug DEL_PLUG_SUCCESS");

								} else if (execute.equals("0")) {
									Log.i("R", "++add_Plug ADD_PLUG_Fail");
									com.quaritec.cleanandpurify.tools.Tools.SendBroadCast(context,"ADDPLUG", "DEL_PLUG_Fail",null);
									Log.i("Dana", "--add_Plug DEL_PLUG_Fail");
								}
								
								// Reached for any status value, so listeners refresh the plug list
								// whether the delete succeeded, failed or returned an unexpected
								// code.
								com.quaritec.cleanandpurify.tools.Tools.SendBroadCast(context, "UPDATEPLUGLIST", null,null);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}
	
	
	public static void Set_Timer(AQuery aq,String OutletID,int sT,int eT,String target,String Phone,String Userid,String Title){
		// %s puts each argument in as it is. sT and eT are written as decimal text, e.g. 930
		// becomes "930". The title is URL-encoded because it is user text.
		String url = "https://api.example/iserver/api/api_sec.php?"+"gettype=addiplugtimer&outletid=%s&trigertime=%s&endtime=%s&target=%s&phone=%s&userid=%s&title=%s&disabled=0&usertoken=%s";
		try {
			// Only the title is encoded; OutletID, target, Phone and Userid go into the URL as
			// given, so callers must pass URL-safe values.
			Title = URLEncoder.encode(Title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Eight %s slots take eight arguments in order, and the suffix uses the Phone argument
		// rather than stored preferences.
		url = String.format(url, OutletID,sT,eT,target,Phone,Userid,Title,C.USERTOKEN)+ Tools.getHashKeyUrl(Phone);
		
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					
					if (json != null) {
						try {

							json.toString();

							json.get("status");
						} catch (JSONException e) {
							Log.e("Dana", e.toString());
						}
							
					}
				}
				
			});
	}
	/**
	 * Deletes the timer with the given ID on the outlet; the reply's status is only read, so a
	 * missing key is logged and nothing else happens.
	 */
	public static void Del_Timer(AQuery aq,String OutletID,String ID){
		String url;
		
		
		url = "https://api.example/iserver/api/api_sec.php?gettype=deliplugtimer&outletid="+ OutletID + "&id="+ID+"&usertoken="+C.USERTOKEN;
		
		url = url+ Tools.getHashKeyUrl(com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"PHONE"));
		
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					
					if (json != null) {
						try {

							json.toString();

							json.get("status");
						} catch (JSONException e) {
							Log.e("Dana", e.toString());

						}
							
					}
				}
				
			});
		
		
	}
	
	/**
	 * Registers a push token for the phone with device details; unlike the other methods,
	 * usertoken comes from the stored USERTOKEN value rather than C.USERTOKEN.
	 */
	public static void UpdataApID(final AQuery aq,final String apid,final String phone) {
		String url;
		new Date();
		
		try {
			// phonetype is brand and model joined by an encoded "_", e.g. brand "Acme" and model
			// "X 1" give "Acme_X+1"; apid and phone are inserted without encoding.
			url = "https://api.example/iserver/api/api_sec.php?gettype=setpushtoken&devicetoken="+apid+"&phone="+phone+"&usertoken="+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(), "USERTOKEN")+"&devicetype=OSIM01&phonetype="+URLEncoder.encode(Build.BRAND, "UTF-8")+URLEncoder.encode("_", "UTF-8")+URLEncoder.encode(Build.MODEL, "UTF-8")+"&osversion="+URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")+"&pushtype=jpush";
			
			url += Tools.getHashKeyUrl(phone);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			url = null;
		}
		
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					json.toString();
					
					// The whole reply is written through gzlog at level 2.
					com.quaritec.cleanandpurify.tools.Tools.gzlog("UpdataApID", "return - "+json.toString(), 2);
					
				}
			}
			
		});
		
	}
	
	/**
	 * Sends an updatepic request for the outlet and writes the reply's status through gzlog at
	 * level 0.
	 */
	public static void UpdataPIC(final AQuery aq,String OutletID) {
		String url;

		url = "https://api.example/iserver/api/api_sec.php?gettype=updatepic&outletid="+OutletID+"&usertoken="+C.USERTOKEN;
		
		url += Tools.getHashKeyUrl(com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"PHONE"));

		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						json.toString();

						com.quaritec.cleanandpurify.tools.Tools.gzlog("UpdataPIC", "UpdataPIC status="+json.get("status").toString(), 0);
					} catch (JSONException e) {
						Log.e("Dana", e.toString());
					}
				}
			}
			
		});
		
	}
	
	/**
	 * Sends setpicurl with picurl=0, then broadcasts ADDPLUG/FLASH on any non-null reply, whatever
	 * its status.
	 */
	public static void SetPIC(final AQuery aq,final Context context,String OutletID) {
		
		String url = "https://api.example/iserver/api/api_sec.php?gettype=setpicurl&outletid="
				+ OutletID + "&picurl=0&usertoken="+C.USERTOKEN;
		
		url = url + Tools.getHashKeyUrl(com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"PHONE"));
		
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					
					Log.i("Dana", "SetPIC="+ json.toString());
					
					Log.d("Dana", "FLASH++");
					com.quaritec.cleanandpurify.tools.Tools.SendBroadCast(context, "ADDPLUG", "FLASH", null);
					Log.d("Dana", "FLASH--");
					
				}
			}
			
		});
		
	}
	
	
	
	/**
	 * Same request as SetPIC, but the reply is only logged and no broadcast is sent.
	 */
	public static void SetPIC2(final AQuery aq,final Context context,String OutletID) {
		
		String url = "https://api.example/iserver/api/api_sec.php?gettype=setpicurl&outletid="
				+ OutletID + "&picurl=0&usertoken="+C.USERTOKEN;
		
		url = url + Tools.getHashKeyUrl(com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+com.quaritec.cleanandpurify.tools.Tools.GetValueShare(aq.getContext(),"PHONE"));
		
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {  
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					
					Log.i("Dana", "SetPIC="+ json.toString());
					
				}
			}
			
		});
		
	}
	
	/**
	 * Sends delplugauth_2 with admintype U under a please-wait dialog built from the activity;
	 * this URL has no usertoken, and the suffix uses the phone argument.
	 */
	public static void cancelAuthorize(Activity activity, final AQuery aq, final String outletid, String phone, String friendphone){
		String url = "https://api.example/iserver/api/api_sec.php?gettype=delplugauth_2&outletid=%s&username=%s&friendphone=%s&admintype=U";
		// String.format inserts the three values without encoding, so they must already be
		// URL-safe.
		url = String.format(url, outletid, phone, friendphone);
				
		url = url + Tools.getHashKeyUrl(phone);

		Log.d("Dana", "cancelAuthorize  url=" + url);
		aq.progress(new com.quaritec.cleanandpurify.tools.Tools().getDialog(activity,
				activity.getResources().getString(R.string.pleasewait)))
				.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {

							Log.i("Dana", "cancelAuthorize=" + json.toString());

						}
					}

				});
	}
	
}
