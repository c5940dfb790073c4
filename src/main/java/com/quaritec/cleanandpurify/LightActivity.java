/*
 * Shows four light-level rows for the outlet named in the intent and highlights the level given by
 * the "airType" extra. A tap on a row goes to InsertCommend, which checks connectivity, shows the
 * one shared progress dialog and sends that row's command string through AQuery. When the reply
 * parses, the row's Runnable runs: it re-highlights this screen through SetSelection and writes
 * the new level into DeviceActivity's static views and lightChanged flag. setUI must run before
 * setUISize and setUIListener, because both use the views it finds.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick one of four light levels for the outlet passed in the intent, sends the
 * matching command, and once it is applied mirrors the choice onto DeviceActivity's static views.
 */
public class LightActivity extends Activity
{
	/**
	 * Read once from the "outletID" extra and sent as the outletid query parameter on every
	 * request from this screen.
	 */
	String outletID;
	ImageButton buttonBack;
	TextView textTitle,text1,text2,text3,text4,text5;
	RelativeLayout layout1,layout2,layout3,layout4,layout5,bar;
	LinearLayout linearLayout;
	ImageView imageLight,imageLine;
	
	float ratio;
	
	Typeface tf; 
	Typeface tfb;
	
	AQuery aq;
	/**
	 * One dialog serves every request: InsertCommend shows it and each reply callback dismisses
	 * it.
	 */
	Dialog loadingProgress;
	int value;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_layout);

		// Created here and hidden at once, so later taps only need show() and dismiss() on the
		// same instance.
		loadingProgress = Tools.loadinfProcess(LightActivity.this);
		loadingProgress.cancel();
		
		// getExtras() must be non-null. A missing "outletID" gives null, which string
		// concatenation turns into the text "null" in the URL; a missing "airType" makes getInt
		// return 0, which highlights the first row.
		outletID = this.getIntent().getExtras().getString("outletID");

		// init has to come before every getPixel3 call in setUISize, and the typefaces below must
		// be loaded before setUISize applies them.
		ScreenUtility.init(this);
		ratio = ScreenUtility.getRatio3();
		aq = new AQuery(this);
		
		tf = Tools.getNTTF(this);
		tfb = Tools.getBTTF(this);
		
		setUI();
		setUISize();
		setUIListener();
		
		//let Airtype to SetSelection
		SetSelection(this.getIntent().getExtras().getInt("airType"));
	}

	private void setUI()
	{
		bar = (RelativeLayout) findViewById(R.id.bar_webview);
		
		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		
		imageLight = (ImageView) findViewById(R.id.imageLight);
		
		textTitle = (TextView) findViewById(R.id.textTitle);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		imageLine = (ImageView) findViewById(R.id.imageLine);
	}

	private void setUISize()
	{
		// Each number here goes through ScreenUtility.getPixel3, and the result is used as a pixel
		// size.
		bar.getLayoutParams().height = ScreenUtility.getPixel3(52);
		
		// lp3 is the same object that getLayoutParams() returns, so the width, height and
		// topMargin all land on one params object; changing it in place takes effect because this
		// runs in onCreate, before the first layout pass.
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
		linearLayout.getLayoutParams().width = ScreenUtility.getPixel3(340);
		linearLayout.getLayoutParams().height = ScreenUtility.getPixel3(201);
		lp3.topMargin = ScreenUtility.getPixel3(245);
		
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) buttonBack.getLayoutParams();
		lp5.leftMargin = ScreenUtility.getPixel3(0);
		lp5.width = ScreenUtility.getPixel3(60);
		// COMPLEX_UNIT_PX keeps the already scaled value from being scaled again as sp.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(24));
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) textTitle.getLayoutParams();
		lp2.topMargin = ScreenUtility.getPixel3(17);
		
		text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) imageLine.getLayoutParams();
		lp1.topMargin = ScreenUtility.getPixel3(18);
		lp1.leftMargin = ScreenUtility.getPixel3(22);
		lp1.rightMargin = ScreenUtility.getPixel3(22);
		
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) imageLight.getLayoutParams();
		lp4.width = ScreenUtility.getPixel3(27);
		lp4.height = ScreenUtility.getPixel3(27);
		lp4.leftMargin = ScreenUtility.getPixel3(27);
		
		textTitle.setTypeface(tf);
		text1.setTypeface(tfb);
		text2.setTypeface(tfb);
		text3.setTypeface(tfb);
		text4.setTypeface(tfb);
	}
	
	private void setUIListener()
	{
		buttonBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				finish();
			}
		});
		
		layout1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				// Each row sends its own command; this screen and DeviceActivity show the level
				// only once the server's reply shows the command applied, so nothing changes
				// without internet or when the request fails. DeviceActivity.textState3 and
				// buttonLight must already be set when the reply arrives.
				InsertCommend(aq,outletID,"FF011600",new Runnable(){
					public void run()
					{
						SetSelection(0);
						// Only the first row switches DeviceActivity to the disabled light icon;
						// the other three rows set the enabled one.
						DeviceActivity.textState3.setText(R.string.off);
						DeviceActivity.buttonLight.setImageResource(R.drawable.icon_light_disable);
						// lightChanged is set to true only inside this callback, so a failed or
						// unparsed reply leaves it untouched.
						DeviceActivity.lightChanged = true;
					}
				});
			}
		});
		layout2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				InsertCommend(aq,outletID,"FF011601",new Runnable(){
					public void run()
					{
						SetSelection(1);
						DeviceActivity.textState3.setText(R.string.lo);
						DeviceActivity.buttonLight.setImageResource(R.drawable.icon_light_enable);
						DeviceActivity.lightChanged = true;
					}
				});
			}
		});
		layout3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				InsertCommend(aq,outletID,"FF011602",new Runnable(){
					public void run()
					{
						SetSelection(2);
						DeviceActivity.textState3.setText(R.string.mid);
						DeviceActivity.buttonLight.setImageResource(R.drawable.icon_light_enable);
						DeviceActivity.lightChanged = true;
					}
				});
				
			}
		});
		layout4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				InsertCommend(aq,outletID,"FF011603",new Runnable(){
					public void run()
					{
						SetSelection(3);
						DeviceActivity.textState3.setText(R.string.hi);
						DeviceActivity.buttonLight.setImageResource(R.drawable.icon_light_enable);
						DeviceActivity.lightChanged = true;
					}
				});
			}
		});
	}
	
	// highlights the text of the selected light level
	public void SetSelection(int index)
	{
		text1.setTextColor(Color.WHITE);
		text2.setTextColor(Color.WHITE);
		text3.setTextColor(Color.WHITE);
		text4.setTextColor(Color.WHITE);
		
		switch (index)
		{
			case 0:
				text1.setTextColor(0xFF00DCFF);
				break;
			case 1:
				text2.setTextColor(0xFF00DCFF);
				break;
			case 2:
				text3.setTextColor(0xFF00DCFF);
				break;
			case 3:
				text4.setTextColor(0xFF00DCFF);
				break;
		}
	}
	
	// sends the light command for the outlet to the server; applied runs once the reply shows it applied
	public void InsertCommend(final AQuery aq,String deviceID,String commend,final Runnable applied)
	{
		// Without a connection only the error dialog appears: no progress dialog, no request, and
		// applied never runs.
		if (!Tools.checkInternet(LightActivity.this))
		{
			noInternetDialog().show();
			return;
		}
		loadingProgress.show();
		
		// The value read under "COUNTRY_CODE" and the phone number are joined and passed to
		// getHashKeyUrl, whose result is appended to the request URL.
		String phone = Tools.GetValueShare(aq.getContext(), "PHONE");
		String url1 = "https://backend.example/iserver/api/api_sec.php?gettype=setstatepara&outletid="
				+ deviceID + "&targetpara=" + commend;
		String url2 = url1 + com.telroria.iserver.tools.Tools.getHashKeyUrl((Tools.GetValueShare(aq.getContext(), "COUNTRY_CODE") + phone));
		// Only url1 is logged, so the appended hash part never reaches the log.
		Tools.gzlog("InsertCommend url","Get_Server_Info=" + url1,2);
		// Asking for JSONObject.class makes AQuery parse the body as JSON; a failed request or a
		// body that does not parse reaches the callback with json null.
		aq.ajax(url2, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				Tools.gzlog("status","status"+status.getCode(),0);
				// A null json skips parsing, but the progress dialog is still dismissed below. The
				// reply must hold a data object with a statepara string; otherwise the
				// JSONException is caught and only printed, and the level shown stays as it was.
				if (json != null)
				{
					try
					{
                        // A reply such as {"data":{"statepara":"x"}} reaches applied.run(). Any
                        // reply with that field runs applied, because the statepara text is only
                        // logged and not compared with the command sent.
                        String stateString = json.getJSONObject("data").getString("statepara");
                        stateString.split(",");
						Tools.gzlog("statepara","statepara - " + stateString,2);
						applied.run();
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				loadingProgress.dismiss();
			}
		});
	}
	
	/**
	 * A new dialog is built on each call; the OK button has no listener, so tapping it only closes
	 * the dialog.
	 */
	public AlertDialog noInternetDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(LightActivity.this);
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.internetError);
		builder.setPositiveButton(R.string.ok,null);
		return builder.create();
	}

	/**
	 * The OK listener is empty, so tapping OK only closes the dialog.
	 */
	public AlertDialog offlineDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(LightActivity.this);
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.offlineMsg);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		return builder.create();
	}
}
