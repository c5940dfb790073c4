package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the text of an arriving push notification ("showMsg") with an OK that closes it.
 */
public class AlertActivity extends Activity {

	TextView textMsg;
	Button buttonOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_layout);

		textMsg = (TextView) findViewById(R.id.textMsg);
		buttonOK = (Button) findViewById(R.id.buttonOK);
		textMsg.setText(getIntent().getStringExtra("showMsg"));
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
