/*
 * Runs sign-up for either an e-mail/password account (accountType 1) or a Facebook account
 * (accountType 2), then waits for the user to verify and log in. The create button validates the
 * form and calls checkEmail, whose server status decides whether Add_user runs; a status 1 from
 * Add_user swaps the form for the created panel. From there buttonVerify opens a mail app and sets
 * isEmailOpen so onResume calls check_user, while buttonExit calls check_user at once; a non-zero
 * status stores the returned profile and opens DeviceActivity. The Facebook path goes buttonFB,
 * hidden LoginButton, Graph request, then check_FB. accountType, FBID, gender, date and the
 * isGender/isBirthday flags are shared by all of these steps.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three sibling panels take turns on screen: registerLayout holds the form, msgLayout shows texts
 * set by showMsg, and createdLayout appears after Add_user succeeds. Every view field below is
 * bound in setUI and then sized in setUISize.
 */
public class RegisterActivity extends Activity {
	/**
	 * tfb is applied only to textTitle and textInfo2 in setUISize; tf goes to every other text and
	 * edit view.
	 */
	Typeface tf, tfb;
	/**
	 * Created and cancelled straight away in onCreate; each server request shows its own dialog
	 * from Tools.loadinfProcess through aq.progress instead.
	 */
	Dialog loadingProgress;
	RelativeLayout bar;
	ImageButton buttonBack;
	RelativeLayout registerLayout;
	ImageButton buttonFB;
	TextView textView1;
	TextView textView2;
	ImageView imageLine1;
	ImageView imageLine2;
	ImageView imageGline1;
	EditText editFName;
	ImageView imageGline2;
	ImageView imageGline3;
	ImageView imageGline4;
	ImageView imageGLine5;
	ImageView imageGLine6;
	EditText editLName;
	EditText editEmail;
	EditText editPassWord;
	EditText editDate;
	TextView textView3;
	TextView textGender;
	Button buttonShow;
	TextView textCountryCode;
	ImageView imageArrow;
	EditText editPhone;
	TextView textLogin1;
	TextView textLogin2;
	ImageButton buttonCreate;
	TextView textInfo4;
	RelativeLayout msgLayout;
	ImageButton buttonOK;
	TextView textInfo;
	TextView textTitle;
	RelativeLayout createdLayout;
	ImageButton buttonVerify;
	ImageButton buttonExit;
	TextView textInfo2;
	TextView textInfo3;
	
	/**
	 * Seed values for the date picker. monthOfYear is kept 1-based (1 to 12) and lowered by one
	 * when handed to DatePickerDialog. These fields are refreshed from editDate's text on focus
	 * change and after each accepted pick.
	 */
	int year=2016;
	int monthOfYear=1;
	int dayOfMonth=1;
	/**
	 * Index into R.array.CountryCodes. GetCountryZipCode sets it from the locale, the country list
	 * dialog changes it on each tap, and its positive button reads it back.
	 */
	int selected=0;
	
	/**
	 * Holds -1 (set in onCreate) until gerderDialog stores 1 or 2. Add_user sends 0 when isGender
	 * is still false, so -1 itself never reaches the server through Add_user.
	 */
	int gender;
	/**
	 * yyyyMMdd text built in onDateSet. It is null until a date is picked, and Add_user sends "0"
	 * instead whenever isBirthday is false.
	 */
	String date;
	
	/**
	 * 1 for an e-mail account, 2 for a Facebook one. It switches to 2 through the "Regester"
	 * intent extra or a status 0 from check_FB. It selects which fields the create button checks
	 * and which parameters each request sends.
	 */
	int accountType=1;
	/**
	 * Facebook id taken from the Graph callback or from the "FBID" extra; it stays empty until one
	 * of them sets it.
	 */
	String FBID="";
	/**
	 * Set true when check_FB gets a non-zero status. It is cleared when the Graph callback reports
	 * an id different from the stored FBID.
	 */
	boolean isFBExist=false;
	
	/**
	 * Each becomes true only after the user picks a value in its dialog. Add_user reads them to
	 * decide whether to send the real gender and birthday or the 0 and "0" placeholders.
	 */
	boolean isGender=false, isBirthday=false;
	int count;
	float r;

	/**
	 * Carries the activity results forwarded by onActivityResult to the FacebookCallback
	 * registered in onCreate; without that forwarding the login callback never fires.
	 */
	private CallbackManager callbackManager;
	private LoginManager loginManager;
	/**
	 * Hidden SDK login button. buttonFB triggers it through performClick.
	 */
	LoginButton facebookButton;

	/**
	 * Set by buttonVerify after launching the mail app. Nothing here resets it, so once true every
	 * later onResume sends the check_user request again.
	 */
	boolean isEmailOpen=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		Tools.gzlog("RegisterActivity", "os version" + Build.VERSION.RELEASE, 0);

		// ScreenUtility is initialised here, before setUISize calls getPixel3 for every size.
		ScreenUtility.init(this);
		tf=Tools.getNTTF(this);
		tfb=Tools.getBTTF(this);

		loadingProgress = Tools.loadinfProcess(this);
		loadingProgress.cancel();

		// setUI must run first, because setUISize and setUIListener dereference the view fields it
		// binds.
		setUI();
		setUISize();
		setUIListener();

		gender=-1;
		// GetCountryZipCode also sets selected for the country list. If no entry matches the
		// locale it returns "", so the label shows only "+". The create button then rejects the
		// form, since it requires a code text of at least two characters.
		textCountryCode.setText("+"+GetCountryZipCode());

