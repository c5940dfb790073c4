/*
 * Lets the user pick one of five fan modes for a single outlet and sends each pick to a cloud
 * endpoint through AQuery. onCreate reads the outlet id, the Ion flag and the current mode from
 * the intent extras. It then sizes and styles the views, wires the row listeners and highlights
 * the current mode. Each row listener hands InsertCommend a command string and a Runnable. Once a
 * reply carries data.statepara, that Runnable recolors the rows through SetSelection and updates
 * DeviceActivity's static textState4 and fanChanged. The select field, written by the listeners
 * and read by onStop, decides whether leaving the screen sends a default command.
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
 * Screen for picking the fan mode of one outlet. Each tap sends its command to the cloud server,
 * then, once the reply shows it applied, updates the highlight here and DeviceActivity's state label.
 */
public class FanActivity extends Activity{
	
	//======Global Variable=======
	String outletID;
	/**
	 * Read from the "Ion" extra; picks which of two command strings the auto row and onStop send.
	 */
	boolean Ion;
	AQuery aq;
	float ratio;
	//=========================
	
	//=========layout==========
	RelativeLayout bar;
	ImageButton buttonBack;
	TextView textTitle;
	ImageView imageFan;
	
	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
	RelativeLayout layout1;
	RelativeLayout layout2;
	RelativeLayout layout3;
	RelativeLayout layout4;
	RelativeLayout layout5;
	LinearLayout linearLayout;
	ImageView imageLine;
	//=========================
	
	//=========font style & color===========
	Typeface tf;
	Typeface tfb;
	//=========================
	
	int fanSpeed;
	/**
	 * Mode code for the row last tapped (highlighted once its command is applied): 1 sleep, 2 lo,
	 * 3 mid, 4 hi, 5 auto. Row order on screen differs, and onStop tests for 5.
	 */
	int select;
	
	/**
	 * One dialog reused for every request: InsertCommend shows it and each reply's callback
	 * cancels it, so overlapping taps share a single indicator.
	 */
	Dialog loadingProgress;
	
