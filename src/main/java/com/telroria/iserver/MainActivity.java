/*
 * Shows the main layout and sends one API request on a background thread, discarding the response.
 */
package com.telroria.iserver;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// getUrlRequest blocks on the network, so it runs on a new thread instead of the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Client.getUrlRequest("http://server.example/iserver/api/api_sec.php?gettype=getaqiinfo&locid=137&dataver=0&lang=cht");
			}
		}).start();
	}

}
