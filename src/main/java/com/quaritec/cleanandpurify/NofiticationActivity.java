/*
 * Shows the stored push notifications of one outlet as a list, lets the user mark each one read or
 * unread or hide it, and offers a settings list of three notification switches kept on a server.
 * Loading is driven by a broadcast: each refresh registers Reminder_receiver and calls
 * GetJsonData.Push_Notify_Json. On a "Json_Notify" broadcast with action "notify", the receiver
 * reads the PushNotify table into LsNotify, installs a new Reminder adapter and unregisters
 * itself. Rows write MsgTo changes straight to the database, and a confirmed deletion sets MsgTo
 * to '0', which the list query filters out. Which screen is showing is kept only in view
 * visibility, and onBackListener decides from it.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.db.DB;
import com.quaritec.cleanandpurify.getjsondata.GetJsonData;
import com.quaritec.cleanandpurify.getjsondata.SetJsonData_MsgType;
import com.quaritec.cleanandpurify.tools.Plug_Notify;
import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list, the delete confirmation and the settings list share one layout. A confirmation swaps
 * deleteLayout in for listLayout, and settings swap the ListView's adapter, so any new screen
 * state must also be handled in onBackListener.
 */
public class NofiticationActivity extends Activity{

	RelativeLayout bar, listLayout;
	TextView textTitle, textDelTitle, textDelTime, textDelDay, textDelQ;
	ImageButton buttonBack, buttonEdit, buttonSetting, buttonDCancel, buttonDOK;
	ListView listView;
	ListViewData listViewData;
	AQuery aq;
	ImageView imageLine;
	/**
	 * Rebuilt by every "notify" broadcast with one entry per distinct PushID; the visible rows are
	 * drawn from LsNotify instead.
	 */
	private ArrayList<ListViewData> AL_listview;
	/**
	 * setting1 and setting2 are parallel by settings row: they hold the titles and descriptions
	 * for rows 0 to 2, matching swichPower and the cases in SettingAdapter's switch listener.
	 */
	int[] setting1 = { R.string.notification_title1,
			R.string.notification_title2,
			R.string.notification_title4,
			};
	int[] setting2 = { R.string.notification_info1,
			R.string.notification_info2,
			R.string.notification_info4,
			};
	/**
	 * PushIDs already taken in the current refresh, used to drop duplicates from AL_listview.
	 */
	private ArrayList<String> PushIDlist;
	/**
	 * Taken from the launching intent. An empty value means no outlet, which hides settings and
	 * makes back always close the screen. It is also quoted into the list query.
	 */
	private String outletID;
	String phone;
	RelativeLayout deleteLayout, timeInfo;
	Typeface tf, tfb;

