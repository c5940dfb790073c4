/*
 * Drives a login screen with three panels that take turns on screen: the login form, a
 * password-reset email form and a message panel. A user signs in either by email and password or
 * through the Facebook SDK. Both paths end in check_user, which sends one GET request with AQuery
 * and acts on the reply's numeric "status". It then stores the account fields in shared values and
 * opens DeviceActivity, or it hands a Facebook user to RegisterActivity, or it calls Add_user
 * before moving on. The Facebook id and name reach check_user's reply handler through the FBID and
 * FBName fields. The SDK session is logged out after each profile lookup.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network reply arrives in an AQuery callback. Those callbacks start the next screen and
 * finish this one, so nothing below waits on a request's result.
 */
public class LoginActivity2 extends Activity {

    int count;

    LinearLayout linearLayout;

    RelativeLayout loginLayout;
    RelativeLayout msgLayout;
    RelativeLayout bar;
    RelativeLayout emailLayout;

    ImageView imageLine;
    ImageView imageLine1;
    ImageView imageLine2;
    ImageButton buttonBack;
    ImageButton buttonFB;
    ImageButton buttonLogin;
    ImageButton buttonOK;
    ImageButton buttonSend;

    LoginButton facebookButton;

    TextView textInfo1;
    TextView textInfo2;
    TextView textForgotPassword;
    TextView textInfo;
    TextView textSInfo1;
    TextView textSInfo2;
    TextView textTitle;
    TextView textTitle2;

    EditText editEmail;
    EditText editPassWord;
    EditText editEmail2;

    Typeface tf;
    Typeface tfb;
    /**
     * Filled from the Facebook profile reply before check_user is called. They are read again only
     * in check_user's callback, where an unregistered Facebook user is forwarded to
     * RegisterActivity.
     */
    String FBID,FBName;

    float ratio;

    Dialog loadingProgress;

