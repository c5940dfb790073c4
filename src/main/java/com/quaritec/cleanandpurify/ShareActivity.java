/*
 * Runs a screen that lists, in five fixed rows, the people an outlet is shared with, and lets the
 * user find people to add or pick rows to remove. onCreate reads the stored phone and the outletID
 * and deviceName extras, builds the views, then calls getPlug. Its callback keeps only entries for
 * this outlet flagged "U" in AuthList and posts message 1, so handler can clear the rows with
 * ResetList and refill them with setList. Searching fills searchArray for SearchAdapter, and
 * picking a hit and confirming calls AddAuthU. Delete mode stores the chosen entry in dName and
 * dAuthID for Json_DEL_Plug, and both add and delete reload through getPlug. The listeners switch
 * between mainLayout, searchLayout, addLayout and deleteLayout by visibility, and TimerTask
 * repeats getPlug about every fifteen seconds while mainLayout shows.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.jsonclass.GetAuthorizeU;
import com.quaritec.cleanandpurify.tools.CircleImageView;
import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity
{
	/**
	 * Device name from the intent extras; AddAuthU sends it URL-encoded as devicename.
	 */
	String deviceName;
	/**
	 * Phone of the search hit last tapped, set by the list item click and passed to AddAuthU when
	 * buttonAOK is pressed.
	 */
	String fPhone;
	EditText searchView1;
	/**
	 * Add icons for rows one to five; each shows while its row has no entry.
	 */
	ImageView imageAdd1;	
	ImageView imageAdd2;	
	ImageView imageAdd3;	
	ImageView imageAdd4;	
	ImageView imageAdd5;	
	/**
	 * Row photos, filled from the cached file named after the entry's friend value.
	 */
	CircleImageView imagePhoto1;	
	CircleImageView imagePhoto2;	
	CircleImageView imagePhoto3;	
	CircleImageView imagePhoto4;	
	CircleImageView imagePhoto5;	
	TextView textName1;
	TextView textName2;
	TextView textName3;
	TextView textName4;
	TextView textName5;
	TextView textInfo2;
	TextView textView2;
	TextView textAdd1;
	TextView textAdd2;
	TextView textDelete1;	
	TextView textDelete2;
	/**
	 * Per-row status label showing pending or accepted; it is hidden while that row's delete
	 * button shows.
	 */
	TextView textState1;
	TextView textState2;
	TextView textState3;
	TextView textState4;
	TextView textState5;
	/**
	 * Toggles delete mode; handler hides it when the list is empty.
	 */
	ImageButton buttonEdit;
	ImageButton buttonAOK;
	ImageButton buttonACancel;
	ImageButton buttonDCancel;
	ImageButton buttonDOK;
	/**
	 * Per-row delete buttons; each is tied to a fixed index, so buttonDelete3 always acts on
	 * AuthList.get(2).
	 */
	ImageButton buttonDelete1;
	ImageButton buttonDelete2;
	ImageButton buttonDelete3;
	ImageButton buttonDelete4;
	ImageButton buttonDelete5;
	ImageButton buttonBack;
	/**
	 * Search panel, add-confirm panel and delete-confirm panel; the listeners swap their
	 * visibility with mainLayout and with each other.
	 */
	RelativeLayout searchLayout;
	RelativeLayout addLayout;
	RelativeLayout deleteLayout;
	RelativeLayout memberLayout1;
	RelativeLayout memberLayout2;
	RelativeLayout memberLayout3;
	RelativeLayout memberLayout4;
	RelativeLayout memberLayout5;
	RelativeLayout mainLayout;
	CircleImageView imageAPhoto;
	CircleImageView imageDPhoto;
	RelativeLayout bar;
	TextView textTitle;
	TextView textNoResult;
	
	/**
	 * Recreated empty by handler on each list message.
	 */
	ArrayList<ParamData> ParamList;
	/**
	 * Null until the first getPlug response arrives, so the row listeners return early before
	 * then; each response replaces it with a new list, and only the first five entries reach the
	 * screen.
	 */
	List<GetAuthorizeU> AuthList;
	/**
	 * Receives the outletID of each entry getPlug keeps; unlike AuthList, it is appended to on
	 * every reload rather than replaced.
	 */
	List<String> outletlist = new ArrayList<String>();
	
	/**
	 * Screen ratio read once in onCreate, after ScreenUtility.init.
	 */
	float ratio;
	/**
	 * Created and then cancelled in onCreate so it starts hidden; getPlug hands it to AQuery's
	 * progress so it shows while the list request runs.
	 */
	Dialog loadingProgress;
	Typeface tf;
	Typeface tfb;
	/**
	 * Stored PHONE value; getPlug uses it both as the query parameter and as the input for the
	 * hash-key suffix, and every reload passes this field.
	 */
	String phone;
	/**
	 * Outlet whose shares are shown; getPlug filters on it, and the add and delete requests send
	 * it.
	 */
	String outletID;
	AQuery aq;
	ListView listView1;
	/**
	 * One map per search hit, keyed userID, phone, userName and emailUser; it is replaced on each
	 * search response and read by position in SearchAdapter and in the item click.
	 */
	ArrayList<HashMap<String, String>> searchArray;
	/**
	 * One flag per AuthList entry, each set to true by handler.
	 */
	boolean[] check;
	/**
	 * Copied from the tapped search hit, together with femail and fName; only fName and fPhone
	 * reach AddAuthU.
	 */
	String fID;
	String femail;
	String fName;
	/**
	 * Name and authID of the entry whose delete button was tapped; buttonDOK sends dAuthID.
	 */
	String dAuthID;
	String dName;
	/**
	 * True while the delete buttons show; row taps are ignored then, and setList reads it so that
	 * a reload keeps the mode.
	 */
	boolean isDelete = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		// ScreenUtility is initialised before getRatio3 and before setUISize, which converts
		// design sizes through getPixel3.
		ScreenUtility.init(this);
		ratio = ScreenUtility.getRatio3();

		loadingProgress = Tools.loadinfProcess(this);
		loadingProgress.cancel();		
		aq = new AQuery(this);
		phone = Tools.GetValueShare(this, "PHONE");
		// The activity must be started with extras carrying outletID and deviceName, since
		// getExtras is dereferenced directly.
		outletID = this.getIntent().getExtras().getString("outletID");
		deviceName = this.getIntent().getExtras().getString("deviceName");	
		// Typefaces are loaded before setUISize, which applies them.
		tf = Tools.getNTTF(this);
		tfb = Tools.getBTTF(this);
		// setUI must come first, since setUISize and setUIListener dereference the view fields it
		// fills.
		setUI();
		setUISize();
		setUIListener();

		
		// First load of the share list; the rows keep their layout state until this request's
		// callback reaches handler.
		getPlug(aq, phone,phone);		
		// Starts the periodic reload on its own thread from a new cached pool; the task's loop has
		// no exit.
		new TimerTask().executeOnExecutor(Executors.newCachedThreadPool(), 0);
	}
	/**
	 * Binds every view field from share_layout; it must run before any other method here touches a
	 * view.
	 */
	private void setUI()
	{
		bar = (RelativeLayout)findViewById(R.id.bar_webview);
		buttonBack = (ImageButton)findViewById(R.id.buttonBack);	
		textTitle = (TextView)findViewById(R.id.textTitle);
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		searchLayout = (RelativeLayout)findViewById(R.id.searchLayout);
		addLayout = (RelativeLayout)findViewById(R.id.addLayout);
		deleteLayout = (RelativeLayout)findViewById(R.id.deleteLayout);
		
		textView2 = (TextView)findViewById(R.id.textView2);
		memberLayout1 = (RelativeLayout)findViewById(R.id.memberLayout1);
		memberLayout2 = (RelativeLayout)findViewById(R.id.memberLayout2);
		memberLayout3 = (RelativeLayout)findViewById(R.id.memberLayout3);
		memberLayout4 = (RelativeLayout)findViewById(R.id.memberLayout4);
		memberLayout5 = (RelativeLayout)findViewById(R.id.memberLayout5);
		
		imageAdd1 = (ImageView)findViewById(R.id.imageAdd1);
		imageAdd2 = (ImageView)findViewById(R.id.imageAdd2);
		imageAdd3 = (ImageView)findViewById(R.id.imageAdd3);
		imageAdd4 = (ImageView)findViewById(R.id.imageAdd4);
		imageAdd5 = (ImageView)findViewById(R.id.imageAdd5);
		imagePhoto1 = (CircleImageView)findViewById(R.id.imagePhoto1);
		imagePhoto2 = (CircleImageView)findViewById(R.id.imagePhoto2);
		imagePhoto3 = (CircleImageView)findViewById(R.id.imagePhoto3);
		imagePhoto4 = (CircleImageView)findViewById(R.id.imagePhoto4);
		imagePhoto5 = (CircleImageView)findViewById(R.id.imagePhoto5);
		textName1 = (TextView)findViewById(R.id.textName1);
		textName2 = (TextView)findViewById(R.id.textName2);
		textName3 = (TextView)findViewById(R.id.textName3);
		textName4 = (TextView)findViewById(R.id.textName4);
		textName5 = (TextView)findViewById(R.id.textName5);
		textState1 = (TextView)findViewById(R.id.textState1);
		textState2 = (TextView)findViewById(R.id.textState2);
		textState3 = (TextView)findViewById(R.id.textState3);
		textState4 = (TextView)findViewById(R.id.textState4);
		textState5 = (TextView)findViewById(R.id.textState5);
		buttonDelete1 = (ImageButton)findViewById(R.id.buttonDelete1);
		buttonDelete2 = (ImageButton)findViewById(R.id.buttonDelete2);
		buttonDelete3 = (ImageButton)findViewById(R.id.buttonDelete3);
		buttonDelete4 = (ImageButton)findViewById(R.id.buttonDelete4);
		buttonDelete5 = (ImageButton)findViewById(R.id.buttonDelete5);
		buttonEdit = (ImageButton)findViewById(R.id.buttonEdit);
		textInfo2 = (TextView)findViewById(R.id.textInfo2);
		textNoResult = (TextView)findViewById(R.id.textNoResult);
							
		searchView1 = (EditText)findViewById(R.id.searchView1);
		listView1 = (ListView)findViewById(R.id.listView1);
		imageAPhoto = (CircleImageView)findViewById(R.id.imageAPhoto);
		textAdd1 = (TextView)findViewById(R.id.textAdd1);
		textAdd2 = (TextView)findViewById(R.id.textAdd2);
		buttonACancel = (ImageButton)findViewById(R.id.buttonACancel);
		buttonAOK = (ImageButton)findViewById(R.id.buttonAOK);
		imageDPhoto =  (CircleImageView)findViewById(R.id.imageDPhoto);
		textDelete1 = (TextView)findViewById(R.id.textDelete1);
		textDelete2 = (TextView)findViewById(R.id.textDelete2);
		buttonDCancel = (ImageButton)findViewById(R.id.buttonDCancel);
		buttonDOK = (ImageButton)findViewById(R.id.buttonDOK);
		
	}
	private void setUISize()
	{
		// Every size below is a fixed design value converted by getPixel3, and the five rows get
		// identical values, for example each row 49 units high with a 40 by 40 photo.
		bar.getLayoutParams().height= ScreenUtility.getPixel3(52);
		RelativeLayout.LayoutParams lpBack = (LayoutParams) buttonBack.getLayoutParams();	
		lpBack.leftMargin = ScreenUtility.getPixel3(0);
		lpBack.width = ScreenUtility.getPixel3(60);		
		// Text sizes use COMPLEX_UNIT_PX so the converted value is taken as pixels rather than
		// scaled again as sp.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(24));
		((RelativeLayout.LayoutParams)textTitle.getLayoutParams()).topMargin = ScreenUtility.getPixel3(17);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(18));
		((RelativeLayout.LayoutParams)textView2.getLayoutParams()).topMargin = ScreenUtility.getPixel3(19);
			
		memberLayout1.getLayoutParams().height = ScreenUtility.getPixel3(49);
		memberLayout2.getLayoutParams().height = ScreenUtility.getPixel3(49);
		memberLayout3.getLayoutParams().height = ScreenUtility.getPixel3(49);
		memberLayout4.getLayoutParams().height = ScreenUtility.getPixel3(49);
		memberLayout5.getLayoutParams().height = ScreenUtility.getPixel3(49);
		
		imageAdd1.getLayoutParams().width = ScreenUtility.getPixel3(41);
		imageAdd1.getLayoutParams().height = ScreenUtility.getPixel3(40);
		imageAdd2.getLayoutParams().width = ScreenUtility.getPixel3(41);
		imageAdd2.getLayoutParams().height = ScreenUtility.getPixel3(40);
		imageAdd3.getLayoutParams().width = ScreenUtility.getPixel3(41);
		imageAdd3.getLayoutParams().height = ScreenUtility.getPixel3(40);
		imageAdd4.getLayoutParams().width = ScreenUtility.getPixel3(41);
		imageAdd4.getLayoutParams().height = ScreenUtility.getPixel3(40);
		imageAdd5.getLayoutParams().width = ScreenUtility.getPixel3(41);
		imageAdd5.getLayoutParams().height = ScreenUtility.getPixel3(40);
		
		RelativeLayout.LayoutParams lpPhoto1 = (LayoutParams) imagePhoto1.getLayoutParams();	
		lpPhoto1.width = ScreenUtility.getPixel3(40);
		lpPhoto1.height = ScreenUtility.getPixel3(40);
		lpPhoto1.leftMargin = ScreenUtility.getPixel3(14);
		RelativeLayout.LayoutParams lpPhoto2 = (LayoutParams) imagePhoto2.getLayoutParams();	
		lpPhoto2.width = ScreenUtility.getPixel3(40);
		lpPhoto2.height = ScreenUtility.getPixel3(40);
		lpPhoto2.leftMargin = ScreenUtility.getPixel3(14);
		RelativeLayout.LayoutParams lpPhoto3 = (LayoutParams) imagePhoto3.getLayoutParams();	
		lpPhoto3.width = ScreenUtility.getPixel3(40);
		lpPhoto3.height = ScreenUtility.getPixel3(40);
		lpPhoto3.leftMargin = ScreenUtility.getPixel3(14);
		RelativeLayout.LayoutParams lpPhoto4 = (LayoutParams) imagePhoto4.getLayoutParams();	
		lpPhoto4.width = ScreenUtility.getPixel3(40);
		lpPhoto4.height = ScreenUtility.getPixel3(40);
		lpPhoto4.leftMargin = ScreenUtility.getPixel3(14);
		RelativeLayout.LayoutParams lpPhoto5 = (LayoutParams) imagePhoto5.getLayoutParams();	
		lpPhoto5.width = ScreenUtility.getPixel3(40);
		lpPhoto5.height = ScreenUtility.getPixel3(40);
		lpPhoto5.leftMargin = ScreenUtility.getPixel3(14);
		
		RelativeLayout.LayoutParams lpName1 = (LayoutParams) textName1.getLayoutParams();	
		lpName1.leftMargin = ScreenUtility.getPixel3(9);
		textName1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpName2 = (LayoutParams) textName2.getLayoutParams();	
		lpName2.leftMargin = ScreenUtility.getPixel3(9);
		textName2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpName3 = (LayoutParams) textName3.getLayoutParams();	
		lpName3.leftMargin = ScreenUtility.getPixel3(9);
		textName3.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpName4 = (LayoutParams) textName4.getLayoutParams();	
		lpName4.leftMargin = ScreenUtility.getPixel3(9);
		textName4.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpName5 = (LayoutParams) textName5.getLayoutParams();	
		lpName5.leftMargin = ScreenUtility.getPixel3(9);
		textName5.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		RelativeLayout.LayoutParams lpState1 = (LayoutParams) textState1.getLayoutParams();	
		lpState1.rightMargin = ScreenUtility.getPixel3(11);
		textState1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpState2 = (LayoutParams) textState2.getLayoutParams();	
		lpState2.rightMargin = ScreenUtility.getPixel3(11);
		textState2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpState3 = (LayoutParams) textState3.getLayoutParams();	
		lpState3.rightMargin = ScreenUtility.getPixel3(11);
		textState3.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpState4 = (LayoutParams) textState4.getLayoutParams();	
		lpState4.rightMargin = ScreenUtility.getPixel3(11);
		textState4.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpState5 = (LayoutParams) textState5.getLayoutParams();	
		lpState5.rightMargin = ScreenUtility.getPixel3(11);
		textState5.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
						
		RelativeLayout.LayoutParams lpDelete1 = (LayoutParams) buttonDelete1.getLayoutParams();	
		lpDelete1.width = ScreenUtility.getPixel3(64);
		lpDelete1.height= ScreenUtility.getPixel3(33);
		lpDelete1.rightMargin = ScreenUtility.getPixel3(18);
		RelativeLayout.LayoutParams lpDelete2 = (LayoutParams) buttonDelete2.getLayoutParams();	
		lpDelete2.width = ScreenUtility.getPixel3(64);
		lpDelete2.height= ScreenUtility.getPixel3(33);
		lpDelete2.rightMargin = ScreenUtility.getPixel3(18);
		RelativeLayout.LayoutParams lpDelete3 = (LayoutParams) buttonDelete3.getLayoutParams();	
		lpDelete3.width = ScreenUtility.getPixel3(64);
		lpDelete3.height= ScreenUtility.getPixel3(33);
		lpDelete3.rightMargin = ScreenUtility.getPixel3(18);
		RelativeLayout.LayoutParams lpDelete4 = (LayoutParams) buttonDelete4.getLayoutParams();	
		lpDelete4.width = ScreenUtility.getPixel3(64);
		lpDelete4.height= ScreenUtility.getPixel3(33);
		lpDelete4.rightMargin = ScreenUtility.getPixel3(18);
		RelativeLayout.LayoutParams lpDelete5 = (LayoutParams) buttonDelete5.getLayoutParams();	
		lpDelete5.width = ScreenUtility.getPixel3(64);
		lpDelete5.height= ScreenUtility.getPixel3(33);
		lpDelete5.rightMargin = ScreenUtility.getPixel3(18);
				
		RelativeLayout.LayoutParams lpEdit = (LayoutParams) buttonEdit.getLayoutParams();
		lpEdit.width = ScreenUtility.getPixel3(138);
		lpEdit.height= ScreenUtility.getPixel3(40);
		lpEdit.bottomMargin= ScreenUtility.getPixel3(82);
				
		textNoResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		((RelativeLayout.LayoutParams)textNoResult.getLayoutParams()).topMargin = ScreenUtility.getPixel3(38);
		
		textInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(18));
		((RelativeLayout.LayoutParams)textInfo2.getLayoutParams()).topMargin = ScreenUtility.getPixel3(19);

		searchView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		RelativeLayout.LayoutParams lpSearch1 = (LayoutParams) searchView1.getLayoutParams();
		lpSearch1.topMargin = ScreenUtility.getPixel3(10);
		lpSearch1.leftMargin = ScreenUtility.getPixel3(12);
		lpSearch1.rightMargin = ScreenUtility.getPixel3(12);
		searchView1.setPadding(ScreenUtility.getPixel3(12), 0, 0, 0);
		searchView1.setCompoundDrawablePadding(ScreenUtility.getPixel3(12)); 
		
		((RelativeLayout.LayoutParams)listView1.getLayoutParams()).topMargin = ScreenUtility.getPixel3(24);
		RelativeLayout.LayoutParams lpAPhoto = (LayoutParams) imageAPhoto.getLayoutParams();
		lpAPhoto.width = ScreenUtility.getPixel3(110);
		lpAPhoto.height= ScreenUtility.getPixel3(110);
		lpAPhoto.topMargin = ScreenUtility.getPixel3(39);
			
		((RelativeLayout.LayoutParams)textAdd1.getLayoutParams()).topMargin = ScreenUtility.getPixel3(31);
		textAdd1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		((RelativeLayout.LayoutParams)textAdd2.getLayoutParams()).topMargin = ScreenUtility.getPixel3(21);
		textAdd2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));	
				
		RelativeLayout.LayoutParams lpACancel = (LayoutParams) buttonACancel.getLayoutParams();
		lpACancel.width = ScreenUtility.getPixel3(138);
		lpACancel.height= ScreenUtility.getPixel3(40);
		lpACancel.leftMargin = ScreenUtility.getPixel3(51);
		lpACancel.bottomMargin = ScreenUtility.getPixel3(82);
		
		RelativeLayout.LayoutParams lpAOK = (LayoutParams) buttonAOK.getLayoutParams();
		lpAOK.width = ScreenUtility.getPixel3(138);
		lpAOK.height= ScreenUtility.getPixel3(40);
		lpAOK.rightMargin = ScreenUtility.getPixel3(51);
		lpAOK.bottomMargin = ScreenUtility.getPixel3(82);
		
		RelativeLayout.LayoutParams lpDPhoto = (LayoutParams) imageDPhoto.getLayoutParams();
		lpDPhoto.width = ScreenUtility.getPixel3(110);
		lpDPhoto.height= ScreenUtility.getPixel3(110);
		lpDPhoto.topMargin = ScreenUtility.getPixel3(39);
		
		((RelativeLayout.LayoutParams)textDelete1.getLayoutParams()).topMargin = ScreenUtility.getPixel3(31);
		textDelete1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		((RelativeLayout.LayoutParams)textDelete2.getLayoutParams()).topMargin = ScreenUtility.getPixel3(21);
		textDelete2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));
		
		RelativeLayout.LayoutParams lpDCancel = (LayoutParams) buttonDCancel.getLayoutParams();
		lpDCancel.width = ScreenUtility.getPixel3(138);
		lpDCancel.height= ScreenUtility.getPixel3(40);
		lpDCancel.leftMargin = ScreenUtility.getPixel3(51);
		lpDCancel.bottomMargin = ScreenUtility.getPixel3(82);
		
		RelativeLayout.LayoutParams lpDOK = (LayoutParams) buttonDOK.getLayoutParams();
		lpDOK.width = ScreenUtility.getPixel3(138);
		lpDOK.height= ScreenUtility.getPixel3(40);
		lpDOK.rightMargin = ScreenUtility.getPixel3(51);
		lpDOK.bottomMargin = ScreenUtility.getPixel3(82);
		
		// tf is applied to normal text; tfb is applied to the no-result label and to the first
		// line of the add and delete panels.
		textTitle.setTypeface(tf);
		textName1.setTypeface(tf);
		textName2.setTypeface(tf);
		textName3.setTypeface(tf);
		textName4.setTypeface(tf);
		textName5.setTypeface(tf);	
		textView2.setTypeface(tf);	
		textState1.setTypeface(tf);
		textState2.setTypeface(tf);
		textState3.setTypeface(tf);
		textState4.setTypeface(tf);
		textState5.setTypeface(tf);	
		textInfo2.setTypeface(tf);
		textNoResult.setTypeface(tfb);
		searchView1.setTypeface(tf);		
		textAdd1.setTypeface(tfb);
		textAdd2.setTypeface(tf);
		textDelete1.setTypeface(tfb);
		textDelete2.setTypeface(tf);
	}
	/**
	 * Wires every button, row and list. The listeners share state only through the activity
	 * fields, so the add and delete confirms depend on an earlier tap having set fPhone and fName,
	 * or dAuthID.
	 */
	private void setUIListener()
	{
		buttonBack.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0) {
				finish();
			}		
		});	
		searchView1.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				// Only the keyboard search action starts a query and returns true to consume the
				// event; other actions fall through to default handling.
				if(actionId== EditorInfo.IME_ACTION_SEARCH)
		        {					
					getSearchResult(aq,searchView1.getText().toString());

					return true;
		        }
				return false;
			}						
			
		});
		// Row taps open the search panel only for an empty row, and row n counts as empty when
		// AuthList holds fewer than n entries. With two entries, tapping row 3 opens search, while
		// rows 1 and 2 do nothing.
		memberLayout1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				// Ignored in delete mode and before the first list response.
				if(isDelete || AuthList == null)
					return;
				if(AuthList.size() < 1)
				{
					mainLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);
				}
			
			}
		
		});
		
		memberLayout2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(isDelete || AuthList == null)
					return;				
				if(AuthList.size() < 2)
				{
					mainLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);				
				}
			}
		
		});
		memberLayout3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(isDelete || AuthList == null)
					return;
				if(AuthList.size() < 3)
				{
					mainLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);				
				}
			}
		
		});
		memberLayout4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(isDelete || AuthList == null)
					return;
				if(AuthList.size() < 4)
				{
					mainLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);				
				}
			}
		
		});
		memberLayout5.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(isDelete || AuthList == null)
					return;
				if(AuthList.size() < 5)
				{
					mainLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);				
				}
			}
		
		});
		// Toggles delete mode, using buttonDelete1's visibility as the current mode; nothing
		// happens when the list is null or empty.
		buttonEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(AuthList != null && AuthList.size() > 0)
				{				
					if(buttonDelete1.getVisibility() == View.GONE)
					{
						isDelete = true;
						// Only rows below AuthList.size() change, so empty rows never show a
						// delete button; entries past the fifth have no case.
						for(int i = 0; i < AuthList.size(); i++)
						{
							switch(i)
							{					
							case 0:
								buttonDelete1.setVisibility(View.VISIBLE);
								textState1.setVisibility(View.GONE);
								break;
							case 1:
								buttonDelete2.setVisibility(View.VISIBLE);
								textState2.setVisibility(View.GONE);
								break;
							case 2:
								buttonDelete3.setVisibility(View.VISIBLE);
								textState3.setVisibility(View.GONE);
								break;
							case 3:
								buttonDelete4.setVisibility(View.VISIBLE);
								textState4.setVisibility(View.GONE);
								break;
							case 4:
								buttonDelete5.setVisibility(View.VISIBLE);
								textState5.setVisibility(View.GONE);
								break;
							}
						}				
						// Done icon while in delete mode; the edit icon returns after leaving it.
						buttonEdit.setImageResource(R.drawable.bt_done);
					}
					else
					{
						isDelete = false;
						for(int i = 0; i < AuthList.size(); i++)
						{
							switch(i)
							{					
							case 0:
								buttonDelete1.setVisibility(View.GONE);
								textState1.setVisibility(View.VISIBLE);
								break;
							case 1:
								buttonDelete2.setVisibility(View.GONE);
								textState2.setVisibility(View.VISIBLE);
								break;
							case 2:
								buttonDelete3.setVisibility(View.GONE);
								textState3.setVisibility(View.VISIBLE);
								break;
							case 3:
								buttonDelete4.setVisibility(View.GONE);
								textState4.setVisibility(View.VISIBLE);
								break;
							case 4:
								buttonDelete5.setVisibility(View.GONE);
								textState5.setVisibility(View.VISIBLE);
								break;
							}
						}				
						buttonEdit.setImageResource(R.drawable.bt_edit_large);
					}
				}
			}
		
		});		
		// Copies the tapped hit into the f fields that buttonAOK reads later, fills the add panel
		// text, shows the cached photo or a placeholder, and hides the keyboard.
		listView1.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				searchLayout.setVisibility(View.GONE);
				addLayout.setVisibility(View.VISIBLE);
				fID = searchArray.get(position).get("userID");
				fPhone =searchArray.get(position).get("phone");
				fName = searchArray.get(position).get("userName");
				femail =searchArray.get(position).get("emailUser");				
				// replaceName is given the string resource and fName, while textAdd2 instead
				// concatenates three resources around fName.
				textAdd1.setText(Tools.replaceName(R.string.share_Add1,fName,ShareActivity.this));
				textAdd2.setText(getResources().getString(R.string.share_Add2)+fName+getResources().getString(R.string.share_Add2_1)+getResources().getString(R.string.share_Add3));
				
				// The cached photo is looked up in the photo folder under the hit's phone plus
				// .png, the same name SearchAdapter's download writes.
				File f = new File("/sdcard/OSIM/"+searchArray.get(position).get("phone")+".png");
				if(f.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					imageAPhoto.setImageBitmap(bitmap);
				}
				else
				{
					imageAPhoto.setImageResource(R.drawable.item_empty);
				}
				//收下鍵盤
				InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputMethodManager.hideSoftInputFromWindow(searchView1.getWindowToken(), 0);
			}		
		});
		// Sends the add request for the last tapped hit; fID and femail are not part of it.
		buttonAOK.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				AddAuthU(aq,outletID,deviceName,fPhone,fName);
			}		
		});
		// Returns from the add panel to the search panel without sending anything.
		buttonACancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				searchLayout.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.GONE);
			}		
		});
		// Each delete button opens the confirm panel for a fixed index, here AuthList.get(0), and
		// stores that entry's name and authID for buttonDOK.
		buttonDelete1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				deleteLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				dName = AuthList.get(0).getFname();	
				dAuthID = AuthList.get(0).getId();
				textDelete1.setText(Tools.replaceName(R.string.delete,dName,ShareActivity.this));
				textDelete2.setText(Tools.replaceName(R.string.share_Delete2,dName,ShareActivity.this));
				// The photo is replaced only when a cached file exists; otherwise imageDPhoto
				// keeps whatever it showed before.
				File f = new File("/sdcard/OSIM/"+AuthList.get(0).getFriend()+".png");
				if(f.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					imageDPhoto.setImageBitmap(bitmap);
				}
			}		
		});
		// Same steps as buttonDelete1 for AuthList.get(1); the next three buttons use indexes 2, 3
		// and 4.
		buttonDelete2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				deleteLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				dName = AuthList.get(1).getFname();
				dAuthID = AuthList.get(1).getId();
				textDelete1.setText(Tools.replaceName(R.string.delete,dName,ShareActivity.this));	
				textDelete2.setText(Tools.replaceName(R.string.share_Delete2,dName,ShareActivity.this));
				File f = new File("/sdcard/OSIM/"+AuthList.get(1).getFriend()+".png");
				if(f.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					imageDPhoto.setImageBitmap(bitmap);
				}
			}		
		});
		buttonDelete3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				deleteLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				dName = AuthList.get(2).getFname();
				dAuthID = AuthList.get(2).getId();
				textDelete1.setText(Tools.replaceName(R.string.delete,dName,ShareActivity.this));
				textDelete2.setText(Tools.replaceName(R.string.share_Delete2,dName,ShareActivity.this));	
				File f = new File("/sdcard/OSIM/"+AuthList.get(2).getFriend()+".png");
				if(f.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					imageDPhoto.setImageBitmap(bitmap);
				}				
			}		
		});
		buttonDelete4.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				deleteLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				dName = AuthList.get(3).getFname();
				dAuthID = AuthList.get(3).getId();
				textDelete1.setText(Tools.replaceName(R.string.delete,dName,ShareActivity.this));
				textDelete2.setText(Tools.replaceName(R.string.share_Delete2,dName,ShareActivity.this));
				File f = new File("/sdcard/OSIM/"+AuthList.get(3).getFriend()+".png");
				if(f.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					imageDPhoto.setImageBitmap(bitmap);
				}				
			}		
		});
		buttonDelete5.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				deleteLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);				
				dName = AuthList.get(4).getFname();
				dAuthID = AuthList.get(4).getId();
				textDelete1.setText(Tools.replaceName(R.string.delete,dName,ShareActivity.this));
				textDelete2.setText(Tools.replaceName(R.string.share_Delete2,dName,ShareActivity.this));
				File f = new File("/sdcard/OSIM/"+AuthList.get(4).getFriend()+".png");
				if(f.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					imageDPhoto.setImageBitmap(bitmap);
				}				
			}		
		});
		// Deletes the entry recorded by the last delete-button tap.
		buttonDOK.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				Json_DEL_Plug(aq, dAuthID, outletID,ShareActivity.this);				
			}		
		});
		// Leaves the confirm panel without a request; delete mode stays on.
		buttonDCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				mainLayout.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);					
			}		
		});
	}
	/**
	 * Queries the server for people matching the typed text and shows the hits through
	 * SearchAdapter; a null response leaves the previous list and the no-result label untouched.
	 */
	public void getSearchResult(AQuery aq,String name)
	{
		// Input for this request's hash-key suffix; search uses this fixed value rather than the
		// phone.
		final String secstr = "00000000";
		String url = null;
		try {
			// The query text is URL-encoded, so spaces and reserved characters survive in the
			// query string.
			url = String.format("https://share-server.example/iserver/api/api_sec.php?gettype=searchfriend&friendemail=%s&devicetype=OSIM01", URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Appends the suffix that getHashKeyUrl returns for secstr.
		url += com.telroria.iserver.tools.Tools.getHashKeyUrl(secstr) ;
		Tools.gzlog("getSearchResult","search - " + url,0);
		
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json == null)
					return;
				try {
					Tools.gzlog("getSearchResult", "search - " + json.toString(), 0);
					// Replaced before parsing; a hit missing any of the four keys throws a
					// JSONException that stops the loop, and the adapter is then not refreshed.
					searchArray = new ArrayList<HashMap<String,String>>();
					JSONArray person = json.getJSONArray("data");
					for(int i=0; i<person.length(); ++i)
					{
						HashMap<String, String> data = new HashMap<String, String>();
						Tools.gzlog("getSearchResult", person.getJSONObject(i).getString("userID"), 0);
						data.put("userID",person.getJSONObject(i).getString("userID"));
						data.put("phone",person.getJSONObject(i).getString("phone"));
						data.put("userName", person.getJSONObject(i).getString("userName"));
						data.put("emailUser", person.getJSONObject(i).getString("emailUser"));
						searchArray.add(data);
					}
					// With zero hits, the no-result label shows and the adapter is set over an
					// empty list.
					if(person.length() == 0)
					{
						textNoResult.setVisibility(View.VISIBLE);						
					}
					else
					{
						textNoResult.setVisibility(View.GONE);	
					}
					// A new adapter each time makes the list read the new searchArray.
					listView1.setAdapter(new SearchAdapter());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});	
	}
	public void getPlug(AQuery aq,String phone,String phone2)
	{
		String url = String.format("https://share-server.example/iserver/api/api_sec.php?gettype=getplugauth_5&phone=%s&devicetype=OSIM01",phone);
		// The hash-key suffix is computed from the same phone that goes in the query.
		url += com.telroria.iserver.tools.Tools.getHashKeyUrl(phone) ;
		Tools.gzlog("getPlug_U","url - " + url,0);
		Log.d("Owen", "getPlug  url=" + url);
		
		// AQuery shows loadingProgress while this request runs.
		aq.progress(loadingProgress).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// A null response leaves AuthList and the rows as they were.
				if (json != null ) {
					
					// AuthList is replaced before parsing. If parsing throws, it keeps the entries
					// added so far and no message is sent, so the rows show the old state while
					// row taps read the partial list.
					AuthList = new ArrayList<GetAuthorizeU>();
					try {
						int arraylength = json.getJSONArray("data")
								.length();
						Log.d("Owen", json.toString());
						for (int i = 0; i < arraylength; i++) {
							// An entry is kept only when its outletID matches this screen's and
							// its adminFlag is "U". For example, of three entries where two carry
							// this outletID and one of those has another flag, only one reaches
							// AuthList.
							if (json.getJSONArray("data").getJSONObject(i)
									.get("outletID").toString()
									.equals(outletID)) {
								if(json.getJSONArray("data").getJSONObject(i)
										.get("adminFlag").toString()
										.equals("U"))
								{
									// Every field is copied with get(...).toString(), so a JSON
									// null arrives as the string "null", and a missing key throws.
									GetAuthorizeU auth = new GetAuthorizeU();
									auth.setId(json.getJSONArray("data").getJSONObject(i)
											.get("authID").toString());
									auth.setUserName(json.getJSONArray("data").getJSONObject(i)
											.get("userName").toString());
									auth.setAdminFlag(json.getJSONArray("data").getJSONObject(i)
											.get("adminFlag").toString());
									auth.setOutletID(json.getJSONArray("data").getJSONObject(i)
											.get("outletID").toString());
									auth.setFriend(json.getJSONArray("data").getJSONObject(i)
											.get("friend").toString());
									auth.setFname(json.getJSONArray("data").getJSONObject(i)
											.get("fname").toString());								
									auth.setDevice(json.getJSONArray("data").getJSONObject(i)
											.get("device").toString());
									auth.setAucode(json.getJSONArray("data").getJSONObject(i)
											.get("aucode").toString());
									auth.setRecTime(json.getJSONArray("data").getJSONObject(i)
											.get("recTime").toString());
									auth.setWifissid(json.getJSONArray("data").getJSONObject(i)
											.get("wifissid").toString());
									auth.setPic(json.getJSONArray("data").getJSONObject(i)
											.get("pic").toString());
									auth.setDataUpdate(json.getJSONArray("data").getJSONObject(i)
											.get("dataUpdate").toString());
									auth.setAccept(json.getJSONArray("data").getJSONObject(i)
											.get("accepted").toString());						
									AuthList.add(auth);
									outletlist.add(json.getJSONArray("data")
											.getJSONObject(i).get("outletID")
											.toString());
								}						
							}
						}	
						// Redrawing goes through handler, whose handleMessage resets and refills
						// the rows.
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					
					} catch (JSONException e) {
						Log.e("Owen", "getAuthorizeU Error" + e.toString());
						e.printStackTrace();
					}
				}	
			}
		});
	}
	/**
	 * Asks the server to share this outlet with the chosen person; on any non-null response it
	 * returns to the main panel and reloads the list.
	 */
	public void AddAuthU(final AQuery aq, final String OutletID,String dname,String fphone,String fname)
	{		
		// Own number is COUNTRY_CODE followed by PHONE, and nothing is sent when the chosen phone
		// equals it. For example, code "1" and phone "5550100" give "15550100", so a hit whose
		// phone is "15550100" is ignored without feedback.
		String phone = Tools.GetValueShare(this,"COUNTRY_CODE")+Tools.GetValueShare(this, "PHONE");
		if(!phone.equals(fphone))
		{		
			String url = null;
			try {
				// uid comes from the stored USERID; the friend name and device name are
				// URL-encoded, while the phones and outletID are inserted as they are.
				url = String
						.format("https://share-server.example/iserver/api/api_sec.php?gettype=addplugauth&uid="
								+ Tools.GetValueShare(this, "USERID")
								+ "&phone=%s"
								+ "&friendphone=%s"
								+ "&friendname=%s"
								+ "&outletid=%s"
								+ "&devicename=%s" + "&admintype=U", phone,
								fphone, URLEncoder.encode(fname, "UTF-8"),
								OutletID, URLEncoder.encode(dname, "UTF-8"));
				// The suffix here is computed from the combined country code and phone, unlike
				// getPlug, which uses PHONE alone.
				url += com.telroria.iserver.tools.Tools.getHashKeyUrl(phone);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			Log.d("Owen", "AddAuthU url=" + url);

			aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {

					// The response body is only logged, so success and failure lead to the same
					// panel switch and reload.
					if (json != null) {

						Log.i("Owen", json.toString());
				
					addLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);								
					// the list is read for the stored phone, as onCreate reads it
					getPlug(aq, ShareActivity.this.phone, ShareActivity.this.phone);
					}				
				}
			});
		}
	}
	/**
	 * Asks the server to remove one authorization by authID for this outlet, broadcasts the
	 * outcome and reloads the list; context is used only for the broadcasts.
	 */
	public void Json_DEL_Plug(final AQuery aq,String authid,String OutletID,final Context context)
	{
		String url ="https://share-server.example/iserver/api/api_sec.php?gettype=delplugauthbyid"+
    			"&outletid="+OutletID+
    			"&authid="+authid;    	    	
    	// url gets a hash-key suffix computed from PHONE, and url2 appends a second suffix from
    	// COUNTRY_CODE plus PHONE, so the request sent as url2 carries both.
    	url +=  com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(),"PHONE"));
    	String url2 = url+com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+Tools.GetValueShare(aq.getContext(),"PHONE"));
    	Log.i("Owen", url2);
    	aq.ajax(url2, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					if (json != null) {

						try {
							// Status "1" broadcasts DEL_PLUG_SUCCESS and "0" broadcasts
							// DEL_PLUG_Fail; any other value sends neither, but the steps below
							// still run.
							String state = json.getString("status");
							if (state.equals("1")) {
								Log.i("Owen", "++add_Plug DEL_PLUG_SUCCESS");
								Tools.SendBroadCast(context, "ADDPLUG",
										"DEL_PLUG_SUCCESS", null);
								Log.i("Owen", "--add_Plug DEL_PLUG_SUCCESS");

							} else if (state.equals("0")) {
								Log.i("R", "++add_Plug ADD_PLUG_Fail");
								Tools.SendBroadCast(context, "ADDPLUG",
										"DEL_PLUG_Fail", null);
								Log.i("Owen", "--add_Plug DEL_PLUG_Fail");
							}
							// UPDATEPLUGLIST is broadcast for every parsed response, whatever the
							// status.
							Tools.SendBroadCast(context,"UPDATEPLUGLIST" ,null, null);
							// A response without a status key throws before these lines, leaving
							// the confirm panel open.
							deleteLayout.setVisibility(View.GONE);
							mainLayout.setVisibility(View.VISIBLE);	
							// Rows are cleared before the reload, so they show as empty until
							// getPlug's response refills them.
							ResetList();
							getPlug(aq, phone,phone);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
    	

	}	
	/**
	 * Returns all five rows to the empty state, showing only the add icon. handler calls it before
	 * setList because setList touches only rows below AuthList.size(); after a drop from three
	 * entries to two, row 3 would otherwise keep the removed person's name and photo.
	 */
	public void ResetList()
	{
		imageAdd1.setVisibility(View.VISIBLE);
		textName1.setVisibility(View.GONE);
		textState1.setVisibility(View.GONE);
		imagePhoto1.setVisibility(View.GONE);
		buttonDelete1.setVisibility(View.GONE);				
		imageAdd2.setVisibility(View.VISIBLE);
		textName2.setVisibility(View.GONE);
		textState2.setVisibility(View.GONE);
		imagePhoto2.setVisibility(View.GONE);
		buttonDelete2.setVisibility(View.GONE);	
		imageAdd3.setVisibility(View.VISIBLE);
		textName3.setVisibility(View.GONE);
		textState3.setVisibility(View.GONE);
		imagePhoto3.setVisibility(View.GONE);
		buttonDelete3.setVisibility(View.GONE);	
		imageAdd4.setVisibility(View.VISIBLE);
		textName4.setVisibility(View.GONE);
		textState4.setVisibility(View.GONE);
		imagePhoto4.setVisibility(View.GONE);
		buttonDelete4.setVisibility(View.GONE);	
		imageAdd5.setVisibility(View.VISIBLE);
		textName5.setVisibility(View.GONE);
		textState5.setVisibility(View.GONE);
		imagePhoto5.setVisibility(View.GONE);
		buttonDelete5.setVisibility(View.GONE);	
	}
	
	/**
	 * Fills rows 1 to 5 from AuthList indexes 0 to 4; entries from the sixth on have no case and
	 * are not shown. An empty list also ends delete mode and restores the edit icon, since handler
	 * hides buttonEdit in that case.
	 */
	public void setList()
	{
		if(AuthList.size() == 0)
		{
			buttonEdit.setImageResource(R.drawable.bt_edit_large);		
			isDelete = false;
		}
		for(int i = 0; i < AuthList.size(); i++)
		{
			switch(i)
			{
			case 0:
				
				imageAdd1.setVisibility(View.GONE);
				textName1.setVisibility(View.VISIBLE);
				textState1.setVisibility(View.VISIBLE);
				imagePhoto1.setVisibility(View.VISIBLE);
				// In delete mode the row shows its delete button in place of the status label,
				// which keeps the mode across timed reloads.
				if(isDelete)
				{
					buttonDelete1.setVisibility(View.VISIBLE);
					textState1.setVisibility(View.GONE);
				}
				else
				{
					buttonDelete1.setVisibility(View.GONE);	
					textState1.setVisibility(View.VISIBLE);
				}
				textName1.setText(AuthList.get(i).getFname());	
				// An accepted value of "0" shows pending; any other value, including "null", shows
				// accepted.
				if(AuthList.get(i).getAccept().equals("0"))
					textState1.setText(R.string.pending);	
				else
					textState1.setText(R.string.accepted);	
				// The photo is set only from an existing cached file; otherwise the view keeps its
				// previous image.
				File f1 = new File("/sdcard/OSIM/"+AuthList.get(i).getFriend()+".png");
				if(f1.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(f1.getAbsolutePath());
					imagePhoto1.setImageBitmap(bitmap);
				}
				break;
			case 1:
				imageAdd2.setVisibility(View.GONE);
				textName2.setVisibility(View.VISIBLE);
				textState2.setVisibility(View.VISIBLE);
				imagePhoto2.setVisibility(View.VISIBLE);
				if(isDelete)
				{
					buttonDelete2.setVisibility(View.VISIBLE);
					textState2.setVisibility(View.GONE);
				}
				else
				{
					buttonDelete2.setVisibility(View.GONE);	
					textState2.setVisibility(View.VISIBLE);
				}
				textName2.setText(AuthList.get(i).getFname());	
				if(AuthList.get(i).getAccept().equals("0"))
					textState2.setText(R.string.pending);	
				else
					textState2.setText(R.string.accepted);	
				File f2 = new File("/sdcard/OSIM/"+AuthList.get(i).getFriend()+".png");
				if(f2.exists())
				{				
					Bitmap bitmap = BitmapFactory.decodeFile(f2.getAbsolutePath());
					imagePhoto2.setImageBitmap(bitmap);
				}
				break;
			case 2:
				imageAdd3.setVisibility(View.GONE);
				textName3.setVisibility(View.VISIBLE);
				textState3.setVisibility(View.VISIBLE);
				imagePhoto3.setVisibility(View.VISIBLE);
				if(isDelete)
				{
					buttonDelete3.setVisibility(View.VISIBLE);
					textState3.setVisibility(View.GONE);
				}
				else
				{
					buttonDelete3.setVisibility(View.GONE);	
					textState3.setVisibility(View.VISIBLE);
				}
				textName3.setText(AuthList.get(i).getFname());	
				if(AuthList.get(i).getAccept().equals("0"))
					textState3.setText(R.string.pending);	
				else
					textState3.setText(R.string.accepted);	
				File f3 = new File("/sdcard/OSIM/"+AuthList.get(i).getFriend()+".png");
				if(f3.exists())
				{					
					Bitmap bitmap = BitmapFactory.decodeFile(f3.getAbsolutePath());
					imagePhoto3.setImageBitmap(bitmap);
				}
				break;
			case 3:
				imageAdd4.setVisibility(View.GONE);
				textName4.setVisibility(View.VISIBLE);
				textState4.setVisibility(View.VISIBLE);
				imagePhoto4.setVisibility(View.VISIBLE);
				if(isDelete)
				{
					buttonDelete4.setVisibility(View.VISIBLE);
					textState4.setVisibility(View.GONE);
				}
				else
				{
					buttonDelete4.setVisibility(View.GONE);	
					textState4.setVisibility(View.VISIBLE);
				}
				textName4.setText(AuthList.get(i).getFname());	
				if(AuthList.get(i).getAccept().equals("0"))
					textState4.setText(R.string.pending);	
				else
					textState4.setText(R.string.accepted);	
				File f4 = new File("/sdcard/OSIM/"+AuthList.get(i).getFriend()+".png");
				if(f4.exists())
				{			
					Bitmap bitmap = BitmapFactory.decodeFile(f4.getAbsolutePath());
					imagePhoto4.setImageBitmap(bitmap);
				}
				break;
			case 4:
				imageAdd5.setVisibility(View.GONE);
				textName5.setVisibility(View.VISIBLE);
				textState5.setVisibility(View.VISIBLE);
				imagePhoto5.setVisibility(View.VISIBLE);
				if(isDelete)
				{
					buttonDelete5.setVisibility(View.VISIBLE);
					textState5.setVisibility(View.GONE);
				}
				else
				{
					buttonDelete5.setVisibility(View.GONE);	
					textState5.setVisibility(View.VISIBLE);
				}
				textName5.setText(AuthList.get(i).getFname());	
				if(AuthList.get(i).getAccept().equals("0"))
					textState5.setText(R.string.pending);	
				else
					textState5.setText(R.string.accepted);	
				File f5 = new File("/sdcard/OSIM/"+AuthList.get(i).getFriend()+".png");
				if(f5.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(f5.getAbsolutePath());
					imagePhoto5.setImageBitmap(bitmap);
				}
				break;
			}	
		}
	}
	/**
	 * Holds a title, name, drawable, outlet id and id exactly as given to the constructor.
	 */
	public class ParamData
	{
		String title;
		String name;
		Drawable drawable;
		String Outletid;
		String id;
		public ParamData(String title,String name,Drawable drawable,String outletid,String id)
		{
			this.title = title;		
			this.drawable = drawable;
			this.name = name;
			this.Outletid = outletid;
			this.id = id;
		}
	}
	/**
	 * Seconds counted by TimerTask's background loop; it is reset to zero each time it passes 14
	 * and a reload is published.
	 */
	int count=0;
	
	/**
	 * Handles message 1 from getPlug on the main thread, to whose looper it is bound because the
	 * activity is constructed there; it shows buttonEdit only when there are entries, sizes check,
	 * then redraws the rows.
	 */
	public Handler handler= new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			if (msg.what==1)
			{
				ParamList= new ArrayList<ParamData>();							
				if(AuthList.size() == 0)
					buttonEdit.setVisibility(View.GONE);
				else
					buttonEdit.setVisibility(View.VISIBLE);
				check = new boolean[AuthList.size()];
				for(int i = 0; i < AuthList.size(); i++)
				{
					check[i] = true;
					String fphone  = AuthList.get(i).getFriend();
					String fname  = AuthList.get(i).getFname();
					String ID = AuthList.get(i).getOutletID();
					String authID = AuthList.get(i).getId();
				}						
				// ResetList must run before setList, because setList leaves rows past the list's
				// end untouched.
				ResetList();
				setList();				
			}
			super.handleMessage(msg);			
		}
	};
	// Reloads the share list about every 15 seconds while the main layout is visible
	public class TimerTask extends AsyncTask<Integer, Integer , Integer>{
		/**
		 * Passed unchanged to publishProgress, so its value is always 0.
		 */
		int index=0;
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}

		/**
		 * Runs on the main thread after each publish. It reloads only while mainLayout is visible
		 * and Tools.checkInternet reports a connection, so no reload happens while the search, add
		 * or delete panel shows.
		 */
		protected void onProgressUpdate(Integer... timer) {				
		
			if(mainLayout.getVisibility() == View.VISIBLE)
			{	
				AQuery iserver = new AQuery(ShareActivity.this);			
				if(Tools.checkInternet(ShareActivity.this))
					getPlug(iserver, phone,phone);
							
			}
			
		}
		
		
		/**
		 * Sleeps one second per pass and publishes when count passes 14, that is after the 15th
		 * pass, about every 15 seconds. The loop has no exit, so no result is returned and
		 * onPostExecute is not reached; an interruption is only printed and the loop continues.
		 */
		protected Integer  doInBackground(Integer... para) {
			
			while(true){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	    	
				
				count++;
				Log.i("count", "count "+count);
				if(count>14){
					publishProgress(index);
					count=0;
				}
			} 
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
	    }
	}
	
	/**
	 * Shows one row per searchArray entry, with name, email and photo.
	 */
	public class SearchAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			// getSearchResult assigns searchArray before attaching this adapter, so it is set when
			// the list calls here.
			return searchArray.size();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh search_cell on each call and gives it the same sizes used for the
			// main rows.
			ScreenUtility.init(ShareActivity.this);
			
			View v = LayoutInflater.from(ShareActivity.this).inflate(R.layout.search_cell, null);	
			RelativeLayout frame = (RelativeLayout)v.findViewById(R.id.frame);
			frame.getLayoutParams().height = ScreenUtility.getPixel3(49);			
			final CircleImageView  imagePhoto = (CircleImageView)v.findViewById(R.id.imagePhoto);
			RelativeLayout.LayoutParams lpPhoto = (LayoutParams) imagePhoto.getLayoutParams();
			lpPhoto.leftMargin = ScreenUtility.getPixel3(14);
			lpPhoto.width = ScreenUtility.getPixel3(40);
			lpPhoto.height = ScreenUtility.getPixel3(40);

			TextView name = (TextView)v.findViewById(R.id.textName);
			RelativeLayout.LayoutParams lpName = (LayoutParams) name.getLayoutParams();
			lpName.leftMargin = ScreenUtility.getPixel3(9);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));	
			name.setText(searchArray.get(position).get("userName"));						
				
			TextView email = (TextView)v.findViewById(R.id.textEmail);
			RelativeLayout.LayoutParams lpMail = (LayoutParams) email.getLayoutParams();
			lpMail.rightMargin = ScreenUtility.getPixel3(11);
			lpMail.width = ScreenUtility.getPixel3(212);
			email.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtility.getPixel3(20));			
			email.setText(searchArray.get(position).get("emailUser"));		
			name.setTypeface(tf);
			email.setTypeface(tf);
			// Captured as final so PicTask can build the same file path and URL.
			final String phone = searchArray.get(position).get("phone");
			File f = new File("/sdcard/OSIM/"+phone+".png");
			// Downloads the hit's photo in the background into the photo folder, then, on the main
			// thread, decodes it into imagePhoto if the file now exists.
			class PicTask extends AsyncTask<String, Void, Object> 
			{
				int status;			
				protected void onPostExecute(Object output) 
				{
					super.onPostExecute(output);
					Tools.gzlog("PicTask", "onPostExecute", 1);			
					try
					{					
						File f = new File("/sdcard/OSIM/"+phone+".png");
						if(f.exists())
						{							
							Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
							imagePhoto.setImageBitmap(bitmap);
						}									
					}
					catch(Exception exception_)
					{
						exception_.printStackTrace();
					}
						
				}
				protected Object  doInBackground(String... args) {
					
					Tools.gzlog("PicTask", "doInBackground", 1);	
					try
					{			
						// down_file names the file after the last URL segment, the phone plus
						// .png, which matches the path checked in onPostExecute.
						String url = "https://share-server.example/iserver/images/userimg/"+phone+".png";
						down_file(url, "/sdcard/OSIM/");						
					}
					catch(Exception exception_)
					{
					exception_.printStackTrace();
					}
					return null;
				}
			    
				protected void onPreExecute() {
					super.onPreExecute();
					Tools.gzlog("PicTask", "onPreExecute", 1);	
				}
			}
			
			// Cached photos older than one hour are downloaded again
			if(f.exists())
			{
				// Cached file age in milliseconds; a file last written two hours ago gives
				// 7,200,000, above HOUR_IN_MILLIS of 3,600,000, so it is fetched again and the
				// cell shows the layout's default image meanwhile.
				Date d= new Date();
				long age=d.getTime() -f.lastModified();
				
				if(age>DateUtils.HOUR_IN_MILLIS)
				{				
					PicTask pic = new PicTask();
					pic.executeOnExecutor(Executors.newCachedThreadPool(),"");
				}
				else
				{	
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					imagePhoto.setImageBitmap(bitmap);
				}	
			}
			else
			{
				// With no cached file, the photo is downloaded before anything is shown.
				PicTask pic = new PicTask();
				pic.executeOnExecutor(Executors.newCachedThreadPool(),"");
			}			
			return v;
		}		
		@Override
		public Object getItem(int position) {
			// Returns null; the click listener reads searchArray directly instead of calling this.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}		
	}
	/**
	 * Downloads addr into localfile plus the URL's last path segment and returns that path; for
	 * example, an addr ending in /userimg/123.png writes and returns localfile plus 123.png.
	 * Errors are logged, not thrown, and the path is returned even when nothing was written, so
	 * callers check that the file exists.
	 */
	public String down_file(String addr, String localfile) 
	{
		Tools.gzlog("down_file",addr, 0);
		Tools.gzlog("down_file",localfile, 0);
		String filename=addr.substring(addr.lastIndexOf("/") + 1);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(addr);
			Log.i("MES", "IN1");
			URLConnection conn = url.openConnection();
			Log.i("MES", "IN2");
			conn.connect();
			is = conn.getInputStream();
			conn.getContentLength();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			// Creates the fixed photo folder with mkdir, one level only, when it is absent; this
			// happens for that folder whatever localfile is.
			File pathchk = new File("/sdcard/OSIM/");
			if (pathchk.exists() == false) {
				pathchk.mkdir();
			}
			fos = new FileOutputStream(localfile + filename);
			// Copies in 1024-byte chunks until read returns -1.
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
			}

		} catch (MalformedURLException e) {

			Log.e("Owen", "DownLoad File Error" + e.toString());
		} catch (FileNotFoundException e) {

			Log.e("Owen", "DownLoad File Error" + e.toString());
		} catch (IOException e) {

			Log.e("Owen", "DownLoad File Error" + e.toString());
		}
		// Closing sits in its own try, so a failure there is logged and the path is still
		// returned.
		try {
			is.close();
			fos.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
		Tools.gzlog("down_file",addr, 1);
		return localfile + filename;
	}
}
