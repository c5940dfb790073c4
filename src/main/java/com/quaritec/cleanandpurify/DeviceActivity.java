package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaritec.cleanandpurify.tools.ScreenUtility;

/**
 * Home screen of a logged-in user: the selected device's fan and light state, and the way into
 * every screen of that device.
 */
public class DeviceActivity extends Activity {

	//======Global Variable=======
	String outletID = "";
	String adminFlag = "";
	String deviceName = "";
	// 1 sleep, 2 lo, 3 mid, 4 hi, 5 auto
	int fanSpeed = 5;
	boolean Ion;
	int hour;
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

		setUI();
		setOnListener();
	}

	private void setUI() {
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
