/*
 * Fetches an outlet's notification message definitions, its wattage attribute values and its
 * monthly reports from a remote API, each through an asynchronous AQuery JSON request that shows a
 * progress dialog while it runs. The two static methods store their results in the shared static
 * maps Textmap and Wattmap, then send a "NOTIFY" broadcast whose value is the message type plus
 * "_D" or "_W". Receivers of that broadcast read the map, because the calling method returns
 * before the response arrives. The instance method builds MonthReport objects and passes the list
 * to the caller's Handler.
 */
package com.quaritec.cleanandpurify.getjsondata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.C;
import com.quaritec.cleanandpurify.R;
import com.quaritec.cleanandpurify.tools.MonthReport;
import com.quaritec.cleanandpurify.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJsonData_MsgType {

	/**
	 * Holds the list built by the latest parsed monthly report response; the same object is sent
	 * as the Handler message payload.
	 */
	List<MonthReport> monthlist;
	/**
	 * Holds one entry per field per item, so two items yield twenty keys, ID0 through REC_TIME1;
	 * it is replaced on every callback of GetJson_Notify_MsgTypeData.
	 */
	public static HashMap<String, String> Textmap;
	/**
	 * Holds the top-level fields of the getattridval response under their own names, with no index
	 * suffix.
	 */
	public static HashMap<String, String> Wattmap;
	public static String[] arr = new String[10];

	/**
	 * Starts the request and returns at once; results appear in Textmap only when the callback
	 * runs on a later response.
	 */
	public static void GetJson_Notify_MsgTypeData(AQuery aq, String outletid, final String msg_type,
			final Context context) {

		String hkurl = "";

		// outletid and msg_type are concatenated as given, so they must already be safe to place
		// in a query string.
		String uri = "https://iserver.example/iserver/api/api_sec.php?"
				+ ("gettype=getiplugmessgedef&") + "outletid=" + outletid
				+ "&msgtype=" + msg_type + "&" + ("usertoken=" + C.USERTOKEN);
		// append the hash key built from the stored country code and phone number
		hkurl = com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "COUNTRY_CODE")
				+ Tools.GetValueShare(aq.getContext(), "PHONE"));
		uri += hkurl;
		Log.d("Morgan", "getiplugmessgedef outletid=" + outletid + " msgtype=" + msg_type);

		// Wrapping the context applies the Holo Light theme; the dialog can be cancelled,
		// including by touching outside it.
		ProgressDialog mProgressDialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setInverseBackgroundForced(false);
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setMessage("Sending...");
		
		// AQuery shows the dialog while the request runs and delivers the parsed JSONObject, or
		// null, to the callback.
		aq.progress(mProgressDialog).ajax(uri, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// The map is replaced before the null check, so a failed request leaves
						// Textmap empty and sends no broadcast.
						Textmap = new HashMap<String, String>();
						if (json != null) {
							try {
								// A response without a "data" array throws JSONException, which is
								// caught below, so no broadcast is sent.
								int size = json.getJSONArray("data")
										.length();
								Log.i("Morgan", json.toString());

								for (int i = 0; i < size; i++) {
									// Every key carries the item's index, so each array element
									// keeps its own entries: ID0, MSG_TYPE0, ... then ID1, ....
									Textmap.put("ID" + i,
													json.getJSONArray("data")
															.getJSONObject(i)
															.get("ID")
															.toString());
									Textmap.put("MSG_TYPE" + i,
											json.getJSONArray("data")
													.getJSONObject(i)
													.get("MSG_TYPE").toString());
									Textmap.put("DEVICE" + i,
											json.getJSONArray("data")
													.getJSONObject(i)
													.get("DEVICE").toString());
									Textmap.put("DEFAULT_MSG" + i,
											json.getJSONArray("data")
													.getJSONObject(i)
													.get("DEFAULT_MSG")
													.toString());
									Textmap.put("CUST_MSG" + i,
											json.getJSONArray("data")
													.getJSONObject(i)
													.get("CUST_MSG").toString());
									Textmap.put("FREQ" + i,
											json.getJSONArray("data")
													.getJSONObject(i).get("FREQ")
													.toString());
									Textmap.put("MSG_TO" + i,
											json.getJSONArray("data")
													.getJSONObject(i).get("MSG_TO")
													.toString());
									Textmap.put("IS_ON" + i,
											json.getJSONArray("data")
													.getJSONObject(i).get("IS_ON")
													.toString());
									Textmap.put("CLAIM_USER" + i,
											json.getJSONArray("data")
													.getJSONObject(i)
													.get("CLAIM_USER").toString());
									Textmap.put("REC_TIME" + i,
											json.getJSONArray("data")
													.getJSONObject(i)
													.get("REC_TIME").toString());

								}

								Log.d("Morgan",
										"Jason MsgTypeData:" + json.toString());
								// The broadcast value is the message type with "_D" appended, for
								// example "ON" gives "ON_D"; any type outside these seven fills
								// the map but broadcasts nothing.
								if (msg_type.equals("SB")) {
									Tools.SendBroadCast(context, "NOTIFY", "SB_D", null);
								} else if (msg_type.equals("ON")) {
									Tools.SendBroadCast(context, "NOTIFY", "ON_D", null);
								} else if (msg_type.equals("OF")) {
									Tools.SendBroadCast(context, "NOTIFY", "OF_D", null);
								} else if (msg_type.equals("AU")) {
									Tools.SendBroadCast(context, "NOTIFY", "AU_D", null);
								} else if (msg_type.equals("AS")) {
									Tools.SendBroadCast(context, "NOTIFY", "AS_D", null);
								} else if (msg_type.equals("AF")) {
									Tools.SendBroadCast(context, "NOTIFY", "AF_D", null);
								} else if (msg_type.equals("OL")) {
									Tools.SendBroadCast(context, "NOTIFY", "OL_D", null);
								}

							} catch (JSONException e) {
								// A parse error part way through the loop leaves the entries
								// already added in Textmap and skips the broadcast.
								Log.e("Morgan", "Jason:" + e.toString());
							}
							return;
						}

					}
				});
	}

	// ----------------------------------------------------------------------
	// getattridval
	public static void GetJson_Notify_MsgTypeData_Watt(AQuery aq,
			String outletid, final Context con, final String msg_type) {

		// msg_type is not sent to the server; it only selects which broadcast follows a successful
		// parse.
		String hkurl = "";
		String uri = "https://iserver.example/iserver/api/api_sec.php?"
				+ ("gettype=getattridval&") + "outletid=" + outletid
				+ "&" + ("usertoken=" + C.USERTOKEN);
		hkurl = com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "COUNTRY_CODE")
				+ Tools.GetValueShare(aq.getContext(), "PHONE"));
		uri += hkurl;
		Log.d("Morgan", "getattridval outletid=" + outletid);

		// The dialog comes from Tools and shows the localized please-wait string instead of the
		// themed "Sending..." dialog.
		ProgressDialog mProgressDialog = new Tools().getDialog(con, con
				.getResources().getString(R.string.pleasewait));
		aq.progress(mProgressDialog).ajax(uri, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// As with Textmap, the map is emptied first, so a null response leaves
						// Wattmap empty.
						Wattmap = new HashMap<String, String>();
						if (json != null) {
							try {
								// Every one of these twelve keys is required; a missing key
								// throws, so the later keys and the broadcast are skipped while
								// the earlier keys stay in the map.
								Wattmap.put("outletid", json.getString("outletid").toString());
								Wattmap.put("status",	json.getString("status").toString());
								Wattmap.put("attrid", json.getString("attrid").toString());
								Wattmap.put("standby", json.getString("standby").toString());
								Wattmap.put("normal", json.getString("normal").toString());
								Wattmap.put("medium", json.getString("medium").toString());
								Wattmap.put("heavy", json.getString("heavy").toString());
								Wattmap.put("usetime", json.getString("usetime").toString());
								Wattmap.put("standbytime", json.getString("standbytime") .toString());
								Wattmap.put("offtime", json.getString("offtime").toString());
								Wattmap.put("overloadwatt",	json.getString("overloadwatt").toString());
								Wattmap.put("fee", json.getString("fee").toString());

								Log.d("Morgan",
										"Jason MsgTypeData_Watt:"
												+ json.toString());
								// Only five types broadcast here, for example "AU" gives "AU_W";
								// "ON" and "OF" fill Wattmap but send nothing.
								if (msg_type.equals("SB")) {
									Log.i("Morgan", "Send BroadCast TO SB_W");
									Tools.SendBroadCast(con, "NOTIFY", "SB_W", null);
								} else if (msg_type.equals("AU")) {
									Log.i("Morgan", "Send BroadCast TO AU_W");
									Tools.SendBroadCast(con, "NOTIFY", "AU_W", null);
								} else if (msg_type.equals("AS")) {
									Log.i("Morgan", "Send BroadCast TO AS_W");
									Tools.SendBroadCast(con, "NOTIFY", "AS_W", null);
								} else if (msg_type.equals("AF")) {
									Log.i("Morgan", "Send BroadCast TO AF_W");
									Tools.SendBroadCast(con, "NOTIFY", "AF_W", null);
								} else if (msg_type.equals("OL")) {
									Log.i("Morgan", "Send BroadCast TO OL_W");
									Tools.SendBroadCast(con, "NOTIFY", "OL_W", null);
								}

							} catch (JSONException e) {
								Log.e("Morgan", "Jason:" + e.toString());
							}
							return;
						}

					}
				});
	}

	
	// ----------------------------------------------------------------------
	public void getMonthReport(Activity act, AQuery aq, String outletid, final Handler mHandler) {
        
         // Delivers its result through mHandler rather than a broadcast, and the query carries
         // only outletid plus the hash key.
         String hkurl = "";
         String uri = "https://iserver.example/iserver/api/api_sec.php?" +
                     ("gettype=getmonthlyreport&") +
                     "outletid="+outletid;
         hkurl = com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "COUNTRY_CODE")
 				+ Tools.GetValueShare(aq.getContext(), "PHONE"));
         uri += hkurl;
         Log.d("Morgan", "getMonthReport outletid="+outletid);
         
         ProgressDialog mProgressDialog = new Tools().getDialog(act, act.getResources().getString(R.string.pleasewait));
         aq.progress(mProgressDialog).ajax(uri, JSONObject.class, new AjaxCallback<JSONObject>(){
               @Override
               public void callback(String url, JSONObject json, AjaxStatus status) {
                     if (json != null) {
                           // A new list is created only for a non-null response, so after a failed
                           // request monthlist keeps its previous list and the Handler receives
                           // nothing.
                           monthlist = new ArrayList<MonthReport>();
                           try {
                                 int size = json.getJSONArray("data").length();
                                 for (int i=0; i<size; i++) {
                                       MonthReport report = new MonthReport();
                                       // Each setter takes the field's string form; the OWNER
                                       // field is stored through setM_OWNER.
                                       report.setMONTH_ID(json.getJSONArray("data").getJSONObject(i).get("MONTH_ID").toString());
                                       report.setT_SAVE(json.getJSONArray("data").getJSONObject(i).get("T_SAVE").toString());
                                       report.setM_SAVE(json.getJSONArray("data").getJSONObject(i).get("M_SAVE").toString());
                                       report.setM_BILL(json.getJSONArray("data").getJSONObject(i).get("M_BILL").toString());
                                       report.setM_CO2(json.getJSONArray("data").getJSONObject(i).get("M_CO2").toString());
                                       report.setM_GREEN(json.getJSONArray("data").getJSONObject(i).get("M_GREEN").toString());
                                       report.setM_OWNER(json.getJSONArray("data").getJSONObject(i).get("OWNER").toString());
                                       report.setREC_TIME(json.getJSONArray("data").getJSONObject(i).get("REC_TIME").toString());
                                       monthlist.add(report);
                                 }
                                 
                                 // The message is sent only after every item has parsed, with what
                                 // set to 1 and obj set to the list; a JSONException leaves a
                                 // partial monthlist and sends no message.
                                 Message msg = new Message();
                                 msg.obj = monthlist;
                                 msg.what = 1;
                                 // sendMessage queues the message for the thread the Handler is
                                 // bound to, so the caller handles the list there.
                                 mHandler.sendMessage(msg);
                           } catch (JSONException e) {
                                 Log.d("Morgan", "getMonthReport error" + e.toString());
                           }
                     }
               }
         });
   }

}
