/*
 * Shows the schedules of one outlet and lets an admin create, edit, delete, and switch them on or
 * off through GET requests to a timer web API. The list, the edit form, the repeat-day picker, the
 * delete confirmation and the clash prompts are all views in one layout, and methods move between
 * them by changing visibility. Times are sent as seconds counted from Sunday 00:00, shifted by
 * (Tools.getTimeZone() − 8) hours. Week days are sent as a seven-character string of '0' and '1',
 * Sunday first. The row buttons fill shared form fields (startH, startM, endH, endM, weekBoolean,
 * isEdit, selectedID, disable), and the Done button reads them. After a successful write the code
 * usually calls ResetList, which clears the rows and fetches the list again.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Timer;
import com.quaritec.cleanandpurify.tools.Timer2;
import com.quaritec.cleanandpurify.tools.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that needs the extras outletID and adminFlag and reads hour. An adminFlag of "U" makes
 * the screen read-only. An hour above 0 turns on a clash check against the window from now to hour
 * hours ahead.
 */
public class TimerActivity extends Activity{

	/**
	 * AQuery shared by the write requests. ResetList builds a new AQuery for each fetch.
	 * aq.progress(...) attaches a loading indicator to most calls.
	 */
	AQuery aq;
	ImageView imageLine1;
	RelativeLayout bar;
	ImageButton buttonBack;
	TextView textTitle;
	ImageView imageLine,imageTimer;
	RelativeLayout mainLayout;

	/**
	 * The layout has eight row containers. getTimer2 fills at most the first six. Rows seven and
	 * eight are reached only by getTimer and by the delete-mode loop of the Edit button.
	 */
	RelativeLayout timer1;	
	RelativeLayout timer2;	
	RelativeLayout timer3;	
	RelativeLayout timer4;	
	RelativeLayout timer5;	
	RelativeLayout timer6;	
	LinearLayout linearLayout1;
	RelativeLayout timer7;	
	RelativeLayout timer8;	

	/**
	 * One add icon per row. ResetList shows every icon, and a row's icon is hidden once a timer is
	 * drawn in it.
	 */
	ImageView imageAdd1;
	ImageView imageAdd2;
	ImageView imageAdd3;
	ImageView imageAdd4;
	ImageView imageAdd5;
	ImageView imageAdd6;
	ImageView imageAdd7;
	ImageView imageAdd8;
	TextView textTime1,textDay1;
	TextView textTime2,textDay2;
	TextView textTime3,textDay3;
	TextView textTime4,textDay4;
	TextView textTime5,textDay5;
	TextView textTime6,textDay6;
	TextView textTime7,textDay7;
	TextView textTime8,textDay8;

	/**
	 * One on/off toggle per row. creatTime2 checks a toggle when the timer's DISABLED value is
	 * "0". creatTime checks it when STATE is "1".
	 */
	ToggleButton switch1;
	ToggleButton switch2;
	ToggleButton switch3;
	ToggleButton switch4;	
	ToggleButton switch5;
	ToggleButton switch6;
	ToggleButton switch7;	
	ToggleButton switch8;
	
	/**
	 * Buttons 1–6 open the edit form for rows 1–6. Each opens the existing timer at that list
	 * position when there is one, and otherwise a new timer.
	 */
	ImageButton button1;
	ImageButton button2;
	ImageButton button3;
	ImageButton button4;	
	ImageButton button5;
	ImageButton button6;
	
	/**
	 * Shown in place of the toggles while delete mode is on. The Edit button reads buttonDelete1's
	 * visibility to decide which mode it is switching from.
	 */
	ImageButton buttonDelete1;
	ImageButton buttonDelete2;
	ImageButton buttonDelete3;
	ImageButton buttonDelete4;
	ImageButton buttonDelete5;
	ImageButton buttonDelete6;
	ImageButton buttonDelete7;
	ImageButton buttonDelete8;
	
	TextView textShare;
	ImageButton buttonEdit;
	TextView textTimer1,textTimer2;
	/**
	 * Stored phone and user ID. The phone goes into request queries and into the hash suffix that
	 * getHashKeyUrl builds.
	 */
	String phone;
	String userID;
	String outletID;
	float ratio;

	/**
	 * Edit form overlay. Its Done button turns the form fields into an add request, or a delete
	 * followed by an add.
	 */
	RelativeLayout editLayout;
	RelativeLayout startLayout1,startLayout2;
	RelativeLayout repeatLayout;
	RelativeLayout endLayout;
	RelativeLayout linearLayout2;
	TextView textStart;
	TextView textStartTime;
	TextView textEnd;
	TextView textEndTime;
	TextView textRepeat;
	TextView textRepeatDay;
	ImageButton buttonDone;

	/**
	 * Day picker overlay. Each day row flips one entry of weekBoolean, and buttonRepeatDone goes
	 * back to the form.
	 */
	RelativeLayout repeatSubLayout;
	RelativeLayout monLayout;
	RelativeLayout tueLayout;
	RelativeLayout wedLayout;
	RelativeLayout thuLayout;
	RelativeLayout friLayout;
	RelativeLayout satLayout;
	RelativeLayout sunLayout;
	LinearLayout linearLayout3;
	TextView textMon,textTue,textWed,textThu,textFri,textSat,textSun;
	TextView textRepeatTitle;
	ImageButton buttonRepeatDone;
	
	/**
	 * Delete confirmation overlay. It shows the row's time and day texts; OK deletes the group in
	 * selectedID and Cancel goes back to the list.
	 */
	RelativeLayout deleteLayout;
	RelativeLayout timeInfo;
	TextView textDelTitle;
	TextView textDelTime;
	TextView textDelDay;
	TextView textDelQ;
	ImageButton buttonDCancel;
	ImageButton buttonDOK;	

	/**
	 * Clash prompt, shown by isOverRide when a timer would fall inside the remaining-hours window.
	 * setSwichOverriden and setTimerOverriden bind its Yes and No buttons again each time it is
	 * needed, so the last caller decides what they do.
	 */
	RelativeLayout resetLayout;
	ImageButton buttonNo;
	ImageButton buttonYes;
	TextView textRTitle;
	TextView textRInfo;
	
	/**
	 * Second prompt with a single OK button, which hides both prompts and fetches the list again.
	 * While either prompt is visible, AddTimer2's reply leaves the layouts unchanged.
	 */
	RelativeLayout resetLayout2;
	ImageButton buttonOK;
	TextView textRTitle2;
	TextView textRInfo2;
	

	/**
	 * Hours (0–23) and minutes (0–59) of the timer in the form. setEditMode2, setDefaultTime or
	 * the time picker fill them, and the Done button and setTimerOverriden read them.
	 */
	int startH;
	int startM;
	int endH;
	int endM;
	/**
	 * Day offset (0 = Sunday) that timeDefFromSunday multiplies by 86400. setEditMode2 and
	 * setDefaultTime both set it to 0, so the save code takes the day from weekBoolean.
	 */
	int weekSelected;
	
	/**
	 * True when the form was opened on an existing timer. Saving then deletes group selectedID
	 * before the add and resends the old disable value.
	 */
	boolean isEdit;
	/**
	 * GROUP_ID of the timer being edited or deleted. setEditMode and setDeleteLayout store a row
	 * ID from timerlist instead.
	 */
	String selectedID;
	/**
	 * TIME_STAMP of the timer loaded by setEditMode2.
	 */
	String timeStamp;
	/**
	 * One entry per server row, filled by getTimer and read by setEditMode and setDeleteLayout.
	 */
	List<Timer> timerlist;
	/**
	 * One entry per GROUP_ID, filled by getTimer2, and list position j is drawn in row j + 1.
	 * getTimer2 replaces it with an empty list before each request, so handlers see an empty list
	 * until the reply has been parsed.
	 */
	ArrayList<Timer2> timerList2;
	/**
	 * Role flag from the intent. "U" makes every editing handler return early and hides the row
	 * toggles.
	 */
	String adminFlag;
	/**
	 * Remaining hours from the intent. While above 0, saving or switching on a timer that covers
	 * today runs isOverRide. InsertCommend's reply sets it back to 0.
	 */
	int hour;
	/**
	 * Seven day flags: index 0 is Sunday and 6 is Saturday, the same order as Date.getDay(). All
	 * false means a one-off timer.
	 */
	boolean[] weekBoolean;
 	/**
 	 * Delete mode. While it is true the row buttons do nothing, and creatTime2 shows delete
 	 * buttons instead of toggles.
 	 */
 	boolean isDelete=false;
	/**
	 * Set by a toggle tap to the list position and STATE of the tapped row.
	 */
	int index;
	/**
	 * DISABLED value of the timer loaded into the form. Saving an edit sends it again, so the
	 * timer keeps its on/off state.
	 */
	String disable;
	String status;
	
