/*
 * The home screen reads PHONE and USERTOKEN from shared preferences, registers listReceiver and
 * asks for the device list. The receiver fills the spinner from C.authorizelist when a GETAUTH
 * broadcast arrives. Picking a device stores its outlet, admin flag and name, then getState
 * fetches the status, decodes its hex fields into the fan, ion, timer and filter fields, and
 * showState puts them on the labels. Each button hands the current fields to another screen as
 * extras. onResume either turns labels written by the fan or light screens back into numbers, or
 * fetches the status again.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.db.DB;
import com.quaritec.cleanandpurify.getjsondata.GetJsonData;
import com.quaritec.cleanandpurify.getjsondata.SetJsonData;
import com.quaritec.cleanandpurify.jsonclass.GetMultistate_OutletID;
import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;
import com.telroria.iserver.App;
import com.telroria.iserver.Client;
import com.telroria.iserver.ServerApiData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen of a logged-in user: the selected device's fan and light state, and the way into
 * every screen of that device.
 */
public class DeviceActivity extends Activity {

	//======Global Variable=======
	AQuery aq;
	/**
	 * Account key read from the PHONE preference and sent with every server call made here.
	 */
	String PHONE;
	/**
	 * Last decoded status; each successful getState reply replaces it.
	 */
	GetMultistate_OutletID state;
	/**
	 * Empty until a device is picked; onResume fetches the status only once this is set.
	 */
	String outletID = "";
	String adminFlag = "";
	String deviceName = "";
	// 1 sleep, 2 lo, 3 mid, 4 hi, 5 auto
	int fanSpeed = 5;
	/**
	 * True when the ION bit of the control value's button field is set.
	 */
	boolean Ion;
	/**
	 * Timer field of the control value, handed to TimerActivity.
	 */
	int hour;
	/**
	 * Filter value fields, passed to FilterActivity as HEPA and Carbon.
	 */
	int HEPA;
	int Carbon;
	// 0 off, 1 lo, 2 mid, 3 hi
	int light;
	// set by FanActivity and LightActivity when the user changed the label
	public static boolean lightChanged;
	public static boolean fanChanged;
	//=========================

	//=========layout==========
	public static TextView textState3;
	/**
	 * Static fan label, read back by onResume when fanChanged is set.
	 */
	public static TextView textState4;
	public static ImageButton buttonLight;
	TextView textDeviceName;
	Spinner spinnerDevice;
	Button buttonFan;
	Button buttonFilter;
	Button buttonTimer;
	Button buttonNotification;
	Button buttonShare;
	Button buttonLearnMore2;
	Button buttonLearnMore;
	Button buttonManual;
	Button buttonLocation;
	TextView textLocations;
	//=======================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_layout);

		ScreenUtility.init(this);
		aq = new AQuery(this);
		PHONE = Tools.GetValueShare(this, "PHONE");
		// Copied into the process-wide C.USERTOKEN so that classes without this screen's context
		// can read it.
		C.USERTOKEN = Tools.GetValueShare(this, "USERTOKEN");

		// setUI must run first, because setOnListener attaches listeners to the views it finds.
		setUI();
		setOnListener();

