/*
 * Groups static and instance helpers for the Android app: network checks, SharedPreferences
 * access, broadcasts, bitmap cropping and scaling, parsing of comma-separated result strings, a
 * two-digit text encoding, date and time-zone formatting, fonts and dialogs. checkInternet first
 * calls checkInternetConnection and then reads the current SSID through Wifi_Information.
 * SetValueShare and GetValueShare share the "Data" preferences file, while Phone reads a separate
 * "count" file. Many helpers report through gzlog, which writes timestamped error-level log lines.
 */
package com.quaritec.cleanandpurify.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritec.cleanandpurify.R;
import com.quaritec.cleanandpurify.jsonclass.Getplugauth_Phone;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

	public static final boolean save = false;
	/**
	 * logStart and logEnd are the status codes gzlog recognises; any other status prints a plain
	 * line.
	 */
	public static final int logStart = 1;
	public static final int logEnd = 2;
    /**
     * Final and true, so every gzlog call logs.
     */
    public static final boolean timeStamp = true;
	/**
	 * Returns the connected SSID only when Wi-Fi is enabled, otherwise null; it also starts a scan
	 * and reads scan results and configured networks before asking getConnectionInfo.
	 */
	public static String Wifi_Information(WifiManager mWifiManager){
		String ssid=null;
		if(  mWifiManager.isWifiEnabled()){
 		mWifiManager.startScan();
 	    List<ScanResult> mWifiList=mWifiManager.getScanResults();
 	    List<WifiConfiguration> mConfigured=mWifiManager.getConfiguredNetworks();
 	        WifiInfo mWifiInfo=mWifiManager.getConnectionInfo();
 	        
 	       for(int i=0; i<mWifiList.size(); i++)
 	        {
 	           String wifiSSID= mWifiList.get(i).SSID;
 	           int wifiLevel=mWifiList.get(i).level;
 	        }
 	        
 	          
 	        for(int i=0; i<mConfigured.size(); i++)
 	        {
 	        	String wifiSSID=mConfigured.get(i).SSID;
 	        	int networkId=mConfigured.get(i).networkId;
 	        }
 	        
 	        ssid=mWifiInfo.getSSID();
 	        Log.i("Dev", "ssid"+ssid);
 	        int networkId=mWifiInfo.getNetworkId();
 	        int ipAddress=mWifiInfo.getIpAddress();	       
 	       // The address int holds the lowest byte first, so 0x0101A8C0 formats as 192.168.1.1.
 	       String st=String.format("%d.%d.%d.%d", (ipAddress&0xff),(ipAddress>>8&0xff),(ipAddress>>16&0xff), (ipAddress>>24&0xff));	     
 	       
		}
		return ssid;
	}
	/**
	 * True when a network is connected and either Wi-Fi is off or the uppercased SSID lacks the
	 * marker; Wifi_Information runs twice here, starting two scans.
	 */
	public static boolean checkInternet(Context mContext){
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		 if(  checkInternetConnection(mContext)){
			 if(!mWifiManager.isWifiEnabled()){
				 return true;
			 }else if(Wifi_Information(mWifiManager)!=null&&Wifi_Information(mWifiManager).toUpperCase().contains("OS660-")){
				 // connected to the device's own access point, which has no internet
				 return false;
			 }else {
				 return true;
			 }
		 }
		 else
			 return false;
	}

	public static boolean checkInternetConnection(Context mContext) {
	    // ConnectivityManager To check for Connectivity
	    ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // All three checks must pass: an active network exists, is available and is connected.
	        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
	                    cm.getActiveNetworkInfo().isConnected()) {
	                return true;
	            } else {
	                return false;
	            }
	 }
	
	/**
	 * Sets StrictMode policies that outlive this call: the thread policy logs disk and network
	 * use, and the VM policy kills the process on leaked SQLite objects. It then blocks for up to
	 * the two 10-second timeouts.
	 */
	public static boolean pingIserver() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		StrictMode.VmPolicy pol = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog()
				.penaltyDeath().build();
		StrictMode.setVmPolicy(pol);

		boolean exists = true;
		try {
			String connectURL = "https://server.example/iserver/api/api_sec.php?gettype=getServerInfo"+com.telroria.iserver.tools.Tools.getHashKeyUrl("00000000");
			
			HttpURLConnection con = (HttpURLConnection) new URL(connectURL).openConnection();

			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);

			con.setRequestMethod("HEAD");

			int responseCode = con.getResponseCode();
			// Any 2xx or 3xx status counts as reachable, so 301 gives true and 404 gives false; an
			// IOException also gives false.
			if(!(200 <= responseCode && responseCode <= 399)){
				exists = false;
				return exists;
			}
			return exists;
		} catch (IOException e) {
			return false;
		}
	}


	/**
	 * apply() writes asynchronously; the key and value are also logged.
	 */
	public static void SetValueShare(Context con,String Key,String Value){
		Tools.gzlog("SetValueShare", "SetValueShare - " + Key + " - " + Value, 0);
		SharedPreferences settings = con.getSharedPreferences("Data",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		 editor.putString(Key, Value);
		 editor.apply();
	}
	public static String GetValueShare(Context con,String Key){
		SharedPreferences settings =con.getSharedPreferences("Data",Context.MODE_PRIVATE);
		// A missing key and a stored empty string both come back as "".
		return settings.getString(Key, "");	
	}
	
	public static String Phone(Context con){
		// Reads the "count" file, not the "Data" file that SetValueShare writes, so SetValueShare
		// never changes this value.
		SharedPreferences settings = con.getSharedPreferences("count",Context.MODE_PRIVATE);
		return settings.getString("PhoneNumber", "");
	}
	
	/**
	 * Sends an intent with action strFilter and extras "action" and "param1"; any exception is
	 * swallowed, so a failure is silent.
	 */
	public static void SendBroadCast(Context mContext, String strFilter, String str1, String str2){
        try{
            Intent mIntent = new Intent(strFilter);
            Bundle mBundle = new Bundle();
            mBundle.putString("action", str1);
            mBundle.putString("param1", str2);
            mIntent.putExtras(mBundle);

            mContext.sendBroadcast(mIntent);
        }catch(Exception ex){}
    }
	
	public static String ComString(List<Getplugauth_Phone> authorizelist){
		String ComString="";		
		// Wraps each outlet ID in single quotes and joins them with commas, e.g. A and B give
		// 'A','B'; an empty list gives "".
		for(int i=0;i<authorizelist.size();i++){
			if(i==authorizelist.size()-1)ComString=ComString+"'"+authorizelist.get(i).getOutletID()+"'";
			else  ComString=ComString+"'"+authorizelist.get(i).getOutletID()+"',";
		}
		Log.d("Dev", "ComString:" + ComString);
		return ComString;
	}
	
	public static Dialog loadinfProcess(Context ctx){
		// Holds only a progress spinner centred on screen; the caller shows and dismisses it.
		Dialog loading_dialog = new Dialog(ctx,R.style.Translucent_NoTitle);
		ProgressBar progressBar = new ProgressBar(ctx);
		loading_dialog.setContentView(progressBar);
		loading_dialog.getWindow().setGravity(Gravity.CENTER);
		return loading_dialog;
	}
	
	  public static int getWeekOfDate() {
		  Calendar cal = Calendar.getInstance();
		  // Calendar numbers days from 1 for Sunday to 7 for Saturday.
		  return cal.get(Calendar.DAY_OF_WEEK);
	    }
	
	  // crops a centered square whose side is 4/5 of the shorter edge
	  public static Bitmap cutImg(Bitmap mBitmap) {  
	        int h = mBitmap.getHeight();  
	        int w = mBitmap.getWidth();  
	        // For 1000x800: side 640, half 320, origin (180, 80).
	        int cutWidth = Math.min(w, h)*4/5;
	        int halfCut = cutWidth/2;
	        return Bitmap.createBitmap(mBitmap, w/2-halfCut, h/2-halfCut, cutWidth, cutWidth);
	        }
	  /**
	   * Scales so the longer side equals maxSize while keeping the aspect ratio, e.g. 2000x1000
	   * with maxSize 500 divides by 4 to give 500x250. A smaller bitmap is still copied at its own
	   * size; maxSize of 1 or less, or a zero dimension, returns the input.
	   */
	  public static Bitmap shrinkBitmap(Bitmap bmp,int maxSize){
      if (maxSize > 1) {  
          float bmpWidth = bmp.getWidth();  
          float bmpHeight = bmp.getHeight();  
          
          if (bmpWidth != 0 && bmpHeight != 0 ){
	          if (Math.max(bmpWidth, bmpHeight) > maxSize) {  
	              float scaleSize = Math.max(bmpWidth, bmpHeight) / maxSize;  
	              bmpWidth = bmp.getWidth() / scaleSize;  
	              bmpHeight = bmp.getHeight() / scaleSize;  
	           }  
	          bmp = Bitmap.createScaledBitmap(bmp, (int)bmpWidth, (int)bmpHeight, true);    
          }
      } 
      return bmp;  
	  }
	  
	public static boolean checkTisc06Value(String value) {
		String[] Ports={"01_","02_","03_","04_","05_","06_","07_","08_","10_","11_","12_","13_","14_","20_","21_","50_","51_","52_","53_"};
		boolean allFound=false;
		for (int i = 0; i < Ports.length; i++) {
			// Stops at the first missing prefix, so allFound is set only after all 19 prefixes are
			// found.
			if(!value.contains(Ports[i]))break;
			if(i==Ports.length-1)allFound=true;
		}
		return allFound;
	}
	
	/**
	 * Returns the text from the first occurrence of type up to the next comma. With "01_1A,02_00":
	 * "01_" gives "01_1A". "02_00" has no comma after it, so the first substring throws and the
	 * catch returns the rest of the string. If type is absent, the catch's substring throws as
	 * well, and that exception leaves the method.
	 */
	public static String getTisc06SubValue(String ResultNode,String type){
		String Result="00";
		try {
			Tools.gzlog("checkTisc06Value", "checkTisc06Value - " + type + " - " + ResultNode.substring(ResultNode.indexOf(type), ResultNode.indexOf(",", ResultNode.indexOf(type))), 0);
			 Result=ResultNode.substring(ResultNode.indexOf(type), ResultNode.indexOf(",", ResultNode.indexOf(type))); 

		} catch (Exception err) {
			Tools.gzlog("checkTisc06Value", "checkTisc06Value - " + type + " - " + ResultNode.substring(ResultNode.indexOf(type)), 0);
			 Result=ResultNode.substring(ResultNode.indexOf(type)); 
		}	 return Result;
	}
	public static int getTisc06SubHexInteger(String ResultNode,String type){
									// Parses characters 3 and 4 as hex, so "01_1A" gives 26; the
									// entry needs at least five characters.
									return Integer.parseInt(getTisc06SubValue(ResultNode, type).substring(3, 5),16);
	}
	public static boolean getTisc06SubBoolean(String ResultNode,String type){
		// True only when character 4 is the digit 1, e.g. "05_01"; a non-digit there throws
		// NumberFormatException.
		return Integer.parseInt(getTisc06SubValue(ResultNode, type).substring(4,5),10)==1;
	}

	/**
	 * Subtracts 25 from each character code and appends it as decimal, zero-padded to two digits,
	 * so 'A' (65) gives "40" and '"' (34) gives "09". Codes of 125 or more give three digits,
	 * which breaks the two-digit pairing that ASCIIToStr reads.
	 */
	public static String StrToASCII(String str ){
		char str_char[]=str.toCharArray();
        String ascii = "";  
	 for(int i=0;i<str_char.length;i++){
		 if (str_char[i]-25>9) {
			 ascii=ascii+(str_char[i]-25);
		}else {
			ascii=ascii+"0"+(str_char[i]-25);
		}
	 }
	 Tools.gzlog("StrToASCII", str + " - " + ascii, 0);
	 return ascii;
	 }
	 public static String ASCIIToStr(String str ){
		 String ascii = "";
		 // Reads two-digit pairs and adds 25 back, so "4041" gives "AB"; the last pair takes the
		 // rest of the string, so with an odd length the extra digit joins the final number.
		 for (int i = 0; i < str.length()/2; i++) {  
			 ascii+=(char)((Integer.valueOf(i<str.length()/2-1?str.substring(i*2, (i+1)*2):str.substring(i*2))+25));			 
		 } 
		 Tools.gzlog("ASCIIToStr", ascii + " - " + str, 0);
		 return ascii;
	 }
	 
	 public static final Pattern EMAIL_PATTERN = Pattern
		        .compile("^\\w+\\.*\\w+@(\\w+\\.){1,5}[a-zA-Z]{2,3}$");
		    public static boolean isValidEmail(String email) {
		        // Match the given string with the pattern
		        Matcher m = EMAIL_PATTERN.matcher(email);

		        // check whether match is found 
		        return m.matches();
		    }
	 public static String changeDateState(String str ,Context mContext){
		String[] MonthString = new String[]{mContext.getResources().getString(R.string.January),mContext.getResources().getString(R.string.February),mContext.getResources().getString(R.string.March),mContext.getResources().getString(R.string.April),mContext.getResources().getString(R.string.May),mContext.getResources().getString(R.string.June),mContext.getResources().getString(R.string.July),mContext.getResources().getString(R.string.August),mContext.getResources().getString(R.string.September),mContext.getResources().getString(R.string.October),mContext.getResources().getString(R.string.November),mContext.getResources().getString(R.string.December)};
		 String State="";
	 		String date= str;
	 		String day;
	 		String month;

	 		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			DateFormat df=DateFormat.getDateInstance();
			Date Sdate = null;
			try {
				// If parsing fails, Sdate stays null and the format calls below throw
				// NullPointerException.
				Sdate = format.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
	 		
	 		Locale locale = Locale.getDefault();
			// Locale.equals needs an exact match: zh_TW, zh_CN or bare zh. zh_HK and other Chinese
			// variants take the English-style branch.
			if(locale.equals(Locale.TAIWAN)||locale.equals(Locale.CHINA)||locale.equals(Locale.CHINESE))
			        	{
			            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日yyyy年");
			            day = sdf.format(Sdate);	
			            State=day;
			            Tools.gzlog("changeDateState", date + " " + day, 0);
			        	}
			else{
				 SimpleDateFormat sdf = new SimpleDateFormat("dd ", Locale.ENGLISH); 
				 SimpleDateFormat sdf2 = new SimpleDateFormat(" yyyy", Locale.ENGLISH);
		 		day = sdf.format(Sdate);
		 		// getMonth is zero-based, so it indexes MonthString directly; the result is the
		 		// day, a space, three letters of the localized month name, a space and the year.
		 		month= MonthString[Sdate.getMonth()].substring(0, 3);
		 		String year = sdf2.format(Sdate);
	 			State=day+month+year;
		 		Tools.gzlog("changeDateState", date + " " + day + MonthString[Sdate.getMonth()] + year, 0);
			}
	 		return  State;
	 }
	  /**
	   * Text is centred horizontally; padding is 20*ratio pixels, truncated.
	   */
	  public static TextView MyTextView(Activity con,float ratio,String type){
		  TextView textView=new TextView(con);
		   textView.setText(type);
		   textView.setGravity(Gravity.CENTER_HORIZONTAL);
		   // setTextSize takes sp units.
		   textView.setTextSize(ScreenUtility.px2dip(con, 45)*ratio);
		   int padding=(int) (20*ratio);
		   textView.setPadding(padding, padding, padding, padding);
		   textView.setTextColor(Color.BLACK);
		return textView;  
	  }
	  
	  public static String StringFilter(String str) { 
		     // 清除掉所有特殊字符
		  String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		    Pattern p = Pattern.compile(regEx);
		    Matcher m = p.matcher(str);
		     return m.replaceAll("").trim();   
		 }

	  public static String replaceName(int text,String name,Context c){
		   String getWording = c.getResources().getString(text);
		   // Replaces every occurrence of the placeholder, not only the first.
		   getWording=getWording.replace("XXXXXX",name);
		  return getWording;
	  }

		public static  Typeface getNTTF(Context mContext){
			Typeface typeface;
			Locale locale = Locale.getDefault();
			// Country CN picks the simplified-Chinese asset, TW or HK the traditional one, and
			// anything else FSAlbert; each call loads the font again from assets.
			if(locale.getCountry().equals("CN"))typeface=Typeface.createFromAsset(mContext.getAssets(),"HeiSASC-Medium_M.ttf");
			else if(locale.getCountry().equals("TW")||locale.getCountry().equals("HK"))typeface=Typeface.createFromAsset(mContext.getAssets(),"HeiTASC-Medium_M.ttf");
			else typeface=Typeface.createFromAsset(mContext.getAssets(),"FSAlbert.otf");
			return typeface;
		}
		/**
		 * Bold counterpart of getNTTF, with the same country rules.
		 */
		public static  Typeface getBTTF(Context mContext){
			Typeface typeface;
			Locale locale = Locale.getDefault();
			if(locale.getCountry().equals("CN"))typeface=Typeface.createFromAsset(mContext.getAssets(),"HeiSASC-Bold_M.ttf");
			else if(locale.getCountry().equals("TW")||locale.getCountry().equals("HK"))typeface=Typeface.createFromAsset(mContext.getAssets(),"HeiTASC-Bold_M.ttf");
			else typeface=Typeface.createFromAsset(mContext.getAssets(),"FSAlbert_Bold.otf");
			return typeface;
		}
	 
	 /**
	  * An instance method, so it needs a Tools object. The dialog can be cancelled with back but
	  * not by touching outside it.
	  */
	 public ProgressDialog getDialog(Context mContext,String dialogtitle){
		 	ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(mContext,android.R.style.Theme_Holo_Light));
		 	progressDialog.setIndeterminate(true);
		 	progressDialog.setCancelable(true);
		 	progressDialog.setInverseBackgroundForced(false);
		 	progressDialog.setCanceledOnTouchOutside(false);
		 	progressDialog.setMessage(dialogtitle);
			return progressDialog;
		}
		public void CreateDirFile(){
			// Only acts when external storage is mounted; mkdir creates one level and its result
			// is ignored.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		        String sPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "TiscPic";
		        File filepath = new File(sPath);
		        if (!filepath.exists()) {
		            filepath.mkdir();
		        }
		    }
		}
		public void changeLayoutColor(RelativeLayout[] LLayout,int resId){
			// The layout whose id equals resId turns light gray and all others white; if none
			// match, all turn white.
			for(int x=0;x<LLayout.length;x++)if(LLayout[x].getId()==resId)LLayout[x].setBackgroundColor(Color.LTGRAY);else LLayout[x].setBackgroundColor(Color.WHITE);
		}

		/**
		 * Returns null if the package lookup throws.
		 */
		public String getVerson(Activity con){
			String VersionName = null;
			try {
				VersionName=con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;
				Log.d("Dev",VersionName+"***"+con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode);
			} catch (Exception e) {
				Log.d("Dev",e.toString()+"versionName");
			}
			return VersionName;
		}
	  
		public int getTimeZone() {
			Log.e("Dev", ""+(TimeZone.getDefault().getRawOffset()/3600000)); 
			Date nowdate = new Date();
			SimpleDateFormat dataformat1 = new SimpleDateFormat("HH");
			SimpleDateFormat dataformat2 = new SimpleDateFormat("HH");
			dataformat2.setTimeZone(TimeZone.getTimeZone("GMT"));
			Log.e("Dev2", dataformat1.format(nowdate)+" "+dataformat2.format(nowdate));
	        // 利用這兩個時間相減即為timeZone   
	        int timezone = 0;   

	        // The raw difference between local and GMT hours is wrapped into -11..13. Local 01
	        // with GMT 20 gives -19, plus 24 makes 5. Local 23 with GMT 05 gives 18, minus 24
	        // makes -6. Minutes are ignored, so a +5:30 zone reads as 5.
	        if((Integer.valueOf(dataformat1.format(nowdate)) - Integer.valueOf(dataformat2.format(nowdate)))>13 )
	        {
	        	timezone = Integer.valueOf(dataformat1.format(nowdate)) - Integer.valueOf(dataformat2.format(nowdate))-24;
	        }
	        else if((Integer.valueOf(dataformat1.format(nowdate)) - Integer.valueOf(dataformat2.format(nowdate)))<-11)
	        {
	        	timezone = Integer.valueOf(dataformat1.format(nowdate)) - Integer.valueOf(dataformat2.format(nowdate))+24;
	        }
	        else
	        	timezone = Integer.valueOf(dataformat1.format(nowdate)) - Integer.valueOf(dataformat2.format(nowdate));

	        return timezone;
		}
	  
		/**
		 * 1 gives the short standard-time name, 2 the part after the first slash of the zone ID,
		 * and 3 the raw offset in whole hours, truncated. Any other num gives "".
		 * "America/Argentina/Buenos_Aires" yields "Argentina", and an ID with no slash makes case
		 * 2 throw ArrayIndexOutOfBoundsException.
		 */
		public String getTimeZone(int num) {
			String Value="";
			TimeZone tz = TimeZone.getDefault();
			if (num==1) {
				Log.d("Dev",tz.getDisplayName(false, TimeZone.SHORT));
				Value=tz.getDisplayName(false, TimeZone.SHORT);
			}else if (num==2) {
				Log.d("Dev",tz.getID());
				String timezone = tz.getID();
				String[] timezone2 = timezone.split("/");
				Value=timezone2[1];
			}else if (num==3) {
				Log.d("Dev",(tz.getRawOffset()/3600000)+"");
				Value=(tz.getRawOffset()/3600000)+"";
			}
			return Value;
		}  

		public ProgressDialog CreateDialog(Context context,String message){
			ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(context,android.R.style.Theme_Holo_Light));
		 	progressDialog.setIndeterminate(true);
		 	progressDialog.setCancelable(true);
		 	progressDialog.setInverseBackgroundForced(false);
		 	progressDialog.setCanceledOnTouchOutside(false);
		 	progressDialog.setMessage(message);
			return progressDialog;
		}
	public static void gzlog(String tag,String msg,int status){

		if(timeStamp){
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatterfn = new SimpleDateFormat("yyyyMMdd");

			String timestr = formatter.format(curDate);
			// Start and end markers wrap the message in ++< >++ and --< >-- so paired log lines
			// stand out.
			if(status == logStart) {
				Log.e(tag, timestr + " - ++< " + msg + " >++\n");
			}else if(status == logEnd) {
				Log.e(tag, timestr + " - --< " + msg + " >--\n");
			}else {
	    		Log.e(tag, timestr + " - " + msg + "\n");
	    	}
		}
	}
}
