/*
 * Lets the user search for a city by name, cache the matches in the local CITYINFO table, and add
 * a picked city to the saved location list. Tapping the search icon sets the language codes from
 * the device locale, then does two things: it asks the remote API through getCityList and it shows
 * matches already in CITYINFO. The API reply goes to JSONTask, which replaces the CITYINFO rows in
 * the background and then queries and binds the list again. The fields lan and searchList are
 * shared: lan is set on the click and read by the background insert, and searchList feeds both
 * SearchAdapter and the item click handler.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.db.DB;
import com.quaritec.cleanandpurify.db.SQLManger;
import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchLocationActivity extends Activity {

	// UI
	RelativeLayout bar;
	ImageButton buttonBack;
	EditText searchView;
	ImageView searchLocation;
	ListView listView;

	// Adapter
	ArrayList<HashMap<String, String>> searchList;

	/**
	 * lan is the tag kept in the LOC_LAN column (SC, TC or EN), and lang is the API language
	 * parameter (chs, cht or eng); both are set on each search click.
	 */
	String lan = "", lang = "";

	/**
	 * Typeface from Tools.getNTTF, applied to the search box and to every list row.
	 */
	Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location_layout);

		// initialize ScreenUtil
		ScreenUtility.init(this);

		tf = Tools.getNTTF(this);

		// setUI must run first because setUISize and setOnListener use the view fields it fills.
		setUI();

		setUISize();

		setOnListener();
	}

	private void setUI() {
		bar = (RelativeLayout) findViewById(R.id.bar_webview);

		buttonBack = (ImageButton) findViewById(R.id.buttonBack);

		searchLocation = (ImageView) findViewById(R.id.item_search);

		searchView = (EditText) findViewById(R.id.searchView1);

		listView = (ListView) findViewById(R.id.listView1);

		searchView.setTypeface(tf);

	}

	/**
	 * Sizes are design units turned into pixels by getPixel3, which needs the ScreenUtility.init
	 * call made in onCreate.
	 */
	private void setUISize() {

		// bar
		bar.getLayoutParams().height = ScreenUtility.getPixel3(52);

		// buttonBack

		LayoutParams lp1 = (LayoutParams) buttonBack.getLayoutParams();
		lp1.leftMargin = ScreenUtility.getPixel3(0);
		lp1.width = ScreenUtility.getPixel3(60);

		searchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		LayoutParams lp3 = (LayoutParams) searchView.getLayoutParams();
		lp3.topMargin = ScreenUtility.getPixel3(28);
		lp3.leftMargin = ScreenUtility.getPixel3(11);
		lp3.rightMargin = ScreenUtility.getPixel3(12);

		searchView.setPadding(ScreenUtility.getPixel3(12), 0, 0, 0);
		searchView.setCompoundDrawablePadding(ScreenUtility.getPixel3(12));

		LayoutParams lp4 = (LayoutParams) searchLocation.getLayoutParams();
		lp4.topMargin = ScreenUtility.getPixel3(92);
		lp4.rightMargin = ScreenUtility.getPixel3(30);

		LayoutParams lp5 = (LayoutParams) listView.getLayoutParams();
		lp5.topMargin = ScreenUtility.getPixel3(30);

	}

	private void setOnListener() {
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input does nothing: no request is sent and no query is run.
				if (searchView.getText().toString().length() > 0) {
					Locale l = Locale.getDefault();
					// TW and HK both map to traditional Chinese, and any other country, including
					// an empty one, maps to English.
					if (l.getCountry().equals("CN")) {
						lan = "SC";
						lang = "chs";
					} else if (l.getCountry().equals("TW")) {
						lan = "TC";
						lang = "cht";
					} else if (l.getCountry().equals("HK")) {
						lan = "TC";
						lang = "cht";
					} else {
						lan = "EN";
						lang = "eng";
					}

					// The text is upper-cased to match UPPER(LOC_DESC) in the LIKE clause, so the
					// substring match ignores case.
					String searchQuery = searchView.getText().toString()
							.toUpperCase();

					// The request is asynchronous, so the query below runs at once on whatever
					// CITYINFO holds now; JSONTask replaces that result when the reply has been
					// stored.
					getCityList(searchQuery, lang);

					// Single quotes are doubled so the text stays inside the SQL literal, e.g.
					// O'HARE becomes 'O''HARE'; rows are sorted by numeric LOC_ORDER, then by
					// name.
					String sql = "SELECT * FROM CITYINFO WHERE UPPER(LOC_DESC) LIKE '%"
							+ searchQuery.replace("'", "''")
							+ "%' AND LOC_LAN='"
							+ lan
							+ "' ORDER BY CAST(LOC_ORDER AS decimal(10,0)), LOC_DESC ASC";
					searchList = SQLManger.selectWithCommand(
							SearchLocationActivity.this, sql);

					listView.setAdapter(new SearchAdapter());

				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// MYLOCATION keeps comma-joined LOC_ORDER values and MYLOCATIONNAME keeps
				// hyphen-joined names, appended in the same order.
				String location_Order = Tools.GetValueShare(
						SearchLocationActivity.this, "MYLOCATION");
				String location_Name = Tools.GetValueShare(
						SearchLocationActivity.this, "MYLOCATIONNAME");
				// With no saved value, the picked city is stored alone, with no separator.
				if (location_Order == null || location_Order.length() < 1) {
					Tools.SetValueShare(
							SearchLocationActivity.this,
							"MYLOCATION",
							searchList.get(position).get("LOC_ORDER"));
					Tools.SetValueShare(SearchLocationActivity.this,
							"MYLOCATIONNAME", searchList.get(position).get("LOC_DESC"));
				} else {
					String nextLocation = searchList.get(position)
							.get("LOC_ORDER");
					boolean isIn = false;
					// Exact match against each saved entry, stopping at the first hit: with "3,17"
					// saved, tapping 17 changes nothing, while tapping 7 stores "3,17,7".
					String[] nextLocations = location_Order.split(",");
					for (int i = 0; i < nextLocations.length && !isIn; i++) {
						if (nextLocations[i].equals(nextLocation)) {
							isIn = true;
						}
					}
					if (!isIn) {
						Tools.SetValueShare(
								SearchLocationActivity.this,
								"MYLOCATION",
								location_Order + "," + nextLocation);
						Tools.SetValueShare(SearchLocationActivity.this,
								"MYLOCATIONNAME", location_Name + "-"
										+ searchList.get(position) .get("LOC_DESC"));
						Log.i("MYLOCATIONNAME", location_Name + "-"
								+ searchList.get(position) .get("LOC_DESC"));
					}
				}

				// The screen closes on every tap, whether or not anything was added.
				finish();
			}

		});

		searchView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Reads searchList at call time; a new adapter is set after each query, so rows always show
	 * the latest result.
	 */
	public class SearchAdapter extends BaseAdapter {

		public int getCount() {

			// Before the first search searchList is null, so the list shows zero rows.
			if (searchList != null) {
				return searchList.size();
			} else {
				return 0;
			}
		}

		/**
		 * No item object is given out; the item click handler reads searchList by position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call inflates a new delete_cell row, without reusing convertView, and hides its
		 * delete button so the row only shows the name.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null;
			LayoutInflater inflater = LayoutInflater.from(SearchLocationActivity.this);
			v = inflater.inflate(R.layout.delete_cell, null);

			RelativeLayout selectionFrame = (RelativeLayout) v.findViewById(R.id.frame);
			selectionFrame.getLayoutParams().height = ScreenUtility.getPixel3(49);
			TextView textName = (TextView) v.findViewById(R.id.textName);
			textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
				LayoutParams lp0 = (LayoutParams) textName.getLayoutParams();
				lp0.leftMargin = ScreenUtility.getPixel3(39);
			textName.setText(searchList.get(position).get("LOC_DESC"));
			ImageButton deleteButton = (ImageButton) v.findViewById(R.id.buttonDelete);
				LayoutParams lp1 = (LayoutParams) deleteButton.getLayoutParams();
				lp1.width = ScreenUtility.getPixel3(64);
				lp1.height = ScreenUtility.getPixel3(33);
				lp1.rightMargin = ScreenUtility.getPixel3(18);
			deleteButton.setVisibility(View.GONE);
			
			textName.setTypeface(tf);
			
			return v;
		}

	}

	/**
	 * Builds the search URL with the name encoded as UTF-8, then appends a hash key computed from
	 * the stored COUNTRY_CODE and PHONE values joined together. The reply is handed to JSONTask.
	 */
	public void getCityList(String LocName, String lang) {
		AQuery aq = new AQuery(this);

		String tempUrl = null;
		try {
			tempUrl = "https://aqi.server.example/iserver/api/api_sec.php?gettype=getsearchcityinfo&lang="
					+ lang + "&locname=" + URLEncoder.encode(LocName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String hashkey = com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools
				.GetValueShare(aq.getContext(),"COUNTRY_CODE")+Tools.GetValueShare(aq.getContext(),"PHONE"));
		String url = tempUrl + hashkey;

		Tools.gzlog("url", "url - " + url, 0);

		aq.progress(Tools.loadinfProcess(SearchLocationActivity.this)).ajax(url, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {

						// json is null when the request fails; doInBackground then skips all
						// database work, but onPostExecute still queries and binds the list again.
						new JSONTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, json);

					}
				});

	}

	/**
	 * Runs in three steps: onPreExecute opens a dialog, doInBackground rewrites CITYINFO from the
	 * reply, and onPostExecute queries the table, binds the list and closes the dialog.
	 */
	public class JSONTask extends AsyncTask<JSONObject, String, String> {
		int index = 0;
		Dialog dialog;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The same query as the click handler, run again after the insert so the list shows
			// the rows just stored.
			String sql = "SELECT * FROM CITYINFO WHERE UPPER(LOC_DESC) LIKE '%"
					+ searchView.getText().toString().toUpperCase().replace("'", "''")
					+ "%' AND LOC_LAN='"
					+ lan
					+ "' ORDER BY CAST(LOC_ORDER AS decimal(10,0)), LOC_DESC ASC";
			searchList = SQLManger.selectWithCommand(
					SearchLocationActivity.this, sql);

			listView.setAdapter(new SearchAdapter());

			// Closes the dialog opened in onPreExecute.
			dialog.cancel();
		}

		@Override
		protected java.lang.String doInBackground(JSONObject... params) {

			JSONObject jObj = params[0];
			if (jObj != null) {
				try {
					Tools.gzlog("json", jObj.toString(), 0);
					int total = jObj.getJSONObject("data").getJSONArray("DATA")
							.length();

					// All rows, of every language, are deleted first, so after a full parse the
					// table holds only this reply's rows, all tagged with the current lan.
					DB.Delete_SQL("DELETE FROM CITYINFO");

					String insertSQL = null;
					for (int i = 0; i < total; i++) {
						// lan, set by the search click before the request, picks which JSON name
						// field (LOC_SC, LOC_TC or LOC_EN) becomes LOC_DESC and which tag is
						// written into LOC_LAN.
						switch (lan) {
						case "SC":
							insertSQL = "INSERT INTO CITYINFO (LOC_ORDER,LOC_DESC,LOC_LAN) VALUES('"
									+ jObj.getJSONObject("data")
											.getJSONArray("DATA")
											.getJSONObject(i)
											.getString("LOC_ORDER")
											.replace("'", "''")
									+ "','"
									+ jObj.getJSONObject("data")
											.getJSONArray("DATA")
											.getJSONObject(i)
											.getString("LOC_SC")
											.replace("'", "''") + "','SC')";
							break;
						case "TC":
							insertSQL = "INSERT INTO CITYINFO (LOC_ORDER,LOC_DESC,LOC_LAN) VALUES('"
									+ jObj.getJSONObject("data")
											.getJSONArray("DATA")
											.getJSONObject(i)
											.getString("LOC_ORDER")
											.replace("'", "''")
									+ "','"
									+ jObj.getJSONObject("data")
											.getJSONArray("DATA")
											.getJSONObject(i)
											.getString("LOC_TC")
											.replace("'", "''") + "','TC')";
							break;
						case "EN":
							insertSQL = "INSERT INTO CITYINFO (LOC_ORDER,LOC_DESC,LOC_LAN) VALUES('"
									+ jObj.getJSONObject("data")
											.getJSONArray("DATA")
											.getJSONObject(i)
											.getString("LOC_ORDER")
											.replace("'", "''")
									+ "','"
									+ jObj.getJSONObject("data")
											.getJSONArray("DATA")
											.getJSONObject(i)
											.getString("LOC_EN")
											.replace("'", "''") + "','EN')";
							break;
						}

						DB.ADD_SQL(insertSQL);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					Tools.gzlog("error", e.toString(), 0);
				}

			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = Tools.loadinfProcess(SearchLocationActivity.this);
		}

	}

	/**
	 * Returns the first field of the first CountryCodes entry whose second field, after trimming,
	 * equals the locale's country; each entry is split on commas. Returns an empty string if no
	 * entry matches.
	 */
	public String GetCountryZipCode() {
		String CountryID = "";
		String CountryZipCode = "";

		// SIM country is read but not used; the locale country decides
		((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimCountryIso().toUpperCase();

		if (CountryID == null || CountryID.length() < 1) {

			CountryID = getApplicationContext().getResources()
					.getConfiguration().locale.getCountry().toUpperCase();
		}

		String[] countryCodes = this.getResources().getStringArray(R.array.CountryCodes);

		for (int i = 0; i < countryCodes.length; i++) {
			String[] fields = countryCodes[i].split(",");
			if (fields[1].trim().equals(CountryID.trim())) {
				CountryZipCode = fields[0];
				break;
			}
		}

		return CountryZipCode;

	}

}