		String jpush = Tools.GetValueShare(this, "JPUSH");
		// UpdataApID is sent only when a JPUSH value has been stored.
		if (!jpush.equals("")) {
			SetJsonData.UpdataApID(aq, jpush, PHONE);
		}
		// Registered before getDevices, so the list broadcasts it waits for find a live receiver.
		IntentFilter filter = new IntentFilter("JSON");
		filter.addAction("UPDATEPLUGLIST");
		registerReceiver(listReceiver, filter);
		getDevices();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the cities added on SearchLocationActivity
		String cities = "";
		// Each stored location adds one line: rows Taipei and Tainan give "Taipei\nTainan", and no
		// rows leave the label empty.
		for (HashMap<String, String> city : DB.getMyLocation(this)) {
			cities += (cities.equals("") ? "" : "\n") + city.get("LOC_DESC");
		}
		textLocations.setText(cities);
		// a label that Fan or Light just set is kept, and its value passed on next time
		if (fanChanged || lightChanged) {
			// fans starts with an empty entry so that each index equals a fan code from 1 to 5,
			// and lights index 0 to 3 matches the light codes; a fan label "mid" gives fanSpeed 3.
			String[] fans = { "", getString(R.string.sleep), getString(R.string.lo), getString(R.string.mid), getString(R.string.hi), getString(R.string.auto) };
			String[] lights = { getString(R.string.off), getString(R.string.lo), getString(R.string.mid), getString(R.string.hi) };
			// Starts at 1 to skip the empty entry, and the flag in the condition makes the loop do
			// nothing when only the light changed.
			for (int i = 1; fanChanged && i < fans.length; i++) {
				if (fans[i].equals(textState4.getText().toString())) fanSpeed = i;
			}
			for (int i = 0; lightChanged && i < lights.length; i++) {
				if (lights[i].equals(textState3.getText().toString())) light = i;
			}
			// Both flags are cleared so that the next resume fetches the status from the server
			// again.
			fanChanged = false;
			lightChanged = false;
		} else if (!outletID.equals("")) {
			getState();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so broadcasts stop reaching this screen once it
		// is destroyed.
		unregisterReceiver(listReceiver);
		super.onDestroy();
	}

