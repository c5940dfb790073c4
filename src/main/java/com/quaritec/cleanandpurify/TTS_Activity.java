/*
 * Shows a fixed information screen: a title, a text block and a scrolling column of ten images,
 * all scaled to the screen, with a back button that closes it. onCreate loads the typeface and
 * initialises ScreenUtility, then calls setUI to bind views, setUISize to scale them and
 * setUIListener to wire the back button. The image heights depend on the device locale's country.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

import java.util.Locale;

public class TTS_Activity extends Activity {

	// UI
	RelativeLayout bar;
	TextView textTitle, textInfo;
	ScrollView infoFrame;
	ImageButton buttonBack;
	ImageView imageInfo01, imageInfo02, imageInfo03, imageInfo04, imageInfo05,
			imageInfo06, imageInfo07, imageInfo08, imageInfo09, imageInfo10;

	float r;
	Typeface tf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Asks the runtime for a garbage collection before the image-heavy layout is inflated; the
		// VM may ignore the request.
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tts_layout);
		// Loaded before setUI, which applies it to the title and the text.
		tf = Tools.getNTTF(this);

		// initialize ScreenUtil
		ScreenUtility.init(this);
		
		// setUI must come first because setUISize and setUIListener use the fields it fills;
		// ScreenUtility.init must come before setUISize, whose getPixel3 calls depend on it.
		setUI();

		// resize
		setUISize();

		// add listener
		setUIListener();

	}

	private void setUI() {
		bar = (RelativeLayout) findViewById(R.id.bar_webview);
		textTitle = (TextView) findViewById(R.id.textTitle);
		textInfo = (TextView) findViewById(R.id.textInfo);
		infoFrame = (ScrollView) findViewById(R.id.infoFrame);
		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		imageInfo01 = (ImageView) findViewById(R.id.imageInfo01);
		imageInfo02 = (ImageView) findViewById(R.id.imageInfo02);
		imageInfo03 = (ImageView) findViewById(R.id.imageInfo03);
		imageInfo04 = (ImageView) findViewById(R.id.imageInfo04);
		imageInfo05 = (ImageView) findViewById(R.id.imageInfo05);
		imageInfo06 = (ImageView) findViewById(R.id.imageInfo06);
		imageInfo07 = (ImageView) findViewById(R.id.imageInfo07);
		imageInfo08 = (ImageView) findViewById(R.id.imageInfo08);
		imageInfo09 = (ImageView) findViewById(R.id.imageInfo09);
		imageInfo10 = (ImageView) findViewById(R.id.imageInfo10);
		
		textTitle.setTypeface(tf);
		textInfo.setTypeface(tf);
	}

	private void setUISize() {
		// bar
		bar.getLayoutParams().height = ScreenUtility.getPixel3(52);

		// buttonBack
		LayoutParams lp0 = (LayoutParams) buttonBack.getLayoutParams();
		lp0.leftMargin = ScreenUtility.getPixel3(0);
		lp0.width = ScreenUtility.getPixel3(60);

		// textTitle
		LayoutParams lp1 = (LayoutParams) textTitle.getLayoutParams();
		// Width, margin and text size are given in design units and turned into pixels by
		// getPixel3.
		lp1.width = ScreenUtility.getPixel3(340);
		lp1.topMargin = ScreenUtility.getPixel3(35);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(32));

		// scrollview
		LayoutParams lp2 = (LayoutParams) infoFrame.getLayoutParams();
		lp2.topMargin = ScreenUtility.getPixel3(35);
		// The bottom margin keeps 118 units free below the scroll area.
		lp2.bottomMargin = ScreenUtility.getPixel3(118);
		lp2.leftMargin = ScreenUtility.getPixel3(33);
		lp2.rightMargin = ScreenUtility.getPixel3(30);

		// image
		Locale l = Locale.getDefault();
		// CN, TW and HK locales give each image 700 units and all others 950, and all ten images
		// share one height. The scrolled content is therefore 7000 or 9500 units tall before
		// conversion.
		if (l.getCountry().equals("CN") || l.getCountry().equals("TW") || l.getCountry().equals("HK")) {
			imageInfo01.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo02.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo03.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo04.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo05.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo06.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo07.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo08.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo09.getLayoutParams().height = ScreenUtility.getPixel3(700);
			imageInfo10.getLayoutParams().height = ScreenUtility.getPixel3(700);
		} else {
			imageInfo01.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo02.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo03.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo04.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo05.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo06.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo07.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo08.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo09.getLayoutParams().height = ScreenUtility.getPixel3(950);
			imageInfo10.getLayoutParams().height = ScreenUtility.getPixel3(950);
		}
	}

	/**
	 * Only the back button gets a listener; the text and images are display only.
	 */
	private void setUIListener() {
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