    /**
     * Regular and bold typefaces. Bold plus the highlight colour marks enabled rows and selected
     * days.
     */
    Typeface tf;
    Typeface tfb;
    /**
     * Time of the last tap on each of switches 1–6, in milliseconds, used by firstTap; prevTime is
     * a scratch copy. Because these fields are static, their values outlive this activity
     * instance.
     */
    static long prevTime,prevTime1,prevTime2,prevTime3,prevTime4,prevTime5,prevTime6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_layout);
		
		// ScreenUtility.init must run before setUISize, because getPixel3 scales design sizes to
		// this screen.
		ScreenUtility.init(this);
		ratio=ScreenUtility.getRatio3();
        tf=Tools.getNTTF(this);
        tfb=Tools.getBTTF(this);
		aq=new AQuery(this);
		// setUI must run first, since setUISize and setOnListener use the views it looks up.
		setUI();
		setUISize();
		setOnListener();
		
		phone=Tools.GetValueShare(this, "PHONE");
		userID=Tools.GetValueShare(this, "USERID");
		// getExtras() must be non-null and must hold outletID and adminFlag. getInt returns 0 when
		// hour is missing, which hides the remaining-time text below.
		outletID=this.getIntent().getExtras().getString("outletID");
		adminFlag=this.getIntent().getExtras().getString("adminFlag");
		hour=this.getIntent().getExtras().getInt("hour");
		// Comes after the extras are read because the fetch needs outletID. The request is
		// asynchronous, and rows appear only when its reply arrives.
		ResetList();
		
		// Read-only mode: toggles 1–6 are hidden, and 7–8 are only disabled. creatTime2 hides the
		// toggle again for every row it draws, which covers fetch replies that arrive after this
		// point.
		if(adminFlag.equals("U")) {
			switch1.setVisibility(View.GONE);
			switch2.setVisibility(View.GONE);
			switch3.setVisibility(View.GONE);
			switch4.setVisibility(View.GONE);
			switch5.setVisibility(View.GONE);
			switch6.setVisibility(View.GONE);
			switch7.setEnabled(false);
			switch8.setEnabled(false);
			textShare.setVisibility(View.VISIBLE);
			buttonEdit.setVisibility(View.GONE);
		}
		// An hour of 0 hides both remaining-time texts. Otherwise the text is time_remain2, the
		// number and the hour string, separated by spaces.
		if(hour==0) {
			textTimer1.setVisibility(View.GONE);
			textTimer2.setVisibility(View.GONE);
		}else{
			textTimer1.setVisibility(View.VISIBLE);
			textTimer2.setVisibility(View.VISIBLE);
			textTimer2.setText(getResources().getString(R.string.time_remain2)+" "+hour+" "+getResources().getString(R.string.hour));
		}
	}

	/**
	 * Looks up every view once. Each cast must match the widget type in timer_layout, or start-up
	 * fails with a ClassCastException.
	 */
	private void setUI() {
		bar=(RelativeLayout)findViewById(R.id.bar_webview);
		buttonBack=(ImageButton)findViewById(R.id.buttonBack);
		textTitle=(TextView)findViewById(R.id.textTitle);
		imageLine1=(ImageView)findViewById(R.id.imageLine1);
		imageTimer=(ImageView)findViewById(R.id.imageTimer);
		
		mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
		
		timer1=(RelativeLayout)findViewById(R.id.timer1);	
		timer2=(RelativeLayout)findViewById(R.id.timer2);	
		timer3=(RelativeLayout)findViewById(R.id.timer3);	
		timer4=(RelativeLayout)findViewById(R.id.timer4);	
		timer5=(RelativeLayout)findViewById(R.id.timer5);	
		timer6=(RelativeLayout)findViewById(R.id.timer6);	
		timer7=(RelativeLayout)findViewById(R.id.timer7);	
		timer8=(RelativeLayout)findViewById(R.id.timer8);	
		linearLayout1=(LinearLayout)findViewById(R.id.linearLayout1);

		imageAdd1=(ImageView)findViewById(R.id.imageAdd1);
		imageAdd2=(ImageView)findViewById(R.id.imageAdd2);
		imageAdd3=(ImageView)findViewById(R.id.imageAdd3);
		imageAdd4=(ImageView)findViewById(R.id.imageAdd4);
		imageAdd5=(ImageView)findViewById(R.id.imageAdd5);
		imageAdd6=(ImageView)findViewById(R.id.imageAdd6);
		imageAdd7=(ImageView)findViewById(R.id.imageAdd7);
		imageAdd8=(ImageView)findViewById(R.id.imageAdd8);
		textTime1=(TextView)findViewById(R.id.textTime1);
		textTime2=(TextView)findViewById(R.id.textTime2);
		textTime3=(TextView)findViewById(R.id.textTime3);
		textTime4=(TextView)findViewById(R.id.textTime4);
		textTime5=(TextView)findViewById(R.id.textTime5);
		textTime6=(TextView)findViewById(R.id.textTime6);
		textTime7=(TextView)findViewById(R.id.textTime7);
		textTime8=(TextView)findViewById(R.id.textTime8);
		textDay1=(TextView)findViewById(R.id.textDay1);
		textDay2=(TextView)findViewById(R.id.textDay2);
		textDay3=(TextView)findViewById(R.id.textDay3);
		textDay4=(TextView)findViewById(R.id.textDay4);
		textDay5=(TextView)findViewById(R.id.textDay5);
		textDay6=(TextView)findViewById(R.id.textDay6);
		textDay7=(TextView)findViewById(R.id.textDay7);
		textDay8=(TextView)findViewById(R.id.textDay8);

		switch1=(ToggleButton)findViewById(R.id.switch1);
		switch2=(ToggleButton)findViewById(R.id.switch2);
		switch3=(ToggleButton)findViewById(R.id.switch3);
		switch4=(ToggleButton)findViewById(R.id.switch4);
		switch5=(ToggleButton)findViewById(R.id.switch5);
		switch6=(ToggleButton)findViewById(R.id.switch6);
		switch7=(ToggleButton)findViewById(R.id.switch7);
		switch8=(ToggleButton)findViewById(R.id.switch8);
		
		buttonDelete1=(ImageButton)findViewById(R.id.buttonDelete1);
		buttonDelete2=(ImageButton)findViewById(R.id.buttonDelete2);
		buttonDelete3=(ImageButton)findViewById(R.id.buttonDelete3);
		buttonDelete4=(ImageButton)findViewById(R.id.buttonDelete4);
		buttonDelete5=(ImageButton)findViewById(R.id.buttonDelete5);
		buttonDelete6=(ImageButton)findViewById(R.id.buttonDelete6);
		buttonDelete7=(ImageButton)findViewById(R.id.buttonDelete7);
		buttonDelete8=(ImageButton)findViewById(R.id.buttonDelete8);
		
		button1=(ImageButton)findViewById(R.id.button1);
		button2=(ImageButton)findViewById(R.id.button2);
		button3=(ImageButton)findViewById(R.id.button3);
		button4=(ImageButton)findViewById(R.id.button4);
		button5=(ImageButton)findViewById(R.id.button5);
		button6=(ImageButton)findViewById(R.id.button6);
		
		buttonEdit=(ImageButton)findViewById(R.id.buttonEdit);
		textTimer1=(TextView)findViewById(R.id.textTimer1);
		textTimer2=(TextView)findViewById(R.id.textTimer2);
		
		textShare=(TextView)findViewById(R.id.textShare);
		
		editLayout=(RelativeLayout)findViewById(R.id.editLayout);
		startLayout1=(RelativeLayout)findViewById(R.id.startLayout1);
		startLayout2=(RelativeLayout)findViewById(R.id.startLayout2);
		repeatLayout=(RelativeLayout)findViewById(R.id.repeatLayout);
		endLayout=(RelativeLayout)findViewById(R.id.endLayout);
		// The cast requires linearLayout2 to be declared as a RelativeLayout in timer_layout.
		linearLayout2=(RelativeLayout)findViewById(R.id.linearLayout2);
		textStart=(TextView)findViewById(R.id.textStart);
		textStartTime=(TextView)findViewById(R.id.textStartTime);
		textEnd=(TextView)findViewById(R.id.textEnd);
		textEndTime=(TextView)findViewById(R.id.textEndTime);
		textRepeat=(TextView)findViewById(R.id.textRepeat);
		textRepeatDay=(TextView)findViewById(R.id.textRepeatDay);
		buttonDone=(ImageButton)findViewById(R.id.buttonDone);

		repeatSubLayout=(RelativeLayout)findViewById(R.id.repeatSubLayout);
		monLayout=(RelativeLayout)findViewById(R.id.monLayout);
		tueLayout=(RelativeLayout)findViewById(R.id.tueLayout);
		wedLayout=(RelativeLayout)findViewById(R.id.wedLayout);
		thuLayout=(RelativeLayout)findViewById(R.id.thuLayout);
		friLayout=(RelativeLayout)findViewById(R.id.friLayout);
		satLayout=(RelativeLayout)findViewById(R.id.satLayout);
		sunLayout=(RelativeLayout)findViewById(R.id.sunLayout);
		linearLayout3=(LinearLayout)findViewById(R.id.linearLayout3);
		textRepeatTitle=(TextView)findViewById(R.id.textRepeatTitle);
		
		textMon=(TextView)findViewById(R.id.textMon);
		textTue=(TextView)findViewById(R.id.textTue);
		textWed=(TextView)findViewById(R.id.textWed);
		textThu=(TextView)findViewById(R.id.textThu);
		textFri=(TextView)findViewById(R.id.textFri);
		textSat=(TextView)findViewById(R.id.textSat);
		textSun=(TextView)findViewById(R.id.textSun);
		
		buttonRepeatDone=(ImageButton)findViewById(R.id.buttonRepeatDone);

		imageLine=(ImageView)findViewById(R.id.imageLine);
		
		deleteLayout=(RelativeLayout)findViewById(R.id.deleteLayout);
		timeInfo=(RelativeLayout)findViewById(R.id.timeInfo);
		textDelTitle=(TextView)findViewById(R.id.textDelTitle);
		textDelTime=(TextView)findViewById(R.id.textDelTime);
		textDelDay=(TextView)findViewById(R.id.textDelDay);
		textDelQ=(TextView)findViewById(R.id.textDelQ);
		buttonDCancel=(ImageButton)findViewById(R.id.buttonDCancel);
		buttonDOK=(ImageButton)findViewById(R.id.buttonDOK);

		resetLayout=(RelativeLayout)findViewById(R.id.resetLayout);
		buttonNo=(ImageButton)findViewById(R.id.buttonNo);
		buttonYes=(ImageButton)findViewById(R.id.buttonYes);
		textRTitle=(TextView)findViewById(R.id.textRTitle);
		textRInfo=(TextView)findViewById(R.id.textRInfo);
		
		resetLayout2=(RelativeLayout)findViewById(R.id.resetLayout2);
		buttonOK=(ImageButton)findViewById(R.id.buttonOK);
		textRTitle2=(TextView)findViewById(R.id.textRTitle2);
		textRInfo2=(TextView)findViewById(R.id.textRInfo2);
		
	}

	/**
	 * Sets sizes, margins and text sizes from design units through ScreenUtility.getPixel3, then
	 * applies fonts. Text sizes use COMPLEX_UNIT_PX because the values are already pixels. Each
	 * LayoutParams cast assumes the view sits in a RelativeLayout; imageLine is the one view cast
	 * to LinearLayout parameters.
	 */
	private void setUISize() {
		bar.getLayoutParams().height=ScreenUtility.getPixel3(52);
		LayoutParams rl_lp=(LayoutParams)buttonBack.getLayoutParams();
		rl_lp.leftMargin=ScreenUtility.getPixel3(0);
		rl_lp.width=ScreenUtility.getPixel3(60);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(24));
		rl_lp=(LayoutParams)textTitle.getLayoutParams();
		rl_lp.topMargin=ScreenUtility.getPixel3(17);
		
		rl_lp=(LayoutParams)imageTimer.getLayoutParams();
		rl_lp.width=ScreenUtility.getPixel3(27);
		rl_lp.height=ScreenUtility.getPixel3(27);
		rl_lp.leftMargin=ScreenUtility.getPixel3(27);
		
		rl_lp=(LayoutParams)imageLine1.getLayoutParams();
		rl_lp.topMargin=ScreenUtility.getPixel3(18);
		imageLine1.setPadding(ScreenUtility.getPixel3(22),0,ScreenUtility.getPixel3(22),0);
	            
		rl_lp=(LayoutParams)linearLayout1.getLayoutParams();
		rl_lp.height=ScreenUtility.getPixel3(301);
		rl_lp.width=ScreenUtility.getPixel3(340);
		rl_lp.topMargin=ScreenUtility.getPixel3(145);
        
		// The add icons are 41 × 41 design units in all eight rows.
		imageAdd1.getLayoutParams().height=ScreenUtility.getPixel3(41);
		imageAdd1.getLayoutParams().width=ScreenUtility.getPixel3(41);
		imageAdd2.getLayoutParams().height=ScreenUtility.getPixel3(41);
		imageAdd2.getLayoutParams().width=ScreenUtility.getPixel3(41);
		imageAdd3.getLayoutParams().height=ScreenUtility.getPixel3(41);
		imageAdd3.getLayoutParams().width=ScreenUtility.getPixel3(41);
		imageAdd4.getLayoutParams().height=ScreenUtility.getPixel3(41);
		imageAdd4.getLayoutParams().width=ScreenUtility.getPixel3(41);
		imageAdd5.getLayoutParams().height=ScreenUtility.getPixel3(41);
		imageAdd5.getLayoutParams().width=ScreenUtility.getPixel3(41);
		imageAdd6.getLayoutParams().height=ScreenUtility.getPixel3(41);
		imageAdd6.getLayoutParams().width=ScreenUtility.getPixel3(41);
		imageAdd7.getLayoutParams().height=ScreenUtility.getPixel3(41);
		imageAdd7.getLayoutParams().width=ScreenUtility.getPixel3(41);
		imageAdd8.getLayoutParams().height=ScreenUtility.getPixel3(41);
		imageAdd8.getLayoutParams().width=ScreenUtility.getPixel3(41);
		
        rl_lp=(LayoutParams)textTime1.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(6);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textTime2.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(6);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textTime3.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(6);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textTime3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textTime4.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(6);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textTime4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textTime5.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(6);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textTime5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textTime6.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(6);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textTime6.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textTime7.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(6);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textTime7.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textTime8.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(6);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textTime8.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textDay1.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(26);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textDay2.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(26);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textDay2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textDay3.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(26);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textDay3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textDay4.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(26);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textDay4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textDay5.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(26);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textDay5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textDay6.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(26);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textDay6.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textDay7.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(26);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textDay7.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        rl_lp=(LayoutParams)textDay8.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(26);
        rl_lp.leftMargin=ScreenUtility.getPixel3(16);
    	textDay8.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(15));
    	
        // Toggles are 64 × 41 units with an 11-unit right margin. The delete buttons below take
        // the same slot at 64 × 33.
        rl_lp=(LayoutParams)switch1.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(41);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)switch2.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(41);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)switch3.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(41);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)switch4.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(41);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)switch5.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(41);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)switch6.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(41);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)switch7.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(41);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)switch8.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(41);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)buttonDelete1.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(33);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)buttonDelete2.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(33);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)buttonDelete3.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(33);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)buttonDelete4.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(33);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)buttonDelete5.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(33);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)buttonDelete6.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(33);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)buttonDelete7.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(33);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        rl_lp=(LayoutParams)buttonDelete8.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(64);
        rl_lp.height=ScreenUtility.getPixel3(33);
        rl_lp.rightMargin=ScreenUtility.getPixel3(11);
        
        // The Edit button, the form's Done button and the day picker's Done button share a size of
        // 138 × 40 units.
        rl_lp=(LayoutParams)buttonEdit.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(138);
        rl_lp.height=ScreenUtility.getPixel3(40);
        rl_lp.topMargin=ScreenUtility.getPixel3(53);
        
        
    	textTimer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        rl_lp=(LayoutParams)textTimer1.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(37);

    	textTimer2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

    	textShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        rl_lp=(LayoutParams)textShare.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(49);
        
        // Each row of the edit form is 50 units tall.
        startLayout1.getLayoutParams().height=ScreenUtility.getPixel3(50);
        startLayout2.getLayoutParams().height=ScreenUtility.getPixel3(50);
        endLayout.getLayoutParams().height=ScreenUtility.getPixel3(50);
        repeatLayout.getLayoutParams().height=ScreenUtility.getPixel3(50);
        
        rl_lp=(LayoutParams)linearLayout2.getLayoutParams();
        rl_lp.height=ScreenUtility.getPixel3(401);
        rl_lp.width=ScreenUtility.getPixel3(340);
        rl_lp.topMargin=ScreenUtility.getPixel3(45);
        
    	textStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        
    	textStartTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        
        rl_lp=(LayoutParams)textEnd.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(63);
    	textEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        
    	textEndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        
    	textRepeatDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        rl_lp=(LayoutParams)textRepeat.getLayoutParams();
        rl_lp.bottomMargin=ScreenUtility.getPixel3(14);
    	textRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        
        rl_lp=(LayoutParams)buttonDone.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(138);
        rl_lp.height=ScreenUtility.getPixel3(40);
        rl_lp.topMargin=ScreenUtility.getPixel3(53);
        
        rl_lp=(LayoutParams)linearLayout3.getLayoutParams();
        rl_lp.height=ScreenUtility.getPixel3(401);
        rl_lp.width=ScreenUtility.getPixel3(340);
        rl_lp.topMargin=ScreenUtility.getPixel3(45);
    	textRepeatTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	
    	textMon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	textTue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	textWed.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	textThu.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	textFri.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	textSat.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	textSun.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        
        rl_lp=(LayoutParams)buttonRepeatDone.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(138);
        rl_lp.height=ScreenUtility.getPixel3(40);
        rl_lp.topMargin=ScreenUtility.getPixel3(53);
        
        
        
        // Layout of the delete confirmation: the time box, the texts and a Cancel/OK pair 82 units
        // above the bottom.
        rl_lp=(LayoutParams)timeInfo.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(340);
        rl_lp.height=ScreenUtility.getPixel3(50);
        rl_lp.topMargin=ScreenUtility.getPixel3(36);

        rl_lp=(LayoutParams)textDelTitle.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(37);
    	textDelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	

        rl_lp=(LayoutParams)textDelTime.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(3);
    	textDelTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
    	

        rl_lp=(LayoutParams)textDelDay.getLayoutParams();
        rl_lp.bottomMargin=ScreenUtility.getPixel3(3);
    	textDelDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
    	

        rl_lp=(LayoutParams)textDelQ.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(32);
    	textDelQ.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        rl_lp=(LayoutParams)buttonDCancel.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(138);
        rl_lp.height=ScreenUtility.getPixel3(40);
        rl_lp.leftMargin=ScreenUtility.getPixel3(51);
        rl_lp.bottomMargin=ScreenUtility.getPixel3(82);
        
        rl_lp=(LayoutParams)buttonDOK.getLayoutParams();
        rl_lp.width=ScreenUtility.getPixel3(138);
        rl_lp.height=ScreenUtility.getPixel3(40);
        rl_lp.rightMargin=ScreenUtility.getPixel3(51);
        rl_lp.bottomMargin=ScreenUtility.getPixel3(82);
        
        
        // No/Yes pair of the clash prompt, 51 units from the sides and the bottom.
        rl_lp=(LayoutParams)buttonNo.getLayoutParams();
        rl_lp.leftMargin=ScreenUtility.getPixel3(51);
        rl_lp.bottomMargin=ScreenUtility.getPixel3(51);
        rl_lp.width=ScreenUtility.getPixel3(138);
        rl_lp.height=ScreenUtility.getPixel3(40);

        rl_lp=(LayoutParams)buttonYes.getLayoutParams();
        rl_lp.rightMargin=ScreenUtility.getPixel3(51);
        rl_lp.bottomMargin=ScreenUtility.getPixel3(51);
        rl_lp.width=ScreenUtility.getPixel3(138);
        rl_lp.height=ScreenUtility.getPixel3(40);

        rl_lp=(LayoutParams)textRInfo.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(63);
    	textRInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        rl_lp=(LayoutParams)textRTitle.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(21);
    	textRTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));

        
        rl_lp=(LayoutParams)buttonOK.getLayoutParams();

        rl_lp.bottomMargin=ScreenUtility.getPixel3(51);
        rl_lp.width=ScreenUtility.getPixel3(138);
        rl_lp.height=ScreenUtility.getPixel3(40);

    	textRInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        rl_lp=(LayoutParams)textRInfo2.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(63);
        
    	textRTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(20));
        rl_lp=(LayoutParams)textRTitle2.getLayoutParams();
        rl_lp.topMargin=ScreenUtility.getPixel3(21);
        
        //************* set font *****************
        textTitle.setTypeface(tf);
        ((LinearLayout.LayoutParams)imageLine.getLayoutParams()).height=ScreenUtility.getPixel3(2);
        
        // Labels use tf and values such as the start and end times use tfb.
        textShare.setTypeface(tf);

        textStart.setTypeface(tf);
        textStartTime.setTypeface(tfb);

        textEnd.setTypeface(tf);
        textEndTime.setTypeface(tfb);

        textRepeatDay.setTypeface(tfb);
    	textRepeat.setTypeface(tf);

    	textRepeatTitle.setTypeface(tf);

        textDelTitle.setTypeface(tfb);
        textDelTime.setTypeface(tfb);
        textDelDay.setTypeface(tf);
        textDelQ.setTypeface(tf);

        textTimer1.setTypeface(tf);
        textTimer2.setTypeface(tfb);
        textRTitle.setTypeface(tfb);
        textRInfo.setTypeface(tf);

        textRTitle2.setTypeface(tf);
        textRInfo2.setTypeface(tfb);

	}
	
	/**
	 * Puts all eight rows back to the empty state, where only the add icon shows, and fetches
	 * again. getTimer2's reply then draws one row per timer. Most successful writes call it so the
	 * rows match the server.
	 */
	public void ResetList() {
        imageAdd1.setVisibility(View.VISIBLE);
        imageAdd2.setVisibility(View.VISIBLE);
        imageAdd3.setVisibility(View.VISIBLE);
        imageAdd4.setVisibility(View.VISIBLE);
        imageAdd5.setVisibility(View.VISIBLE);
        imageAdd6.setVisibility(View.VISIBLE);
        imageAdd7.setVisibility(View.VISIBLE);
        imageAdd8.setVisibility(View.VISIBLE);
        textTime1.setVisibility(View.GONE);
        textTime2.setVisibility(View.GONE);
        textTime3.setVisibility(View.GONE);
        textTime4.setVisibility(View.GONE);
        textTime5.setVisibility(View.GONE);
        textTime6.setVisibility(View.GONE);
        textTime7.setVisibility(View.GONE);
        textTime8.setVisibility(View.GONE);
        textDay1.setVisibility(View.GONE);
        textDay2.setVisibility(View.GONE);
        textDay3.setVisibility(View.GONE);
        textDay4.setVisibility(View.GONE);
        textDay5.setVisibility(View.GONE);
        textDay6.setVisibility(View.GONE);
        textDay7.setVisibility(View.GONE);
        textDay8.setVisibility(View.GONE);
        switch1.setVisibility(View.GONE);
        switch2.setVisibility(View.GONE);
        switch3.setVisibility(View.GONE);
        switch4.setVisibility(View.GONE);
        switch5.setVisibility(View.GONE);
        switch6.setVisibility(View.GONE);
        switch7.setVisibility(View.GONE);
        switch8.setVisibility(View.GONE);
		buttonDelete1.setVisibility(View.GONE);
		buttonDelete2.setVisibility(View.GONE);
		buttonDelete3.setVisibility(View.GONE);
		buttonDelete4.setVisibility(View.GONE);
		buttonDelete5.setVisibility(View.GONE);
		buttonDelete6.setVisibility(View.GONE);
		buttonDelete7.setVisibility(View.GONE);
		buttonDelete8.setVisibility(View.GONE);
    	// A new AQuery is used here. getTimer2 empties timerList2 before its request goes out.
    	getTimer2(new AQuery(this), TimerActivity.this, 0, outletID);
	}
	
	/**
	 * Binds the handlers once at start-up. The clash prompt's Yes and No are bound later, each
	 * time the prompt is needed.
	 */
	private void setOnListener() {
	      buttonBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TimerActivity.this.finish();
				}
			});
	      
	      button1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A read-only user and delete mode both leave the form closed.
				if(adminFlag.equals("U")) return;
					if(isDelete) return;
				// Slot 1 edits the first timer if there is one. An empty list, which is also the
				// state while a fetch is in progress, opens a new timer at the current time.
				if(timerList2.size()>0) {
					isEdit=true;
					setEditMode2(0);
				}
				else {
					isEdit=false;
					weekSelected=0;
					// setDefaultTime replaces this array and preselects today.
					weekBoolean=new boolean[]{false,false,false,false,false,false,false};
					setDefaultTime();
				}
				// Updates the repeat label and day styling from weekBoolean before the form is
				// shown.
				setWeekText2();
				mainLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
			}
		});
	      
	      button2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(adminFlag.equals("U")) return;
						if(isDelete) return;
						// Same flow for slot 2: it edits list position 1 when at least two timers
						// exist.
						if(timerList2.size()>1) {
							isEdit=true;
							setEditMode2(1);
						} else {
							isEdit=false;
							weekSelected=0;
							weekBoolean=new boolean[]{false,false,false,false,false,false,false};
							setDefaultTime();							
						}
					setWeekText2();
					mainLayout.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
				}
			});
		
	      button3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(adminFlag.equals("U")) return;
						if(isDelete) return;
						// Same flow for slot 3, list position 2. Slots 4–6 below follow the same
						// pattern.
						if(timerList2.size()>2) {
							isEdit=true;
							setEditMode2(2);
						} else {
							isEdit=false;
							weekSelected=0;
							weekBoolean=new boolean[]{false,false,false,false,false,false,false};
							setDefaultTime();							
						}
					setWeekText2();
					mainLayout.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
				}
			});
	      button4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(adminFlag.equals("U")) return;
						if(isDelete) return;
						if(timerList2.size()>3) {
							isEdit=true;
							setEditMode2(3);
						} else {
							isEdit=false;
							weekSelected=0;
							weekBoolean=new boolean[]{false,false,false,false,false,false,false};
							setDefaultTime();							
						}
					setWeekText2();
					mainLayout.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
				}
			});
	      button5.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(adminFlag.equals("U")) return;
						if(isDelete) return;
						if(timerList2.size()>4) {
							isEdit=true;
							setEditMode2(4);
						} else {
							isEdit=false;
							weekSelected=0;
							weekBoolean=new boolean[]{false,false,false,false,false,false,false};
							setDefaultTime();							
						}
					setWeekText2();
					mainLayout.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
				}
			});
	      button6.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(adminFlag.equals("U")) return;
						if(isDelete) return;
						if(timerList2.size()>5) {
							isEdit=true;
							setEditMode2(5);
						} else {
							isEdit=false;
							weekSelected=0;
							weekBoolean=new boolean[]{false,false,false,false,false,false,false};
							setDefaultTime();							
						}
					setWeekText2();
					mainLayout.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
				}
			});
	      // Opens the picker on the current start time. The picker's callback writes startH and
	      // startM and the start label.
	      startLayout2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTime(1,startH,startM).show();
			}
		});
	      
	      // Opens the picker on the current end time. The callback writes endH and endM and the
	      // end label.
	      endLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTime(2,endH,endM).show();
			}
		});
	      
	      // Opens the day picker. buttonRepeatDone brings the form back.
	      repeatLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editLayout.setVisibility(View.GONE);
				repeatSubLayout.setVisibility(View.VISIBLE);
			}
		});
	      
	      
	      // Each day row flips its flag in weekBoolean (0 = Sunday … 6 = Saturday).
	      // setWeekSelected2 then restyles that day and rebuilds the repeat label.
	      sunLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekBoolean[0]=!weekBoolean[0];
				setWeekSelected2(0,weekBoolean[0]);
			}
		});
	      monLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekBoolean[1]=!weekBoolean[1];
				setWeekSelected2(1,weekBoolean[1]);
			}
		});
	      tueLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekBoolean[2]=!weekBoolean[2];
				setWeekSelected2(2,weekBoolean[2]);
			}
		});
	      wedLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekBoolean[3]=!weekBoolean[3];
				setWeekSelected2(3,weekBoolean[3]);
			}
		});
	      thuLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekBoolean[4]=!weekBoolean[4];
				setWeekSelected2(4,weekBoolean[4]);
			}
		});
	      friLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekBoolean[5]=!weekBoolean[5];
				setWeekSelected2(5,weekBoolean[5]);
			}
		});
	      satLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekBoolean[6]=!weekBoolean[6];
				setWeekSelected2(6,weekBoolean[6]);
			}
		});
	      // Goes back to the form and rewrites the repeat label from the chosen days.
	      buttonRepeatDone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				repeatSubLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
				setWeekText2();
			}
		});
	      
	      // Saves the form. It converts both ends to seconds from Sunday, builds the day string,
	      // moves an end that is not after the start to the next day, and may run the clash check.
	      // It then shifts both ends to the first chosen day and sends an add, or a delete
	      // followed by an add when editing.
	      buttonDone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.gzlog("start", "start - "+startH+":"+startM, 0);
				Tools.gzlog("end", "end - "+endH+":"+endM, 0);
				Tools.gzlog("weekSelected", "weekSelected - "+weekSelected, 0);
				// Example: 22:00 with weekSelected 0 and getTimeZone() 8 gives 79200.
				int sT=timeDefFromSunday(startH,startM);
				int eT=timeDefFromSunday(endH,endM);
				
				// The day string is built Sunday first, so Monday and Wednesday give "0101000".
				String weekDays="";
				for(int i=0;i<7;i++) {
					if(weekBoolean[i])
						weekDays+="1";
					else
						weekDays+="0";
				}
				// An end at or before the start counts as the next day: start 22:00 (79200) and
				// end 06:00 (21600) make eT 108000. Equal times therefore give a 24-hour span.
				if(sT>=eT)
					eT=eT+86400;
				// Date.getDay() returns 0 for Sunday, so chars[d.getDay()] reads today's flag.
				char[] chars=weekDays.toCharArray();
				
				Date d=new Date();
				// The clash check applies only to one-off timers and to timers whose days include
				// today.
				if(weekDays.equals("0000000") || chars[d.getDay()]=='1') {
					// When remaining hours are set, a clash shows the prompt (isOverRide switches
					// the layouts), and nothing is saved until the prompt's Yes button is pressed.
					if(hour>0 && isOverRide(sT,eT)) {
						setTimerOverriden(0);
					} else {
						// Both ends move to the first chosen day: "0010100" adds 2 × 86400 =
						// 172800. A one-off string has no '1', so it is left for AddTimer2 to
						// place.
						if(weekDays.indexOf("1")>-1) {
							sT+=weekDays.indexOf("1")*86400;
							eT+=weekDays.indexOf("1")*86400;
						}
						// An edit deletes the old group and adds a new one with the old disable
						// value. A new timer is sent with "0", the value that creatTime2 shows as
						// switched on.
						if(isEdit) {
							// The two requests do not wait for each other, and each reply that
							// arrives with data calls ResetList.
							Del_Timer2(aq, outletID, selectedID);
							AddTimer2(aq, outletID, sT, eT, "1", phone, userID, weekDays,disable);
						} else	
							AddTimer2(aq, outletID, sT, eT, "1", phone, userID, weekDays,"0");
					}
				}else {
					// Days that do not include today skip the clash check but are shifted and
					// saved in the same way.
					if(weekDays.indexOf("1")>-1) {
						sT+=weekDays.indexOf("1")*86400;
						eT+=weekDays.indexOf("1")*86400;
					}
					if(isEdit) {
						Del_Timer2(aq, outletID, selectedID);
						AddTimer2(aq, outletID, sT, eT, "1", phone, userID, weekDays,disable);
					} else	
						AddTimer2(aq, outletID, sT, eT, "1", phone, userID, weekDays,"0");
				}
			}
		});
	      
      // Row 1 toggle. After the click, checked means the user switched the timer on, which is sent
      // as disabled "0"; unchecked sends "1".
      switch1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps within a second of the previous tap on the same switch send nothing, and the
				// switch flips back so it still shows what was sent.
				if(!firstTap(1)) { switch1.toggle(); return; }
				// index and status record the tapped row. The clash prompt's handlers take the row
				// as their own argument.
				index=0;
				status=timerList2.get(index).getSTATE();
				Date today=new Date();
				// Date.getDay() indexes the Sunday-first string, so a tap on a Tuesday reads
				// character 2.
				boolean coversToday=timerList2.get(0).getWeekString().toCharArray()[today.getDay()]=='1';
				
				// The stored times lose the first selected day's offset that the save added, so they can be
				// compared with a window that carries no day offset. The clash check only runs
				// when the switch is being turned on and the timer covers today; Integer.valueOf
				// throws if the stored time is not numeric.
				if(coversToday&&hour>0 && isOverRide(Integer.valueOf(timerList2.get(0).getTRIGER_TIME())-timerList2.get(0).getWeekString().indexOf("1")*86400,Integer.valueOf(timerList2.get(0).getEND_TIME())-timerList2.get(0).getWeekString().indexOf("1")*86400) && switch1.isChecked())
					setSwichOverriden(0);
				else if(switch1.isChecked())
					updateDisable(aq, outletID, phone, timerList2.get(0).getGroupID(), "0");
				else
					updateDisable(aq, outletID, phone, timerList2.get(0).getGroupID(), "1");
			}
		});
      switch2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as the first toggle for list position 1, using slot 2's tap time.
				if(!firstTap(2)) { switch2.toggle(); return; }
				index=1;
				status=timerList2.get(index).getSTATE();
				Date today=new Date();
				boolean coversToday=timerList2.get(1).getWeekString().toCharArray()[today.getDay()]=='1';

				if(coversToday&&hour>0 && isOverRide(Integer.valueOf(timerList2.get(1).getTRIGER_TIME())-timerList2.get(1).getWeekString().indexOf("1")*86400,Integer.valueOf(timerList2.get(1).getEND_TIME())-timerList2.get(1).getWeekString().indexOf("1")*86400) && switch2.isChecked())
					setSwichOverriden(1);
				else if(switch2.isChecked())
					updateDisable(aq, outletID, phone, timerList2.get(1).getGroupID(), "0");
				else
					updateDisable(aq, outletID, phone, timerList2.get(1).getGroupID(), "1");
			}
		});
      switch3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow for list position 2, using slot 3's tap time. Toggles 4–6 below follow
				// the pattern for positions 3–5.
				if(!firstTap(3)) { switch3.toggle(); return; }
				index=2;
				status=timerList2.get(index).getSTATE();
				Date today=new Date();
				boolean coversToday=timerList2.get(2).getWeekString().toCharArray()[today.getDay()]=='1';

				if(coversToday&&hour>0 && isOverRide(Integer.valueOf(timerList2.get(2).getTRIGER_TIME())-timerList2.get(2).getWeekString().indexOf("1")*86400,Integer.valueOf(timerList2.get(2).getEND_TIME())-timerList2.get(2).getWeekString().indexOf("1")*86400) && switch3.isChecked())
					setSwichOverriden(2);
				else if(switch3.isChecked())
					updateDisable(aq, outletID, phone, timerList2.get(2).getGroupID(), "0");
				else
					updateDisable(aq, outletID, phone, timerList2.get(2).getGroupID(), "1");
			}
		});
      switch4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!firstTap(4)) { switch4.toggle(); return; }
				index=3;
				status=timerList2.get(index).getSTATE();
				Date today=new Date();
				boolean coversToday=timerList2.get(3).getWeekString().toCharArray()[today.getDay()]=='1';

				if(coversToday&&hour>0 && isOverRide(Integer.valueOf(timerList2.get(3).getTRIGER_TIME())-timerList2.get(3).getWeekString().indexOf("1")*86400,Integer.valueOf(timerList2.get(3).getEND_TIME())-timerList2.get(3).getWeekString().indexOf("1")*86400) && switch4.isChecked())
					setSwichOverriden(3);
				else if(switch4.isChecked())
					updateDisable(aq, outletID, phone, timerList2.get(3).getGroupID(), "0");
				else
					updateDisable(aq, outletID, phone, timerList2.get(3).getGroupID(), "1");
			}
		});
      switch5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!firstTap(5)) { switch5.toggle(); return; }
				index=4;
				status=timerList2.get(index).getSTATE();
				Date today=new Date();
				boolean coversToday=timerList2.get(4).getWeekString().toCharArray()[today.getDay()]=='1';

				if(coversToday&&hour>0 && isOverRide(Integer.valueOf(timerList2.get(4).getTRIGER_TIME())-timerList2.get(4).getWeekString().indexOf("1")*86400,Integer.valueOf(timerList2.get(4).getEND_TIME())-timerList2.get(4).getWeekString().indexOf("1")*86400) && switch5.isChecked())
					setSwichOverriden(4);
				else if(switch5.isChecked())
					updateDisable(aq, outletID, phone, timerList2.get(4).getGroupID(), "0");
				else
					updateDisable(aq, outletID, phone, timerList2.get(4).getGroupID(), "1");
			}
		});
      switch6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!firstTap(6)) { switch6.toggle(); return; }
				index=5;
				status=timerList2.get(index).getSTATE();
				Date today=new Date();
				boolean coversToday=timerList2.get(5).getWeekString().toCharArray()[today.getDay()]=='1';

				if(coversToday&&hour>0 && isOverRide(Integer.valueOf(timerList2.get(5).getTRIGER_TIME())-timerList2.get(5).getWeekString().indexOf("1")*86400,Integer.valueOf(timerList2.get(5).getEND_TIME())-timerList2.get(5).getWeekString().indexOf("1")*86400) && switch6.isChecked())
					setSwichOverriden(5);
				else if(switch6.isChecked())
					updateDisable(aq, outletID, phone, timerList2.get(5).getGroupID(), "0");
				else
					updateDisable(aq, outletID, phone, timerList2.get(5).getGroupID(), "1");
			}
		});


      // Opens the delete confirmation with the row's displayed time and day. The group ID comes
      // from list position 0.
      buttonDelete1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDeleteLayout2(0,textTime1.getText().toString(),textDay1.getText().toString());
			}
		});
      buttonDelete2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDeleteLayout2(1,textTime2.getText().toString(),textDay2.getText().toString());
			}
		});
      buttonDelete3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDeleteLayout2(2,textTime3.getText().toString(),textDay3.getText().toString());
			}
		});
      buttonDelete4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDeleteLayout2(3,textTime4.getText().toString(),textDay4.getText().toString());
			}
		});
      buttonDelete5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDeleteLayout2(4,textTime5.getText().toString(),textDay5.getText().toString());
			}
		});
      buttonDelete6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDeleteLayout2(5,textTime6.getText().toString(),textDay6.getText().toString());
			}
		});


      // Switches delete mode for every listed row. An empty list or a read-only user leaves the
      // screen unchanged.
      buttonEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(adminFlag.equals("U")) return;
				if(timerList2.size()>0) {
					// The first row's delete button shows which mode is active: hidden means
					// delete mode is being entered.
					if(buttonDelete1.getVisibility()==View.GONE) {
						isDelete=true;
						for(int i=0;i<timerList2.size();i++) {
							switch (i) {
							case 0:
								buttonDelete1.setVisibility(View.VISIBLE);
								switch1.setVisibility(View.GONE);
								break;
							case 1:
								buttonDelete2.setVisibility(View.VISIBLE);
								switch2.setVisibility(View.GONE);
								break;
							case 2:
								buttonDelete3.setVisibility(View.VISIBLE);
								switch3.setVisibility(View.GONE);
								break;
							case 3:
								buttonDelete4.setVisibility(View.VISIBLE);
								switch4.setVisibility(View.GONE);
								break;
							case 4:
								buttonDelete5.setVisibility(View.VISIBLE);
								switch5.setVisibility(View.GONE);
								break;
							case 5:
								buttonDelete6.setVisibility(View.VISIBLE);
								switch6.setVisibility(View.GONE);
								break;
							case 6:
								buttonDelete7.setVisibility(View.VISIBLE);
								switch7.setVisibility(View.GONE);
								break;
							case 7:
								buttonDelete8.setVisibility(View.VISIBLE);
								switch8.setVisibility(View.GONE);
								break;

							default:
								break;
							}
						}
						// The Edit button shows the Done image while delete mode is on.
						buttonEdit.setImageResource(R.drawable.bt_done);		
					} else {
						// Leaving delete mode puts the toggles back on each listed row.
						isDelete=false;
						for(int i=0;i<timerList2.size();i++) {
							switch (i) {
							case 0:
								buttonDelete1.setVisibility(View.GONE);
								if(!adminFlag.equals("U"))
								switch1.setVisibility(View.VISIBLE);
								break;
							case 1:
								buttonDelete2.setVisibility(View.GONE);
								if(!adminFlag.equals("U"))
								switch2.setVisibility(View.VISIBLE);
								break;
							case 2:
								buttonDelete3.setVisibility(View.GONE);
								if(!adminFlag.equals("U"))
								switch3.setVisibility(View.VISIBLE);
								break;
							case 3:
								buttonDelete4.setVisibility(View.GONE);
								if(!adminFlag.equals("U"))
								switch4.setVisibility(View.VISIBLE);
								break;
							case 4:
								buttonDelete5.setVisibility(View.GONE);
								if(!adminFlag.equals("U"))
								switch5.setVisibility(View.VISIBLE);
								break;
							case 5:
								buttonDelete6.setVisibility(View.GONE);
								if(!adminFlag.equals("U"))
								switch6.setVisibility(View.VISIBLE);
								break;
							case 6:
								buttonDelete7.setVisibility(View.GONE);
								switch7.setVisibility(View.VISIBLE);
								break;
							case 7:
								buttonDelete8.setVisibility(View.GONE);
								switch8.setVisibility(View.VISIBLE);
								break;

							default:
								break;
							}
						}
						// Back to the normal Edit image.
						buttonEdit.setImageResource(R.drawable.bt_edit_large);
					}
				}
			}
		});
      // Deletes the group in selectedID, which setDeleteLayout2 stored. The reply goes back to the
      // list and fetches again.
      buttonDOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Del_Timer2(aq, outletID, selectedID);
			}
		});
      buttonDCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel returns to the list without a request.
				mainLayout.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
			}
		});
      // Hides both prompts, shows the list and fetches again.
      buttonOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetLayout2.setVisibility(View.GONE);
				resetLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
	        	ResetList();
			}
		});
	}
	
	/**
	 * Opens the delete confirmation for an entry of timerlist and stores its row ID rather than a
	 * group ID.
	 */
	public void setDeleteLayout(int index,String text1,String text2) {
		mainLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.VISIBLE);
		
		textDelTime.setText(text1);
		textDelDay.setText(text2);
		selectedID=timerlist.get(index).getID();
	}
	
	/**
	 * Opens the delete confirmation for the timer at list position index and stores its GROUP_ID
	 * for buttonDOK. It also clears isEdit.
	 */
	public void setDeleteLayout2(int index,String text1,String text2) {
		isEdit=false;
		mainLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.VISIBLE);
		
		textDelTime.setText(text1);
		textDelDay.setText(text2);
		selectedID=timerList2.get(index).getGroupID();
	}

	/**
	 * Turns a day offset plus a local hour and minute into seconds from Sunday 00:00, minus
	 * (getTimeZone() − 8) hours. Example: weekSelected 0 at 9:30 with zone 8 gives 34200, and with
	 * zone 9 gives 30600. isOverRide passes hours above 23, which simply add more seconds. With a
	 * zone above 8, times just after midnight give negative results.
	 */
	public int timeDefFromSunday(int hour,int min) {
		int time=weekSelected*86400+hour*3600+min*60-(new Tools().getTimeZone()-8)*3600;
        Tools.gzlog("CHOICE_DATE", "weekSelected" + weekSelected + "hour"+hour+"mingetTimeZone" + new Tools().getTimeZone(), 0);
        Log.e("CHOICE_DATE", "weekSelected" + weekSelected + "hour"+hour+"mingetTimeZone" + new Tools().getTimeZone());
        Tools.gzlog("time result", "time result - "+time, 0);
        Log.d("Casey",time+"");
        return time;
	}
	/**
	 * Builds a 24-hour TimePickerDialog preset to h:m; the caller shows it. Type 1 writes the
	 * start fields, type 2 the end fields, and any other type changes nothing.
	 */
	public TimePickerDialog setTime(final int type,int h, int m) {
		return new TimePickerDialog(this, new OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if(type==1) {
					startH=hourOfDay;
					startM=minute;
					// 12-hour label: hour 0 shows as 12 am, hours 13–23 lose 12 and show pm, and
					// 12 shows pm. Minutes under 10 get a leading zero, so 13:05 becomes "1:05pm".
					if(hourOfDay==0) {
						if(minute>9)
							textStartTime.setText("12:"+minute+"am");
						else
							textStartTime.setText("12:0"+minute+"am");
					} else
					if(hourOfDay>12) {
						if(minute>9)
							textStartTime.setText((hourOfDay-12)+":"+minute+"pm");
						else
							textStartTime.setText((hourOfDay-12)+":0"+minute+"pm");
					} else
					if(hourOfDay==12) {
						if(minute>9)
							textStartTime.setText(hourOfDay+":"+minute+"pm");	
						else
							textStartTime.setText(hourOfDay+":0"+minute+"pm");	
					}else {
						if(minute>9)
							textStartTime.setText(hourOfDay+":"+minute+"am");						
						else
							textStartTime.setText(hourOfDay+":0"+minute+"am");						
					}
				} else
					if(type==2) {
						// Same formatting for the end time, so 0:07 becomes "12:07am".
						endH=hourOfDay;
						endM=minute;
						if(hourOfDay==0) {
							if(minute>9)
								textEndTime.setText("12:"+minute+"am");
							else
								textEndTime.setText("12:0"+minute+"am");
						} else
							if(hourOfDay>12) {
								if(minute>9)
									textEndTime.setText((hourOfDay-12)+":"+minute+"pm");
								else
									textEndTime.setText((hourOfDay-12)+":0"+minute+"pm");
							} else							
								if(hourOfDay==12) {
									if(minute>9)
										textEndTime.setText(hourOfDay+":"+minute+"pm");
									else
										textEndTime.setText(hourOfDay+":0"+minute+"pm");
								}else {
									if(minute>9)
										textEndTime.setText(hourOfDay+":"+minute+"am");
									else
										textEndTime.setText(hourOfDay+":0"+minute+"am");
								}
					}
			}
		}, h, m, true);
	}
	
	/**
	 * Sets the repeat label to one "every <day>" string for index 0 (Sunday) to 6; any other index
	 * leaves it unchanged. setEditMode2 calls it with 0, and setWeekText2 overwrites the label
	 * before the form is shown.
	 */
	public void setWeekText(int index) {
		switch (index) {
		case 0:
			textRepeatDay.setText(R.string.everySunday);
			break;
		case 1:
			textRepeatDay.setText(R.string.everyMonday);
			break;
		case 2:
			textRepeatDay.setText(R.string.everyTuesday);
			break;
		case 3:
			textRepeatDay.setText(R.string.everyWednesday);
			break;
		case 4:
			textRepeatDay.setText(R.string.everyThursday);
			break;
		case 5:
			textRepeatDay.setText(R.string.everyFriday);
			break;
		case 6:
			textRepeatDay.setText(R.string.everySaturday);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the repeat label and the day picker's colours and fonts from weekBoolean. It checks in
	 * this order: no day gives once, all seven give every day, Monday–Friday alone gives weekdays,
	 * Sunday and Saturday alone give weekends, and anything else lists the chosen days.
	 */
	public void setWeekText2 () {
		if(!(weekBoolean[0]||weekBoolean[1]||weekBoolean[2]||weekBoolean[3]||weekBoolean[4]||weekBoolean[5]||weekBoolean[6])) {
			textRepeatDay.setText(R.string.once);
			textSun.setTextColor(Color.WHITE);
			textMon.setTextColor(Color.WHITE);
			textTue.setTextColor(Color.WHITE);
			textWed.setTextColor(Color.WHITE);
			textThu.setTextColor(Color.WHITE);
			textFri.setTextColor(Color.WHITE);
			textSat.setTextColor(Color.WHITE);
            textSun.setTypeface(tf);
            textMon.setTypeface(tf);
            textTue.setTypeface(tf);
            textWed.setTypeface(tf);
            textThu.setTypeface(tf);
            textFri.setTypeface(tf);
            textSat.setTypeface(tf);
        }else
        if(weekBoolean[0]&&weekBoolean[1]&&weekBoolean[2]&&weekBoolean[3]&&weekBoolean[4]&&weekBoolean[5]&&weekBoolean[6]) {
			textRepeatDay.setText(R.string.everyday);
			textSun.setTextColor(0xFF00DCFF);
			textMon.setTextColor(0xFF00DCFF);
			textTue.setTextColor(0xFF00DCFF);
			textWed.setTextColor(0xFF00DCFF);
			textThu.setTextColor(0xFF00DCFF);
			textFri.setTextColor(0xFF00DCFF);
			textSat.setTextColor(0xFF00DCFF);
            textSun.setTypeface(tfb);
            textMon.setTypeface(tfb);
            textTue.setTypeface(tfb);
            textWed.setTypeface(tfb);
            textThu.setTypeface(tfb);
            textFri.setTypeface(tfb);
            textSat.setTypeface(tfb);
		} else
		if(!weekBoolean[0]&&weekBoolean[1]&&weekBoolean[2]&&weekBoolean[3]&&weekBoolean[4]&&weekBoolean[5]&&!weekBoolean[6]) {
			textRepeatDay.setText(R.string.weekdays);
			textSun.setTextColor(Color.WHITE);
			textMon.setTextColor(0xFF00DCFF);
			textTue.setTextColor(0xFF00DCFF);
			textWed.setTextColor(0xFF00DCFF);
			textThu.setTextColor(0xFF00DCFF);
			textFri.setTextColor(0xFF00DCFF);
			textSat.setTextColor(Color.WHITE);
            textSun.setTypeface(tf);
            textMon.setTypeface(tfb);
            textTue.setTypeface(tfb);
            textWed.setTypeface(tfb);
            textThu.setTypeface(tfb);
            textFri.setTypeface(tfb);
            textSat.setTypeface(tf);
		} else
		if(weekBoolean[0]&&!weekBoolean[1]&&!weekBoolean[2]&&!weekBoolean[3]&&!weekBoolean[4]&&!weekBoolean[5]&&weekBoolean[6]) {
			textRepeatDay.setText(R.string.weekends);
			textSun.setTextColor(0xFF00DCFF);
			textMon.setTextColor(Color.WHITE);
			textTue.setTextColor(Color.WHITE);
			textWed.setTextColor(Color.WHITE);
			textThu.setTextColor(Color.WHITE);
			textFri.setTextColor(Color.WHITE);
			textSat.setTextColor(0xFF00DCFF);
            textSun.setTypeface(tfb);
            textMon.setTypeface(tf);
            textTue.setTypeface(tf);
            textWed.setTypeface(tf);
            textThu.setTypeface(tf);
            textFri.setTypeface(tf);
            textSat.setTypeface(tfb);
		}else{
			textSun.setTextColor(Color.WHITE);
			textMon.setTextColor(Color.WHITE);
			textTue.setTextColor(Color.WHITE);
			textWed.setTextColor(Color.WHITE);
			textThu.setTextColor(Color.WHITE);
			textFri.setTextColor(Color.WHITE);
			textSat.setTextColor(Color.WHITE);
            textSun.setTypeface(tf);
            textMon.setTypeface(tf);
            textTue.setTypeface(tf);
            textWed.setTypeface(tf);
            textThu.setTypeface(tf);
            textFri.setTypeface(tf);
            textSat.setTypeface(tf);
			// Other combinations list the chosen days Sunday first, separated by ", ", and
			// highlight each of them. Monday and Thursday give the Mon and Thu strings joined by a
			// comma.
			String repeat="";
			for(int i=0;i<7;i++) {
				if(weekBoolean[i]) {
					if(!repeat.equals(""))
						repeat+=", ";
					switch (i) {
					case 0:
						repeat+=getResources().getString(R.string.Sun);
						textSun.setTextColor(0xFF00DCFF);
                        textSun.setTypeface(tfb);
						break;
					case 1:
						repeat+=getResources().getString(R.string.Mon);
						textMon.setTextColor(0xFF00DCFF);
                        textMon.setTypeface(tfb);
						break;
					case 2:
						repeat+=getResources().getString(R.string.Tue);
						textTue.setTextColor(0xFF00DCFF);
                        textTue.setTypeface(tfb);
						break;
					case 3:
						repeat+=getResources().getString(R.string.Wed);
						textWed.setTextColor(0xFF00DCFF);
                        textWed.setTypeface(tfb);
						break;
					case 4:
						repeat+=getResources().getString(R.string.Thu);
						textThu.setTextColor(0xFF00DCFF);
                        textThu.setTypeface(tfb);
						break;
					case 5:
						repeat+=getResources().getString(R.string.Fri);
						textFri.setTextColor(0xFF00DCFF);
                        textFri.setTypeface(tfb);
						break;
					case 6:
						repeat+=getResources().getString(R.string.Sat);
						textSat.setTextColor(0xFF00DCFF);
                        textSat.setTypeface(tfb);
						break;
					default:
						break;
					}
				}
			}
            // CN, TW and HK locales put the weekday1 string in front, and MO gets a fixed literal
            // prefix instead.
            if(Locale.getDefault().getCountry().equals("CN")){
                repeat=getResources().getString(R.string.weekday1)+repeat;
            }else
            if(Locale.getDefault().getCountry().equals("TW")){
            	repeat=getResources().getString(R.string.weekday1)+repeat;
            }else
            if(Locale.getDefault().getCountry().equals("HK")){
            	repeat=getResources().getString(R.string.weekday1)+repeat;
            }else
            if(Locale.getDefault().getCountry().equals("MO")){
            	repeat="星期"+repeat;
            }
			textRepeatDay.setText(repeat);
		}
	}
	
	
	/**
	 * Highlights one day (0 = Sunday) after resetting all seven to white. Any other index leaves
	 * all seven white.
	 */
	public void setWeekSelected(int index) {
		textSun.setTextColor(Color.WHITE);
		textMon.setTextColor(Color.WHITE);
		textTue.setTextColor(Color.WHITE);
		textWed.setTextColor(Color.WHITE);
		textThu.setTextColor(Color.WHITE);
		textFri.setTextColor(Color.WHITE);
		textSat.setTextColor(Color.WHITE);
		
		switch (index) {
		case 0:
			textSun.setTextColor(0xFF00DCFF);
			break;
		case 1:
			textMon.setTextColor(0xFF00DCFF);
			break;
		case 2:
			textTue.setTextColor(0xFF00DCFF);
			break;
		case 3:
			textWed.setTextColor(0xFF00DCFF);
			break;
		case 4:
			textThu.setTextColor(0xFF00DCFF);
			break;
		case 5:
			textFri.setTextColor(0xFF00DCFF);
			break;
		case 6:
			textSat.setTextColor(0xFF00DCFF);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores one day's flag, restyles that day and rebuilds the repeat label through
	 * setWeekSelected2's call to setWeekText2. The day-row handlers have already flipped
	 * weekBoolean, so the first line writes the same value back.
	 */
	public void setWeekSelected2 (int index,boolean selected) {
		weekBoolean[index]=selected;
		switch (index) {
		case 0:
			if(selected) {
				textSun.setTextColor(0xFF00DCFF);
	            textSun.setTypeface(tfb);
			}else{
				textSun.setTextColor(Color.WHITE);
	            textSun.setTypeface(tf);
			}
			break;
		case 1:
			if(selected) {
				textMon.setTextColor(0xFF00DCFF);
	            textMon.setTypeface(tfb);
			}else {
				textMon.setTextColor(Color.WHITE);
	            textMon.setTypeface(tf);
			}
			break;
		case 2:
			if(selected) {
				textTue.setTextColor(0xFF00DCFF);
	            textTue.setTypeface(tfb);
			}else{
				textTue.setTextColor(Color.WHITE);
	            textTue.setTypeface(tf);
			}
			break;
		case 3:
			if(selected) {
				textWed.setTextColor(0xFF00DCFF);
	            textWed.setTypeface(tfb);
			}else{
				textWed.setTextColor(Color.WHITE);
	            textWed.setTypeface(tf);
			}
			break;
		case 4:
			if(selected) {
				textThu.setTextColor(0xFF00DCFF);
	            textThu.setTypeface(tf);
			}else{
				textThu.setTextColor(Color.WHITE);
	            textThu.setTypeface(tf);
				}
			break;
		case 5:
			if(selected) {
				textFri.setTextColor(0xFF00DCFF);
	            textFri.setTypeface(tf);
			}else{
				textFri.setTextColor(Color.WHITE);
	            textFri.setTypeface(tf);
				}
			break;
		case 6:
			if(selected) {
				textSat.setTextColor(0xFF00DCFF);
	            textSat.setTypeface(tf);
			}else {
				textSat.setTextColor(Color.WHITE);
	            textSat.setTypeface(tf);
				}
			break;
		default:
			break;
		}
		setWeekText2();
	}
	
	/**
	 * Fetches the outlet's timers into timerlist, one entry per server row with no grouping. It
	 * draws up to eight rows through creatTime, using STATE as the on/off value. A null reply
	 * returns without changes.
	 */
	public void getTimer(AQuery aq,Context context,final int PositionDate,String outletID){
		String Get_Server_Info="https://plug-service.example/iserver/api/api_sec.php?gettype=getiplugtimer&outletid=";
		Get_Server_Info=Get_Server_Info+outletID+com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "PHONE"));
		// The list is replaced before the request, so it stays empty until the reply is parsed.
		timerlist = new ArrayList<Timer>();
		ProgressDialog dialog =new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setInverseBackgroundForced(false);
		dialog.setCanceledOnTouchOutside(false);
		Log.d("Morgan","getTimer="+Get_Server_Info);
		Tools.gzlog("getTimer", Get_Server_Info, 0);
		aq.progress(Tools.loadinfProcess(context)).ajax(Get_Server_Info, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				// A null reply leaves the list empty and the rows unchanged.
				if(json==null) return;
					try {
						int len=json.getJSONArray("data").length();
						Log.i("Morgan",len+"");
						
						for(int i=0;i<len;i++){
							Timer tm=new Timer();

							tm.setID(json.getJSONArray("data").getJSONObject(i).get("ID").toString());
							tm.setTRIGER_TIME(json.getJSONArray("data").getJSONObject(i).get("TRIGER_TIME").toString());
							tm.setEND_TIME(json.getJSONArray("data").getJSONObject(i).get("END_TIME").toString());
							tm.setSTATE(json.getJSONArray("data").getJSONObject(i).get("STATE").toString());
							tm.setUSER_PHONE(json.getJSONArray("data").getJSONObject(i).get("USER_PHONE").toString());
							tm.setUSER_ID(json.getJSONArray("data").getJSONObject(i).get("USER_ID").toString());
							tm.setTIME_STAMP(json.getJSONArray("data").getJSONObject(i).get("TIME_STAMP").toString());
							tm.setDATE_UPDATE(json.getJSONArray("data").getJSONObject(i).get("DATA_UPDATE").toString());
							tm.setDATE_UPDATE(json.getJSONArray("data").getJSONObject(i).get("TITLE").toString());
							tm.setDISABLED(json.getJSONArray("data").getJSONObject(i).get("DISABLED").toString());
							timerlist.add(tm);
						}
						
						for(int j=0;j<timerlist.size();j++){
							
							String StartTime=timerlist.get(j).getTRIGER_TIME();
							String endTime=timerlist.get(j).getEND_TIME();
							// Adds (getTimeZone() − 8) hours to the stored seconds for display,
							// the reverse of the subtraction in timeDefFromSunday.
							int startTimeInt=Integer.parseInt(StartTime)+(new Tools().getTimeZone()-8)*3600;
							int endTimeInt=Integer.parseInt(endTime)+(new Tools().getTimeZone()-8)*3600;
							Log.i("Morgan","startTimeInt="+startTimeInt+"getTimeZone="+new Tools().getTimeZone());
							Log.e("Morgan","PositionDate="+PositionDate);
							String Status=timerlist.get(j).getSTATE();
							String phone=timerlist.get(j).getUSER_PHONE();
							String ID=timerlist.get(j).getID();
							String plugTitle=timerlist.get(j).getDATE_UPDATE();
							
							// List position j fills row j + 1.
							switch (j) {
							case 0:
								creatTime(startTimeInt-0, endTimeInt-0, Status, phone, ID, plugTitle, textTime1, textDay1,switch1,imageAdd1);
								break;
							case 1:
								creatTime(startTimeInt-0, endTimeInt-0, Status, phone, ID, plugTitle, textTime2, textDay2,switch2,imageAdd2);
								break;
							case 2:
								creatTime(startTimeInt-0, endTimeInt-0, Status, phone, ID, plugTitle, textTime3, textDay3,switch3,imageAdd3);
								break;
							case 3:
								creatTime(startTimeInt-0, endTimeInt-0, Status, phone, ID, plugTitle, textTime4, textDay4,switch4,imageAdd4);
								break;
							case 4:
								creatTime(startTimeInt-0, endTimeInt-0, Status, phone, ID, plugTitle, textTime5, textDay5,switch5,imageAdd5);
								break;
							case 5:
								creatTime(startTimeInt-0, endTimeInt-0, Status, phone, ID, plugTitle, textTime6, textDay6,switch6,imageAdd6);
								break;
							case 6:
								creatTime(startTimeInt-0, endTimeInt-0, Status, phone, ID, plugTitle, textTime7, textDay7,switch7,imageAdd7);
								break;
							case 7:
								creatTime(startTimeInt-0, endTimeInt-0, Status, phone, ID, plugTitle, textTime8, textDay8,switch8,imageAdd8);
								break;

							default:
								break;
							}
						}

					} catch (JSONException e) {
						Log.e("Morgan","ScheduleClass getTimer Error"+e.toString());
						if(dialog!=null) dialog.dismiss();
					}
				}
		});		
	}
	
	/**
	 * Loads an entry of timerlist into the form. The day is StartTime / 86400 and the time is the
	 * remainder: 205200 gives day 2 (Tuesday) and 32400 seconds, which is 9:00. No time-zone shift
	 * is applied here.
	 */
	public void setEditMode(int index) {
		selectedID=timerlist.get(index).getID();
		status=timerlist.get(index).getSTATE();
		int StartTime=Integer.valueOf(timerlist.get(index).getTRIGER_TIME());
		int endTime=Integer.valueOf(timerlist.get(index).getEND_TIME());
		weekSelected=StartTime/86400;
		setWeekText(weekSelected);
		
		Tools.gzlog("setEditMode", "StartTime - "+StartTime, 0);
		Tools.gzlog("setEditMode", "endTime - "+endTime, 0);
		
		int startSec=StartTime%86400;
		int endSec=endTime%86400;

		Tools.gzlog("setEditMode", "startSec - "+startSec, 0);
		Tools.gzlog("setEditMode", "endSec - "+endSec, 0);

		startH=startSec/3600;
		endH=endSec/3600;
		startM=(startSec%3600)/60;
		endM=(endSec%3600)/60;
		
		Tools.gzlog("setEditMode", "StartHour - "+startH, 0);
		Tools.gzlog("setEditMode", "endHour - "+endH, 0);
		Tools.gzlog("setEditMode", "StartMin - "+startM, 0);
		Tools.gzlog("setEditMode", "endMin - "+endM, 0);
		
		if(startH>12) {
			if(startM>9)
				textStartTime.setText((startH-12)+":"+startM+"pm");
			else
				textStartTime.setText((startH-12)+":0"+startM+"pm");
		} else if(startH==12){
			if(startM>9)
				textStartTime.setText(startH+":"+startM+"pm");
			else
				textStartTime.setText(startH+":0"+startM+"pm");
		} else
			if(startM>9)
			textStartTime.setText(startH+":"+startM+"am");
		else
			textStartTime.setText(startH+":0"+startM+"am");
		if(endH>12) {
			if(endM>9)
				textEndTime.setText((endH-12)+":"+endM+"pm");
			else
				textEndTime.setText((endH-12)+":0"+endM+"pm");
		} else if(endH==12){
			if(endM>9)
				textEndTime.setText(endH+":"+endM+"pm");
			else
				textEndTime.setText(endH+":0"+endM+"pm");
		} else
			if(endM>9)
				textEndTime.setText(endH+":"+endM+"am");
		else
			textEndTime.setText(endH+":0"+endM+"am");
	}
	
	/**
	 * Loads the timer at list position index into the form: its GROUP_ID, STATE, TIME_STAMP and
	 * DISABLED. Start and end are shifted by (getTimeZone() − 8) hours and cut to seconds within a
	 * day. Example: stored 205200 with zone 8 gives 32400 seconds, shown as "9:00am".
	 */
	public void setEditMode2(int index) {
		selectedID=timerList2.get(index).getGroupID();
		status=timerList2.get(index).getSTATE();
		timeStamp=timerList2.get(index).getTIME_STAMP();
		disable=timerList2.get(index).getDISABLED();
		int StartTime=Integer.valueOf(timerList2.get(index).getTRIGER_TIME())+(new Tools().getTimeZone()-8)*3600;
		int endTime=Integer.valueOf(timerList2.get(index).getEND_TIME())+(new Tools().getTimeZone()-8)*3600;
		// weekSelected is reset to 0, so timeDefFromSunday adds no day. The Done handler adds the
		// first chosen day instead.
		weekSelected=0;
		setWeekText(weekSelected);
		
		Tools.gzlog("setEditMode", "StartTime - "+StartTime, 0);
		Tools.gzlog("setEditMode", "endTime - "+endTime, 0);
		
		// The remainder drops the day part, because the days come from the week string further
		// down.
		int startSec=StartTime%86400;
		int endSec=endTime%86400;

		Tools.gzlog("setEditMode", "startSec - "+startSec, 0);
		Tools.gzlog("setEditMode", "endSec - "+endSec, 0);

		startH=startSec/3600;
		endH=endSec/3600;
		startM=(startSec%3600)/60;
		endM=(endSec%3600)/60;
		
		Tools.gzlog("setEditMode", "StartHour - "+startH, 0);
		Tools.gzlog("setEditMode", "endHour - "+endH, 0);
		Tools.gzlog("setEditMode", "StartMin - "+startM, 0);
		Tools.gzlog("setEditMode", "endMin - "+endM, 0);
		
		// Same 12-hour formatting as the time picker: hour 0 shows as 12 am.
		if(startH==0) {
			if(startM>9)
				textStartTime.setText("12:"+startM+"am");
			else
				textStartTime.setText("12:0"+startM+"am");
		} else if(startH>12) {
			if(startM>9)
				textStartTime.setText((startH-12)+":"+startM+"pm");
			else
				textStartTime.setText((startH-12)+":0"+startM+"pm");
		} else if(startH==12){
			if(startM>9)
				textStartTime.setText(startH+":"+startM+"pm");
			else
				textStartTime.setText(startH+":0"+startM+"pm");
		} else
			if(startM>9)
			textStartTime.setText(startH+":"+startM+"am");
		else
			textStartTime.setText(startH+":0"+startM+"am");
		if(endH==0) {
			if(endM>9)
				textEndTime.setText("12:"+endM+"am");
			else
				textEndTime.setText("12:0"+endM+"am");
		} else if(endH>12) {
			if(endM>9)
				textEndTime.setText((endH-12)+":"+endM+"pm");
			else
				textEndTime.setText((endH-12)+":0"+endM+"pm");
		} else if(endH==12){
			if(endM>9)
				textEndTime.setText(endH+":"+endM+"pm");
			else
				textEndTime.setText(endH+":0"+endM+"pm");
		} else
			if(endM>9)
				textEndTime.setText(endH+":"+endM+"am");
		else
			textEndTime.setText(endH+":0"+endM+"am");
		
		// Fills the day picker from the stored days. A one-off timer gives all false.
		weekBoolean=changeWeekBoolean(timerList2.get(index).getWeekString(),timerList2.get(index).getOnce());
	}
	
	/**
	 * Draws an entry of timerlist into a row. It checks the toggle when Status is "1", formats the
	 * range as "h:mmam-h:mmpm" and takes the day label from startime / 86400. It also saves
	 * "startH,startM,endH,endM" under the row ID through Tools.SetValueShare.
	 */
	public void creatTime(int startime,int endtime,final String Status,final String phone,final String ID,final String plugTitle,TextView timeText,TextView dayText,ToggleButton toggle,ImageView image) {
		timeText.setVisibility(View.VISIBLE);
		dayText.setVisibility(View.VISIBLE);
		toggle.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
		
    	if(Status.equals("1"))
    		toggle.setChecked(true);
    	else
    		toggle.setChecked(false);
		int startSec=startime%86400;
		int endSec=endtime%86400;
		// An end of exactly two days (172800) keeps a full day of seconds instead of wrapping to
		// 0.
		if(endtime==86400*2)
			endSec=86400;
		
		int startH=startSec/3600;
		int startM=(startSec%3600)/60;
		int weekDay=(startime/86400);
		int endH=endSec/3600;
		int endM=(endSec%3600)/60;

		String timeRange="";
		if(startH>12) {
			if(startM>9)
				timeRange+=(startH-12)+":"+startM+"pm-";
			else
				timeRange+=(startH-12)+":0"+startM+"pm-";
		}else
			if(startH==12){
				if(startM>9)
					timeRange+=startH+":"+startM+"pm-";
				else
					timeRange+=startH+":0"+startM+"pm-";
			} else
				if(startM>9)
				timeRange+=startH+":"+startM+"am-";
		else
			timeRange+=startH+":0"+startM+"am-";
		
		if(endH>12) {
			if(endM>9)
				timeRange+=(endH-12)+":"+endM+"pm";
			else
				timeRange+=(endH-12)+":0"+endM+"pm";
		} else
			if(endH==12){
				if(endM>9)
					timeRange+=endH+":"+endM+"pm";
				else
					timeRange+=endH+":0"+endM+"pm";
			}else
		if(endM>9)
			timeRange+=endH+":"+endM+"am";
		else
			timeRange+=endH+":0"+endM+"am";
		
		Tools.SetValueShare(getApplicationContext(), ID, startH+","+startM+","+endH+","+endM);
		
		Log.e("Morgan", "\ufffd\ufffd==="+weekDay+"\ufffd\ufffd(sec)==="+startSec+"h==="+startH+"m==="+startM+"endH==="+endH+"endM==="+endM+"(start-end)/60==="+(startime-endtime)/60);
		timeText.setText(timeRange);
		switch (weekDay) {
		case 0:
			dayText.setText(R.string.everySunday);
			break;
		case 1:
			dayText.setText(R.string.everyMonday);
			break;
		case 2:
			dayText.setText(R.string.everyTuesday);
			break;
		case 3:
			dayText.setText(R.string.everyWednesday);
			break;
		case 4:
			dayText.setText(R.string.everyThursday);
			break;
		case 5:
			dayText.setText(R.string.everyFriday);
			break;
		case 6:
			dayText.setText(R.string.everySaturday);
			break;
		default:
			break;
    	
    }
	}

	/**
	 * Draws one grouped timer into a row. It shows the toggle or the delete button depending on
	 * isDelete, and neither for "U". It highlights the row when enabled, writes the range as
	 * "9:00am - 5:30pm", and picks a day label from once and the week string.
	 */
	public void creatTime2(int startime,int endtime,final String Status,final String phone,final String ID,final String plugTitle,TextView timeText,TextView dayText,ToggleButton toggle,ImageView image, String weekString, String once,ImageButton delete) {
		timeText.setVisibility(View.VISIBLE);
		dayText.setVisibility(View.VISIBLE);
		if(isDelete) {
			toggle.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
		}else {
			toggle.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
		}

		if(adminFlag.equals("U")) {
			toggle.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
		}
		
		image.setVisibility(View.GONE);
		
    	// getTimer2 passes the DISABLED value as Status, so "0" means switched on here. creatTime
    	// uses STATE with "1" for on.
    	if(Status.equals("0")) {
    		toggle.setChecked(true);
            timeText.setTypeface(tfb);
            dayText.setTypeface(tfb);
            timeText.setTextColor(0xFF00DCFF);
            dayText.setTextColor(0xFF00DCFF);
    	}
    	else {
    		toggle.setChecked(false);
            timeText.setTypeface(tf);
            dayText.setTypeface(tf);
            timeText.setTextColor(Color.WHITE);
            dayText.setTextColor(Color.WHITE);
    	}
		// The seconds are cut to within a day, and the day label comes from the week string
		// instead.
		int startSec=startime%86400;
		int endSec=endtime%86400;
		if(endtime==86400*2)
			endSec=86400;
		
		int startH=startSec/3600;
		int startM=(startSec%3600)/60;
		int weekDay=(startime/86400);
		int endH=endSec/3600;
		int endM=(endSec%3600)/60;

		String timeRange="";
		// Start label examples: 0:05 becomes "12:05am - ", and 18:30 becomes "6:30pm - ".
		if(startH==0) {
			if(startM>9)
				timeRange+="12:"+startM+"am - ";
			else
				timeRange+="12:0"+startM+"am - ";
		} else if(startH>12) {
			if(startM>9)
				timeRange+=(startH-12)+":"+startM+"pm - ";
			else
				timeRange+=(startH-12)+":0"+startM+"pm - ";
		}else
			if(startH==12){
				if(startM>9)
					timeRange+=startH+":"+startM+"pm - ";
				else
					timeRange+=startH+":0"+startM+"pm - ";
			} else
				if(startM>9)
				timeRange+=startH+":"+startM+"am - ";
		else
			timeRange+=startH+":0"+startM+"am - ";
		
		if(endH==0) {
			if(endM>9)
				timeRange+="12:"+endM+"am";
			else
				timeRange+="12:0"+endM+"am";
		} else if(endH>12) {
			if(endM>9)
				timeRange+=(endH-12)+":"+endM+"pm";
			else
				timeRange+=(endH-12)+":0"+endM+"pm";
		} else
			if(endH==12){
				if(endM>9)
					timeRange+=endH+":"+endM+"pm";
				else
					timeRange+=endH+":0"+endM+"pm";
			}else
		if(endM>9)
			timeRange+=endH+":"+endM+"am";
		else
			timeRange+=endH+":0"+endM+"am";
		
		// Saves the displayed start and end as "h,m,h,m" under the row ID through
		// Tools.SetValueShare.
		Tools.SetValueShare(getApplicationContext(), ID, startH+","+startM+","+endH+","+endM);
		
		Log.e("Morgan", "\ufffd\ufffd==="+weekDay+"\ufffd\ufffd(sec)==="+startSec+"h==="+startH+"m==="+startM+"endH==="+endH+"endM==="+endM+"(start-end)/60==="+(startime-endtime)/60);
		timeText.setText(timeRange);
        // The week string needs at least seven characters for the loop below.
        char[] weekChars=weekString.toCharArray();
        Tools.gzlog("once", "once - "+once, 0);
        // Label order: the once flag first, then "1000001" for weekends, "1111111" for every day
        // and "0111110" for weekdays, and otherwise a list of day names.
        if(once.equals("1")) {
			dayText.setText(R.string.once);
		}else
        if(weekString.equals("1000001")) {
			dayText.setText(R.string.weekends);
		} else 
        if (weekString.equals("1111111")) {
			dayText.setText(R.string.everyday);
		}else 
		if (weekString.equals("0111110")) {
			dayText.setText(R.string.weekdays);
		} else {
			String repeat="";
			for(int i=0;i<7;i++) {
				Tools.gzlog("changeWeekBoolean", weekChars[i]+"", 0);
				if(weekChars[i]=='1') {
					if(!repeat.equals(""))
						repeat+=", ";
					switch (i) {
					case 0:
					    // Sunday assigns where the other days append. The result is the same
					    // because Sunday is checked first and repeat is still empty then.
					    repeat = getResources().getString(R.string.Sun);

						break;
					case 1:
					    repeat+=getResources().getString(R.string.Mon);

						break;
					case 2:
					    repeat+=getResources().getString(R.string.Tue);

						break;
					case 3:
					    repeat+=getResources().getString(R.string.Wed);

						break;
					case 4:
					    repeat+=getResources().getString(R.string.Thu);

						break;
					case 5:
					    repeat+=getResources().getString(R.string.Fri);

						break;
					case 6:
					    repeat+=getResources().getString(R.string.Sat);

						break;
					default:
						break;
					}
				}
			}
            // Same locale prefix rule as in setWeekText2.
            if(Locale.getDefault().getCountry().equals("CN")){
                repeat=getResources().getString(R.string.weekday1)+repeat;
            }else
            if(Locale.getDefault().getCountry().equals("TW")){
            	repeat=getResources().getString(R.string.weekday1)+repeat;
            }else
            if(Locale.getDefault().getCountry().equals("HK")){
            	repeat=getResources().getString(R.string.weekday1)+repeat;
            }else
            if(Locale.getDefault().getCountry().equals("MO")){
            	repeat="星期"+repeat;
            }
			dayText.setText(repeat);
		}
	}
	/**
	 * Sends one add request. Start and end are seconds from Sunday, and the request also carries
	 * the Sunday-first week string and the disabled value. An all-zero string marks a one-off
	 * timer: it is changed to a single day and sent with once=1. Any other string is sent
	 * unchanged with once=0.
	 */
	public void AddTimer2(AQuery aq,String OutletID,int StartTime,int endTime,String target,String Phone,String Userid, String weekString, String disable){
		
        String once="1";
        if (weekString.equals("0000000")) {
            once="1";
        	char[] weekChars=weekString.toCharArray();
			Date today=new Date();
			// Current local time in seconds of the day, shifted the same way as in
			// timeDefFromSunday: 15:00:20 with zone 8 gives 54020.
			int todayInt=today.getHours()*3600+today.getMinutes()*60-(new Tools().getTimeZone()-8)*3600+today.getSeconds();
			Tools.gzlog("AddTimer2", today.getDay()+" - "+today.getHours()+" - "+todayInt+" - "+StartTime, 0);
			// a one-off timer runs today if its start is still ahead, otherwise tomorrow
			if ( StartTime> todayInt) {
				
        		weekChars[today.getDay()]='1';
			} else {
				// When the start has already passed on a Saturday (6), the timer moves to Sunday
				// (0).
				if (today.getDay()==6) {
					weekChars[0]='1';
				} else {
					weekChars[today.getDay()+1]='1';
				}
        	}

        	// Example: on a Wednesday at 15:00 with a 09:00 start, Thursday is marked, giving
        	// "0000100", and both ends gain 4 × 86400 = 345600.
        	weekString=String.valueOf(weekChars);
            StartTime+=weekString.indexOf("1")*86400;
            endTime+=weekString.indexOf("1")*86400;
        } else once="0";
        
       // %S writes each argument's text in upper case, and digits are unchanged. The disabled
       // value is joined into the format text itself, not passed as an argument.
       String Triger_timer= String.format("https://plug-service.example/iserver/api/api_sec.php?gettype=addiplugtimerbygroup&outletid=%S&trigertime=%S&endtime=%S&target=1&phone=%S&userid=%S&title=OSIM&disabled="+disable+"&once=%S&weekdays=%S",
    		   OutletID, StartTime, endTime, Phone, Userid, once, weekString);
       // getHashKeyUrl(Phone) supplies the query suffix from the phone alone. Del_Timer2 and
       // InsertCommend put the stored country code in front of the phone.
       Triger_timer=Triger_timer+com.telroria.iserver.tools.Tools.getHashKeyUrl(Phone);
        Tools.gzlog("Set_Timer", Triger_timer, 0);
       Log.e("Morgan", "Set_Timer "+Triger_timer);
       aq.progress(Tools.loadinfProcess(TimerActivity.this)).ajax(Triger_timer, JSONObject.class, new AjaxCallback<JSONObject>() {
           @Override
           public void callback(String url, JSONObject json, AjaxStatus status) {
               // A null reply leaves the form open and shows no message.
               if (json != null) {
                   try {
                       String result=json.toString();
                       String status1=json.get("status").toString();
                       Tools.gzlog("ADD TIMER RESULT", json.toString(), 0);
                       // While a clash prompt is on screen the layouts are left unchanged, and the
                       // prompt's own buttons or InsertCommend's reply handle it. Otherwise the
                       // list comes back, delete mode ends and the rows are fetched again.
                       if (resetLayout.getVisibility()!=View.VISIBLE && resetLayout2.getVisibility()!=View.VISIBLE) {
                           if (isEdit) {
                        	   editLayout.setVisibility(View.GONE);
                        	   mainLayout.setVisibility(View.VISIBLE);
                           }else {
                        	   mainLayout.setVisibility(View.VISIBLE);
                               editLayout.setVisibility(View.GONE);
                           }
                    	   buttonEdit.setImageResource(R.drawable.bt_edit_large);		
                    	   isDelete=false;
                           ResetList();
                       }
                   } catch (JSONException e) {
                       Log.e("Morgan",e.toString());
                   }
               }
           }
       });
	}

	/**
	 * Fetches all timers of the outlet and merges the server rows into timerList2 by GROUP_ID.
	 * Each row adds its WEEK_DAY to the group's week string. It then draws the first six groups
	 * through creatTime2 with the (getTimeZone() − 8)-hour shift, and ends delete mode when no
	 * timer is left.
	 */
	public void getTimer2(AQuery aq,Context context,final int PositionDate,String outletID){
		String Get_Server_Info="https://plug-service.example/iserver/api/api_sec.php?gettype=getiplugtimer&outletid=";
		Get_Server_Info=Get_Server_Info+outletID+com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "PHONE"));
		// Replaced before the request, so the row buttons see an empty list until the reply has
		// been parsed.
		timerList2 = new ArrayList<Timer2>();
		ProgressDialog dialog =new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setInverseBackgroundForced(false);
		dialog.setCanceledOnTouchOutside(false);
		Log.d("Morgan","getTimer="+Get_Server_Info);
		Tools.gzlog("getTimer", Get_Server_Info, 0);
		aq.progress(Tools.loadinfProcess(context)).ajax(Get_Server_Info, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
		        // The character written into a group's week string at each WEEK_DAY position.
		        char[] selectedMark="1".toCharArray();
				// A null reply leaves the list empty and the rows as ResetList left them.
				if(json==null) return;
					try {
						int len=json.getJSONArray("data").length();
						Log.i("Morgan",len+"");
						
						// rows sharing a GROUP_ID are merged into one timer, one week day per row
						for(int i=0;i<len;i++){
							// The first server row starts the first group.
							if (timerList2.size()==0) {
								Timer2 tm=new Timer2();

								tm.setID(json.getJSONArray("data").getJSONObject(i).get("ID").toString());
								tm.setGroupID(json.getJSONArray("data").getJSONObject(i).get("GROUP_ID").toString());
								tm.setWeekIndex(json.getJSONArray("data").getJSONObject(i).getInt("WEEK_DAY"), selectedMark[0]);
								
								tm.setOnce(json.getJSONArray("data").getJSONObject(i).get("ONCE").toString());
								tm.setTRIGER_TIME(json.getJSONArray("data").getJSONObject(i).get("TRIGER_TIME").toString());
								tm.setEND_TIME(json.getJSONArray("data").getJSONObject(i).get("END_TIME").toString());
								tm.setSTATE(json.getJSONArray("data").getJSONObject(i).get("STATE").toString());
								tm.setUSER_PHONE(json.getJSONArray("data").getJSONObject(i).get("USER_PHONE").toString());
								tm.setUSER_ID(json.getJSONArray("data").getJSONObject(i).get("USER_ID").toString());
								tm.setTIME_STAMP(json.getJSONArray("data").getJSONObject(i).get("TIME_STAMP").toString());
								tm.setDATE_UPDATE(json.getJSONArray("data").getJSONObject(i).get("DATA_UPDATE").toString());
								tm.setDATE_UPDATE(json.getJSONArray("data").getJSONObject(i).get("TITLE").toString());
								tm.setDISABLED(json.getJSONArray("data").getJSONObject(i).get("DISABLED").toString());
								timerList2.add(tm);
							} else {
								// Searches the existing groups; a match adds the day and stops. If
								// the last group has been checked without a match, a new group is
								// appended. The loop then reaches that new entry, which matches,
								// and writes the same day again before it breaks.
								for(int j=0;j<timerList2.size();j++) {
									
									if(timerList2.get(j).getGroupID().equals(json.getJSONArray("data").getJSONObject(i).getString("GROUP_ID"))){
										timerList2.get(j).setWeekIndex(json.getJSONArray("data").getJSONObject(i).getInt("WEEK_DAY"), selectedMark[0]);
										Tools.gzlog(json.getJSONArray("data").getJSONObject(i).getString("WEEK_DAY"), timerList2.get(j).getWeekString(), 0);
										break;
									} 
									if(j==timerList2.size()-1) {
										Timer2 tm=new Timer2();

										tm.setID(json.getJSONArray("data").getJSONObject(i).get("ID").toString());
										tm.setGroupID(json.getJSONArray("data").getJSONObject(i).get("GROUP_ID").toString());
										tm.setWeekIndex(json.getJSONArray("data").getJSONObject(i).getInt("WEEK_DAY"), selectedMark[0]);
										
										tm.setOnce(json.getJSONArray("data").getJSONObject(i).get("ONCE").toString());
										tm.setTRIGER_TIME(json.getJSONArray("data").getJSONObject(i).get("TRIGER_TIME").toString());
										tm.setEND_TIME(json.getJSONArray("data").getJSONObject(i).get("END_TIME").toString());
										tm.setSTATE(json.getJSONArray("data").getJSONObject(i).get("STATE").toString());
										tm.setUSER_PHONE(json.getJSONArray("data").getJSONObject(i).get("USER_PHONE").toString());
										tm.setUSER_ID(json.getJSONArray("data").getJSONObject(i).get("USER_ID").toString());
										tm.setTIME_STAMP(json.getJSONArray("data").getJSONObject(i).get("TIME_STAMP").toString());
										tm.setDATE_UPDATE(json.getJSONArray("data").getJSONObject(i).get("DATA_UPDATE").toString());
										tm.setDATE_UPDATE(json.getJSONArray("data").getJSONObject(i).get("TITLE").toString());
										tm.setDISABLED(json.getJSONArray("data").getJSONObject(i).get("DISABLED").toString());
										timerList2.add(tm);
									}
								}
							}
						}
						
						// Example: TRIGER_TIME 118800 with zone 9 becomes 122400, which creatTime2
						// shows as 10:00am.
						for(int j=0;j<timerList2.size();j++){
							
							String StartTime=timerList2.get(j).getTRIGER_TIME();
							String endTime=timerList2.get(j).getEND_TIME();
							int startTimeInt=Integer.parseInt(StartTime)+(new Tools().getTimeZone()-8)*3600;
							int endTimeInt=Integer.parseInt(endTime)+(new Tools().getTimeZone()-8)*3600;
							Log.i("Morgan","startTimeInt="+startTimeInt+"getTimeZone="+new Tools().getTimeZone());
							Log.e("Morgan","PositionDate="+PositionDate);
							String phone=timerList2.get(j).getUSER_PHONE();
							String ID=timerList2.get(j).getID();
							String plugTitle=timerList2.get(j).getDATE_UPDATE();
							String weekString=timerList2.get(j).getWeekString();
							String once=timerList2.get(j).getOnce();
							String disable=timerList2.get(j).getDISABLED();
							
							// Only list positions 0–5 get a row. Further groups stay in timerList2
							// but are not drawn.
							switch (j) {
							case 0:
								creatTime2(startTimeInt-0, endTimeInt-0, disable, phone, ID, plugTitle, textTime1, textDay1,switch1,imageAdd1,weekString,once,buttonDelete1);
								break;
							case 1:
								creatTime2(startTimeInt-0, endTimeInt-0, disable, phone, ID, plugTitle, textTime2, textDay2,switch2,imageAdd2,weekString,once,buttonDelete2);
								break;
							case 2:
								creatTime2(startTimeInt-0, endTimeInt-0, disable, phone, ID, plugTitle, textTime3, textDay3,switch3,imageAdd3,weekString,once,buttonDelete3);
								break;
							case 3:
								creatTime2(startTimeInt-0, endTimeInt-0, disable, phone, ID, plugTitle, textTime4, textDay4,switch4,imageAdd4,weekString,once,buttonDelete4);
								break;
							case 4:
								creatTime2(startTimeInt-0, endTimeInt-0, disable, phone, ID, plugTitle, textTime5, textDay5,switch5,imageAdd5,weekString,once,buttonDelete5);
								break;
							case 5:
								creatTime2(startTimeInt-0, endTimeInt-0, disable, phone, ID, plugTitle, textTime6, textDay6,switch6,imageAdd6,weekString,once,buttonDelete6);
								break;

							default:
								break;
							}
						}

                        // With no timer left, delete mode ends and the Edit button image is reset.
                        if (timerList2.size()==0) {
                        	isDelete=false;
                        	buttonEdit.setImageResource(R.drawable.bt_edit_large);		
						}
					} catch (JSONException e) {
						// A missing or wrong-typed field ends the merge loop before any row is
						// drawn. The groups already parsed stay in timerList2.
						e.printStackTrace();
						Log.e("Morgan","ScheduleClass getTimer Error"+e.toString());
						if(dialog!=null) dialog.dismiss();
					}
				}
		});		
	}
	
	/**
	 * Sends the delete request for group ID of the outlet. A reply with a status field returns to
	 * the list, closes the delete and edit overlays and fetches again.
	 */
	public void Del_Timer2(AQuery aq,String OutletID,String ID){

		 String DelTimer= String.format("https://plug-service.example/iserver/api/api_sec.php?gettype=deliplugtimerbygroup&groupid=%S&outletid=%S"
	    		, ID, OutletID);
		 // The hash suffix is built from the stored country code followed by the phone.
		 DelTimer+=com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(),"COUNTRY_CODE")+Tools.GetValueShare(aq.getContext(), "PHONE"));
		 Tools.gzlog("Del_Timer", DelTimer, 0);
		 Log.d("Morgan","DEL_Timer "+DelTimer);
		 aq.progress(Tools.loadinfProcess(TimerActivity.this)).ajax(DelTimer, JSONObject.class, new AjaxCallback<JSONObject>() {
	           @Override
	           public void callback(String url, JSONObject json, AjaxStatus status) {
	               if (json != null) {
	                   try {
	                       String result=json.toString();
	                       // A reply without a status field goes to the catch and leaves the
	                       // screen as it was.
	                       String status1=json.get("status").toString();
	                       		                       
	                           mainLayout.setVisibility(View.VISIBLE);
	                           deleteLayout.setVisibility(View.GONE);
	                           editLayout.setVisibility(View.GONE);
	                       	ResetList();
	                   } catch (JSONException e) {
	                       Log.e("Morgan",e.toString());
	                   }
	               }
	           }
	       });
	}
	
	/**
	 * Builds an update request for a group, with once set to "1" only for an all-zero week string;
	 * the week string itself is not sent. The phone in the query is the phone field, and the hash
	 * suffix uses the Phone argument.
	 */
	public void updateTimer2(final AQuery aq,final String OutletID,int StartTime,int endTime,String Phone,final String ID, String weekString, String timeStamp,String target){
		String once="0";
        
        if (weekString.equals("0000000")) {
        	once="1";
        } 
        
        String Triger_timer="https://plug-service.example/iserver/api/api_sec.php?gettype=updateiplugtimerbygroup&groupid=%S&outletid=%S&once=%S&endtime=%S&trigertime=%S&target=%S&title=OSIM&phone=%S&timestamp=%S";
		Triger_timer=String.format(Triger_timer,  ID, OutletID, once,endTime,StartTime,target,phone,timeStamp);
		Triger_timer=Triger_timer+com.telroria.iserver.tools.Tools.getHashKeyUrl(Phone);
		Log.e("Morgan", "Set_Timer "+Triger_timer);
		aq.ajax(Triger_timer, JSONObject.class, new AjaxCallback<JSONObject>() {
           @Override
           public void callback(String url, JSONObject json, AjaxStatus status) {
               if (json != null) {
                   try {
                       String result=json.toString();
                       String status1=json.get("status").toString();
                           
                           // A reply with a status field closes the overlays and fetches again.
                           deleteLayout.setVisibility(View.GONE);
                           editLayout.setVisibility(View.GONE);
                       	
                       	ResetList();
                   } catch (JSONException e) {
                       Log.e("Morgan",e.toString());
                   }
               }
           }
           
       });
		
	}
	
	/**
	 * Sets the disabled flag of group ID: "0" is the value creatTime2 shows as on, and "1" as off.
	 * A reply with a status field closes the overlays and fetches again, and the fetch redraws the
	 * toggle from the server's value.
	 */
	public void updateDisable(final AQuery aq,final String OutletID,String Phone,final String ID, String disabled){

		String Triger_timer="https://plug-service.example/iserver/api/api_sec.php?gettype=settimerdisabledbygroup&groupid=%S&outletid=%S&disabled=%S";
		Triger_timer=String.format(Triger_timer,  ID, OutletID, disabled);
		Triger_timer=Triger_timer+com.telroria.iserver.tools.Tools.getHashKeyUrl(Phone);
		Log.e("Morgan", "Set_Timer "+Triger_timer);
		// No progress indicator is attached to this request.
		aq.ajax(Triger_timer, JSONObject.class, new AjaxCallback<JSONObject>() {
           @Override
           public void callback(String url, JSONObject json, AjaxStatus status) {
               if (json != null) {
                   try {
                       String result=json.toString();
                       String status1=json.get("status").toString();
                           
                           deleteLayout.setVisibility(View.GONE);
                           editLayout.setVisibility(View.GONE);
                       	
                       	ResetList();
                   } catch (JSONException e) {
                       Log.e("Morgan",e.toString());
                   }
               }
           }
           
       });
		
	}
	
	/**
	 * Turns a Sunday-first week string into day flags. A once of "1" gives all false, so the form
	 * opens as a one-off timer. Any character other than '0' counts as chosen, and the string
	 * needs at least seven characters.
	 */
	public boolean[] changeWeekBoolean(String weekString,String once) {
		if(once.equals("1"))
			return new boolean[]{false,false,false,false,false,false,false};
		else {
			Tools.gzlog("changeWeekBoolean", weekString, 0);
			boolean[] results=new boolean[7];
			char[] weekChars=weekString.toCharArray();
			
			for(int i=0;i<7;i++) {
				Tools.gzlog("changeWeekBoolean", weekChars[i]+"", 0);
				if(weekChars[i]=='0')
					results[i]=false;
				else 
					results[i]=true;
			}
			return results;
		}
	}
	
	/**
	 * Checks whether a timer's start or end, in seconds from Sunday, falls within the window from
	 * now to hour hours ahead, ends included. Example: at 10:00 with hour 2, zone 8 and
	 * weekSelected 0 the window is 36000–43200, so a start of 11:00 (39600) clashes. A timer that
	 * starts before the window and ends after it matches neither test. On a clash it also shows
	 * the prompt, so callers only bind its buttons.
	 */
	public boolean isOverRide(int startTime,int endTime) {
		Date d=new Date();
		Tools.gzlog("target check", "d.getDay() - "+d.getDay(), 0);
		// Both ends of the window go through timeDefFromSunday, so they include weekSelected's day
		// offset and the zone shift.
		int windowStart=timeDefFromSunday(d.getHours(), d.getMinutes());
		int windowEnd=timeDefFromSunday(d.getHours()+hour, d.getMinutes());
		
		Tools.gzlog("target check", "sT - "+startTime, 0);
		Tools.gzlog("target check", "eT - "+endTime, 0);
		Tools.gzlog("target check", "targetS - "+windowStart, 0);
		Tools.gzlog("target check", "targetE - "+windowEnd, 0);
		
		// Each test is inclusive, so a start exactly at the window's end still counts as a clash.
		if((windowStart<=startTime&&windowEnd>=startTime)||
			(windowStart<=endTime&&windowEnd>=endTime)) {
			editLayout.setVisibility(View.GONE);
			resetLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Binds the clash prompt for a toggle tap on list position index. Yes switches the group on
	 * and sends InsertCommend. No closes the prompt and fetches again, which redraws the toggle in
	 * its stored state.
	 */
	public void setSwichOverriden(final int index) {
		buttonYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.gzlog("getSTATE()", "getSTATE() - "+timerList2.get(index).getSTATE(), 0);
				// Only logs; the target value is not used further.
				if(timerList2.get(index).getSTATE().equals("0"))
					Tools.gzlog("target", "target - "+"1", 0);
					else
					Tools.gzlog("target", "target - "+"0", 0);

				// Both requests go out together, and the prompt closes when InsertCommend's reply
				// arrives.
				updateDisable(aq, outletID, phone, timerList2.get(index).getGroupID() , "0");
				InsertCommend(aq, outletID);
			}
		});
		buttonNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
				ResetList();
			}
		});
	}
	
	/**
	 * Binds the clash prompt for a save from the form. Yes rebuilds the times and the day string
	 * from the form fields, following the same steps as the Done handler's save path, then saves
	 * and sends InsertCommend. No goes back to the form with its values kept.
	 */
	public void setTimerOverriden(final int index) {
		buttonYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int sT=timeDefFromSunday(startH,startM);
				int eT=timeDefFromSunday(endH,endM);

				String weekDays="";
				for(int i=0;i<7;i++) {
					if(weekBoolean[i])
						weekDays+="1";
					else
						weekDays+="0";
				}
				// Same overnight rule as the Done handler: an end not after the start moves one
				// day on.
				if(sT>=eT)
					eT=eT+86400;
				if(weekDays.indexOf("1")>-1) {
					sT+=weekDays.indexOf("1")*86400;
					eT+=weekDays.indexOf("1")*86400;
				}
				// As in the Done handler, an edit deletes the old group and adds a new one that
				// keeps the old disable value.
				if(isEdit) {
					Del_Timer2(aq, outletID, selectedID);
					AddTimer2(aq, outletID, sT, eT, "1", phone, userID, weekDays,disable);
				} else	
					AddTimer2(aq, outletID, sT, eT, "1", phone, userID, weekDays,"0");
				
				InsertCommend(aq, outletID);
			}
		});
		buttonNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
			}
		});
	}

    // ignores a second tap on the same switch within one second
    public boolean firstTap(int SW) {
        // The slot's last tap time is copied into prevTime, compared, then replaced with now even
        // when the tap is rejected. Taps spaced less than a second apart therefore keep being
        // rejected. A slot's first tap compares against 0 and passes, and a slot outside 1–6
        // compares against whatever prevTime held last.
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        switch (SW) {
            case 1:
                prevTime=prevTime1;
                break;
            case 2:
                prevTime=prevTime2;
                break;
            case 3:
                prevTime=prevTime3;
                break;
            case 4:
                prevTime=prevTime4;
                break;
            case 5:
                prevTime=prevTime5;
                break;
            case 6:
                prevTime=prevTime6;
                break;

            default:
                break;
        }
        // Rejects a tap only when the previous one is earlier and at most 1000 ms ago. Taps at t
        // and t + 800 ms make the second return false, and a tap at t + 1200 ms passes.
        boolean result = prevTime < time && (time - prevTime) <= 1000 ? false : true;
        switch (SW) {
            case 1:
                prevTime1=time;
                break;
            case 2:
                prevTime2=time;
                break;
            case 3:
                prevTime3=time;
                break;
            case 4:
                prevTime4=time;
                break;
            case 5:
                prevTime5=time;
                break;
            case 6:
                prevTime6=time;
                break;

            default:
                break;
        }
        return result;
    }
    
    /**
     * Sends a fixed targetpara state value for outlet id after a clash was accepted. When there is
     * no connection it shows noInternetDialog and sends nothing.
     */
    public void InsertCommend(final AQuery aq, final String id) {
        if (!Tools.checkInternet(this)) {
        	noInternetDialog().show();	
			return;
		}
        String url = "https://plug-service.example/iserver/api/api_sec.php?gettype=setstatepara&outletid=";
        url = url + id + "&targetpara=FF011200";
        url += com.telroria.iserver.tools.Tools.getHashKeyUrl(Tools.GetValueShare(aq.getContext(), "COUNTRY_CODE")+Tools.GetValueShare(aq.getContext(), "PHONE"));
        Tools.gzlog("InsertCommend url", "Get_Server_Info=" + url, 2);
        aq.progress(Tools.loadinfProcess(this)).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Tools.gzlog("status", "status" + status.getCode(), 0);
                if (json != null) {
                    try {
                        // A reply without data.statepara goes to the catch and leaves the prompt
                        // on screen.
                        String statepara = json.getJSONObject("data").getString("statepara");
                        String[] stateparaParts = statepara.split(",");
                        Tools.gzlog("statepara", "statepara - " + statepara, 2);
						mainLayout.setVisibility(View.VISIBLE);
						ResetList();
						resetLayout.setVisibility(View.GONE);
                        // With hour at 0, later saves and toggle taps skip the clash check.
                        hour=0;
                        textTimer1.setVisibility(View.GONE);
                        textTimer2.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
		
		
	}
    
	/**
	 * Fills the form for a new timer: it starts now, ends one hour later, and only today is
	 * chosen. Example: at 23:40 the end is (23 + 1) % 24 = 0, shown as "12:40am". The Done handler
	 * then moves the end one day on because it is not after the start.
	 */
	public void setDefaultTime() {
		Date today=new Date();
		weekSelected=0;
		startH=today.getHours();
		endH=(today.getHours()+1)%24;
		startM=today.getMinutes();
		endM=today.getMinutes();

		Tools.gzlog("setEditMode", "StartHour - "+startH, 0);
		Tools.gzlog("setEditMode", "endHour - "+endH, 0);
		Tools.gzlog("setEditMode", "StartMin - "+startM, 0);
		Tools.gzlog("setEditMode", "endMin - "+endM, 0);
		
		if(startH==0) {
			if(startM>9)
				textStartTime.setText("12:"+startM+"am");
			else
				textStartTime.setText("12:0"+startM+"am");
		} else if(startH>12) {
			if(startM>9)
				textStartTime.setText((startH-12)+":"+startM+"pm");
			else
				textStartTime.setText((startH-12)+":0"+startM+"pm");
		} else if(startH==12){
			if(startM>9)
				textStartTime.setText(startH+":"+startM+"pm");
			else
				textStartTime.setText(startH+":0"+startM+"pm");
		} else
			if(startM>9)
			textStartTime.setText(startH+":"+startM+"am");
		else
			textStartTime.setText(startH+":0"+startM+"am");
		if(endH==0) {
			if(endM>9)
				textEndTime.setText("12:"+endM+"am");
			else
				textEndTime.setText("12:0"+endM+"am");
		} else if(endH>12) {
			if(endM>9)
				textEndTime.setText((endH-12)+":"+endM+"pm");
			else
				textEndTime.setText((endH-12)+":0"+endM+"pm");
		} else if(endH==12){
			if(endM>9)
				textEndTime.setText(endH+":"+endM+"pm");
			else
				textEndTime.setText(endH+":0"+endM+"pm");
		} else
			if(endM>9)
				textEndTime.setText(endH+":"+endM+"am");
		        else
				textEndTime.setText(endH+":0"+endM+"am");
		// This array replaces the one the slot button just built, so a new timer opens with today
		// chosen.
		weekBoolean=new boolean[7];
        for (int i=0;i<7;i++) {
            weekBoolean[i]=false;
        }
        // Date.getDay() returns 0 for Sunday, the same order as weekBoolean.
        weekBoolean[today.getDay()]=true;
	}
    /**
     * Error dialog with an OK button that only closes it.
     */
    public AlertDialog noInternetDialog() {
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setTitle(R.string.error);
		dialog.setMessage(R.string.internetError);
		dialog.setPositiveButton(R.string.ok, null);
		return dialog.create();
	}
}
