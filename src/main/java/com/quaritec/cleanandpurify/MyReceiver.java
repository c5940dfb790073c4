/*
 * Dispatches JPush broadcasts by action. A registration ID is saved with Tools.SetValueShare. A
 * custom message is rebroadcast inside the app while isForeground is set. A received notification
 * opens AlertActivity unless push is stopped. A tapped notification reopens MainActivity with the
 * original extras. Other actions are only logged. printBundle produces the extras text logged for
 * every intent before dispatch.
 */
package com.quaritec.cleanandpurify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quaritec.cleanandpurify.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	public static final String MESSAGE_RECEIVED_ACTION = "com.quaritec.cleanandpurify.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Starts true and nothing in this class changes it; when false, processCustomMessage drops
	 * custom messages entirely.
	 */
	static boolean isForeground = true;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] ?\ufffd\ufffd?\ufffd\ufffdRegistration Id : " + regId);
			// Stored under the key "JPUSH" so other code can read the registration ID later.
			Tools.SetValueShare(context,"JPUSH",regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\u6765??\ufffd\u81ea\u5b9a\ufffd?\ufffd\ufffd?\ufffd\u606f: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// While push is stopped, the notification is ignored and no alert screen opens.
			if(JPushInterface.isPushStopped(context)){return;}
			Log.d(TAG, "[MyReceiver] ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\u6765??\ufffd\ufffd?\ufffd\u77e5");
			Log.d(TAG, "[MyReceiver] ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\u6765??\ufffd\ufffd?\ufffd\u77e5??\ufffdID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			Intent alertIntent = new Intent(Intent.ACTION_MAIN);  
			alertIntent.setClass(context,AlertActivity.class); 
			// A receiver is not an Activity context, so NEW_TASK is needed for startActivity to
			// succeed.
			alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			// AlertActivity reads the notification's alert text from the "showMsg" extra.
			alertIntent.putExtra("showMsg",bundle.getString(JPushInterface.EXTRA_ALERT));
			context.startActivity(alertIntent);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd??\ufffd\ufffd?\u4e86\ufffd?\ufffd\u77e5");
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.putExtras(bundle);
			// CLEAR_TOP closes any activities above an existing MainActivity so it comes to the
			// front rather than stacking a new copy over them.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mainIntent);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffdRICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Notification ID and connection state are read with their typed getters. Any other key is
		// read as a string, so a non-string value appears as null in the log.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// broadcast the custom message
	private void processCustomMessage(Context context, Bundle bundle) {
		if (isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
			// Setting the package limits delivery to receivers inside this app.
			msgIntent.setPackage(context.getPackageName());
			msgIntent.putExtra(KEY_MESSAGE, message);
			// Extras are attached only when they parse as a JSON object with at least one key. For
			// example, "{}" parses but has length 0, so it is not attached. Malformed JSON skips
			// both the attachment and reportNotificationOpened, but the broadcast is still sent.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson.length() > 0) {
						msgIntent.putExtra(KEY_EXTRAS, extras);
					}
					JPushInterface.reportNotificationOpened(context,bundle.getString(JPushInterface.EXTRA_MSG_ID));
				} catch (JSONException e) {
				}

			}
			// Sent with or without extras, as long as isForeground is true.
			context.sendBroadcast(msgIntent);
		}
	}
}