		callbackManager = CallbackManager.Factory.create();
		// The login is forced into a web view, and the callback is registered on the LoginManager
		// singleton. Its results only arrive when onActivityResult passes them to callbackManager.
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY).registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// On a successful login a Graph "me" request is built for the new access
						// token. The fields bundle is attached below before the request runs
						// asynchronously.
						GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),new GraphRequest.GraphJSONObjectCallback() {

									@Override
									public void onCompleted(JSONObject object,
											GraphResponse response) {
										Tools.gzlog("session", "callback inside", Tools.logStart);
										try {
											// object is null when the profile request fails
											if(object==null){
												return;
											}
											Log.i("id", object.getString("id"));
											// Both early returns also skip the callFacebookLogout
											// call at the end of this callback.
											if(object.getString("id").equals("")){
												return;
											}
											// A different id clears isFBExist before FBID is
											// overwritten, so the flag only ever describes the
											// current id.
											if(!FBID.equals(object.getString("id")))
											{
												isFBExist=false;
											}
											FBID=object.getString("id");

											String fbname = object.getString("name");
											// key and value are parallel arrays that check_FB
											// joins in order, pairing value[i] with key[i]. For
											// this lookup phone, e-mail and password are empty,
											// accounttype is "2" and fbiduser carries the Facebook
											// id.
											String[] key = {"gettype", "phone", "emailuser", "passworduser", "devicetype", "phonetype", "accounttype", "fbiduser", "ostype"};
											String[] value = null;
											try {
												// phonetype is the URL-encoded brand, "_" and model.
												// UTF-8 is a charset every Java runtime must
												// support, so the catch branch is not expected to
												// run.
												value = new String[]{"checkuser", "", "", "", "OSIM01", URLEncoder.encode(Build.BRAND, "UTF-8")
														+ URLEncoder.encode("_","UTF-8")+ URLEncoder.encode(Build.MODEL,"UTF-8"), "2", FBID, "2"};
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											AQuery aQuery = new AQuery(RegisterActivity.this);
											check_FB(aQuery,RegisterActivity.this,key,value,FBID,fbname);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// check_FB only queues an asynchronous request, so the
										// Facebook session is logged out here while the server
										// answer is still pending.
										callFacebookLogout(
												RegisterActivity.this);
										Tools.gzlog("session", "callback inside", Tools.logEnd);
									}
								});

						Bundle bundle = new Bundle();
						bundle.putString("fields", "id,name,link,email");
						request.setParameters(bundle);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						Log.e("FB CANCEL= ", "CANCEL");
					}

					@Override
					public void onError(FacebookException error) {
						Log.e("FB onError= ", error.toString());
					}
				});

		// Extras with "Regester" equal to "2" (sent by check_user on status 0) open the screen in
		// Facebook mode. A bundle without that key makes getString return null and equals throw;
		// the catch swallows that, and the form stays in e-mail mode.
		try{
			Bundle bundle = getIntent().getExtras();
			if(bundle!=null){
				if(bundle.getString("Regester").equals("2")){
					accountType=2;
					FBID=bundle.getString("FBID");
					editFName.setText(bundle.getString("FBName"));
					editLName.setText(" ");
					// The last-name field is filled with a space and locked; in Facebook mode
					// Add_user sends only the first name as the user name.
					editLName.setEnabled(false);
					buttonFB.setVisibility(View.GONE);
					textView1.setVisibility(View.GONE);
					imageLine1.setVisibility(View.GONE);
					imageLine2.setVisibility(View.GONE);
					editPassWord.setVisibility(View.GONE);
					textView3.setVisibility(View.INVISIBLE);
					buttonShow.setVisibility(View.INVISIBLE);
					textLogin1.setVisibility(View.GONE);
					textLogin2.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) textView2.getLayoutParams();
					// The Facebook button and divider above textView2 are hidden in this mode, so
					// the title gets a fixed top margin of its own.
					params.topMargin=ScreenUtility.getPixel3(60);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onResume(){
		super.onResume();
		// returning from the mail app: check whether the account has been verified
		if(isEmailOpen){
			// Same request as buttonExit. For an e-mail account the phone parameter is
			// Tools.StrToASCII of the e-mail, emailuser is the URL-encoded e-mail, the password
			// goes through the MD5 helper, and accounttype is "1". For Facebook, phone and
			// fbiduser both carry FBID and accounttype is "2".
			if(accountType == 1) {
				String[] key = {"gettype", "phone", "emailuser", "passworduser", "devicetype", "phonetype", "accounttype", "fbiduser", "ostype"};
				String[] value = null;
				try {
					value = new String[]{"checkuser", Tools.StrToASCII(editEmail.getText().toString()), URLEncoder.encode(editEmail.getText().toString(), "UTF-8"), com.telroria.iserver.tools.Tools.MD5(editPassWord.getText().toString()), "OSIM01", URLEncoder.encode(Build.BRAND, "UTF-8")
							+ URLEncoder.encode("_", "UTF-8") + URLEncoder.encode(Build.MODEL, "UTF-8"), "1", "", "2"};
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				AQuery aQuery = new AQuery(this);
				check_user(aQuery, this, key, value);
			}else if(accountType==2){
				String[] key = {"gettype", "phone", "emailuser", "passworduser", "devicetype", "phonetype", "accounttype", "fbiduser", "ostype"};
				String[] value=null;
				try {
					value = new String[]{"checkuser",FBID , "", "", "OSIM01", URLEncoder.encode(Build.BRAND, "UTF-8")
							+ URLEncoder.encode("_","UTF-8")+ URLEncoder.encode(Build.MODEL,"UTF-8"), "2", FBID, "2"};
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				AQuery aQuery = new AQuery(this);
				check_user(aQuery, this, key, value);
			}
		}
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Logs the Facebook session out each time the activity is destroyed, matching the logout
		// done before each new login.
		callFacebookLogout(this);

	}
	
	@Override
	public void onBackPressed(){
		// Back always leads to LoginActivity and finishes this screen, rather than returning to
		// whatever was under it.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * Binds every view field from register_layout. No other method may touch these fields before
	 * this runs.
	 */
	private void setUI(){
		bar = (RelativeLayout) findViewById(R.id.bar_webview);
		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		registerLayout = (RelativeLayout) findViewById(R.id.registerLayout);
		buttonFB = (ImageButton) findViewById(R.id.buttonFB);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		imageLine1 = (ImageView) findViewById(R.id.imageLine1);
		imageLine2 = (ImageView) findViewById(R.id.imageLine2);
		imageGline1 = (ImageView) findViewById(R.id.imageGLine1);
		editFName = (EditText) findViewById(R.id.editFName);
		imageGline2 = (ImageView) findViewById(R.id.imageGLine2);
		imageGline3 = (ImageView) findViewById(R.id.imageGLine3);
		imageGline4 = (ImageView) findViewById(R.id.imageGLine4);
		imageGLine5 = (ImageView) findViewById(R.id.imageGLine5);
		imageGLine6 = (ImageView) findViewById(R.id.imageGLine6);
		editLName = (EditText) findViewById(R.id.editLName);
		editEmail = (EditText) findViewById(R.id.editEmail);
		editPassWord = (EditText) findViewById(R.id.editPassWord);
		editDate = (EditText) findViewById(R.id.editDate);
		textView3 = (TextView) findViewById(R.id.textView3);
		textGender = (TextView) findViewById(R.id.textGender);
		buttonShow = (Button) findViewById(R.id.buttonShow);
		textCountryCode = (TextView) findViewById(R.id.textCountryCode);
		imageArrow = (ImageView) findViewById(R.id.imageArrow);
		editPhone = (EditText) findViewById(R.id.editPhone);
		textLogin1 = (TextView) findViewById(R.id.textLogin1);
		textLogin2 = (TextView) findViewById(R.id.textLogin2);
		buttonCreate = (ImageButton) findViewById(R.id.buttonCreate);
		textInfo4 = (TextView) findViewById(R.id.textInfo4);
		msgLayout = (RelativeLayout) findViewById(R.id.msgLayout);
		buttonOK = (ImageButton) findViewById(R.id.buttonOK);
		textInfo = (TextView) findViewById(R.id.textInfo);
		textTitle = (TextView) findViewById(R.id.textTitle);
		createdLayout = (RelativeLayout) findViewById(R.id.createdLayout);
		buttonVerify = (ImageButton) findViewById(R.id.buttonVerify);
		buttonExit = (ImageButton) findViewById(R.id.buttonExit);
		textInfo2 = (TextView) findViewById(R.id.textInfo2);
		textInfo3 = (TextView) findViewById(R.id.textInfo3);

		facebookButton = (LoginButton) findViewById(R.id.facebookButton);
	}
	
	private void setUISize(){
		// Each margin, width, height and text size is the result of ScreenUtility.getPixel3 on a
		// layout value. The params are changed in place, which takes effect because this runs in
		// onCreate, before the first layout pass.
		bar.getLayoutParams().height=ScreenUtility.getPixel3(52);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) buttonBack.getLayoutParams();
		params.leftMargin=ScreenUtility.getPixel3(0);
		params.width=ScreenUtility.getPixel3(60);
		
		params=(RelativeLayout.LayoutParams) buttonFB.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(48);
		params.width=ScreenUtility.getPixel3(204);
		params.height=ScreenUtility.getPixel3(43);
		
		params=(RelativeLayout.LayoutParams) textView1.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(57);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(14));
		
		params=(RelativeLayout.LayoutParams) imageLine1.getLayoutParams();
		params.rightMargin=ScreenUtility.getPixel3(14);
		params.topMargin=ScreenUtility.getPixel3(7);
		params.width=ScreenUtility.getPixel3(114);
		
		params=(RelativeLayout.LayoutParams) imageLine2.getLayoutParams();
		params.leftMargin=ScreenUtility.getPixel3(12);
		params.topMargin=ScreenUtility.getPixel3(7);
		params.width=ScreenUtility.getPixel3(115);
		
		params=(RelativeLayout.LayoutParams) textView2.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(32);
		params.leftMargin=ScreenUtility.getPixel3(39);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(22));
		
		params=(RelativeLayout.LayoutParams) imageGline1.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(6);
		params=(RelativeLayout.LayoutParams) editFName.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(10);
		params.leftMargin=ScreenUtility.getPixel3(39);
		params.width=ScreenUtility.getPixel3(212);
		editFName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) editLName.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(10);
		params.rightMargin=ScreenUtility.getPixel3(15);
		params.width=ScreenUtility.getPixel3(116);
		editLName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));

		params=(RelativeLayout.LayoutParams) imageGline2.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(7);
		
		params=(RelativeLayout.LayoutParams) editEmail.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(10);
		params.rightMargin=ScreenUtility.getPixel3(47);
		editEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) imageGline3.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(7);

		params=(RelativeLayout.LayoutParams) editPassWord.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(10);
		params.width=ScreenUtility.getPixel3(244);
		editPassWord.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) buttonShow.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(16);
		params.rightMargin=ScreenUtility.getPixel3(37);
		params.width=ScreenUtility.getPixel3(36);
		params.height=ScreenUtility.getPixel3(16);
		buttonShow.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(14));

		params=(RelativeLayout.LayoutParams) imageGline4.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(7);
		
		params=(RelativeLayout.LayoutParams) editDate.getLayoutParams();
		editDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) textGender.getLayoutParams();
		params.width=ScreenUtility.getPixel3(84);
		params.height=ScreenUtility.getPixel3(22);
		params.rightMargin=ScreenUtility.getPixel3(47);
		textGender.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));

		textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(12));
		
		params=(RelativeLayout.LayoutParams) imageGLine5.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(7);
		
		params=(RelativeLayout.LayoutParams) textCountryCode.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(10);
		textCountryCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) imageArrow.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(17);
		params.width=ScreenUtility.getPixel3(19);
		params.height=ScreenUtility.getPixel3(12);
		
		params=(RelativeLayout.LayoutParams) editPhone.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(10);
		params.leftMargin=ScreenUtility.getPixel3(9);
		editPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) imageGLine6.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(7);
		
		params=(RelativeLayout.LayoutParams) textLogin1.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(22);
		textLogin1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(14));
		textLogin2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(14));

		params=(RelativeLayout.LayoutParams) buttonCreate.getLayoutParams();
		params.bottomMargin=ScreenUtility.getPixel3(17);
		params.width=ScreenUtility.getPixel3(150);
		params.height=ScreenUtility.getPixel3(39);
		
		params=(RelativeLayout.LayoutParams) textInfo4.getLayoutParams();
		params.bottomMargin=ScreenUtility.getPixel3(30);
		textInfo4.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(14));
		
		params=(RelativeLayout.LayoutParams) buttonOK.getLayoutParams();
		params.bottomMargin=ScreenUtility.getPixel3(51);
		params.width=ScreenUtility.getPixel3(138);
		params.height=ScreenUtility.getPixel3(40);
		
		params=(RelativeLayout.LayoutParams) textInfo.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(63);
		textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) textTitle.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(21);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) textInfo3.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(63);
		textInfo3.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) textInfo2.getLayoutParams();
		params.topMargin=ScreenUtility.getPixel3(21);
		textInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		params=(RelativeLayout.LayoutParams) buttonVerify.getLayoutParams();
		params.width=ScreenUtility.getPixel3(138);
		params.height=ScreenUtility.getPixel3(40);
		params.rightMargin=ScreenUtility.getPixel3(51);
		params.bottomMargin=ScreenUtility.getPixel3(82);
		
		params=(RelativeLayout.LayoutParams) buttonExit.getLayoutParams();
		params.width=ScreenUtility.getPixel3(138);
		params.height=ScreenUtility.getPixel3(40);
		params.leftMargin=ScreenUtility.getPixel3(51);
		params.bottomMargin=ScreenUtility.getPixel3(82);
		
		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textGender.setTypeface(tf);
		textCountryCode.setTypeface(tf);		
		textLogin1.setTypeface(tf);
		textLogin2.setTypeface(tf);
		textInfo4.setTypeface(tf);
		
		editFName.setTypeface(tf);
		editLName.setTypeface(tf);
		editEmail.setTypeface(tf);
		editPassWord.setTypeface(tf);
		editDate.setTypeface(tf);
		editPhone.setTypeface(tf);
		
		buttonShow.setTypeface(tf);
		textTitle.setTypeface(tfb);
		textInfo.setTypeface(tf);
		textInfo2.setTypeface(tfb);
		textInfo3.setTypeface(tf);

		// The password field starts out showing its text as typed; buttonShow switches between
		// shown and masked.
		editPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

	}
	
	private void setUIListener(){
		buttonBack.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				RegisterActivity.this.finish();
			}
		});
		
		buttonShow.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The check compares identity with the PasswordTransformationMethod singleton.
				// Because the field starts with HideReturnsTransformationMethod, the first press
				// takes the else branch: it masks the password and labels the button "show".
				if (editPassWord.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
					editPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					buttonShow.setText(R.string.hide);
				} else {
					editPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
					buttonShow.setText(R.string.show);
				}
			}
		});
		
		textGender.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View v) {
				gerderDialog().show();
			}
		});
		
		textCountryCode.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A new country list dialog is built on each tap, pre-checked at the current
				// selected index.
				conturyCodeDialog().show();
			}
		});
		
		imageArrow.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {
				conturyCodeDialog().show();
			}
		});
		
		buttonCreate.setOnClickListener(new ImageButton.OnClickListener(){
			@Override
			public void onClick(View view) {
				AQuery aq = new AQuery(RegisterActivity.this);
				String PHONE;
				// a leading 0 of a ten digit local number is dropped after the country code
				if(editPhone.getText().toString().startsWith("0")&&editPhone.getText().toString().length()==10)
				{
					// Example: code "+44" and phone "0123456789" (ten digits starting with 0) give
					// "44" + "123456789" = "44123456789". An eleven-digit "01234567890" takes the
					// else branch and keeps its leading 0.
					PHONE = textCountryCode.getText().toString().replace("+", "") + editPhone.getText().toString().substring(1, 10);
				}else{
					PHONE = textCountryCode.getText().toString().replace("+", "") + editPhone.getText().toString();
				}

				// The e-mail account needs both names, e-mail, phone, a country code, a valid
				// e-mail and a password that passes checkPassword. Facebook mode checks only
				// e-mail, phone and code. The first failed check shows a toast and returns without
				// contacting the server.
				if(accountType==1){
					if (editFName.getText().toString().length() < 1 || editLName.getText().toString().length() < 1||
							editEmail.getText().toString().length() < 1 || editPhone.getText().toString().length() < 1 ||
							textCountryCode.getText().toString().length() < 2) {	
						Tools.gzlog("ADD ACCOUNT", "NOT COMPLETE, fieldempty", 0);
						Toast.makeText(RegisterActivity.this, R.string.fieldempty, Toast.LENGTH_LONG).show();
						return;
					}else if (!Tools.isValidEmail(editEmail.getText().toString())) {
						Tools.gzlog("ADD ACCOUNT", "NOT COMPLETE, emailerror", 0);
						Toast.makeText(RegisterActivity.this, R.string.emailerror, Toast.LENGTH_LONG).show();
						return;
					}else if(!checkPassword(editPassWord.getText().toString())){
						Tools.gzlog("ADD ACCOUNT", "NOT COMPLETE, passworderror", 0);
						Toast.makeText(RegisterActivity.this, R.string.passworderror, Toast.LENGTH_LONG).show();
						return;
					}
					// PHONE already carries the country code without the "+"; checkEmail hands it
					// on to Add_user.
					checkEmail(aq, RegisterActivity.this, PHONE,editEmail.getText().toString());
				}else {
					if (editEmail.getText().toString().length() < 1 || editPhone.getText().toString().length() < 1 ||
							textCountryCode.getText().toString().length() < 2) {
						Tools.gzlog("ADD ACCOUNT", "NOT COMPLETE, field empty", 0);
						Toast.makeText(RegisterActivity.this, R.string.fieldempty, Toast.LENGTH_LONG).show();
						return;
					}else if (!Tools.isValidEmail(editEmail.getText().toString())) {
						Tools.gzlog("ADD ACCOUNT", "NOT COMPLETE, email error", 0);
						Toast.makeText(RegisterActivity.this, R.string.emailerror, Toast.LENGTH_LONG).show();
						return;
					}
					checkEmail(aq, RegisterActivity.this, PHONE,editEmail.getText().toString());
				}
			}
		});

		editDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try{
					// Expects editDate's text to be yyyyMMdd. If it is in another form, or empty,
					// the empty catch keeps the values from the last accepted pick.
					year=Integer.valueOf(editDate.getText().toString().substring(0,4));
					monthOfYear=Integer.valueOf(editDate.getText().toString().substring(4,6));
					dayOfMonth=Integer.valueOf(editDate.getText().toString().substring(6));
				}catch (Exception e){

				}
				// Only gaining focus opens the picker, after hiding the keyboard. Focus is cleared
				// right after showing the dialog, so the next tap gains focus and opens it again.
				if (hasFocus) {
					((InputMethodManager)RegisterActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editDate.getWindowToken(), 0);
					// DatePickerDialog works with a 0-based month, hence the monthOfYear-1 passed
					// in and the +1 applied in onDateSet.
					DatePickerDialog pickerDialog=new DatePickerDialog(RegisterActivity.this, new DatePickerDialog.OnDateSetListener(){
						@Override
						public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
							Date date1=new Date();
							SimpleDateFormat adf;

							adf = new SimpleDateFormat("yyyyMMdd");

							String currTime=adf.format(date1);

							// Month and day are padded to two digits. Example: year 2016, month
							// index 0 and day 5 give tempMonth 1 and date "20160105", which is
							// compared as the number 20160105 with today's yyyyMMdd.
							int tempMonth=monthOfYear+1;
							if(tempMonth<10&&dayOfMonth<10)
							{
								date=year+"0"+tempMonth+"0"+dayOfMonth;
							}else
							if(tempMonth<10&&dayOfMonth>9)
							{
								date=year+"0"+tempMonth+dayOfMonth;
							}else if(tempMonth>9&&dayOfMonth<10)
							{
								date=year+""+tempMonth+"0"+dayOfMonth;
							}else{
								date=year+""+tempMonth+dayOfMonth;
							}

							Tools.gzlog("valueOf(date)","date - "+date, 0);
							Tools.gzlog("valueOf(today)","date - "+currTime, 0);
							// birthdays in the future are ignored
							if(Integer.valueOf(date)>Integer.valueOf(currTime)){
								return;
							}
							// Only an accepted date reaches these fields, with the month stored
							// 1-based for the next picker.
							RegisterActivity.this.monthOfYear=tempMonth;
							RegisterActivity.this.year=year;
							RegisterActivity.this.dayOfMonth=dayOfMonth;

							editDate.setText(Tools.changeDateState(date,RegisterActivity.this));

							// Only after this does Add_user send date instead of "0".
							isBirthday=true;

						}}, year, monthOfYear-1, dayOfMonth);
					pickerDialog.show();
					editDate.clearFocus();
				}
			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the SDK login asking only for public_profile. The result comes back
				// through onActivityResult and the callback registered in onCreate.
				LoginManager.getInstance().logInWithReadPermissions(RegisterActivity.this,Arrays.asList("public_profile"));
			}
		});

		buttonFB.setOnClickListener(new ImageButton.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Without a connection the form is replaced by the connection-failed message and
				// no login starts.
				if (!Tools.checkInternet(RegisterActivity.this)) {
					showMsg(R.string.connection_failed1, R.string.connection_failed2);
					return;
				}

				if (view == buttonFB) {
					// Any earlier session is logged out before the hidden LoginButton is clicked,
					// which runs its listener above. The password row is hidden for the Facebook
					// path.
					callFacebookLogout(RegisterActivity.this);
					facebookButton.performClick();
					count = 0;
					editPassWord.setVisibility(View.INVISIBLE);
					buttonShow.setVisibility(View.INVISIBLE);
					textView3.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
		buttonOK.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Returns from the message panel that showMsg opened back to the form.
				registerLayout.setVisibility(View.VISIBLE);
				msgLayout.setVisibility(View.GONE);
			}
		});

		buttonExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the same check_user request as onResume, with the same e-mail or Facebook
				// parameters.
				if(accountType==1) {
					String[] key = {"gettype", "phone", "emailuser", "passworduser", "devicetype", "phonetype", "accounttype", "fbiduser", "ostype"};
					String[] value = null;
					try {
						value = new String[]{"checkuser", Tools.StrToASCII(editEmail.getText().toString()), URLEncoder.encode(editEmail.getText().toString(), "UTF-8"), com.telroria.iserver.tools.Tools.MD5(editPassWord.getText().toString()), "OSIM01", URLEncoder.encode(Build.BRAND, "UTF-8")
								+ URLEncoder.encode("_", "UTF-8") + URLEncoder.encode(Build.MODEL, "UTF-8"), "1", "", "2"};
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					AQuery aQuery = new AQuery(RegisterActivity.this);
					check_user(aQuery, RegisterActivity.this, key, value);
				}else if(accountType==2){
					String[] key = {"gettype", "phone", "emailuser", "passworduser", "devicetype", "phonetype", "accounttype", "fbiduser", "ostype"};
					String[] value=null;
					try {
						value = new String[]{"checkuser",FBID , "", "", "OSIM01", URLEncoder.encode(Build.BRAND, "UTF-8")
								+ URLEncoder.encode("_","UTF-8")+ URLEncoder.encode(Build.MODEL,"UTF-8"), "2", FBID, "2"};
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					AQuery aQuery = new AQuery(RegisterActivity.this);
					check_user(aQuery, RegisterActivity.this, key, value);
				}
			}
		});

		buttonVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same ACTION_MAIN with CATEGORY_APP_EMAIL intent that is launched below,
				// so the launch only happens when some activity can handle it.
				if (!isMailClientPresent(RegisterActivity.this)) {
					Toast.makeText(RegisterActivity.this, R.string.register_noEmailAPP, Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_APP_EMAIL);
				RegisterActivity.this.startActivity(intent);

				// Set after the mail app is started, so the onResume that runs when the user comes
				// back sends the check_user request.
				isEmailOpen=true;
			}
		});

	}
	
	/**
	 * Two-item list built from the male and female strings.
	 */
	public AlertDialog gerderDialog(){
    	String[] sex={getResources().getString(R.string.male),getResources().getString(R.string.female)};
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(
    	        new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light));
    	
    	builder.setItems(sex, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	// which+1 already gives 1 or 2, and the branches set the same values while also
		    	// setting the label. The else branch only runs for an index past the two items.
		    	gender=which+1;
		    	isGender=true;

				if (which==0){
					textGender.setText(R.string.male2);
					gender=1;
				}else if(which==1){
					textGender.setText(R.string.female2);
					gender=2;
				}else{
					textGender.setText("");
					gender=0;
				}
		    	
		    }
		});
    	
    	return builder.create();
    }
	
	/**
	 * Free-form numeric entry for the code, prefilled without the "+"; an empty entry leaves the
	 * current code unchanged.
	 */
	public AlertDialog conturyDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(
    	        new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light));
    	
    	final EditText edit = new EditText(this);
    	edit.setInputType(InputType.TYPE_CLASS_NUMBER);
    	edit.setTextColor(Color.BLACK);
    	edit.setText(textCountryCode.getText().toString().replace("+", ""));
    	builder.setView(edit);
    	
    	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(edit.getText().toString().length()>0){
					textCountryCode.setText("+"+edit.getText().toString());
				}
			}
    	});
    	
    	builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
    	});
    	
    	return builder.create();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Handing the result to callbackManager is what makes the FacebookCallback from
			// onCreate run; any exception it throws is only printed.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the sign-up request as a GET URL. USERNAME arrives already URL-encoded and PHONE
	 * already filtered from checkEmail. The phone parameter is Tools.StrToASCII of the e-mail for
	 * accountType 1 and the Facebook id for 2. Sex and birthday fall back to 0 and "0" unless the
	 * dialogs were used.
	 */
	public void Add_user(final AQuery aq, Context context,String USERNAME, String PHONE, String EMAILUSER,
			int SEXUSER, String BIRTHUSER, String PASSWORD, String FBIDUSER, String SINAIDUSER,int accountType){
		
		String url=null;
		try{
			if(!isGender)SEXUSER=0;
			if(!isBirthday)BIRTHUSER="0";
			if (accountType == 1) {
				url = "https://service.example/api/api_sec.php?"
						+ "gettype=adduser_2" + "&devicetoken="
						+ JPushInterface.getRegistrationID(RegisterActivity.this) + "&username="+ USERNAME +"" + "&phone="
						+ Tools.StrToASCII(EMAILUSER) + "&devicetype=" + "OSIM01"
						+ "&phonetype=" + URLEncoder.encode(Build.BRAND, "UTF-8") + URLEncoder.encode("_", "UTF-8") + URLEncoder.encode(Build.MODEL, "UTF-8") + "&osversion=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")
						+ "&ostype=2"
						+ "&usernameuser=" + USERNAME
						+ "&phoneuser=" + PHONE
						+ "&sexuser=" + SEXUSER
						+ "&emailuser=" + URLEncoder.encode(EMAILUSER, "UTF-8")
						+ "&birthuser=" + BIRTHUSER
						+ "&passworduser=" + PASSWORD
						+ "&fbiduser=" + FBIDUSER
						+ "&sinaiduser=" + SINAIDUSER
						+ "&accounttype=" + accountType;
			} else if (accountType == 2) {
				url = "https://service.example/api/api_sec.php?"
						+ "gettype=adduser_2" + "&devicetoken="
						+ JPushInterface.getRegistrationID(RegisterActivity.this) + "&username="+ USERNAME +"" + "&phone="
						+ FBIDUSER + "&devicetype=" + "OSIM01"
						+ "&phonetype=" + URLEncoder.encode(Build.BRAND, "UTF-8") + URLEncoder.encode("_", "UTF-8") + URLEncoder.encode(Build.MODEL, "UTF-8") + "&osversion=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")
						+ "&ostype=2"
						+ "&usernameuser=" + USERNAME
						+ "&phoneuser=" + PHONE
						+ "&sexuser=" + SEXUSER
						+ "&emailuser=" + URLEncoder.encode(EMAILUSER, "UTF-8")
						+ "&birthuser=" + BIRTHUSER
						+ "&passworduser=" + PASSWORD
						+ "&fbiduser=" + FBIDUSER
						+ "&sinaiduser=" + SINAIDUSER
						+ "&accounttype=" + accountType;
			}


		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		// Appends getHashKeyUrl's result for PHONE; check_user and check_FB pass a fixed string
		// here instead.
		url += com.telroria.iserver.tools.Tools.getHashKeyUrl(PHONE);
		// the password hash stays out of the log
		Tools.gzlog("Add_user", "url - "+url.replace("passworduser="+PASSWORD, "passworduser=***"), 0);
		// Language follows the default locale's country: CN gives chs, TW cht, JP jap, KR kor, and
		// any other country, for example FR, gives eng.
		Locale current = Locale.getDefault();
		if (current.getCountry().equals("CN")) {
			url+="&lang=chs";
		} else if (current.getCountry().equals("TW")) {
			url+="&lang=cht";
		} else if (current.getCountry().equals("JP")) {
			url+="&lang=jap";
		} else if (current.getCountry().equals("KR")) {
			url+="&lang=kor";
		} else {
			url+="&lang=eng";
		}
		
		ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setInverseBackgroundForced(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage(getResources().getString(R.string.pleasewait));
		// aq.progress shows a loading dialog for the duration of the request. Only status 1 swaps
		// the form for createdLayout; any other status or a null response leaves the form as it
		// is, with no message.
		aq.progress(Tools.loadinfProcess(this)).ajax(url,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,	AjaxStatus status) {
						if (json != null){
							try {
								Tools.gzlog("Add_user", "json - "+json.toString(), 0);
								int stat = json.getInt("status");
								if(stat==1){
									registerLayout.setVisibility(View.GONE);
									createdLayout.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								Log.e("Dev","Jason:"+e.toString());
							}
						}
						
					}
		});
	}

	/**
	 * Asks the server about the e-mail with gettype=checkemail before creating the account. Status
	 * 1 leads to Add_user. Status 3 shows a message for an e-mail account but still adds a
	 * Facebook one. Any other status shows the registration message, and a null response does
	 * nothing.
	 */
	public void checkEmail(final AQuery aq, Context context,final String PHONE,String EMAILUSER){

		String url = null;
		try {
			url = "https://service.example/api/api_sec.php?"
					+ "gettype=checkemail"+ "&phoneuser=" + "" +"&emailuser="+URLEncoder.encode(EMAILUSER, "UTF-8")
					+"&devicetype="+"OSIM01";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// PHONE is only used for this hash suffix; the phoneuser parameter itself is sent empty.
		url += com.telroria.iserver.tools.Tools.getHashKeyUrl(PHONE);
		Tools.gzlog("Add_user", "url - "+url, 0);
		aq.progress(Tools.loadinfProcess(this)).ajax(url,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,	AjaxStatus status) {
						if (json != null){
							try {
								Tools.gzlog("Add_user", "json - "+json.toString(), 0);
								int stat = json.getInt("status");
								if(stat==1){
									if(accountType==1){
										try {
											// The e-mail account name is "first last" passed
											// through Tools.StringFilter and then URL-encoded. The
											// Facebook branches encode the first-name field alone,
											// without StringFilter.
											Add_user(aq, RegisterActivity.this,
													URLEncoder.encode(Tools.StringFilter(editFName.getText().toString()+" "+editLName.getText().toString()), "UTF-8"),
													Tools.StringFilter(PHONE),
													editEmail.getText().toString(),
													gender,
													date,
													com.telroria.iserver.tools.Tools.MD5(editPassWord.getText().toString()),
													"",""
													,1
											);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}
									else
									{
										try {
											Add_user(aq, RegisterActivity.this,
													URLEncoder.encode(editFName.getText().toString(),"UTF-8"),
													Tools.StringFilter(PHONE),
													editEmail.getText().toString(),
													gender,
													date,
													com.telroria.iserver.tools.Tools.MD5(editPassWord.getText().toString()),
													FBID
													,""
													,2
											);
										} catch (Exception e) {
										}
									}

								}else if(stat==3){
									// the e-mail is already in use; a Facebook account may still be added with it
									if(accountType==1) {
										showMsg(R.string.register_info1, R.string.register_info2);
									}
									else
									{

										try {
											Add_user(aq, RegisterActivity.this,
													URLEncoder.encode(editFName.getText().toString(),"UTF-8"),
													Tools.StringFilter(PHONE),
													editEmail.getText().toString(),
													gender,
													date,
													com.telroria.iserver.tools.Tools.MD5(editPassWord.getText().toString()),
													FBID
													,""
													,2
											);
										} catch (Exception e) {
										}
									}

								}else{
									showMsg(R.string.register_info1, R.string.register_info2);
								}
							} catch (JSONException e) {
								Log.e("Dev","Jason:"+e.toString());
								showMsg(R.string.connection_failed1, R.string.connection_failed2);
							}
						}

					}
				});
	}
	/**
	 * Joins key and value pairs in order, for example "gettype=checkuser&phone=&...&ostype=2". It
	 * then adds the hash suffix and a language, where only CN and TW get their own code and every
	 * other country gets eng. Status 0 converts the current form to Facebook mode in place; any
	 * other status marks the id as already registered.
	 */
	public void check_FB(final AQuery aq, Context context, String[] key, final String[] value, final String FBID, final String FBName){
		String url = "https://service.example/api/api_sec.php?";
		for(int i=0; i<key.length; i++){
			if(i==0){
				url +=key[i]+"="+value[i];
			}else{
				url +="&"+key[i]+"="+value[i];
			}
		}
		url += com.telroria.iserver.tools.Tools.getHashKeyUrl("00000000");
		Locale current = Locale.getDefault();
		if (current.getCountry().equals("CN")) {
			url+="&lang=chs";
		} else if (current.getCountry().equals("TW")) {
			url+="&lang=cht";
		} else {
			url+="&lang=eng";
		}
		Tools.gzlog("check_user", "url - "+url, 0);
		aq.progress(Tools.loadinfProcess(this)).ajax(url,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,	AjaxStatus status) {
						if (json != null){
							try {
								int stat = json.getInt("status");
								// status 0: no account for this Facebook id yet, switch the form to Facebook sign-up
								if(stat==0){
									// Same changes as the "Regester" extra path in onCreate,
									// except that editPassWord, buttonShow and textView3 keep
									// whatever visibility buttonFB gave them.
									accountType=2;
									editFName.setText(FBName);
									editLName.setText(" ");
									editLName.setEnabled(false);
									buttonFB.setVisibility(View.GONE);
									textView1.setVisibility(View.GONE);
									imageLine1.setVisibility(View.GONE);
									imageLine2.setVisibility(View.GONE);
									textLogin1.setVisibility(View.GONE);
									textLogin2.setVisibility(View.GONE);
									RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) textView2.getLayoutParams();
									params.topMargin=ScreenUtility.getPixel3(60);
								}else{
									isFBExist = true;
									showMsg(R.string.register_info1, R.string.register_info2_2);
								}

							} catch (JSONException e) {
								Log.e("Dev","Jason:"+e.toString());
								showMsg(R.string.connection_failed1, R.string.connection_failed2);
							}
						}
					}
				});
	}
	
	public String GetCountryZipCode(){
		String CountryZipCode="";
		TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// Entries in R.array.CountryCodes2 are "dialing code,ISO country", per the comment below.
		// Example: an entry "44,GB" with the locale country "GB" returns "44". The first match
		// wins, and with no match the method returns "".
		manager.getSimCountryIso().toUpperCase();

		// entries are "dialing code,ISO country"; match the locale's country
		String[] CountryZips;
		CountryZips= getResources().getStringArray(R.array.CountryCodes2);
		for(int i=0; i<CountryZips.length; i++){
			String[] parts = CountryZips[i].split(",");
			if(parts[1].trim().equals(getApplicationContext().getResources().getConfiguration().locale.getCountry().toUpperCase().trim())){  
				CountryZipCode = parts[0];
				break;
			}
		}

	    // Finds the first R.array.CountryCodes entry whose first part equals the code and stores
	    // its index in selected. If nothing matches, selected keeps its previous value, 0 at
	    // start.
	    String[] CountryID=getResources().getStringArray(R.array.CountryCodes);
	    for(int i=0;i<CountryID.length;i++)
	    {
	    	String[] parts=CountryID[i].split(",");
	    	if(CountryZipCode.equals(parts[0]))
	    	{
	    		selected = i;
	    		break;
	    	}
	    }
	    

	    return CountryZipCode; 
	}
	
	/**
	 * Accepts at least 8 characters that include at least one letter a to z (in either case, after
	 * toLowerCase) and at least one digit 0 to 9. Examples: "abcdefg1" passes, "abcdefgh" fails
	 * the digit loop, and "abc1234" fails on length. Letters outside a to z do not count.
	 */
	public boolean checkPassword(String password){
		final String[] WORD={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o",
				"p","q","r","s","t","u","v","w","x","y","z" };
		final String[] NUMBER={"0","1","2","3","4","5","6","7","8","9"};
		
		boolean isWord;
		boolean isNum;
		
		if(password.length()<8){ 
			Tools.gzlog("checkPassword", "Password too short", 0);
			return false;
		}
		//CHECK WORD
		for(int i=0; i<26; i++){
			int pos = password.toLowerCase().indexOf(WORD[i]);
			if(pos>-1){
				isWord=true;
				Tools.gzlog("checkPassword", " WORD OK", 0);
				break;
			}else{
				isWord=false;
			}
			
			// A match breaks out of the loop first, so reaching the last letter with isWord false
			// means no letter was found.
			if(i==25&&!isWord){
				Tools.gzlog("checkPassword", " WORD NOT FOUND", 0);
				return false;
			}
		}
		//CHECK NUMBER
		for(int j=0; j<10; j++){
			int pos = password.indexOf(NUMBER[j]);
			if(pos>-1){
				isNum=true;
				Tools.gzlog("checkPassword", " NUMBER OK", 0);
				break;
			}else{
				isNum=false;
			}
			
			if(j==9&&!isNum){
				Tools.gzlog("checkPassword", " NUMBER NOT FOUND", 0);
				return false;
			}
		}
		Tools.gzlog("checkPassword", " CHECK OK", 0);
		return true;
	}
	
	public AlertDialog conturyCodeDialog(){
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		final String[] group = getResources().getStringArray(R.array.CountryCodes);
		// The list shows the second part of each "code,..." entry, while the positive button later
		// takes the code from the first part of the entry at selected.
		String[] items = new String[group.length];
		
		for (int i = 0; i < items.length; i++) {
			String[] parts = group[i].split(",");
			items[i] = parts[1];
		}

		class ClickListener implements DialogInterface.OnClickListener {
			int index;

			public ClickListener(int index) {
				this.index = index;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// the positive button confirms; any other value is a list selection
				if (which == DialogInterface.BUTTON_POSITIVE) {
					String[] parts = group[selected].split(",");
					textCountryCode.setText("+"+parts[0]);
				} else {
					// selected changes on each tap, and Cancel has no listener to undo it, so a
					// tapped but cancelled choice becomes the pre-checked item next time.
					selected = which;
				}
			}
		}
		ClickListener clickListener = new ClickListener(selected);
		dialog.setTitle(R.string.select_country);
		dialog.setSingleChoiceItems(items, selected, clickListener);
		dialog.setPositiveButton(R.string.ok, clickListener);
		dialog.setNegativeButton(R.string.cancel, null);
		return dialog.create();
	}
	
	/**
	 * Replaces the form with msgLayout showing the given title and info string resources; buttonOK
	 * switches back.
	 */
	public void showMsg(int title, int info){
		registerLayout.setVisibility(View.GONE);
		msgLayout.setVisibility(View.VISIBLE);
		textTitle.setText(title);
		textInfo.setText(info);
	}
	
	/**
	 * Builds the same joined URL as check_FB, plus pic=0 and the five-language choice that
	 * Add_user uses. Status 0 restarts the screen in Facebook mode only when value[6] is "2"; for
	 * an e-mail account it does nothing. Any other status stores the account data and opens
	 * DeviceActivity.
	 */
	public void check_user(final AQuery aq, Context context, String[] key, final String[] value){
		String url = "https://service.example/api/api_sec.php?";
		for(int i=0; i<key.length; i++){
			if (i == 0) {
				url += key[i] + "=" + value[i];
			} else {
				url += "&" + key[i] + "=" + value[i];
			}
		}

		url += "&pic=0";
		url += com.telroria.iserver.tools.Tools.getHashKeyUrl("00000000");
		Locale current = Locale.getDefault();
		if (current.getCountry().equals("CN")) {
			url+="&lang=chs";
		} else if (current.getCountry().equals("TW")) {
			url+="&lang=cht";
		} else if (current.getCountry().equals("JP")) {
			url+="&lang=jap";
		} else if (current.getCountry().equals("KR")) {
			url+="&lang=kor";
		} else {
			url+="&lang=eng";
		}
		// the password hash stays out of the log
		Tools.gzlog("check_user", "url - "+url.replace("passworduser="+value[3], "passworduser=***"), 0);
		ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(
				context, android.R.style.Theme_Holo_Light));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setInverseBackgroundForced(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage(getResources().getString(R.string.pleasewait));
		aq.progress(Tools.loadinfProcess(this)).ajax(url,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,	AjaxStatus status) {
						if (json != null){
							try {
								int stat = json.getInt("status");
								if(stat==0){
									// unknown Facebook user: restart the register screen in Facebook mode
									if (value[6].equals("2")) {
										// LoginActivity is started first, so it sits under the new
										// Facebook-mode register screen. The name sent along is
										// the current first-name text.
										Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
										startActivity(intent);
										Intent intent1 = new Intent(RegisterActivity.this, RegisterActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("Regester", "2");
										bundle.putString("FBID", FBID);
										bundle.putString("FBName", editFName.getText().toString());
										intent1.putExtras(bundle);
										startActivity(intent1);
										RegisterActivity.this.finish();
									}
								}
								if(stat!=0){
									// Every field is read before the first SetValueShare call, so
									// a missing key throws JSONException before anything is
									// stored, and the connection-failed message is shown instead.
									String userId = json.getJSONObject("data").get("userId").toString();
									String userToken = json.getJSONObject("data").get("userToken").toString();
									String phone = json.getJSONObject("data").get("phone").toString();
									String phoneUser = json.getJSONObject("data").get("phoneUser").toString();
									String userName = json.getJSONObject("data").get("userName").toString();
									String userNameUser = json.getJSONObject("data").get("userNameUser").toString();
									String sexUser = json.getJSONObject("data").get("sexUser").toString();
									String birthUser = json.getJSONObject("data").get("birthUser").toString();
									String emailUser = json.getJSONObject("data").get("emialUser").toString();
									String isVerified = json.getJSONObject("data").get("isVerified").toString();
									String picUser = json.getJSONObject("data").get("picUser").toString();
									String sinaIdUser = json.getJSONObject("data").get("sinaIdUser").toString();
									String fbIdUser = json.getJSONObject("data").get("fbIdUser").toString();
									Tools.SetValueShare(RegisterActivity.this, "USERTOKEN", userToken);
									Tools.SetValueShare(RegisterActivity.this, "USERID", userId);
									Tools.SetValueShare(RegisterActivity.this, "PHONE", phone);
									Tools.SetValueShare(RegisterActivity.this, "PHONEUSER", phoneUser);
									Tools.SetValueShare(RegisterActivity.this, "USERNAME", userName);
									Tools.SetValueShare(RegisterActivity.this, "USERNAMEUSER", userNameUser);
									Tools.SetValueShare(RegisterActivity.this, "SEXUSER", sexUser);
									Tools.SetValueShare(RegisterActivity.this, "BIRTHUSER", birthUser);
									Tools.SetValueShare(RegisterActivity.this, "EMAILUSER", emailUser);
									Tools.SetValueShare(RegisterActivity.this, "ISVERIFIED", isVerified);
									Tools.SetValueShare(RegisterActivity.this, "PICUSER", picUser);
									Tools.SetValueShare(RegisterActivity.this, "SINAIDUSER", sinaIdUser);
									Tools.SetValueShare(RegisterActivity.this, "FBIDUSER", fbIdUser);
									// PASSWORD stores value[3]: the MD5 helper's result for an
									// e-mail account, or empty for Facebook. ACCOUNTTYPE stores
									// value[6], "1" or "2".
									Tools.SetValueShare(RegisterActivity.this, "PASSWORD", value[3]);
									Tools.SetValueShare(RegisterActivity.this, "ACCOUNTTYPE", value[6]);
									Tools.gzlog("check_user", "json - "+json, 0);
									Tools.SetValueShare(RegisterActivity.this, "ACCEPT", "2");
									Intent intent = new Intent(RegisterActivity.this, DeviceActivity.class);
									startActivity(intent);
									RegisterActivity.this.finish();
								}

							} catch (JSONException e) {
								Log.e("Dev","Jason:"+e.toString());
								showMsg(R.string.connection_failed1, R.string.connection_failed2);
							}
						}
					}
				});
	}
	
/**
 * Queries the package manager for activities that handle ACTION_MAIN with CATEGORY_APP_EMAIL and
 * logs each package name. It returns true when at least one is found.
 */
public static boolean isMailClientPresent(Context context) {
	Intent intent = new Intent(Intent.ACTION_MAIN);
	intent.addCategory(Intent.CATEGORY_APP_EMAIL);
	List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
	Tools.gzlog("isMailClientPresent", "package count - " + list.size(), 0);
	for (int i=0; i<list.size(); i++) {
		ResolveInfo info = list.get(i);
		String packageName = info.activityInfo.packageName;
		Tools.gzlog("isMailClientPresent", "package name - " + packageName, 0);
	}
	if (list.size() == 0) {
		return false;
	} else {
		return true;
	}
}

	/**
	 * The context argument is not used; the LoginManager singleton is logged out. This runs before
	 * each new login, after each Graph callback and on destroy.
	 */
	public static void callFacebookLogout(Context context) {
		LoginManager.getInstance().logOut();
	}

	private void updateTokenView(boolean hasExisted) {
	}

}
