/*
 * Stand-in for the push SDK's JCommonService (the SDK is served by no registry here): the app's
 * PushService extends it. The real service keeps the push connection; this one binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