	//======Override=========
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fan_layout);
        
        loadingProgress = Tools.loadinfProcess(this);
        // Cancelled here so no indicator is up as the screen opens; only InsertCommend shows it
        // again.
        loadingProgress.cancel();
        
        outletID = getIntent().getExtras().getString("outletID");
        Ion=getIntent().getExtras().getBoolean("Ion");
        
        // ScreenUtility.init must run before setUISize, whose getPixel3 calls convert the design
        // sizes for this screen.
        ScreenUtility.init(this);
		ratio = ScreenUtility.getRatio3();
        
        tf = Tools.getNTTF(this);
		tfb = Tools.getBTTF(this);
        
		aq = new AQuery(this);
        
        // setUI fills the view fields that setUISize, setUIListener and SetSelection all use, so
        // it has to come first.
        setUI();
        setUISize();
        setUIListener();
        
        // Seeding select with the current mode means that if it is 5 and the user taps nothing,
        // onStop sends no command. A missing "fanSpeed" extra reads as 0, which highlights no row
        // and lets onStop send the default command.
        select = getIntent().getExtras().getInt("fanSpeed");
        SetSelection(getIntent().getExtras().getInt("fanSpeed"));
	}
	//=======================

	//======UIInitial========
	private void setUI(){
		bar=(RelativeLayout)findViewById(R.id.bar_webview);
		buttonBack=(ImageButton)findViewById(R.id.buttonBack);
		imageFan = (ImageView)findViewById(R.id.imageFan);
		textTitle = (TextView)findViewById(R.id.textTitle);
		text1 = (TextView)findViewById(R.id.text1);
		text2 = (TextView)findViewById(R.id.text2);
		text3 = (TextView)findViewById(R.id.text3);
		text4 = (TextView)findViewById(R.id.text4);
		text5 = (TextView)findViewById(R.id.text5);
		layout1 = (RelativeLayout)findViewById(R.id.layout1);
		layout2 = (RelativeLayout)findViewById(R.id.layout2);
		layout3 = (RelativeLayout)findViewById(R.id.layout3);
		layout4 = (RelativeLayout)findViewById(R.id.layout4);
		layout5 = (RelativeLayout)findViewById(R.id.layout5);
		linearLayout  = (LinearLayout)findViewById(R.id.linearLayout);
		imageLine  = (ImageView)findViewById(R.id.imageLine);
	}
	
	/**
	 * Design sizes go through ScreenUtility.getPixel3, and text sizes use COMPLEX_UNIT_PX so those
	 * pixel values are not scaled a second time as sp. Layout param changes made here take effect
	 * on the first layout pass, which comes after onCreate, so no requestLayout is needed.
	 */
	private void setUISize(){
		bar.getLayoutParams().height = ScreenUtility.getPixel3(52);
		// param and linearLayout.getLayoutParams() are the same object, so width, height and
		// topMargin all land on one set of params.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
		linearLayout.getLayoutParams().width = ScreenUtility.getPixel3(340);
		linearLayout.getLayoutParams().height = ScreenUtility.getPixel3(251);
		param.topMargin = ScreenUtility.getPixel3(195);
		
		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)buttonBack.getLayoutParams();
		param3.leftMargin = ScreenUtility.getPixel3(0);
		param3.width = ScreenUtility.getPixel3(60);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(24));
		RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams)textTitle.getLayoutParams();
		param5.topMargin = ScreenUtility.getPixel3(17);
		
		RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams)imageFan.getLayoutParams();
		param6.width = ScreenUtility.getPixel3(27);
		param6.height = ScreenUtility.getPixel3(27);
		param6.leftMargin = ScreenUtility.getPixel3(27);
		
		text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		text5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams)imageLine.getLayoutParams();
		param4.topMargin = ScreenUtility.getPixel3(18);
		param4.leftMargin = ScreenUtility.getPixel3(22);
		param4.rightMargin = ScreenUtility.getPixel3(22);
		
		textTitle.setTypeface(tf);
		text1.setTypeface(tfb);
		text2.setTypeface(tfb);
		text3.setTypeface(tfb);
		text4.setTypeface(tfb);
		text5.setTypeface(tfb);
	}
	
	private void setUIListener(){
		buttonBack.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View arg0) {  
	            	FanActivity.this.finish();
	            }  
	        });
		// select is set at once for onStop; the highlight, the static label and
		// DeviceActivity.fanChanged follow only once the reply shows the command applied, so
		// they stay as they were without internet or when the request fails.
		layout1.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
            	InsertCommend(aq, outletID, "FF011101", new Runnable() {
            		public void run() {
            			SetSelection(1);
            			DeviceActivity.textState4.setText(R.string.sleep);
            			DeviceActivity.fanChanged = true;
            		}
            	});
            	select = 1;
            }  
        });
		layout2.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
            	// The auto row builds its Runnable once and passes it to whichever of two commands
            	// Ion selects; both paths highlight through mode code 5.
            	Runnable applied = new Runnable() {
            		public void run() {
            			SetSelection(5);
            			DeviceActivity.textState4.setText(R.string.auto);
            			DeviceActivity.fanChanged = true;
            		}
            	};
            	if(Ion){
            		InsertCommend(aq, outletID, "FF01130B", applied);
            	}else{
            		InsertCommend(aq, outletID, "FF011303", applied);
            	}
            	// Because select changes before any reply, tapping auto with no internet still
            	// sets it to 5, so onStop then sends nothing even though auto was never applied.
            	select = 5;
            }  
        });
		layout3.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
            	InsertCommend(aq, outletID, "FF011102", new Runnable() {
            		public void run() {
            			SetSelection(2);
            			DeviceActivity.textState4.setText(R.string.lo);
            			DeviceActivity.fanChanged = true;
            		}
            	});
            	select = 2;
            }  
        });
		layout4.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
            	InsertCommend(aq, outletID, "FF011103", new Runnable() {
            		public void run() {
            			SetSelection(3);
            			DeviceActivity.textState4.setText(R.string.mid);
            			DeviceActivity.fanChanged = true;
            		}
            	});
            	select = 3;
            }  
        });
		layout5.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
            	InsertCommend(aq, outletID, "FF011104", new Runnable() {
            		public void run() {
            			SetSelection(4);
            			DeviceActivity.textState4.setText(R.string.hi);
            			DeviceActivity.fanChanged = true;
            		}
            	});
            	select = 4;
            }  
        });
	}
	
	/**
	 * Clears all five rows to white, then colors one row by mode code: 1 to text1, 5 to text2, 2
	 * to text3, 3 to text4, 4 to text5, matching the command each row's listener sends. Any other
	 * value, such as 0, leaves every row white. Example: SetSelection(2) highlights text3, the row
	 * whose listener sends lo.
	 */
	public void SetSelection(int stage){
		text1.setTextColor(Color.WHITE);
		text2.setTextColor(Color.WHITE);
		text3.setTextColor(Color.WHITE);
		text4.setTextColor(Color.WHITE);
		text5.setTextColor(Color.WHITE);
		switch(stage){
			case 1:
				text1.setTextColor(0xFF00DCFF);
				break;
			case 2:
				text3.setTextColor(0xFF00DCFF);
				break;
			case 3:
				text4.setTextColor(0xFF00DCFF);
				break;
			case 4:
				text5.setTextColor(0xFF00DCFF);
				break;
			case 5:
				text2.setTextColor(0xFF00DCFF);
				break;
		}
	}
	//=======================
	
	//=========Button========
	@Override
	public void onStop() {
		// leave the fan in its default mode unless auto was chosen
		if(select!=5)
		{
			// onStop also runs when another app or the lock screen covers this one, not only after
			// back, so the command is sent then too. Its applied is null, so neither the rows nor
			// DeviceActivity's label change.
			if(Ion){
				InsertCommend(aq, outletID, "FF011309", null);
			}else{
				InsertCommend(aq, outletID, "FF011301", null);
			}
		}   
		super.onStop();
	}
	//=======================
	
	//======Cloud Server=====
	public void InsertCommend(final AQuery aq,final String outletid,final String commend,final Runnable applied){	//cloud server command; applied (if any) runs once the reply shows it applied
		// No dialog goes up on a finishing screen (onStop after back): its window would leak, and
		// the request's callback is skipped for a finishing activity, so nothing would cancel it.
		if(!Tools.checkInternet(this)){
			if(!isFinishing()) noInternetDialog().show();
			return;
		}
		if(!isFinishing()) loadingProgress.show();
        // The outlet id and command go into the query as given, with no URL encoding, so both must
        // already be URL-safe.
        String url = "https://devicecloud.example/api/api_sec.php";
        url = url + "?gettype=setstatepara&outletid="+outletid+"&targetpara="+commend;
        // The hash is built from the stored COUNTRY_CODE and PHONE values and appended only after
        // loggedUrl is copied, so the log line shows the request without it.
        String hash = com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "COUNTRY_CODE") + Tools.GetValueShare(aq.getContext(), "PHONE"));
        String loggedUrl = url;
        url = url + hash;
        Tools.gzlog("InsertCommend url","Get_Server_Info="+loggedUrl,2);
        
        // Returns before the reply arrives; everything that depends on the result happens in the
        // callback below.
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
        	@Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
        		Tools.gzlog("status", "status"+status.getCode(), 0);
        		// A null body means the request or its parsing failed. Nothing is retried, and the
        		// screen is left as it was. A body missing "data" or "statepara" ends in the
        		// catch, and the dialog is still cancelled.
        		if(json!=null){
        			try {
        				JSONObject data = json.getJSONObject("data");
        				String statepara = data.getString("statepara");
        				statepara.split(",");
        				Tools.gzlog("statepara","statepara - "+statepara,2);
        				// Success here means only that data.statepara is a string; its value is
        				// logged, not compared with the command that was sent.
        				if(applied!=null) applied.run();
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        		// Runs on every reply, including a null body and a caught JSONException, so the
        		// indicator does not stay up once a reply comes back.
        		loadingProgress.cancel();
            }
        });
	}
	//=======================
	
	//======Alert Dialog=====
	public AlertDialog noInternetDialog(){
		// Builds a new dialog on each call; the OK button has no listener, so tapping it only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(FanActivity.this);
		
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.internetError);
		
		builder.setPositiveButton(R.string.ok, null);
		
		return builder.create();
			
	}
	public AlertDialog offlineDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(FanActivity.this);
		
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.offlineMsg);
		// The empty listener adds nothing beyond the dismissal AlertDialog performs on a button
		// tap.
		builder.setPositiveButton(R.string.ok,
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
        });
		return builder.create();
	}

}
