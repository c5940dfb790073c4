package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaritec.cleanandpurify.tools.Tools;

/**
 * First screen after the splash: a logged-in user (ACCEPT "2", stored by every login) goes to the
 * home screen, anyone else to the intro.
 */
public class AcceptActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Tools.GetValueShare(this, "ACCEPT").equals("2")) {
			startActivity(new Intent(this, DeviceActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}
