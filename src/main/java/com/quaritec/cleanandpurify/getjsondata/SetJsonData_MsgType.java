/*
 * Three variants send one message or attribute definition for an outlet: two call setonemsgdef and
 * SetJson_MsgTypeNumber calls setoneattriddef. Each URL-encodes the key and value, adds
 * C.USERTOKEN and a hash suffix, and sends through AQuery; replies are only logged. They differ in
 * the suffix source and the dialog: SetJson_MsgType uses the stored country code and phone with
 * the loadinfProcess dialog, SetJson_MsgType1 uses the Phone argument with a please-wait dialog
 * from the activity, and SetJson_MsgTypeNumber uses the Phone argument with no dialog.
 */
package com.quaritec.cleanandpurify.getjsondata;

import android.app.Activity;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.C;
import com.quaritec.cleanandpurify.R;
import com.quaritec.cleanandpurify.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetJsonData_MsgType {
	public static void SetJson_MsgType(final AQuery aq,final Activity activity ,String Outlet,
			String msgType ,String msgKey ,String msgValue ,String Phone) {
		    try {
		    	// Encoding keeps user text inside its parameter, e.g. "a&b" becomes "a%26b" rather
		    	// than starting a new parameter; Outlet, msgType and Phone are inserted as given.
		    	msgKey = URLEncoder.encode(msgKey, "UTF-8");
		    	msgValue = URLEncoder.encode(msgValue, "UTF-8");
		    } catch (UnsupportedEncodingException e) {
		    	e.printStackTrace();
		    }
		    String url = "https://api.example/iserver/api/api_sec.php?gettype=setonemsgdef&outletid=" + Outlet
		    		+ "&msgtype=" + msgType +"&msgkey=" + msgKey +"&msgvalue=" + msgValue +"&phone=" + Phone + "&usertoken="+C.USERTOKEN;
		    url = url + com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+Tools.GetValueShare(aq.getContext(),"PHONE"));
		    
		    aq.progress(Tools.loadinfProcess(aq.getContext())).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url,JSONObject json,AjaxStatus status) {
					if (json != null) {
						try {
							// getJSONArray throws when "data" is missing or not an array, so the
							// full-reply log on the next line is skipped as well.
							Log.i("Dana", "SetJson_MsgType"+ json.getJSONArray("data").length());
							Log.i("Dana", "SetJson_MsgType"+ json.toString());
							} catch (JSONException e) {
							Log.e("Dana", "Jason:" + e.toString());
						}
					} 
				}
		    	
		    });
		    
	}
	/**
	 * Declared non-static, so callers need an instance of this class even though the method reads
	 * no fields.
	 */
	public void SetJson_MsgType1(final AQuery aq,final Activity activity ,String Outlet,
			String msgType ,String msgKey ,String msgValue ,String Phone) {
			try {
				msgKey = URLEncoder.encode(msgKey, "UTF-8");
				msgValue = URLEncoder.encode(msgValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = "https://api.example/iserver/api/api_sec.php?gettype=setonemsgdef&outletid="+ Outlet + "&msgtype="+ msgType +"&msgkey="+ msgKey +"&msgvalue="+ msgValue +"&phone="+ Phone + "&usertoken="+C.USERTOKEN;
			// The suffix comes from the Phone argument, not from stored preferences as in
			// SetJson_MsgType.
			url  = url + com.telroria.iserver.tools.Tools.getHashKeyUrl(Phone);
			aq.progress(new Tools().getDialog(activity,
					activity.getResources().getString(R.string.pleasewait)))
					.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url,JSONObject json,AjaxStatus status) {
							if (json != null) {
								try {				
									Log.i("Dana", "SetJson_MsgType"+ json.getJSONArray("data").length());
									Log.i("Dana", "SetJson_MsgType"+ json.toString());
								} catch (JSONException e) {
									Log.e("Dana", "Jason:" + e.toString());
								}
							} 
						}
			    	
			    });
			    
		}
	/**
	 * Sends an attribute definition (setoneattriddef) without a progress dialog and logs only the
	 * length of the reply's "data" array.
	 */
	public static void SetJson_MsgTypeNumber(final AQuery aq ,String Outlet, String msgType ,String msgKey ,String msgValue ,String Phone) {
		    try {
		    	msgKey = URLEncoder.encode(msgKey, "UTF-8");
		    	msgValue = URLEncoder.encode(msgValue, "UTF-8");
		    } catch (UnsupportedEncodingException e) {
		    	e.printStackTrace();
		    }
		    String url = "https://api.example/iserver/api/api_sec.php?gettype=setoneattriddef&outletid="+ Outlet +"&msgtype="+ msgType +"&msgkey="+ msgKey +"&msgvalue="+ msgValue +"&phone="+ Phone + "&usertoken="+C.USERTOKEN;
		    url = url + com.telroria.iserver.tools.Tools.getHashKeyUrl(Phone);
		    
            	aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url,
							JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {				
								Log.i("Dana", "SetJson_MsgTypeNumber"+json.getJSONArray("data").length());
								} catch (JSONException e) {
								Log.e("Dana", "Jason:"+e.toString());
							}
						}

					}

				
				});
           

		}
	
}
