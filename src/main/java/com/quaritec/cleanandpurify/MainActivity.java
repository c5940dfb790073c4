/*
 * Splash screen that sizes and styles a single text view with ScreenUtility and Tools, initializes
 * JPush and logs a digest of each signing certificate. Every time the screen starts, a LoadTask
 * sleeps in the background and then opens AcceptActivity and finishes this screen. onStop cancels
 * that task, so leaving early stops the move forward. onResume and onPause pass through to JPush's
 * lifecycle hooks, with gzlog entries at start and end.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;
import com.telroria.iserver.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;

public class MainActivity extends Activity {

	float ratio;
	TextView text;
	LoadTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ScreenUtility.init(this);
		ratio = ScreenUtility.getRatio3();

		text = (TextView) findViewById(R.id.text);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(36));

		RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) text.getLayoutParams();
		// The params are changed in place before the first layout pass, so no setLayoutParams call
		// is needed for the margin to apply.
		tlp.topMargin = ScreenUtility.getPixel3(138);

		text.setTypeface(Tools.getNTTF(this));

		JPushInterface.init(getApplicationContext());

		// Log the SHA hash of each signing certificate
		try {
			// If App.packageName is not installed, NameNotFoundException is caught silently and
			// nothing is logged.
			PackageInfo info = getPackageManager().getPackageInfo(App.packageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A fresh digest is made for each signature, so each logged hash covers only one
				// certificate.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	@Override
	public void onResume() {
		Tools.gzlog("MainActivity", "onResume", Tools.logStart);
		super.onResume();

		JPushInterface.onResume(this);

		JPushInterface.resumePush(getApplicationContext());

		Tools.gzlog("MainActivity", "onResume", Tools.logEnd);
	}

	@Override
	protected void onPause() {
		Tools.gzlog("MainActivity", "onPause", Tools.logStart);
		super.onPause();

		JPushInterface.onPause(this);
		Tools.gzlog("MainActivity", "onPause", Tools.logEnd);
	}

	//AsyncTask  
	public class LoadTask extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Tools.gzlog("wait", "onPostExecute", 0);
			// finish() removes the splash from the back stack, so Back from AcceptActivity does
			// not return here.
			MainActivity.this.startActivity(new Intent(MainActivity.this,AcceptActivity.class));
			MainActivity.this.finish();
		}

		@Override
		protected Object doInBackground(String... params) {
			Tools.gzlog("wait", "doInBackground start", 0);
			try {
				// Fixed 4000 ms wait. If interrupted (onStop cancelled the task), the trace is printed
				// and onPostExecute does not run.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Tools.gzlog("wait", "doInBackground finish", 0);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Tools.gzlog("wait", "onPreExecute", 0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 当启动第一个Task时
		task = new LoadTask();
		// Each start gets its own cached pool, so the 4-second sleep does not queue behind other
		// AsyncTasks on the default serial executor. The "" argument is ignored by doInBackground.
		task.executeOnExecutor(Executors.newCachedThreadPool(), "");

		JPushInterface.init(getApplicationContext());

		// This call's result is discarded; the next line fetches the ID again to log it.
		JPushInterface.getRegistrationID(getApplicationContext());
		Tools.gzlog("JPushInterface", "RegistrationID - " + JPushInterface.getRegistrationID(this), 0);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStart starts the wait again when the screen comes back
		task.cancel(true);
	}

}