	/**
	 * Result of the last list query. Reminder's positions and the delete index point into it, and
	 * it stays null until the first "notify" broadcast is handled.
	 */
	List<Plug_Notify> LsNotify;
	/**
	 * Registered before each refresh request and unregistered by itself once the list is built;
	 * after that, further broadcasts change nothing until the next refresh registers it again.
	 */
	public Remind_BroadcastReceiver Reminder_receiver = new Remind_BroadcastReceiver();
	float ratio;
	Reminder adapter;
	boolean isEdit = false;
	/**
	 * One switch state per settings row. getSwitch2 fills it from the server, the user's toggles
	 * update it, and SettingAdapter draws from it.
	 */
	boolean[] swichPower = { false, false, false };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout);

		// Screen metrics are set up ahead of every getPixel3 sizing call in setUISize and in the
		// adapters.
		ScreenUtility.init(this);
		ratio = ScreenUtility.getRatio3();

		tf = Tools.getNTTF(this);
		tfb = Tools.getBTTF(this);

		setUI();
		setUISize();
		setUIListener();
		isEdit = false;

		// Registering before Push_Notify_Json is called means a broadcast sent during that call is
		// already received; any registration exception is ignored.
		try {
			this.registerReceiver(Reminder_receiver, new IntentFilter(
					"Json_Notify"));

		} catch (Exception e) {
		}

		// The intent must carry "outletID", because it is dereferenced with equals below and in
		// onBackListener.
		Bundle extras = getIntent().getExtras();
		outletID = extras.getString("outletID");
		AL_listview = new ArrayList<ListViewData>();

		aq = new AQuery(this);
		phone = Tools.GetValueShare(NofiticationActivity.this, "PHONE");

		Tools.gzlog("MessageListActivity", "outletID - " + outletID, 2);
		Tools.gzlog("MessageListActivity", "phone - " + phone, 2);

		// The static outletID is set before the request. The list itself appears only when
		// Reminder_receiver gets a "Json_Notify" broadcast with action "notify".
		GetJsonData.outletID = outletID;
		GetJsonData.Push_Notify_Json(aq, phone, NofiticationActivity.this);

		Tools.gzlog("MessageListActivity", "onCreate", 2);

		// INVISIBLE rather than GONE keeps the button's space in the bar; onBackListener also
		// treats an empty outletID as close-on-back.
		if (outletID.equals("")) {
			buttonSetting.setVisibility(View.INVISIBLE);
		}
	}

	private void setUI() {
		bar = (RelativeLayout) findViewById(R.id.bar_webview);
		listLayout = (RelativeLayout) findViewById(R.id.listLayout);

		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		textTitle = (TextView) findViewById(R.id.textTitle);
		listView = (ListView) findViewById(R.id.listView);
		buttonEdit = (ImageButton) findViewById(R.id.buttonEdit);
		imageLine = (ImageView) findViewById(R.id.imageLine);
		buttonSetting = (ImageButton) findViewById(R.id.buttonSetting);

		deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
		timeInfo = (RelativeLayout) findViewById(R.id.timeInfo);
		textDelTitle = (TextView) findViewById(R.id.textDelTitle);
		textDelTime = (TextView) findViewById(R.id.textDelTime);
		textDelDay = (TextView) findViewById(R.id.textDelDay);
		textDelQ = (TextView) findViewById(R.id.textDelQ);
		buttonDCancel = (ImageButton) findViewById(R.id.buttonDCancel);
		buttonDOK = (ImageButton) findViewById(R.id.buttonDOK);

		textTitle.setTypeface(tf);
		textDelTitle.setTypeface(tfb);
		textDelTime.setTypeface(tfb);
		textDelDay.setTypeface(tf);
		textDelQ.setTypeface(tf);
	}

	/**
	 * All sizes go through getPixel3, so one set of design values scales with the screen. The
	 * edit, cancel and OK buttons share the same 138 by 40 size and 82 bottom margin, with cancel
	 * and OK mirrored 51 in from the left and right edges.
	 */
	private void setUISize() {

		bar.getLayoutParams().height = ScreenUtility.getPixel3(52);

		RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) buttonBack
				.getLayoutParams();
		lp0.leftMargin = ScreenUtility.getPixel3(0);
		lp0.width = ScreenUtility.getPixel3(60);

		textTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				ScreenUtility.getPixel3(24));
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) textTitle
				.getLayoutParams();
		lp2.topMargin = ScreenUtility.getPixel3(17);

		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) listView
				.getLayoutParams();
		lp3.topMargin = ScreenUtility.getPixel3(45);
		lp3.bottomMargin = ScreenUtility.getPixel3(175);

		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) imageLine
				.getLayoutParams();
		lp4.topMargin = ScreenUtility.getPixel3(19);
		lp4.leftMargin = ScreenUtility.getPixel3(22);
		lp4.rightMargin = ScreenUtility.getPixel3(22);

		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) buttonEdit
				.getLayoutParams();
		lp5.bottomMargin = ScreenUtility.getPixel3(82);
		lp5.width = ScreenUtility.getPixel3(138);
		lp5.height = ScreenUtility.getPixel3(40);

		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) buttonSetting
				.getLayoutParams();
		lp6.width = ScreenUtility.getPixel3(30);
		lp6.height = ScreenUtility.getPixel3(30);
		lp6.topMargin = ScreenUtility.getPixel3(14);
		lp6.rightMargin = ScreenUtility.getPixel3(30);

		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) timeInfo
				.getLayoutParams();
		lp7.width = ScreenUtility.getPixel3(340);
		lp7.height = ScreenUtility.getPixel3(50);
		lp7.topMargin = ScreenUtility.getPixel3(36);

		RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) textDelTitle
				.getLayoutParams();
		lp8.topMargin = ScreenUtility.getPixel3(37);
		textDelTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				ScreenUtility.getPixel3(20));

		RelativeLayout.LayoutParams lp9 = (RelativeLayout.LayoutParams) textDelTime
				.getLayoutParams();
		lp9.topMargin = ScreenUtility.getPixel3(3);
		textDelTime.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				ScreenUtility.getPixel3(20));
		textDelTime.setPadding(ScreenUtility.getPixel3(18), 0,
				ScreenUtility.getPixel3(18), 0);

		RelativeLayout.LayoutParams lp10 = (RelativeLayout.LayoutParams) textDelDay
				.getLayoutParams();
		lp10.bottomMargin = ScreenUtility.getPixel3(3);
		textDelDay.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				ScreenUtility.getPixel3(16));

		RelativeLayout.LayoutParams lp11 = (RelativeLayout.LayoutParams) textDelQ
				.getLayoutParams();
		lp11.topMargin = ScreenUtility.getPixel3(32);
		textDelQ.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				ScreenUtility.getPixel3(20));

		RelativeLayout.LayoutParams lp12 = (RelativeLayout.LayoutParams) buttonDCancel
				.getLayoutParams();
		lp12.width = ScreenUtility.getPixel3(138);
		lp12.height = ScreenUtility.getPixel3(40);
		lp12.leftMargin = ScreenUtility.getPixel3(51);
		lp12.bottomMargin = ScreenUtility.getPixel3(82);

		RelativeLayout.LayoutParams lp13 = (RelativeLayout.LayoutParams) buttonDOK
				.getLayoutParams();
		lp13.width = ScreenUtility.getPixel3(138);
		lp13.height = ScreenUtility.getPixel3(40);
		lp13.rightMargin = ScreenUtility.getPixel3(51);
		lp13.bottomMargin = ScreenUtility.getPixel3(82);

		textTitle.setTypeface(tf);
	}

	private void setUIListener() {
		buttonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackListener();
			}
		});
		// Entering settings hides the settings and edit buttons, and the hidden settings button is
		// what tells onBackListener to return to the list instead of finishing. The adapter set
		// here draws the current swichPower at once, and getSwitch2 sets a fresh one when the
		// server's answer parses.
		buttonSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonSetting.setVisibility(View.GONE);
				textTitle.setText(R.string.notification_setting);
				listView.setAdapter(new SettingAdapter());
				buttonEdit.setVisibility(View.GONE);
				getSwitch2(aq, outletID);
			}
		});

		buttonEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Edit mode only changes whether the per-row read toggle and delete button are
				// visible. The redraw applies it to every row; before the first list has arrived
				// there is no adapter yet, and the list applies it when it comes.
				isEdit = !isEdit;

				if (isEdit) {
					buttonEdit.setImageResource(R.drawable.bt_done);
				} else {
					buttonEdit.setImageResource(R.drawable.bt_edit_large);
				}

				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		});

		// Confirming a delete only hides the row: MsgTo becomes '0', which the list query
		// excludes. The list is then refreshed the same way as in onCreate, with the receiver
		// registered again first.
		buttonDOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index was set by the row's delete button. Doubling single quotes keeps an
				// apostrophe in the ID inside the SQL literal, and the %S conversion writes the ID
				// in upper case.
				DB.UpData_SQL(String.format(
						"UPDATE PushNotify SET MsgTo='0' WHERE PushId='%S'",
						LsNotify.get(index).getPushID().replace("'", "''")));
				try {
					NofiticationActivity.this.registerReceiver(
							Reminder_receiver, new IntentFilter("Json_Notify"));
				} catch (Exception e) {
				}

				GetJsonData.Push_Notify_Json(aq, phone, NofiticationActivity.this);

				listLayout.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
				// with no outlet the settings button stays hidden, as onCreate left it
				buttonSetting.setVisibility(outletID.equals("") ? View.INVISIBLE : View.VISIBLE);
			}
		});

		// Cancel goes through onBackListener, which sees deleteLayout visible and returns to the
		// list without touching the database.
		buttonDCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackListener();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// the receiver is still registered when the screen closes before a refresh arrived
		try {
			// If the list already arrived, the receiver unregistered itself and this call throws
			// IllegalArgumentException, which the empty catch absorbs.
			unregisterReceiver(Reminder_receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back is routed through the same visibility-based logic as the on-screen back button.
		onBackListener();
	}

	/**
	 * Decides from view state. A visible settings button means the plain list is showing, so the
	 * screen closes, as it always does with no outlet. Otherwise a visible deleteLayout is
	 * cancelled back to the list. The remaining case is the settings screen: it resets the title
	 * and edit mode and requests the list again, and that broadcast installs a new Reminder
	 * adapter in place of SettingAdapter.
	 */
	public void onBackListener() {

		if (buttonSetting.getVisibility() == View.VISIBLE
				|| outletID.equals("")) {
			finish();
		} else {
			if (deleteLayout.getVisibility() == View.VISIBLE) {
				listLayout.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
				buttonSetting.setVisibility(View.VISIBLE);
			} else {

				isEdit = false;
				buttonSetting.setVisibility(View.VISIBLE);
				textTitle.setText(R.string.notification);
				buttonEdit.setVisibility(View.VISIBLE);
				buttonEdit.setImageResource(R.drawable.bt_edit_large);

				// The receiver unregistered itself after the last list, so it must be registered
				// again before this refresh or the next "notify" broadcast would not be handled.
				try {
					NofiticationActivity.this.registerReceiver(
							Reminder_receiver, new IntentFilter("Json_Notify"));
				} catch (Exception e) {
				}

				GetJsonData.Push_Notify_Json(aq, phone, NofiticationActivity.this);
			}
		}

	}
	/**
	 * Draws one row per LsNotify entry. getItem returns null, and every row reads LsNotify by
	 * position directly.
	 */
	public class Reminder extends BaseAdapter {

		public Reminder() {
		}

		@Override
		public int getCount() {
			return LsNotify.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so each row's
			// sizes, colours and listeners are set from scratch.
			convertView = LayoutInflater.from(NofiticationActivity.this).inflate(
					R.layout.notification_cell, null);

			RelativeLayout frame = (RelativeLayout) convertView
					.findViewById(R.id.frame);
			frame.getLayoutParams().height = ScreenUtility.getPixel3(49);

			final ToggleButton toggleRead = (ToggleButton) convertView
					.findViewById(R.id.toggleRead);
			RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) toggleRead
					.getLayoutParams();
			lp0.width = ScreenUtility.getPixel3(120);
			lp0.height = ScreenUtility.getPixel3(33);
			lp0.rightMargin = ScreenUtility.getPixel3(94);

			final ImageButton buttonDelete = (ImageButton) convertView
					.findViewById(R.id.buttonDelete);
			RelativeLayout.LayoutParams lp01 = (RelativeLayout.LayoutParams) buttonDelete
					.getLayoutParams();
			lp01.width = ScreenUtility.getPixel3(64);
			lp01.height = ScreenUtility.getPixel3(33);
			lp01.rightMargin = ScreenUtility.getPixel3(18);

			final TextView textTitle = (TextView) convertView
					.findViewById(R.id.textTitle);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) textTitle
					.getLayoutParams();
			lp1.leftMargin = ScreenUtility.getPixel3(13);
			lp1.topMargin = ScreenUtility.getPixel3(4);
			textTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					ScreenUtility.getPixel3(20));
			textTitle.setText(LsNotify.get(position).getMsgContent());
			textTitle.setTypeface(tf);

			final TextView textInfo = (TextView) convertView
					.findViewById(R.id.textInfo);
			RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) textInfo
					.getLayoutParams();
			lp3.leftMargin = ScreenUtility.getPixel3(13);
			lp3.bottomMargin = ScreenUtility.getPixel3(4);
			textInfo.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					ScreenUtility.getPixel3(16));
			textInfo.setText(changeDateState(LsNotify.get(position).getRecTime()));
			textInfo.setTypeface(tf);

			// isEdit is read when the row is drawn, which is why the edit button only needs
			// notifyDataSetChanged.
			if (isEdit) {
				toggleRead.setVisibility(View.VISIBLE);
				buttonDelete.setVisibility(View.VISIBLE);

			} else {
				toggleRead.setVisibility(View.GONE);
				buttonDelete.setVisibility(View.GONE);
			}

			// MsgTo "1" shows the row checked and in cyan, and any other value shows it unchecked
			// and white. The toggle writes "1" or "2", and rows with "0" never reach the list.
			if (LsNotify.get(position).getMsgTo().equals("1")) {
				toggleRead.setChecked(true);
				textTitle.setTextColor(0xFF00DCFF);
				textInfo.setTextColor(0xFF00DCFF);

			} else {
				toggleRead.setChecked(false);
				textTitle.setTextColor(Color.WHITE);
				textInfo.setTextColor(Color.WHITE);
			}

			// By the time onClick runs, the ToggleButton has already flipped its checked state, so
			// isChecked gives the new value. The database and the in-memory entry are both
			// updated, so a redraw keeps the change without a new query.
			toggleRead.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String msgTo;
					if (toggleRead.isChecked()) {
						msgTo = "1";
						toggleRead.setChecked(true);
						textTitle.setTextColor(0xFF00DCFF);
						textInfo.setTextColor(0xFF00DCFF);
					} else {
						msgTo = "2";
						toggleRead.setChecked(false);
						textTitle.setTextColor(Color.WHITE);
						textInfo.setTextColor(Color.WHITE);
					}
					DB.UpData_SQL(String.format(
							"UPDATE PushNotify SET MsgTo='%S' WHERE PushId='%S'",
							msgTo, LsNotify.get(position).getPushID().replace("'", "''")));
					LsNotify.get(position).setMsgTo(msgTo);
				}
			});

			// Switches to the confirmation view with this row's text and formatted time, and
			// records the position in index for buttonDOK. Hiding the settings button keeps
			// onBackListener from closing the screen.
			buttonDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listLayout.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.VISIBLE);
					textDelTime.setText(LsNotify.get(position).getMsgContent());
					textDelDay.setText(textInfo.getText().toString());
					buttonSetting.setVisibility(View.GONE);
					index = position;
				}
			});
			return convertView;
		}
	}

	/**
	 * Position in LsNotify of the row awaiting delete confirmation; buttonDelete writes it and
	 * buttonDOK reads it.
	 */
	int index;

	/**
	 * Per-notification holder built by the receiver. The constructor fills name, drawable,
	 * OutletID, msgType and PushID; the other fields keep their defaults.
	 */
	public class ListViewData {
		String name;
		String msgType;
		String OutletID;
		String PushID;
		String status;
		String isOnline;
		int drawable;
		Bitmap bitmap;
		boolean b;

		public ListViewData() {
		}

		public ListViewData(final String name, int drawable,
							final String OutletID, final String msgType, final String PushID) {
			this.name = name;
			this.msgType = msgType;
			this.drawable = drawable;
			this.OutletID = OutletID;
			this.PushID = PushID;

		}
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into display text: a weekday abbreviation from
	 * WeekT, then the day, month and 12-hour time. WeekT is indexed by Date.getDay, where 0 is
	 * Sunday, and Month by Date.getMonth, where 0 is January, so both arrays must keep that order.
	 */
	public String changeDateState(String date) {

		String[] Month = {

				getResources().getString(R.string.January),

				getResources().getString(R.string.February),

				getResources().getString(R.string.March),

				getResources().getString(R.string.April),

				getResources().getString(R.string.May),

				getResources().getString(R.string.June),

				getResources().getString(R.string.July),

				getResources().getString(R.string.August),

				getResources().getString(R.string.September),

				getResources().getString(R.string.October),

				getResources().getString(R.string.November),

				getResources().getString(R.string.December) };

		String[] WeekT = {

				getResources().getString(R.string.Sun2),

				getResources().getString(R.string.Mon2),

				getResources().getString(R.string.Tue2),

				getResources().getString(R.string.Wed2),

				getResources().getString(R.string.Thu2),

				getResources().getString(R.string.Fri2),

				getResources().getString(R.string.Sat2), };

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat nddf = DateFormat.getDateInstance();

		Date dat;

		try {
			dat = sdf.parse(date);// 將字串的日期轉為date格式
		} catch (ParseException e) {
			e.printStackTrace();
			dat = null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(dat);

		Date d = new Date();
		Locale locale = Locale.getDefault();

		Tools.gzlog("changeDateState", "Locale - " + locale.getCountry(), 0);

		// Locale.equals compares language and country exactly, so only zh_TW, zh_CN and plain zh
		// take this branch; other Chinese locales such as zh_HK use the English one.
		if (locale.equals(Locale.TAIWAN) || locale.equals(Locale.CHINA)
				|| locale.equals(Locale.CHINESE)) {
			// The pattern runs in the default locale, which is Chinese in this branch, so the
			// am/pm field comes out as 上午 or 下午 and is replaced by "am" or "pm"; for example, a
			// time of 14:05:00 gives "02:05 pm".
			SimpleDateFormat df = new SimpleDateFormat(",  MM月dd日 yyyy年, hh:mm aaa");
			return WeekT[dat.getDay()] + df.format(dat).replace("下午", "pm").replace("上午", "am");
		} else {
			// Forcing Locale.ENGLISH keeps the digits and the AM/PM marker in English, while the
			// month name comes from resources between the day and the year; for example, 14:05:00
			// gives "02:05 PM".
			SimpleDateFormat df = new SimpleDateFormat(", dd ", Locale.ENGLISH);
			SimpleDateFormat df2 = new SimpleDateFormat(" yyyy, hh:mm aaa", Locale.ENGLISH);
			return WeekT[dat.getDay()] + df.format(dat) + Month[dat.getMonth()]+ df2.format(dat);
		}

	}

	/**
	 * Handles "notify" by querying the database, collecting distinct PushIDs, unregistering itself
	 * and installing a new Reminder adapter. Any exception, including one from a missing extras
	 * bundle or action, is caught and logged, and the previous list stays as it was.
	 */
	public class Remind_BroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				String messageType = intent.getAction();

				if (messageType.equals("Json_Notify")) {
					Bundle data = intent.getExtras();
					String action = data.getString("action");

					if (action.equals("notify")) {
						AL_listview = new ArrayList<ListViewData>();
						PushIDlist = new ArrayList<String>();

						String command;

						// Reads only rows for this outlet that are not hidden (MsgTo '0'), highest
						// PushID first; quotes in outletID are doubled so they stay inside the
						// literal.
						command = "SELECT * FROM PUSHNOTIFY WHERE OutletId='"
								+ outletID.replace("'", "''")
								+ "'  AND MsgTo NOT IN ('0') ORDER BY PushID DESC";

						LsNotify = DB.getAllPsh_Notify(command);

						for (int i = 0; i < LsNotify.size(); i++) {

							if (!LsNotify.get(i).getMsgTo().equals("0")) {
								final String msgContent = LsNotify.get(i)
										.getMsgContent();
								final String OutletID = LsNotify.get(i)
										.getOutletID();
								final String MsgType = LsNotify.get(i)
										.getMsgType();
								final String PushID = LsNotify.get(i)
										.getPushID();

								// Duplicates are dropped only from AL_listview. LsNotify keeps
								// every returned row, and it is what the adapter counts and draws.
								if (!PushIDlist.contains(PushID)) {

									listViewData = new ListViewData(msgContent,
											R.drawable.item_arrow_up, OutletID,
											MsgType, PushID);
									AL_listview.add(listViewData);

									PushIDlist.add(PushID);
								}

							}
						}

						// Unregistered once the list is built, so each later refresh path
						// registers the receiver again before requesting data.
						try {
							unregisterReceiver(Reminder_receiver);

						} catch (Exception e) {
						}

						// A fresh adapter is set rather than notifying the old one, which also
						// replaces SettingAdapter when coming back from settings.
						adapter = new Reminder();
						listView.setAdapter(adapter);

						adapter.notifyDataSetChanged();

					}
					// NOTIFY_FLASH broadcasts are only logged.
					if (action.equals("NOTIFY_FLASH")) {
						Log.i("NotifyDebug", "GET NOTIFY_FLASH");
					}
				}
			} catch (Exception e) {

				e.printStackTrace();

				Tools.gzlog("MessageListActivity", "get Message Error", 0);
				Tools.gzlog("MessageListActivity", e.toString(), 0);
			}
		}
	}

	/**
	 * Three fixed rows, each taking its title from setting1, its description from setting2 and its
	 * switch state from swichPower, all by position.
	 */
	public class SettingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(NofiticationActivity.this).inflate(
					R.layout.notification_setting_cell, null);

			RelativeLayout frame = (RelativeLayout) convertView
					.findViewById(R.id.frame);
			frame.getLayoutParams().height = ScreenUtility.getPixel3(49);

			final ToggleButton switch1 = (ToggleButton) convertView
					.findViewById(R.id.switch1);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) switch1
					.getLayoutParams();
			layoutParams.width = ScreenUtility.getPixel3(64);
			layoutParams.height = ScreenUtility.getPixel3(40);
			layoutParams.rightMargin = ScreenUtility.getPixel3(18);

			TextView textTitle = (TextView) convertView
					.findViewById(R.id.textTitle);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) textTitle
					.getLayoutParams();
			lp1.leftMargin = ScreenUtility.getPixel3(13);
			lp1.topMargin = ScreenUtility.getPixel3(4);
			textTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					ScreenUtility.getPixel3(20));
			textTitle.setText(setting1[position]);
			textTitle.setTypeface(tf);

			TextView textInfo = (TextView) convertView
					.findViewById(R.id.textInfo);
			RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) textInfo
					.getLayoutParams();
			lp3.leftMargin = ScreenUtility.getPixel3(13);
			lp3.bottomMargin = ScreenUtility.getPixel3(4);
			textInfo.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					ScreenUtility.getPixel3(16));
			textInfo.setText(setting2[position]);
			textInfo.setTypeface(tf);

			// Because the switch is drawn from swichPower, getSwitch2 can show the server's values
			// simply by setting a new SettingAdapter.
			switch1.setChecked(swichPower[position]);

			switch1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String value = "";
					if (switch1.isChecked()) {
						value = "1";
					} else {
						value = "0";
					}
					// The flag is stored before sending, so a redraw keeps the user's choice even
					// before the server answers.
					swichPower[position] = switch1.isChecked();

					// Row 0 sends FT1 and FT2, row 1 sends ON and OF, and row 2 sends TM, each
					// with IS_ON set to "1" or "0". Each row also mirrors the value in the shared
					// preference "FT", "ON" or "TM". getSwitch2 reads back only FT1, ON and TM for
					// rows 0 to 2.
					switch (position) {
						case 0:
							SetJsonData_MsgType.SetJson_MsgType(aq,
									NofiticationActivity.this, outletID, "FT1", "IS_ON",
									value, Tools.GetValueShare(NofiticationActivity.this,
											"PHONE"));
							SetJsonData_MsgType.SetJson_MsgType(aq,
									NofiticationActivity.this, outletID, "FT2", "IS_ON",
									value, Tools.GetValueShare(NofiticationActivity.this,
											"PHONE"));
							Tools.SetValueShare(NofiticationActivity.this, "FT", value);
							break;
						case 1:
							SetJsonData_MsgType.SetJson_MsgType(aq,
									NofiticationActivity.this, outletID, "ON", "IS_ON",
									value, Tools.GetValueShare(NofiticationActivity.this,
											"PHONE"));
							SetJsonData_MsgType.SetJson_MsgType(aq,
									NofiticationActivity.this, outletID, "OF", "IS_ON",
									value, Tools.GetValueShare(NofiticationActivity.this,
											"PHONE"));
							Tools.SetValueShare(NofiticationActivity.this, "ON", value);
							break;
						case 2:
							SetJsonData_MsgType.SetJson_MsgType(aq,
									NofiticationActivity.this, outletID, "TM", "IS_ON",
									value, Tools.GetValueShare(NofiticationActivity.this,
											"PHONE"));
							Tools.SetValueShare(NofiticationActivity.this, "TM", value);
							break;
						default:
							break;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Fetches every message-type switch of the outlet while a progress indicator shows, maps the
	 * results onto swichPower and redraws the settings list. The hash suffix of the URL is built
	 * from the stored phone value.
	 */
	public void getSwitch2(AQuery aq, String outletid) {

		String url = "https://app-server.example/iserver/api/api_sec.php?gettype=getiplugmessgedefall&outletid="
				+ outletid
				+ com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "PHONE"));

		Log.i("NotifyDebug", "getAttridval  url=" + url);
		Tools.gzlog("getSwitch", "url - " + url, 0);
		aq.progress(Tools.loadinfProcess(this)).ajax(url, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
										 AjaxStatus status) {

						// A null json leaves swichPower and the current adapter untouched; a
						// JSONException is logged and also skips the redraw.
						if (json != null) {

							JSONArray array;

							try {

								array = json.getJSONArray("data");

								// Entries with other MSG_TYPE values, such as FT2 or OF, are
								// ignored. For example, data [{"MSG_TYPE":"ON","IS_ON":1}] sets
								// swichPower[1] to true and leaves rows 0 and 2 as they were.
								// getInt also accepts a numeric string such as "1".
								for (int i = 0; i < array.length(); i++) {
									Tools.gzlog("getSwitch2",
											array.getJSONObject(i).getString("MSG_TYPE"), 0);
									if (array.getJSONObject(i)
											.getString("MSG_TYPE").equals("FT1")) {
										swichPower[0] = array.getJSONObject(i)
												.getInt("IS_ON") == 1;
									} else if (array.getJSONObject(i)
											.getString("MSG_TYPE").equals("ON")) {
										swichPower[1] = array.getJSONObject(i)
												.getInt("IS_ON") == 1;
									} else if (array.getJSONObject(i)
											.getString("MSG_TYPE").equals("TM")) {
										swichPower[2] = array.getJSONObject(i)
												.getInt("IS_ON") == 1;
									}
								}

								listView.setAdapter(new SettingAdapter());

							} catch (JSONException e) {
								Log.e("NotifyDebug", "getSwitch  ="
										+ e.toString());

							}
						}
					}
				});

	}
	/**
	 * Reads the switch of one message type into swichPower[index]. Only the first element of
	 * "data" is used, and IS_ON must read as "1" to count as on; an empty array makes
	 * getJSONObject(0) throw, and that is logged. No adapter is set, so the new value shows only
	 * at the next redraw of the settings list.
	 */
	public void getSwitch(AQuery aq, String outletid, final String msgtype,
						  final int index) {

		String url = "https://app-server.example/iserver/api/api_sec.php?gettype=getiplugmessgedef&outletid="
				+ outletid + "&msgtype="
				+ msgtype
				+ com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "PHONE"));

		Log.i("NotifyDebug", "getAttridval  url=" + url);
		Tools.gzlog("getSwitch", "url - " + url, 0);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				if (json != null) {

					JSONArray array;

					try {

						array = json.getJSONArray("data");

						if (array.getJSONObject(0).getString("IS_ON")
								.equals("1")) {
							swichPower[index] = true;
						} else {
							swichPower[index] = false;
						}

					} catch (JSONException e) {
						Log.e("NotifyDebug", "getSwitch  ="
								+ e.toString());

					}
				}
			}
		});

	}
}
