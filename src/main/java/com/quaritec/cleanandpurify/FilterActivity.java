/*
 * Shows how much life the HEPA and carbon filters have left, as two ring gauges with status text.
 * onCreate turns the used amounts from the intent extras into remaining amounts. It then finds,
 * sizes and styles the views and wires the back and learn-more buttons. Finally it labels each
 * ring with its number and picks the ring's color and text from two thresholds. setUI has to run
 * before setUISize and the ring setup, as both read the view fields it fills.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritec.cleanandpurify.tools.DonutProgress;
import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

public class FilterActivity extends Activity{
	
	//======Global Variable=======
	int HEPA;
	/**
	 * Remaining carbon life, 1680 minus the "Carbon" extra, floored at 0; shown on
	 * circleProgress1.
	 */
	int Carbon;
	//=========================
	
	//=========layout==========
	RelativeLayout bar;
	ImageButton buttonBack;
	TextView textTitle;
	DonutProgress circleProgress1;
	DonutProgress circleProgress2;
	TextView textCarbon;
	TextView textCarbon2;
	TextView textCarbon3;
	TextView textInfo;
	TextView textHEPA;
	TextView textHEPA2;
	TextView textHEPA3;
	TextView textRemaining1;
	TextView textRemaining2;
	ImageButton buttonLearnMore;
	ImageView imageLine;
	ImageView imageLine2;
	ImageView imageView1;
	//=======================
	
	//=========font style & color===========
	Typeface tf;
	Typeface tfb;
	//=========================

	float r;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout);
        
        ScreenUtility.init(this);
        tf = Tools.getNTTF(this);
		tfb = Tools.getBTTF(this);
        
        // remaining filter life from the total minus the used amount
        HEPA = 2160-getIntent().getExtras().getInt("HEPA");
        // Bundle.getInt returns 0 for a missing key, so an absent extra gives the full 2160 or
        // 1680 and the good state.
        Carbon = 1680-getIntent().getExtras().getInt("Carbon");
        // The floor keeps a used amount above the total from showing a negative number; a HEPA
        // extra of 2500 gives -340, shown as 0 in red.
        if(HEPA<0)HEPA=0;
        if(Carbon<0)Carbon=0;
        
        setUI();
        setUISize();
        setOnListener();
        
        // Both rings get max 100 and progress 100, so the arc is always full; the level shows only
        // through the number and the finished-stroke color set below.
        circleProgress2.setTextColor(Color.WHITE);
        circleProgress2.setTextSize(ScreenUtility.getPixel3(40));
        circleProgress2.setMax(100);
        circleProgress2.setProgress(100);
        circleProgress2.setText(HEPA+"");
        // Logs the stroke widths setUISize gave circleProgress2, which confirms those calls ran
        // before this point.
        Tools.gzlog("circleProgress2",circleProgress2.getFinishedStrokeWidth()+" - "+circleProgress2.getUnfinishedStrokeWidth(),0);
        
        circleProgress1.setTextColor(Color.WHITE);
        circleProgress1.setTextSize(ScreenUtility.getPixel3(40));
        circleProgress1.setMax(100);
        circleProgress1.setProgress(100);
        circleProgress1.setText(Carbon+"");
        
        // Thresholds are a tenth and a quarter of the 2160 total: below 216 is poor and red, 216
        // to 539 moderate and orange, 540 and up good and blue with an empty advice line. Example:
        // a HEPA extra of 1800 leaves 360, which is moderate.
        if(HEPA<216){
        	circleProgress2.setFinishedStrokeColor(0xFFFF0000);
        	textHEPA2.setText(getResources().getString(R.string.hepaFilter)+"\n"+getResources().getString(R.string.poor2));
        	textHEPA3.setText(R.string.poorInfo);
        }else if(HEPA<540){
        	circleProgress2.setFinishedStrokeColor(0xFFFF6E00);
        	textHEPA2.setText(getResources().getString(R.string.hepaFilter)+"\n"+getResources().getString(R.string.moderate2));
        	textHEPA3.setText(R.string.moderateInfo);
        }else{
        	circleProgress2.setFinishedStrokeColor(0xFF00DCFF);
        	textHEPA2.setText(getResources().getString(R.string.hepaFilter)+"\n"+getResources().getString(R.string.good2));
        	textHEPA3.setText("");
        }
        // Same rule on the 1680 total: below 168 poor, 168 to 419 moderate, 420 and up good.
        // Example: a Carbon extra of 1500 leaves 180, just above the poor cut, so it is moderate.
        if(Carbon<168){
        	circleProgress1.setFinishedStrokeColor(0xFFFF0000);
        	textCarbon2.setText(getResources().getString(R.string.carbonFilter)+"\n"+getResources().getString(R.string.poor2));
        	textCarbon3.setText(R.string.poorInfo);
        }else if(Carbon<420){
        	circleProgress1.setFinishedStrokeColor(0xFFFF6E00);
        	textCarbon2.setText(getResources().getString(R.string.carbonFilter)+"\n"+getResources().getString(R.string.moderate2));
        	textCarbon3.setText(R.string.moderateInfo);
        }else{
        	circleProgress1.setFinishedStrokeColor(0xFF00DCFF);
        	textCarbon2.setText(getResources().getString(R.string.carbonFilter)+"\n"+getResources().getString(R.string.good2));
        	textCarbon3.setText("");
        }
	}

	/**
	 * Must run before setUISize and the ring setup in onCreate, since both dereference these
	 * fields.
	 */
	private void setUI(){
		bar=(RelativeLayout)findViewById(R.id.bar_webview);
		buttonBack=(ImageButton)findViewById(R.id.buttonBack);
		textTitle = (TextView)findViewById(R.id.textTitle);
		circleProgress1 = (DonutProgress)findViewById(R.id.circleProgress1);
		circleProgress2 = (DonutProgress)findViewById(R.id.circleProgress2);
		imageLine = (ImageView)findViewById(R.id.imageLine);
		imageLine2 = (ImageView)findViewById(R.id.imageLine2);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		buttonBack= (ImageButton)findViewById(R.id.buttonBack);
		buttonLearnMore= (ImageButton)findViewById(R.id.buttonLearnMore);
		textHEPA= (TextView)findViewById(R.id.textHEPA);
		textHEPA2= (TextView)findViewById(R.id.textHEPA2);
		textCarbon= (TextView)findViewById(R.id.textCarbon);
		textCarbon2= (TextView)findViewById(R.id.textCarbon2);
		textInfo= (TextView)findViewById(R.id.textInfo);
		textHEPA3= (TextView)findViewById(R.id.textHEPA3);
		textCarbon3= (TextView)findViewById(R.id.textCarbon3);
		textRemaining1= (TextView)findViewById(R.id.textRemaining1);
		textRemaining2= (TextView)findViewById(R.id.textRemaining2);
	}
	
	/**
	 * All sizes are design values passed through ScreenUtility.getPixel3, which needs the
	 * ScreenUtility.init call made in onCreate. Text sizes use COMPLEX_UNIT_PX so those pixels are
	 * not scaled again. The two rings share size and top margin and mirror each other with left
	 * and right margins of 48.
	 */
	private void setUISize(){
		bar.getLayoutParams().height = ScreenUtility.getPixel3(52);
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)buttonBack.getLayoutParams();
		layoutParam.leftMargin = ScreenUtility.getPixel3(0);
		layoutParam.width = ScreenUtility.getPixel3(60);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(24));
		RelativeLayout.LayoutParams layoutParam2 = (RelativeLayout.LayoutParams)textTitle.getLayoutParams();
		layoutParam2.topMargin = ScreenUtility.getPixel3(17);
		RelativeLayout.LayoutParams layoutParam3 = (RelativeLayout.LayoutParams)circleProgress1.getLayoutParams();
		layoutParam3.height = ScreenUtility.getPixel3(135);
		layoutParam3.width = ScreenUtility.getPixel3(135);
		layoutParam3.topMargin = ScreenUtility.getPixel3(39);
		layoutParam3.leftMargin = ScreenUtility.getPixel3(48);
		RelativeLayout.LayoutParams layoutParam4 = (RelativeLayout.LayoutParams)circleProgress2.getLayoutParams();
		layoutParam4.height = ScreenUtility.getPixel3(135);
		layoutParam4.width = ScreenUtility.getPixel3(135);
		layoutParam4.topMargin = ScreenUtility.getPixel3(39);
		layoutParam4.rightMargin = ScreenUtility.getPixel3(48);
		// The stroke widths set here are the values the log call in onCreate reads back.
		circleProgress2.setFinishedStrokeWidth(ScreenUtility.getPixel3( 5));
		circleProgress2.setUnfinishedStrokeWidth(ScreenUtility.getPixel3( 5));
		circleProgress1.setFinishedStrokeWidth(ScreenUtility.getPixel3( 5));
		circleProgress1.setUnfinishedStrokeWidth(ScreenUtility.getPixel3( 5));
		RelativeLayout.LayoutParams layoutParam5 = (RelativeLayout.LayoutParams)imageLine.getLayoutParams();
		layoutParam5.topMargin = ScreenUtility.getPixel3(18);
		// The divider lines are inset with padding rather than margins, unlike FanActivity's
		// imageLine, which uses left and right margins.
		imageLine.setPadding(ScreenUtility.getPixel3(22), 0, ScreenUtility.getPixel3(22), 0);
		RelativeLayout.LayoutParams layoutParam6 = (RelativeLayout.LayoutParams)imageLine2.getLayoutParams();
		layoutParam6.topMargin = ScreenUtility.getPixel3(59);
		imageLine2.setPadding(ScreenUtility.getPixel3(22), 0, ScreenUtility.getPixel3(22), 0);
		RelativeLayout.LayoutParams layoutParam7 = (RelativeLayout.LayoutParams)imageView1.getLayoutParams();
		layoutParam7.width = ScreenUtility.getPixel3(26);
		layoutParam7.height = ScreenUtility.getPixel3(26);
		RelativeLayout.LayoutParams layoutParam8 = (RelativeLayout.LayoutParams)buttonLearnMore.getLayoutParams();
		layoutParam8.width = ScreenUtility.getPixel3(138);
		layoutParam8.height = ScreenUtility.getPixel3(40);
		layoutParam8.topMargin = ScreenUtility.getPixel3(62);
		RelativeLayout.LayoutParams layoutParam9 = (RelativeLayout.LayoutParams)textCarbon.getLayoutParams();
		layoutParam9.height = ScreenUtility.getPixel3(25);
		layoutParam9.topMargin = ScreenUtility.getPixel3(36);
		textHEPA.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(22));
		RelativeLayout.LayoutParams layoutParam10 = (RelativeLayout.LayoutParams)textCarbon2.getLayoutParams();
		layoutParam10.topMargin = ScreenUtility.getPixel3(30);
		textHEPA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
		textHEPA3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
		RelativeLayout.LayoutParams layoutParam11 = (RelativeLayout.LayoutParams)textHEPA.getLayoutParams();
		layoutParam11.height = ScreenUtility.getPixel3(25);
		textCarbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(22));
		RelativeLayout.LayoutParams layoutParam12 = (RelativeLayout.LayoutParams)textHEPA2.getLayoutParams();
		textCarbon2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
		textCarbon3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
		RelativeLayout.LayoutParams layoutParam13 = (RelativeLayout.LayoutParams)textInfo.getLayoutParams();
		layoutParam13.leftMargin = ScreenUtility.getPixel3(59);
		textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
		RelativeLayout.LayoutParams layoutParam14 = (RelativeLayout.LayoutParams)textRemaining1.getLayoutParams();
		layoutParam14.bottomMargin = ScreenUtility.getPixel3(50);
		textRemaining1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
		RelativeLayout.LayoutParams layoutParam15 = (RelativeLayout.LayoutParams)textRemaining2.getLayoutParams();
		layoutParam15.bottomMargin = ScreenUtility.getPixel3(50);
		textRemaining2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
		
		// tf, from Tools.getNTTF, goes on the title, advice, remaining and info lines; tfb, from
		// Tools.getBTTF, goes on the filter names and status lines.
		textTitle.setTypeface(tf);
		textHEPA.setTypeface(tfb);textCarbon.setTypeface(tfb);
		textHEPA2.setTypeface(tfb);textCarbon2.setTypeface(tfb);
		textHEPA3.setTypeface(tf);textCarbon3.setTypeface(tf);
		textRemaining1.setTypeface(tf);textRemaining2.setTypeface(tf);
		textInfo.setTypeface(tf);
	}
	private void setOnListener(){
		buttonBack.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) { 
            	// Back only finishes this screen; no result is set for the caller.
            	FilterActivity.this.finish();
            }  
        });
		buttonLearnMore.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) { 
            	// Opens LearnMoreActivity2 on top with the int extra "target" set to 3. No flags
            	// are set, so this screen stays beneath it and back returns here.
            	Intent intent = new Intent(FilterActivity.this, LearnMoreActivity2.class);
            	Bundle b = new Bundle();
        		
        		b.putInt("target", 3);
        		intent.putExtras(b);
      			FilterActivity.this.startActivity(intent);
            }  
        });
	}

	
}
