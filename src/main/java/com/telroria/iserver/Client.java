/*
 * Builds request URLs for the API and sends them. arrayToUrl appends each named parameter in the
 * given order, then a hash key for the phone. getUrlRequest sends a blocking POST and returns the
 * body as one string. AqueryCallBack sends an asynchronous AQuery request that only logs the
 * result.
 */
package com.telroria.iserver;

import android.os.StrictMode;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telroria.iserver.tools.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class Client {

	/**
	 * Combine request parameter sequentially to url
	 * 
	 * @param methods
	 * @param params
	 * @return String url
	 */
	public static String arrayToUrl(String[] methods, HashMap<String, String> params, String phone) {
		// The base ends in "?", so the first pair gives "?&": methods {"gettype","phone"} with
		// values a and 1 yields "...api_sec.php?&gettype=a&phone=1". A key missing from params is
		// written as the text "null".
		String newUrl = ServerApiData.backurlApi;
		for (int i = 0; i < methods.length; i++) {
			newUrl = newUrl + "&" + methods[i] + "=" + params.get(methods[i]);
		}
		newUrl = newUrl + Tools.getHashKeyUrl(phone);
		return newUrl;
	}

	public static String getUrlRequest(String geturl) {

		String response = "";

		// Sets StrictMode on the calling thread, so it must be called off the main thread; disk
		// and network use on that thread is then only logged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		// VM-wide policy: any leaked SQLite cursor or database anywhere in the process now kills
		// the app.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog()
				.penaltyDeath().build());

		try {
			URL url = new URL(geturl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setDoOutput(true);
			conn.setDoInput(true);
			// Sent as POST with no body; all parameters travel in the query string.
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			// Only the connect step has a 60 second limit; reading the response has no timeout
			// set.
			conn.setConnectTimeout(60000);

			conn.connect();
			// Called for its side effect of waiting for the response; the code is not checked, so
			// an error status throws IOException from getInputStream.
			conn.getResponseCode();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			StringBuffer sb = new StringBuffer("");
			while ((line = reader.readLine()) != null) {
				// Re-encodes each line with the platform default charset and decodes it as UTF-8;
				// readLine has already stripped line breaks, so the lines are joined with none.
				line = new String(line.getBytes(), "utf-8");
				sb.append(line);
				response = response + line;
			}
			reader.close();
			conn.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Tools.gzlog("plug_multistate_jsonCallback", "request - " + response, 1);
		// Returns "" or a partial body when any of the caught exceptions occur.
		return response;
	}

	public static void AqueryCallBack(AQuery aq, String url) {
		Tools.gzlog("url", "url - " + url, 0);
		// Uses the fixed phone "00000000" for the hash key, unlike arrayToUrl, which takes it from
		// the caller.
		url = url + Tools.getHashKeyUrl("00000000");
		// Shows a loading dialog while the request runs; the callback runs on the main thread and
		// only logs.
		aq.progress(Tools.loadinfProcess(aq.getContext())).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus ajaxstatus) {
				Tools.gzlog("jsonCallback", "jsonCallback - " + url, 0);
				if (object != null) {
					Tools.gzlog("jsonCallback", "jsonCallback - " + object.toString(), 0);
				} else {
					Tools.gzlog("jsonCallback", "jsonCallback - error", 1);
				}

			}

		});
	}

}