    /**
     * Created in onCreate and fed by onActivityResult. Without that forwarding, the registered
     * FacebookCallback would never receive the login result.
     */
    private CallbackManager callbackManager;
    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout2);

        //===================
        //		讀取旋轉動畫
        //====================
        loadingProgress = Tools.loadinfProcess(this);
        loadingProgress.cancel();


        // ScreenUtility must be set up before getPixel3 is called in setUISize, so this runs
        // before the three UI setup calls.
        ScreenUtility.init(this);
        ratio = ScreenUtility.getRatio3();
        tf = Tools.getNTTF(this);
        tfb = Tools.getBTTF(this);

        // The order matters: setUI fills the view fields that setUISize and setUIListener
        // dereference. The typefaces loaded just above are also applied inside setUISize.
        setUI();
        setUISize();
        setUIListener();

        //		====== 初始化Facebook==================
        callbackManager = CallbackManager.Factory.create();
        // WEB_VIEW_ONLY makes the SDK run its login in a web view rather than another app.
        // onSuccess then asks the Graph API for the user's own profile before anything is sent to
        // the server.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY).registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The callback handles only a non-null profile object. Any other reply is dropped
                // without a message on screen.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // object is null when the profile request fails
                        if(object==null){
                            return;
                        }
                        Log.e("FB json= ", object.toString());
                        Tools.gzlog("session","callback inside",Tools.logStart);
                        try {
                            // getString throws JSONException when "id" is missing, so that case
                            // lands in the catch. The logout below still runs afterwards.
                            if(object.getString("id")!=null) {
                                FBID = object.getString("id");
                                FBName = object.getString("name");
                                Log.i("name", FBName);
                                Log.i("id", FBID);
                                // These keys line up index for index with the values below.
                                // check_user reads value[3] as the password and value[6] as the
                                // account type, so both arrays must keep this order.
                                String key [] = {"gettype","phone","emailuser","passworduser","devicetype","phonetype","accounttype","fbiduser","ostype"};
                                String value []=null;
                                try{
                                    String phoneType = URLEncoder.encode(Build.BRAND, "UTF-8") + URLEncoder.encode("_", "UTF-8")+URLEncoder.encode(Build.MODEL, "UTF-8");
                                    // For a Facebook login the Facebook id fills both the phone
                                    // and fbiduser slots, and email and password are empty.
                                    // Account type "2" marks the Facebook path, and check_user's
                                    // reply handling tests for it.
                                    value= new String []{"checkuser",FBID,"","","OSIM01",phoneType,"2",FBID,"2"};
                                }catch(UnsupportedEncodingException e){
                                    e.printStackTrace();
                                }
                                AQuery aq =new AQuery(LoginActivity2.this);
                                check_user(aq,LoginActivity2.this,key,value);
                            }
                        } catch ( JSONException e) {
                            e.printStackTrace();

                        }

                        // Runs whether or not the profile parsed, so the SDK session never
                        // outlives one lookup. The id and name live on only in FBID and FBName.
                        callFacebookLogout(LoginActivity2.this);
                        Tools.gzlog("session","callback inside",Tools.logEnd);
                    }
                });
                // Only id and name are read from the reply, although link and email are also
                // requested.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,link,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e("FB CANCEL= ","CANCEL");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("FB onError= ",exception.toString());
            }
        });

    }


    /**
     * Logs out of the Facebook SDK when the screen closes, matching the logouts before a login and
     * after a profile reply.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        callFacebookLogout(this);
    }

    /**
     * Looks up every view once. All later methods use these fields and assume this ran first.
     */
    private void setUI(){
        bar = (RelativeLayout)findViewById(R.id.bar_webview);
        buttonBack = (ImageButton)findViewById(R.id.buttonBack);
        loginLayout = (RelativeLayout)findViewById(R.id.loginLayout);
        buttonFB = (ImageButton)findViewById(R.id.buttonFB);
        buttonLogin = (ImageButton)findViewById(R.id.buttonLogin);
        textInfo1 = (TextView)findViewById(R.id.textInfo1);
        textInfo2 = (TextView)findViewById(R.id.textInfo2);
        textForgotPassword = (TextView)findViewById(R.id.textForgetPassWord);
        imageLine = (ImageView)findViewById(R.id.imageLine);
        imageLine1 = (ImageView)findViewById(R.id.imageLine1);
        imageLine2 = (ImageView)findViewById(R.id.imageLine2);
        linearLayout = (LinearLayout)findViewById(R.id.linearLayout1);
        editEmail = (EditText)findViewById(R.id.editEmail);
        editPassWord = (EditText)findViewById(R.id.editPassWord);
        msgLayout = (RelativeLayout)findViewById(R.id.msgLayout);
        buttonOK = (ImageButton)findViewById(R.id.buttonOK);
        textInfo = (TextView)findViewById(R.id.textInfo);
        textTitle = (TextView)findViewById(R.id.textTitle);
        emailLayout = (RelativeLayout)findViewById(R.id.emailLayout);
        buttonSend = (ImageButton)findViewById(R.id.buttonSend);
        editEmail2 = (EditText)findViewById(R.id.editEmail2);
        textSInfo1 = (TextView)findViewById(R.id.textSInfo1);
        textTitle2 = (TextView)findViewById(R.id.textTitle2);
        textSInfo2 = (TextView)findViewById(R.id.textSInfo2);

        facebookButton = (LoginButton)findViewById(R.id.facebookButton);

    }

    /**
     * Each size goes through ScreenUtility.getPixel3, so margins, widths and text sizes scale with
     * the screen rather than being fixed pixels. Text sizes are set in COMPLEX_UNIT_PX because the
     * values are already pixels.
     */
    private void setUISize(){
        bar.getLayoutParams().height = ScreenUtility.getPixel3(52);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)buttonBack.getLayoutParams();
        lp1.leftMargin = ScreenUtility.getPixel3(0);
        lp1.width = ScreenUtility.getPixel3(60);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)buttonFB.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(52);
        lp.width = ScreenUtility.getPixel3(206);
        lp.height = ScreenUtility.getPixel3(43);

        textInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(14));
        lp = (RelativeLayout.LayoutParams)textInfo1.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(47);

        lp = (RelativeLayout.LayoutParams)imageLine1.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(7);
        lp.rightMargin = ScreenUtility.getPixel3(14);
        lp.width = ScreenUtility.getPixel3(114);

        lp = (RelativeLayout.LayoutParams)imageLine2.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(7);
        lp.leftMargin = ScreenUtility.getPixel3(14);
        lp.width = ScreenUtility.getPixel3(114);

        lp = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(34);
        lp.width = ScreenUtility.getPixel3(312);
        lp.height = ScreenUtility.getPixel3(106);

        editEmail.getLayoutParams().height = ScreenUtility.getPixel3(53);
        editPassWord.getLayoutParams().height = ScreenUtility.getPixel3(53);
        editEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        editPassWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));


        textForgotPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));


        lp = (RelativeLayout.LayoutParams)textForgotPassword.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(10);

        imageLine.setPadding(ScreenUtility.getPixel3(17), 0, ScreenUtility.getPixel3(12), 0);

        lp = (RelativeLayout.LayoutParams)textInfo2.getLayoutParams();
        lp.bottomMargin = ScreenUtility.getPixel3(30);
        textInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(14));

        lp = (RelativeLayout.LayoutParams)buttonLogin.getLayoutParams();
        lp.bottomMargin = ScreenUtility.getPixel3(17);
        lp.width = ScreenUtility.getPixel3(151);
        lp.height = ScreenUtility.getPixel3(39);

        lp = (RelativeLayout.LayoutParams)buttonOK.getLayoutParams();
        lp.bottomMargin = ScreenUtility.getPixel3(51);
        lp.width = ScreenUtility.getPixel3(138);
        lp.height = ScreenUtility.getPixel3(40);

        lp = (RelativeLayout.LayoutParams)textInfo.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(63);
        textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        lp = (RelativeLayout.LayoutParams)textTitle.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(21);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        lp = (RelativeLayout.LayoutParams)buttonSend.getLayoutParams();
        lp.bottomMargin = ScreenUtility.getPixel3(51);
        lp.width = ScreenUtility.getPixel3(138);
        lp.height = ScreenUtility.getPixel3(40);

        lp = (RelativeLayout.LayoutParams)editEmail2.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(22);
        lp.width = ScreenUtility.getPixel3(312);
        lp.height = ScreenUtility.getPixel3(50);
        editEmail2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        lp = (RelativeLayout.LayoutParams)textSInfo1.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(63);
        textSInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        lp = (RelativeLayout.LayoutParams)textSInfo2.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(41);
        textSInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));

        lp = (RelativeLayout.LayoutParams)textTitle2.getLayoutParams();
        lp.topMargin = ScreenUtility.getPixel3(21);
        textTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        // tfb goes on the two panel titles and tf on all other text and input fields.
        textInfo1.setTypeface(tf);
        textInfo2.setTypeface(tf);
        textForgotPassword.setTypeface(tf);
        editEmail.setTypeface(tf);
        editPassWord.setTypeface(tf);
        textTitle.setTypeface(tfb);
        textInfo.setTypeface(tf);
        textTitle2.setTypeface(tfb);
        textSInfo1.setTypeface(tf);
        textSInfo2.setTypeface(tf);
        editEmail2.setTypeface(tf);

    }

    /**
     * Hardware back and the on-screen back button share setBackListener, so both first step out of
     * a sub-panel before leaving the screen.
     */
    @Override
    public void onBackPressed(){
        setBackListener();
    }

    /**
     * Wires the buttons that switch between the three panels and start requests. Only the login
     * button and the Facebook button check connectivity first.
     */
    private void setUIListener(){
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackListener();
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the message panel replaces the form. An empty email or empty
                // password falls into the empty branch, so the tap does nothing.
                if(!Tools.checkInternet(LoginActivity2.this)){
                    showMsg(R.string.connection_failed1, R.string.connection_failed2);
                }else if(editEmail.getText().toString().length()==0||editPassWord.getText().toString().length()==0){
                }else{

                    String key [] = {"gettype","phone","emailuser","passworduser","devicetype","phonetype","accounttype","fbiduser","ostype"};
                    String value []=null;
                    try {
                        // Example of the value row for an email login: gettype=checkuser, the
                        // phone slot from Tools.StrToASCII(email), the URL-encoded email, the
                        // password through Tools.MD5, the phone type as encoded brand "_" model,
                        // account type "1", an empty fbiduser and ostype "2".
                        value= new String []{"checkuser",Tools.StrToASCII(editEmail.getText().toString()),
                                URLEncoder.encode(editEmail.getText().toString(), "UTF-8"),
                                com.telroria.iserver.tools.Tools.MD5(editPassWord.getText().toString()),
                                "OSIM01",URLEncoder.encode(Build.BRAND, "UTF-8") + URLEncoder.encode("_", "UTF-8")+
                                URLEncoder.encode(Build.MODEL, "UTF-8"),"1","",
                                "2"};
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    AQuery aq =new AQuery(LoginActivity2.this);
                    check_user(aq,LoginActivity2.this,key,value);
                }

            }
        });


        // Replaces the LoginButton's own click handling. buttonFB triggers it through
        // performClick, so the login asks only for public_profile.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity2.this, Arrays.asList("public_profile"));
            }
        });
        // Any session left from an earlier login is cleared before a new Facebook login starts.
        // The result then comes back through onActivityResult to the callback registered in
        // onCreate.
        buttonFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Tools.checkInternet(LoginActivity2.this)){
                    showMsg(R.string.connection_failed1, R.string.connection_failed2);
                }else{
                    if(v== buttonFB){
                        count=0;
                        callFacebookLogout(LoginActivity2.this);
                        facebookButton.performClick();
                        editPassWord.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Switches to the reset-email panel. setBackListener and buttonOK are the ways back to the
        // form.
        textForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
            }
        });

        // Closes the message panel that showMsg opened and returns to the login form.
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginLayout.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.GONE);
            }
        });

        // An empty reset address is ignored without feedback. Any other text is sent as typed, and
        // sendEmail URL-encodes it.
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editEmail2.getText().toString().length()==0){
                    return;
                }
                AQuery aq = new AQuery(LoginActivity2.this);
                sendEmail(aq,LoginActivity2.this,editEmail2.getText().toString());
            }
        });
    }


    /**
     * Forwards activity results to the Facebook callbackManager, which delivers them to the
     * callback registered in onCreate.
     */
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called only from check_user when the reply's status is 2 or 4. It receives the account
     * fields from that reply, plus the password and account type the user originally logged in
     * with.
     */
    public void Add_user(AQuery aq, Context ct,String name,String phone,
                         String email,String gender,String birthday,
                         String password,String fbID, String weiboID, String accountType,
                         String phoneUser,String picUser){
        String url = null;
        try {
            // Name and email are URL-encoded here. Phone, gender, birthday, ids, picture and
            // password are appended as they come. The JPush registration id is sent as the device
            // token.
            url = "https://api.example/iserver/api/api_sec.php?gettype=adduser_2" +
                    "&devicetoken="+JPushInterface.getRegistrationID(LoginActivity2.this)
                    +"&username="+URLEncoder.encode(name, "UTF-8")+"&"+"phone="+phone+"&devicetype=OSIM01&phonetype="
                    +URLEncoder.encode(Build.BRAND, "UTF-8")+URLEncoder.encode("_", "UTF-8")+
                    URLEncoder.encode(Build.MODEL, "UTF-8")+"&osversion="+
                    URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")+
                    "&ostype=2"+"&usernameuser="+URLEncoder.encode(name, "UTF-8")+"&phoneuser="+phoneUser+"&sexuser="+gender+"&emailuser="+URLEncoder.encode(email, "UTF-8")+
                    "&birthuser="+birthday+"&passworduser="+password+"&fbiduser="+fbID+"&sinaiduser="+
                    weiboID+"&accounttype="+accountType+"&pic="+picUser;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The hash suffix here is built from the phone value. check_user and sendEmail build
        // theirs from the fixed "00000000" argument.
        url += com.telroria.iserver.tools.Tools.getHashKeyUrl(phone);

        // The device's default country picks the language parameter. For example, TW gives
        // "&lang=cht", CN gives "&lang=chs", and any country other than CN, TW, JP or KR falls
        // back to "&lang=eng".
        Locale locale = Locale.getDefault();
        String lan="";
        if(locale.getCountry().equals("CN")){
            lan="&lang=chs";
        }else if(locale.getCountry().equals("TW")){
            lan="&lang=cht";
        }else if(locale.getCountry().equals("JP")){
            lan="&lang=jap";
        }else if(locale.getCountry().equals("KR")){
            lan="&lang=kor";
        }else{
            lan="&lang=eng";
        }
        url+=lan;

        // the password hash stays out of the log
        String logUrl = url.replace("passworduser="+password, "passworduser=***");
        Tools.gzlog("Add_user url","url - "+logUrl,0);

        ProgressDialog dialog =new ProgressDialog(new ContextThemeWrapper(ct,android.R.style.Theme_Holo_Light));
        Log.e("adduser", logUrl);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setInverseBackgroundForced(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(getResources().getString(R.string.pleasewait));

        // AQuery shows the loading dialog from Tools.loadinfProcess while the request runs and
        // dismisses it when the callback fires.
        aq.progress(Tools.loadinfProcess(this)).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                // Reads "userid" and "usertoken" in lowercase, unlike the camelCase keys
                // check_user reads. If the reply is null or these keys are missing, the stored
                // token is left unchanged, but the code below still opens DeviceActivity.
                if(json!=null){
                    try {
                        String id = json.getJSONObject("data").get("userid").toString();
                        String userToken = json.getJSONObject("data").get("usertoken").toString();
                        Tools.SetValueShare(LoginActivity2.this, "USERTOKEN", userToken);
                        Tools.SetValueShare(LoginActivity2.this, "USERID", id);

                        Log.e("Alex", "Jason:"+"1.UserID="+id);
                        Log.e("Alex", "UserToken received");
                    } catch (JSONException e) {
                        Log.e("Alex", "Jason:"+e.toString());
                    }
                }
                // check_user leaves the start of the home screen to this reply, so the new token is stored first
                Tools.SetValueShare(LoginActivity2.this, "ACCEPT", "2");
                Intent it = new Intent(LoginActivity2.this, DeviceActivity.class);
                startActivity(it);
                finish();
            }
        });
    }

    /**
     * Builds a check-user request from parallel key and value arrays and dispatches on the reply
     * status. Status 0 with account type "2" goes to registration, 0 or 3 shows a login failure,
     * and 2 or 4 goes through Add_user. Any other status stores the account and opens
     * DeviceActivity.
     */
    public void check_user(final AQuery aq,Context ct, String key[], final String value[]){
        String url = "https://api.example/iserver/api/api_sec.php?";
        // Values are appended as given, so callers must encode them first. For example, keys
        // {"gettype","phone"} with values {"checkuser","x"} give
        // "...php?gettype=checkuser&phone=x". Index 0 gets no leading "&". The value array must be
        // at least as long as the key array.
        for(int i=0 ;i<key.length;i++){
            if(i==0){
                url+=key[i]+"="+value[i];
            }else{
                url+="&"+key[i]+"="+value[i];
            }
        }
        // The fixed "00000000" argument stands in here for the phone-based argument that Add_user
        // uses.
        url += com.telroria.iserver.tools.Tools.getHashKeyUrl("00000000");

        Locale locale = Locale.getDefault();
        String lan="";
        if(locale.getCountry().equals("CN")){
            lan="&lang=chs";
        }else if(locale.getCountry().equals("TW")){
            lan="&lang=cht";
        }else if(locale.getCountry().equals("JP")){
            lan="&lang=jap";
        }else if(locale.getCountry().equals("KR")){
            lan="&lang=kor";
        }else{
            lan="&lang=eng";
        }
        url+=lan;

        // the password hash stays out of the log
        String logUrl = url.replace("passworduser="+value[3], "passworduser=***");
        Tools.gzlog("check_user", "url - "+logUrl, 0);

        ProgressDialog dialog =new ProgressDialog(new ContextThemeWrapper(ct,android.R.style.Theme_Holo_Light));
        Log.e("adduser", logUrl);
        Tools.gzlog("check_user ProgressDialog dialog ", "url - "+logUrl, 0);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setInverseBackgroundForced(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(getResources().getString(R.string.pleasewait));
        Tools.gzlog("check_user after dialog ", "url - "+logUrl, 0);
        aq.progress(Tools.loadinfProcess(this)).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Tools.gzlog("check_user callback","json = "+json,0);
                if(json!=null){
                    try {
                        // Status 0 on the Facebook path means the Facebook id has no account yet.
                        // LoginActivity and then RegisterActivity are started, the latter carrying
                        // "Regester"="2" and the Facebook id and name, and this screen finishes.
                        if(json.getInt("status")==0&&value[6].equals("2")){
                            Tools.gzlog("check_user","status=0"+",json - "+json ,0);
                            startActivity(new Intent(LoginActivity2.this,LoginActivity.class));

                            Intent it = new Intent(LoginActivity2.this,RegisterActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("Regester", "2");
                            bundle.putString("FBID", FBID);
                            bundle.putString("FBName", FBName);
                            it.putExtras(bundle);
                            startActivity(it);
                            finish();
                            return;
                        }
                        // Reached only after the Facebook case above. Status 0 on the email path,
                        // or status 3 on either path, shows the login-failure message and stores
                        // nothing.
                        if(json.getInt("status")==0||json.getInt("status")==3){
                            showMsg(R.string.login_failed1, R.string.login_failed2);
                            return;
                        }

                        // Every key here must be present in "data", and the spellings "emialUser"
                        // and "userNameUser" must match the reply. A single missing key throws
                        // JSONException and leads to the connection-failure message, with nothing
                        // stored.
                        String userid 		= json.getJSONObject("data").get("userId").toString();
                        String usertoken 	= json.getJSONObject("data").get("userToken").toString();
                        String phone 		= json.getJSONObject("data").get("phone").toString();
                        String phoneuser 	= json.getJSONObject("data").get("phoneUser").toString();
                        String username 	= json.getJSONObject("data").get("userName").toString();
                        String usernameuser = json.getJSONObject("data").get("userNameUser").toString();
                        String sexuser 		= json.getJSONObject("data").get("sexUser").toString();
                        String birthuser 	= json.getJSONObject("data").get("birthUser").toString();
                        String emialuser 	= json.getJSONObject("data").get("emialUser").toString();
                        String isVerified 	= json.getJSONObject("data").get("isVerified").toString();
                        String picUser 		= json.getJSONObject("data").get("picUser").toString();
                        String sinaIdUser 	= json.getJSONObject("data").get("sinaIdUser").toString();
                        String fbIdUser 	= json.getJSONObject("data").get("fbIdUser").toString();

                        // The stored values are written before the status branches below, so they
                        // are saved for statuses 1, 2, 4 and any other non-failure status.
                        Tools.SetValueShare(LoginActivity2.this,"USERTOKEN",usertoken);
                        Tools.SetValueShare(LoginActivity2.this,"USERID",userid);
                        Tools.SetValueShare(LoginActivity2.this,"PHONE",phone);
                        Tools.SetValueShare(LoginActivity2.this,"PHONEUSER",phoneuser);
                        Tools.SetValueShare(LoginActivity2.this,"USERNAME",username);
                        Tools.SetValueShare(LoginActivity2.this,"USERNAMEUSER",usernameuser);
                        Tools.SetValueShare(LoginActivity2.this,"SEXUSER",sexuser);
                        Tools.SetValueShare(LoginActivity2.this,"BIRTHUSER",birthuser);
                        Tools.SetValueShare(LoginActivity2.this,"EMAILUSER",emialuser);
                        Tools.SetValueShare(LoginActivity2.this,"ISVERIFIED",isVerified);
                        Tools.SetValueShare(LoginActivity2.this,"PICUSER",picUser);
                        Tools.SetValueShare(LoginActivity2.this,"SINAIDUSER",sinaIdUser);
                        Tools.SetValueShare(LoginActivity2.this,"FBIDUSER",fbIdUser);
                        // Stores value[3] as sent. That is the hashed password on the email path
                        // and an empty string on the Facebook path. Account type "1" or "2" is
                        // stored as well.
                        Tools.SetValueShare(LoginActivity2.this,"PASSWORD",value[3]);
                        Tools.SetValueShare(LoginActivity2.this,"ACCOUNTTYPE",value[6]);

                        // Status 1 opens DeviceActivity here. The status-not-1 check below keeps
                        // it from being opened twice.
                        if(json.getInt("status")==1) {
                            Tools.gzlog("check_user", "status=1" + ",json - " + json, 0);
                            {
                                Tools.SetValueShare(LoginActivity2.this, "ACCEPT", "2");
                                Intent it = new Intent(LoginActivity2.this, DeviceActivity.class);
                                startActivity(it);
                                finish();
                            }
                        }
                        // For statuses 2 and 4, Add_user resends the stored fields to the server,
                        // and its reply opens DeviceActivity. The return keeps the fallback below
                        // from starting a second DeviceActivity.
                        if(json.getInt("status")==2||
                                json.getInt("status") ==4){
                            Add_user(aq,LoginActivity2.this,username,phone,emialuser,
                                    sexuser,birthuser,value[3],fbIdUser,
                                    sinaIdUser,value[6],phoneuser, picUser);
                            // Add_user's reply starts the home screen
                            return;
                        }
                        Tools.gzlog("check_user","status=" + json.getInt("status")+",json - "+json , 0);
                        // Any status other than 0, 1, 2, 3 or 4, for example 5, gets the same
                        // ACCEPT flag and home screen as status 1.
                        if(json.getInt("status")!=1){
                            Tools.SetValueShare(LoginActivity2.this, "ACCEPT", "2");
                            Intent it = new Intent(LoginActivity2.this, DeviceActivity.class);
                            startActivity(it);
                            finish();
                        }
                    } catch (JSONException e) {
                        // A parse failure shows the connection message. A reply with no "status"
                        // key throws again in the logging line, and that second exception is
                        // caught separately.
                        Log.e("Alex", "Jason:"+e.toString());
                        showMsg(R.string.connection_failed1, R.string.connection_failed2);
                        try {
                            Tools.gzlog("check_user Fail","status=" + json.getInt("status")+",json - "+json , 0);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }else{
                    // A null reply, as AQuery delivers on a network or parse failure, is shown to
                    // the user as a connection failure.
                    showMsg(R.string.connection_failed1, R.string.connection_failed2);
                    // no response body, so there is no status to log
                    Tools.gzlog("check_user Fail 2","json - "+json , 0);
                }
            }
        });
    }


    /**
     * Asks the server to send a password-reset email, opens the mail app when it succeeds, and
     * reports the result on the message panel.
     */
    public void sendEmail(AQuery aq,Context ct,String email){
        String url = null;
        try {
            // Only the email and the device brand and model need encoding here. The other
            // parameters are fixed text.
            url = "https://api.example/iserver/api/api_sec.php?gettype=resetpassword" +
                    "&emailuser="+URLEncoder.encode(email, "UTF-8")+"&devicetype=OSIM01&ostype=2&phonetype="+
                    URLEncoder.encode(Build.BRAND, "UTF-8")+URLEncoder.encode("_", "UTF-8")+
                    URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url += com.telroria.iserver.tools.Tools.getHashKeyUrl("00000000");
        Tools.gzlog("sendEmail","sendEmail url - "+url,0);

        // The same AQuery loading dialog is shown while the reset request runs. A null reply
        // dismisses it and shows no message, so the reset panel stays up.
        aq.progress(Tools.loadinfProcess(this)).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if(json!=null){
                    try {
                        // Status 1 opens any app that declares the mail category. Whatever the
                        // status, once it parses the email-sent message is then shown.
                        if(json.getInt("status")==1){
                            Intent emailIntent = new Intent(Intent.ACTION_MAIN);
                            emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL);
                            startActivity(emailIntent);
                        }
                        showMsg(R.string.email_sended1, R.string.email_sended2);
                    } catch (JSONException e) {
                        Log.e("Alex", "Jason:"+e.toString());
                        showMsg(R.string.connection_failed1, R.string.connection_failed2);
                    }

                }
            }
        });
    }

    /**
     * Leaves only the message panel visible, whichever panel was showing before. buttonOK and
     * setBackListener both go back to the login form from here.
     */
    public void showMsg(int title,int info){
        emailLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        msgLayout.setVisibility(View.VISIBLE);
        textTitle.setText(title);
        textInfo.setText(info);
    }

    /**
     * Back steps from the reset or message panel to the login form. Back on the login form itself
     * opens LoginActivity and closes this screen.
     */
    public void setBackListener(){
        if(loginLayout.getVisibility()!=View.VISIBLE){
            emailLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            msgLayout.setVisibility(View.GONE);
        }else{
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }
    }



    /**
     * The context argument is not used. Logout goes through the shared LoginManager instance,
     * which clears the SDK's current login.
     */
    public static void callFacebookLogout(Context context) {
        LoginManager.getInstance().logOut();
    }
}