	// the device list is ready (JSON/GETAUTH), or has changed (UPDATEPLUGLIST)
	private BroadcastReceiver listReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the GETAUTH action of a JSON broadcast rebuilds the spinner; any other action
			// is ignored.
			if (intent.getAction().equals("UPDATEPLUGLIST")) {
				getDevices();
			} else if ("GETAUTH".equals(intent.getStringExtra("action"))) {
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < C.authorizelist.size(); i++) {
					names.add(C.authorizelist.get(i).getDevice());
				}
				// Names are added in list order, so a spinner position indexes C.authorizelist
				// directly in selectDevice.
				spinnerDevice.setAdapter(new ArrayAdapter<String>(DeviceActivity.this, android.R.layout.simple_spinner_item, names));
			}
		}
	};

	private void getDevices() {
		// the parser only appends to the list
		C.authorizelist.clear();
		GetJsonData.Plug_Sate_Json(aq, PHONE, this);
	}

	private void selectDevice(int position) {
		// position must be a valid index into C.authorizelist, which getDevices cleared and
		// refilled.
		outletID = C.authorizelist.get(position).getOutletID();
		adminFlag = C.authorizelist.get(position).getAdminFlag();
		deviceName = C.authorizelist.get(position).getDevice();
		textDeviceName.setText(deviceName);
		getState();
	}

	private void getState() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gettype", "getmultistatus");
		params.put("outletid", outletID);
		// The URL combines getmultistatepara, these two parameters and PHONE; the reply arrives
		// later in callback.
		aq.ajax(Client.arrayToUrl(ServerApiData.getmultistatepara, params, PHONE), JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// A null reply leaves every field and label as it was.
				if (json == null) {
					return;
				}
				try {
					// Only the first element of the data array is read.
					JSONObject data = json.getJSONArray("data").getJSONObject(0);
					state = new GetMultistate_OutletID(data.getString("OUTLET_ID"), data.getString("NatureValue"),
							data.getString("ControlValue"), data.getString("FilterValue"), data.getString("ONLINE"));
					// The button field holds bits: when the AUTO bit is set, fanSpeed becomes 5
					// whatever the fan field holds.
					int type = getValue(state.getControlValue(), App.CONTROL_VALUE_BUTTON);
					Ion = (type & App.TYPE_ION) != 0;
					fanSpeed = (type & App.TYPE_AUTO) != 0 ? 5 : getValue(state.getControlValue(), App.CONTROL_VALUE_FAN);
					hour = getValue(state.getControlValue(), App.CONTROL_VALUE_TIMER);
					HEPA = getValue(state.getFilterValue(), App.FILTER_VALUE_HEPA);
					Carbon = getValue(state.getFilterValue(), App.FILTER_VALUE_CARBON);
					showState();
				} catch (JSONException e) {
					// A missing key throws before state or any field is assigned, so the screen
					// keeps its previous values.
					Tools.gzlog("getState", e.toString(), 0);
				}
			}
		});
	}

	/**
	 * Reads the hex field at an App range, "start_end" or "start_" for the rest of the value.
	 */
	static int getValue(String value, String range) {
		// String.split drops trailing empty strings, so "2_" yields one part and the value is read
		// from index 2 to its end.
		String[] index = range.split("_");
		int start = Integer.parseInt(index[0]);
		// For value "0A1F" and range "2_4", "1F" is read and parsed as hex, giving 31; short or
		// non-hex text throws.
		return Integer.parseInt(index.length > 1 ? value.substring(start, Integer.parseInt(index[1])) : value.substring(start), 16);
	}

	private void showState() {
		int[] fans = { R.string.sleep, R.string.lo, R.string.mid, R.string.hi, R.string.auto };
		int[] lights = { R.string.off, R.string.lo, R.string.mid, R.string.hi };
		// fans is zero-based while fanSpeed runs from 1 to 5, so fanSpeed 5 shows R.string.auto;
		// light indexes lights directly.
		textState4.setText(fans[fanSpeed - 1]);
		textState3.setText(lights[light]);
		// The icon is the disabled one only when light is 0.
		buttonLight.setImageResource(light == 0 ? R.drawable.icon_light_disable : R.drawable.icon_light_enable);
	}

	private void setUI() {
		// These static views are reassigned on every onCreate, so the latest screen instance owns
		// them.
		textState3 = (TextView) findViewById(R.id.textState3);
		textState4 = (TextView) findViewById(R.id.textState4);
		buttonLight = (ImageButton) findViewById(R.id.buttonLight);
		textDeviceName = (TextView) findViewById(R.id.textDeviceName);
		spinnerDevice = (Spinner) findViewById(R.id.spinnerDevice);
		buttonFan = (Button) findViewById(R.id.buttonFan);
		buttonFilter = (Button) findViewById(R.id.buttonFilter);
		buttonTimer = (Button) findViewById(R.id.buttonTimer);
		buttonNotification = (Button) findViewById(R.id.buttonNotification);
		buttonShare = (Button) findViewById(R.id.buttonShare);
		buttonLearnMore2 = (Button) findViewById(R.id.buttonLearnMore2);
		buttonLearnMore = (Button) findViewById(R.id.buttonLearnMore);
		buttonManual = (Button) findViewById(R.id.buttonManual);
		buttonLocation = (Button) findViewById(R.id.buttonLocation);
		textLocations = (TextView) findViewById(R.id.textLocations);
	}

	private void setOnListener() {
		spinnerDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectDevice(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Extras are a snapshot of the fields at click time, taken from the last getState reply or
		// from onResume.
		buttonFan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DeviceActivity.this, FanActivity.class);
				intent.putExtra("outletID", outletID);
				intent.putExtra("Ion", Ion);
				intent.putExtra("fanSpeed", fanSpeed);
				startActivity(intent);
			}
		});
		buttonLight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DeviceActivity.this, LightActivity.class);
				intent.putExtra("outletID", outletID);
				// The light level goes out under the key airType.
				intent.putExtra("airType", light);
				startActivity(intent);
			}
		});
		buttonFilter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DeviceActivity.this, FilterActivity.class);
				intent.putExtra("HEPA", HEPA);
				intent.putExtra("Carbon", Carbon);
				startActivity(intent);
			}
		});
		buttonTimer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DeviceActivity.this, TimerActivity.class);
				intent.putExtra("outletID", outletID);
				intent.putExtra("adminFlag", adminFlag);
				intent.putExtra("hour", hour);
				startActivity(intent);
			}
		});
		buttonNotification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DeviceActivity.this, NofiticationActivity.class);
				intent.putExtra("outletID", outletID);
				startActivity(intent);
			}
		});
		buttonShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DeviceActivity.this, ShareActivity.class);
				intent.putExtra("outletID", outletID);
				intent.putExtra("deviceName", deviceName);
				startActivity(intent);
			}
		});
		buttonLearnMore2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DeviceActivity.this, LearnMoreActivity2.class);
				intent.putExtra("target", 0);
				startActivity(intent);
			}
		});
		buttonLearnMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(DeviceActivity.this, LearnMoreActivity.class));
			}
		});
		buttonManual.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(DeviceActivity.this, OPWebView.class));
			}
		});
		buttonLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(DeviceActivity.this, SearchLocationActivity.class));
			}
		});
	}
}
