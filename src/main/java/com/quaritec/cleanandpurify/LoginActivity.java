/*
 * Start screen with a four-page swipeable intro, dot indicators, and buttons leading to login,
 * registration and a text-link screen. onCreate builds all four page views up front with
 * setScroll, hands them to Adapter, starts TimerTask on the thread pool to step through the pages,
 * and initializes JPush. A page change made either by a swipe (the page-change listener) or by the
 * timer (onProgressUpdate) calls setPoint, so the lit dot follows the page shown. onDestroy
 * cancels the timer; onResume and onPause forward the lifecycle to JPush.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LoginActivity extends Activity
{
	RelativeLayout bar;
	TextView textInfo,textTitle,textTitle2;
	ImageButton buttonLogin,buttonReg;
	ViewPager viewPager;
	/**
	 * Filled in page order 0 to 3. Adapter hands out these same instances, so position n must hold
	 * page n, and the list size must match getCount.
	 */
	ArrayList<View> viewArray;
	LinearLayout pointLayout;
	ImageView imageStep1,imageStep2,imageStep3,imageStep4;

	Typeface tf; 
	Typeface tfb;
	/**
	 * Started in onCreate and cancelled in onDestroy.
	 */
	TimerTask timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);

		ScreenUtility.init(this);

		tf = Tools.getNTTF(this);
		tfb = Tools.getBTTF(this);

		setUI();
		setUISize();
		setUIListener();

		// The list must be full before setAdapter, because the adapter reads it as soon as the
		// pager asks for its first pages.
		viewArray = new ArrayList<View>();
		viewArray.add(setScroll(0));
		viewArray.add(setScroll(1));
		viewArray.add(setScroll(2));
		viewArray.add(setScroll(3));

		viewPager.setAdapter(new Adapter());
		timer = new TimerTask();
		// A thread-pool executor keeps this task, which runs until onDestroy cancels it, from
		// holding up AsyncTasks started with execute(), which share one serial executor. The
		// argument 0 is not read.
		timer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,0);

		//init jpush when app open 	
		JPushInterface.init(getApplicationContext());		
	}

	
	  @Override
	  public void onResume() {
		  Tools.gzlog("MainActivity", "onResume", Tools.logStart);
		  super.onResume();
		  JPushInterface.onResume(this);
		  JPushInterface.resumePush(this);
		  Tools.gzlog("MainActivity", "onResume", Tools.logEnd);
	  }

	  @Override
	  protected void onPause() {
		  Tools.gzlog("MainActivity", "onPause", Tools.logStart);
		  super.onPause();
		  JPushInterface.onPause(this);
		  Tools.gzlog("MainActivity", "onPause", Tools.logStart);
	  }

	/**
	 * cancel(true) interrupts the background thread while it sleeps, which ends the loop in
	 * doInBackground.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		timer.cancel(true);
	}

	private void setUI()
	{
		bar = (RelativeLayout) findViewById(R.id.bar_webview);

		textInfo = (TextView) findViewById(R.id.textInfo2);
		textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle2 = (TextView) findViewById(R.id.textTitle2);

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		buttonLogin = (ImageButton) findViewById(R.id.buttonLogin);
		buttonReg = (ImageButton) findViewById(R.id.buttonReg);

		pointLayout = (LinearLayout) findViewById(R.id.pointLayout);

		imageStep1 = (ImageView) findViewById(R.id.imageStep1);
		imageStep2 = (ImageView) findViewById(R.id.imageStep2);
		imageStep3 = (ImageView) findViewById(R.id.imageStep3);
		imageStep4 = (ImageView) findViewById(R.id.imageStep4);
	}

	private void setUISize()
	{
		bar.getLayoutParams().height = ScreenUtility.getPixel3(52);

		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) textTitle.getLayoutParams();
		lp6.topMargin = ScreenUtility.getPixel3(19);
		// Sizes are passed in pixels, so the value from getPixel3 is not scaled again as sp.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(48));
		textTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(24));

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) textInfo.getLayoutParams();
		lp1.bottomMargin = ScreenUtility.getPixel3(30);
		textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(14));

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) buttonLogin.getLayoutParams();
		lp2.width = ScreenUtility.getPixel3(151);
		lp2.height = ScreenUtility.getPixel3(39);
		lp2.bottomMargin = ScreenUtility.getPixel3(16);
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) buttonReg.getLayoutParams();
		lp3.width = ScreenUtility.getPixel3(151);
		lp3.height = ScreenUtility.getPixel3(39);
		lp3.bottomMargin = ScreenUtility.getPixel3(16);

		textTitle.setTypeface(tfb);
		textTitle2.setTypeface(tf);
		textInfo.setTypeface(tf);

		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) pointLayout.getLayoutParams();
		lp5.bottomMargin = ScreenUtility.getPixel3(24);

		// Each dot is a 7-by-7 square; every dot after the first gets a 7-unit left margin as
		// spacing.
		LinearLayout.LayoutParams lp7 = (LinearLayout.LayoutParams) imageStep1.getLayoutParams();
		lp7.height = ScreenUtility.getPixel3(7);
		lp7.width = ScreenUtility.getPixel3(7);
		LinearLayout.LayoutParams lp8 = (LinearLayout.LayoutParams) imageStep2.getLayoutParams();
		lp8.height = ScreenUtility.getPixel3(7);
		lp8.width = ScreenUtility.getPixel3(7);
		lp8.leftMargin = ScreenUtility.getPixel3(7);
		LinearLayout.LayoutParams lp9 = (LinearLayout.LayoutParams) imageStep3.getLayoutParams();
		lp9.height = ScreenUtility.getPixel3(7);
		lp9.width = ScreenUtility.getPixel3(7);
		lp9.leftMargin = ScreenUtility.getPixel3(7);
		LinearLayout.LayoutParams lp10 = (LinearLayout.LayoutParams) imageStep4.getLayoutParams();
		lp10.height = ScreenUtility.getPixel3(7);
		lp10.width = ScreenUtility.getPixel3(7);
		lp10.leftMargin = ScreenUtility.getPixel3(7);
	}

	private void setUIListener()
	{
		buttonLogin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				// finish() drops this screen, so pressing back from the login or register screen
				// does not return here; the text link below does not finish, so back does return.
				Intent intent = new Intent(LoginActivity.this,LoginActivity2.class);
				startActivity(intent);
				finish();
			}
		});

		buttonReg.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});

		textInfo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				Intent intent = new Intent(LoginActivity.this,TTS_Activity.class);
				startActivity(intent);
			}
		});

		// A swipe reaches setPoint through this listener; the timer calls setPoint itself after
		// moving the pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			public void onPageSelected(int position)
			{
				setPoint(position);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{}
			public void onPageScrollStateChanged(int arg0)
			{}
		});
	}

	/**
	 * Inflates and sizes the page for index 0 to 3; any other index returns null. Page 0 is used
	 * just as inflated.
	 */
	public View setScroll(int index)
	{
		ScreenUtility.init(this);
		float ratio = ScreenUtility.getRatio3();

		String phoneType = null;
		try {
			// URLEncoder leaves '_' as it is and turns spaces into '+', so brand "abc" with model
			// "D 1" gives "abc_D+1". This is why the device names below spell their spaces as '+'.
			phoneType = URLEncoder.encode(Build.BRAND,"UTF-8")+URLEncoder.encode("_","UTF-8")+URLEncoder.encode(Build.MODEL,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Tools.gzlog("phonetype=", phoneType,1);

		double scale = 1;
		double width = 1;
		
		// some devices get smaller images and text margins
		if (phoneType.contains("generic_x86_Android+SDK+built+for+x86")
				||phoneType.toUpperCase().contains("SONY_C690")
				||phoneType.toUpperCase().contains("GOOGLE_NEXUS+5X")
				||phoneType.toUpperCase().contains("LG_H791"))
		{
			// Shrinks images and the text margins on the larger-ratio path: if getPixel3(232)
			// returned 464, the width would become (int)(464*0.8) = 371.
			scale = 0.8;
			width = 0.8;
		}
		
		View view = null;
		ImageView img;
		TextView text;
		RelativeLayout.LayoutParams lp;
		switch (index)
		{
		case 0:
			view = LayoutInflater.from(this).inflate(R.layout.scroll1,null);
			break;
		case 1:
			
			Tools.gzlog("r=", String.valueOf(ratio),1);
			view = LayoutInflater.from(this).inflate(R.layout.scroll2,null);
			img = (ImageView) view.findViewById(R.id.image);
			text = (TextView) view.findViewById(R.id.text);

			lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
			lp.width = (int) (ScreenUtility.getPixel3(232)*scale);
			lp.height = (int) (ScreenUtility.getPixel3(216)*scale);
			
			// With a ratio at or below 3 a fixed factor replaces scale for the top margin, so the
			// listed devices get the same 0.9 as all others; above 3 the margin follows scale (1
			// or 0.8).
			if (ratio <= 3)
			{
				lp.topMargin = (int) (ScreenUtility.getPixel3(191)*0.9);
			}
			else
			{
				lp.topMargin = (int) (ScreenUtility.getPixel3(191)*scale);
			}
			
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) text.getLayoutParams();
			if (ratio <= 3)
			{
				// On the low-ratio path the text margin is cut hard: if getPixel3(39) returned 78,
				// it becomes (int)(78*0.3) = 23.
				lp1.topMargin = (int) (ScreenUtility.getPixel3(39)*0.3);
			}
			else
			{
				lp1.topMargin = (int) (ScreenUtility.getPixel3(39)*width);
			}
			
			
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
			text.setTypeface(tf);
			break;
		case 2:
			view = LayoutInflater.from(this).inflate(R.layout.scroll3,null);

			img = (ImageView) view.findViewById(R.id.image);
			text = (TextView) view.findViewById(R.id.text);

			lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
			
			lp.width = (int) (ScreenUtility.getPixel3(232)*scale);
			lp.height = (int) (ScreenUtility.getPixel3(216)*scale);
			
			if (ratio <= 3)
			{
				lp.topMargin = (int) (ScreenUtility.getPixel3(191)*0.85);
			}
			else
			{
				lp.topMargin = (int) (ScreenUtility.getPixel3(191)*scale);
			}
			
			
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) text.getLayoutParams();
			if (ratio <= 3)
			{
				lp2.topMargin = (int) (ScreenUtility.getPixel3(39)*0.5);
			}
			else
			{
				lp2.topMargin = (int) (ScreenUtility.getPixel3(39)*width);
			}
			
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
			text.setTypeface(tf);
			break;
		case 3:
			view = LayoutInflater.from(this).inflate(R.layout.scroll4,null);

			img = (ImageView) view.findViewById(R.id.image);
			text = (TextView) view.findViewById(R.id.text);

			lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
			lp.width = (int) (ScreenUtility.getPixel3(355)*scale);
			lp.height = (int) (ScreenUtility.getPixel3(190)*scale);
			
			if (ratio <= 3)
			{
				lp.topMargin = (int) (ScreenUtility.getPixel3(201)*0.9);
			}
			else
			{
				lp.topMargin = (int) (ScreenUtility.getPixel3(201)*scale);
			}
			
			

			RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) text.getLayoutParams();
			if (ratio <= 3)
			{
				lp3.topMargin = (int) (ScreenUtility.getPixel3(52)*0.5);
			}
			else
			{
				lp3.topMargin = (int) (ScreenUtility.getPixel3(52)*width);
			}
			
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtility.getPixel3(16));
			text.setTypeface(tf);
			break;

		}
		return view;
	}

	/**
	 * All dots are reset first, so exactly one is lit for indexes 0 to 3; any other index leaves
	 * all four unlit.
	 */
	public void setPoint(int index)
	{
		imageStep1.setImageResource(R.drawable.scroll_disable);
		imageStep2.setImageResource(R.drawable.scroll_disable);
		imageStep3.setImageResource(R.drawable.scroll_disable);
		imageStep4.setImageResource(R.drawable.scroll_disable);

		switch (index)
		{
		case 0:
			imageStep1.setImageResource(R.drawable.scroll_enable);
			break;
		case 1:
			imageStep2.setImageResource(R.drawable.scroll_enable);
			break;
		case 2:
			imageStep3.setImageResource(R.drawable.scroll_enable);
			break;
		case 3:
			imageStep4.setImageResource(R.drawable.scroll_enable);
			break;
		}
	}
	
	/**
	 * Pages are not created on demand: each position maps to the prebuilt view in viewArray, and
	 * that view itself serves as the page key.
	 */
	public class Adapter extends PagerAdapter
	{
		@Override
		public boolean isViewFromObject(View view, Object obj)
		{
			// The cast throws unless every page root is a RelativeLayout, so each scroll layout
			// must keep that root type.
			return view == (RelativeLayout) obj;
		}

		@Override
		public void destroyItem(ViewGroup containter, int position, Object obj)
		{
			((ViewPager) containter).removeView((RelativeLayout) obj);
		}

		@Override
		public Object instantiateItem(ViewGroup containter, int position)
		{
			((ViewPager) containter).addView(viewArray.get(position));
			// The same instance is added again when a page comes back, which works because
			// destroyItem removed it from the pager first.
			return viewArray.get(position);
		}

		@Override
		public int getCount()
		{
			// Must equal viewArray's size and the four cases handled by setScroll and setPoint.
			return 4;
		}
	}
	
	// advances the pager to the next page every 20 seconds
	public class TimerTask extends AsyncTask<Integer,Integer,Integer>
	{
		/**
		 * The timer keeps its own page count starting at page 0; a swipe does not change it, so
		 * after a swipe to page 3 the next tick still moves to the timer's own next page.
		 */
		int index = 0;

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... timer)
		{
			// onProgressUpdate runs on the UI thread, so the pager and dots are changed here and
			// not in doInBackground; the published value is not read, and the index field is used
			// instead.
			viewPager.setCurrentItem(index);
			setPoint(index);
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{	
			// The loop runs until the task is cancelled, so onPostExecute never runs; the interrupt
			// of the cancel is printed.
			while (!isCancelled())
			{
				try
				{
					// After cancel(true) interrupts this sleep, the catch lets the loop run
					// index++ and publishProgress once more before the while check ends it.
					Thread.sleep(20000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				index++;
				// Gives the cycle 1, 2, 3, 0, 1 and so on, one step per 20-second sleep.
				if (index > 3)
				{
					index = 0;
				}
				publishProgress(index);
			}
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}
}
