/*
 * Static and instance helpers for the app's screens and server calls: shared-preference reads and
 * writes, broadcasts, network and Wi-Fi checks, bitmap cropping and scaling, dialogs, time-zone
 * offsets, and strings sent to or parsed from the server. Request signing runs getHashKeyUrl or
 * getHashKeyUrl2 into getHashKey, which rewrites phone plus time and hands the result to MD5.
 * Device command strings are read through getTisc06SubValue, whose result the hex and boolean
 * readers cut further. checkInternet combines checkInternetConnection with Wifi_Information, and
 * most logging goes through gzlog.
 */
package com.telroria.iserver.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telroria.iserver.R;
import com.telroria.iserver.jsonclass.Getplugauth_Phone;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Tools
{
    public static final boolean timeStamp = true;
    public static final int logStart = 1;
    public static final int logEnd = 2;
    public static final boolean save = false;

    public static final Pattern EMAIL_PATTERN  = Pattern.compile("" +
            "");

    /**
     * 取得wifi連接資訊
     *
     * @param wifimanage    wifi管理者
     */
    public static String Wifi_Information(WifiManager wifimanage)
    {
        // Stays null when Wi-Fi is off, and that null is what the caller gets back.
        String iRe=null;
        if (wifimanage.isWifiEnabled()) {
            wifimanage.startScan();
            List<ScanResult> iSR = wifimanage.getScanResults();
            List<WifiConfiguration> iSC = wifimanage.getConfiguredNetworks();
            WifiInfo wifiinfo = wifimanage.getConnectionInfo();

            for (int i = 0; i < iSR.size(); i++) {
                String ssid = iSR.get(i).SSID;
                int rssi = iSR.get(i).level;
            }
            for (int i = 0; i < iSC.size(); i++) {
                String ssid2 = iSC.get(i).SSID;
                int networkId2 = iSC.get(i).networkId;
            }
            ///印出wifi連接資訊		==============================
            String wifiName = wifiinfo.getSSID();
            Log.i("Ryan", wifiName);
            int wifiId = wifiinfo.getNetworkId();
            // getIpAddress packs the IPv4 address with the first octet in the lowest byte, which
            // is why the shifts below read bytes from low to high.
            int wifiip = wifiinfo.getIpAddress();
            String strip = String.format("",
                    (wifiip & 0xFF),
                    (wifiip >> 8 & 0xFF),
                    (wifiip >> 16 & 0xFF),
                    (wifiip >> 24 & 0xFF));
            // The result is WifiInfo's SSID, which Android usually returns wrapped in double
            // quotes.
            iRe=wifiName;
        }
        return iRe;
    }

    /**
     * Reads the stored phone number from the "count" preferences file, not the "Data" file used by
     * GetValueShare; an unset value gives an empty string.
     */
    public static String Phone(Context context)
    {
        return context.getSharedPreferences("count", Context.MODE_PRIVATE).getString("PhoneNumber", "");
    }

    /**
     * Sends an intent whose action is action1, carrying action2 and param1 as the "action" and
     * "param1" string extras, so receivers must register for action1. Any exception is swallowed,
     * so a failed send is silent.
     */
    public static void SendBroadCast(Context context ,String action1 ,String action2 ,String param1)
    {
        try
        {
            Intent iBroadCast = new Intent(action1);
            Bundle iBg = new Bundle();
            iBg.putString("action", action2);
            iBg.putString("param1", param1);
            iBroadCast.putExtras(iBg);
            context.sendBroadcast(iBroadCast);

        }catch (Exception iE)
        {

        }
    }

    /**
     * Reads from the "Data" preferences file that SetValueShare writes; a missing key yields an
     * empty string rather than null.
     */
    public static String GetValueShare(Context mContext ,String key)
    {
        return mContext.getSharedPreferences("Data", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Logs the pair, then writes it with commit(), which persists synchronously on the calling
     * thread before returning.
     */
    public static void SetValueShare(Context mContext ,String key ,String value) {
        gzlog("SetValueShare", "SetValueShare - "+ key + " - "+value, 0);
        SharedPreferences.Editor editor = mContext.getSharedPreferences("Data", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns Calendar's day of week for the default time zone and locale, from 1 for Sunday
     * through 7 for Saturday.
     */
    public static int getWeekOfDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Crops a centred square whose side is four fifths of the shorter side: a 1000x600 bitmap
     * gives a 480x480 square starting at (260, 60).
     */
    public static Bitmap cutImg(Bitmap iBitmap) {
        float w = iBitmap.getWidth();
        float h = iBitmap.getHeight();
        int min = (int) Math.min(w, h);
        int max = 4 * min / 5;
        return Bitmap.createBitmap(iBitmap, (int) w / 2 - max / 2, (int) h / 2
                        - max / 2, max, max
        );
    }

    /**
     * Scales so the longer side equals size while keeping the aspect ratio: 2000x1000 with size
     * 500 divides both sides by 4, giving 500x250. A bitmap already within size keeps its
     * dimensions. One with zero width or height, or any call with size 1 or less, returns the
     * input unchanged.
     */
    public static Bitmap shrinkBitmap(Bitmap iBitmap, int size) {
        if (size <= 1)
            return iBitmap;

        float w = iBitmap.getWidth();
        float h = iBitmap.getHeight();
        if (w != 0 && h != 0) {
            float max = Math.max(w, h);
            if (max > size) {
                float oldNew = max / size;
                w = iBitmap.getWidth() / oldNew;
                h = iBitmap.getHeight() / oldNew;
            }
            return Bitmap.createScaledBitmap(iBitmap, (int) w, (int) h, true);
        } else {
            return iBitmap;
        }
    }

    public static TextView MyTextView(Activity iActivity
            ,float iPad
            ,String iString
    )
    {
        TextView txv;
        txv = new TextView(iActivity);
        txv.setText(iString);
        txv.setGravity(Gravity.CENTER_HORIZONTAL);

        // px2dip(45) is multiplied by iPad, as is the 20 px padding, so iPad scales the whole
        // view; at density 3 and iPad 1 the text size is 15.
        txv.setTextSize(ScreenUtility.px2dip(iActivity, 45)*iPad);
        txv.setPadding((int)(20*iPad), (int)(20*iPad), (int)(20*iPad), (int)(20*iPad));
        txv.setTextColor(Color.BLACK);

        return txv;
    }

    /**
     * Reads versionName from the package manager for this app's own package; if the lookup throws,
     * the error is logged and null is returned, while versionCode is only logged.
     */
    public String getVerson(Activity iActivity)
    {
        String myVersionName=null;
        int myVersionCode=0;

        try {
            //extract version infos and package name from the android manifest.xml
            myVersionName = iActivity.getPackageManager().getPackageInfo(iActivity.getPackageName(), 0).versionName;
            myVersionCode = iActivity.getPackageManager().getPackageInfo(iActivity.getPackageName(), 0).versionCode;
            Log.d("Ryan", myVersionName+"***"+myVersionCode);


        } catch (Exception e) {
            Log.d("Ryan", e.toString()+"versionName");
        }
        return myVersionName;
    }

    /**
     * Paints the layout whose view ID equals id light grey and every other one white; with no
     * match, all of them turn white.
     */
    public void changeLayoutColor(RelativeLayout[] layout , int id)
    {
        for (int i=0; i< layout.length; i++)
        {
            //+++	選取的項目背景為灰色，其餘為白色
            if (layout[i].getId()==id)
                layout[i].setBackgroundColor(Color.LTGRAY);
            else
                layout[i].setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Builds, but does not show, an indeterminate dialog in the Holo Light theme; the back key
     * cancels it but a touch outside does not, and getDialog builds the same dialog.
     */
    public ProgressDialog CreateDialog(Context mContext ,String iMessage) {
        ProgressDialog dialog;
        dialog = new ProgressDialog(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setInverseBackgroundForced(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(iMessage);
        return dialog;
    }

    /**
     * Acts only when external storage is mounted; mkdir creates a single level and its result is
     * ignored, so a missing parent leaves no directory and raises no error.
     */
    public void CreateDirFile()
    {
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            //  2.取得外部儲存設備的目錄
            File sdcarddir = Environment.getExternalStorageDirectory();
            //  3. 在目錄下建立子目錄
            String path = sdcarddir.getPath() + File.separator + "";
            //  4. 建立目錄
            File dir = new File(path);
            if(!dir.exists())
            {
                dir.mkdir();
            }
        }
    }

    //取得系統時區
    public String getTimeZone(int TimezoneSwitch)
    {
        TimeZone timezone = TimeZone.getDefault();
        String TimeZoneName = "";
        // 1 gives the short standard-time name, 2 the second '/'-separated segment of the zone ID,
        // and 3 the raw offset in whole hours; any other value returns an empty string.
        switch (TimezoneSwitch)
        {
            case 1:
                Log.d("Ryan",timezone.getDisplayName(false, TimeZone.SHORT));
                TimeZoneName=timezone.getDisplayName(false, TimeZone.SHORT);
                break;
            case  2:
                Log.d("Ryan",timezone.getID());
                // Splitting on '/' keeps only index 1: "Asia/Taipei" gives "Taipei", but
                // "America/Argentina/Buenos_Aires" gives "Argentina".
                TimeZoneName=timezone.getID().contains("/") ? timezone.getID().split("/")[1] : timezone.getID();
                break;
            case 3:
                Log.d("Ryan",String.valueOf(timezone.getRawOffset()/3600000));
                // Integer division truncates toward zero, so +5:30 gives 5 and -3:30 gives -3; the
                // raw offset leaves out daylight saving.
                TimeZoneName=String.valueOf(timezone.getRawOffset()/3600000);
                break;
        }
        return TimeZoneName;
    }

    /**
     * Returns the current local-minus-GMT hour difference, including daylight saving because it
     * compares formatted clock hours, folded into the range -11 to 13.
     */
    public int getTimeZone()
    {

        TimeZone timezone = TimeZone.getDefault();

        Log.e("Ryan",String.valueOf(timezone.getRawOffset()/3600000));

        // the whole UTC hour, so a half-hour zone's minutes don't move the hour difference
        Date date = new Date(System.currentTimeMillis() / 3600000 * 3600000);
        // localFormat keeps the default time zone; only gmtFormat is switched to GMT below.
        SimpleDateFormat localFormat = new SimpleDateFormat("HH");
        SimpleDateFormat gmtFormat = new SimpleDateFormat("HH");
        //設定時區
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Log.e("Ryan2",localFormat.format(date) + " " + gmtFormat.format(date));

        // The two hours can straddle midnight: local 01 against GMT 23 gives -22, below -11, so 24
        // is added for +2, while local 23 against GMT 01 gives 22, above 13, so 24 is taken off
        // for -2.
        if(Integer.valueOf(localFormat.format(date)) - Integer.valueOf(gmtFormat.format(date))>13)
        {
            return Integer.valueOf(localFormat.format(date)) - Integer.valueOf(gmtFormat.format(date))-24;
        }else if(Integer.valueOf(localFormat.format(date)) - Integer.valueOf(gmtFormat.format(date))<-11)
        {
            return Integer.valueOf(localFormat.format(date)) - Integer.valueOf(gmtFormat.format(date))+24;
        }
        else
        {
            return Integer.valueOf(localFormat.format(date)) - Integer.valueOf(gmtFormat.format(date));
        }

    }
    /**
     * Uses the same settings as CreateDialog; the caller still has to show and dismiss the dialog.
     */
    public ProgressDialog getDialog(Context lcontext, String lMessage)
    {
        ProgressDialog lProgressDialog = new ProgressDialog(
                new ContextThemeWrapper(lcontext, android.R.style.Theme_Holo_Light));
        lProgressDialog.setIndeterminate(true);// +++我的进度条显示的是不定进度条
        lProgressDialog.setCancelable(true);
        lProgressDialog.setInverseBackgroundForced(false);
        lProgressDialog.setCanceledOnTouchOutside(false);
        lProgressDialog.setMessage(lMessage);
        return lProgressDialog;
    }

    /**
     *
     * 產生User Login Hash Key
     * @param user 手機號碼
     * @param unixTime 時間戳字串
     * @return 雜湊後的Key值
     */
    public static String getHashKey(String user, String unixTime)
    {
        //field + unix time
        String key = "";
        // The two parts are joined without a separator, so phone "0912" with time "345" produces
        // the same input as "091" with "2345".
        String keystring=user+unixTime;
        gzlog("HashKey", "paras key - " + keystring, 0);

        // Pads key with '0' characters to the input length so that every index the loop below
        // writes already exists.
        key = "";
        for(int i = 0 ; i < keystring.length() ; i++)
        {
            key += "0" ;
        }
        // Each pass copies key, overwrites position i with the input character, runs that
        // character through the inner XOR loop and stores the array back, so key ends with one
        // transformed character per input character.
        for(int i = 0;i<keystring.length() ;i++) {
            char [] temp = key.toCharArray();
            temp[i] = keystring.charAt(i);
            for(int j = 0;j<"".length();j++)
            {
                temp[i] = (char) (temp[i] ^ "".charAt(j));
            }
            key = String.valueOf(temp);
        }
        try
        {
            byte[] hashASCII = key.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        // The MD5 hex of the transformed string is the token; the log lines record the inputs and
        // the result.
        String md5 = MD5(key);
        gzlog("HashKey", "HashKeyuser - " + user, 0);
        gzlog("HashKey", "HashKeyunixTime - " + unixTime, 0);
        gzlog("HashKey", "HashKey - " + md5, 0);
        return md5;
    }

    /**
     *
     * 計算雜湊值並轉成十六進位字串
     * @param original 雜湊前的值
     * @return 雜湊運算後的結果
     */
    public static String MD5(String original)
    {
        // Hashes the bytes from getBytes() in the platform's default charset, and returns null
        // only when no MD5 provider exists.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md.digest(original.getBytes());
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;
                // OR-ing with 0x100 forces three hex digits and substring(1, 3) keeps the last
                // two, which zero-pads each byte: 0x0a becomes "10a", then "0a", giving 32 hex
                // characters in all.
                hexValue.append(Integer.toHexString(val | 0x100).substring(1, 3));
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getHashKeyUrl(String iPhone)
    {
        // Reads the clock once, so the hashkey parameter and the time hashed into hashtoken are
        // the same count of seconds since the epoch less 1445000000. The string starts with '&' so
        // it can be appended to an existing query.
        Date date = new Date();
        return "&clientphone=" + iPhone + "&hashkey="
                +(date.getTime()/1000-1445000000) + "&hashtoken="
                +getHashKey(iPhone, ((date.getTime()/1000-1445000000)+"") )
                +"";

    }

    public static String getHashKeyUrl2(String iPhone ,String iKey)
    {
        // Same as getHashKeyUrl with a trailing venderkey parameter; iPhone and iKey are appended
        // as given.
        Date date = new Date();
        return "&clientphone=" + iPhone + "&hashkey="
                +(date.getTime()/1000-1445000000) + "&hashtoken="
                +getHashKey(iPhone, ((date.getTime()/1000-1445000000)+""))
                +"&venderkey="+iKey;

    }

    public static String getCurrentTimeStampDiff()
    {
        // Gives the same seconds value that the URL builders send as hashkey.
        Date date = new Date();
        return String.valueOf(date.getTime()/1000-1445000000);
    }

    /**
     *
     * 檢查TISC06裡面是否包含所有的指令
     * @param iValue TISC06指令
     * @return 回傳比較結果
     */
    public static boolean checkTisc06Value(String iValue)
    {
        // These are 19 prefixes, and the check uses contains, so a prefix may match anywhere, even
        // inside another field's value.
        String[] iCompare ={"01_","02_","03_","04_","05_","06_","07_","08_","10_","11_","12_","13_","14_","20_","21_","50_","51_","52_","53_"};
        // Starts true and stops at the first missing prefix, so an empty string returns false and
        // a null one throws.
        boolean iRe=true;
        for (int i=0; i< iCompare.length; i++)
        {
            if (!iValue.contains(iCompare[i]))
            {
                iRe=false;
                break;
            }
        }
        return iRe;
    }

    /**
     *
     * 篩選Tisc06指令的數值
     * @param iValue TISC06原始指令
     * @param iCompare 篩選條件指令
     * @return 回傳篩選結果
     */
    public static String getTisc06SubValue(String iValue , String iCompare)
    {
        String iRe="";

        // Takes the text from iCompare up to, but not including, the next comma, so in
        // "01_1A,02_00" the prefix "01_" gives "01_1A". For the last field no comma follows,
        // indexOf returns -1 and substring throws, so the catch returns the rest of the string,
        // "02_00". If iCompare is absent, the catch's substring(-1) also throws and the exception
        // leaves the method.
        try {
            gzlog("checkTisc06Value", "checkTisc06Value - "+iCompare + " - "+iValue.substring(iValue.indexOf(iCompare), iValue.indexOf(",", iValue.indexOf(iCompare))), 0);
            iRe = iValue.substring(iValue.indexOf(iCompare), iValue.indexOf(",", iValue.indexOf(iCompare)));
        }catch (Exception e)
        {
            gzlog("checkTisc06Value", "checkTisc06Value - "+iCompare + " - "+iValue.substring(iValue.indexOf(iCompare)), 0);
            iRe = iValue.substring(iValue.indexOf(iCompare));
            }
        return iRe;
    }

    public static boolean checkInternet(Context context){

        // The result is true when a network is connected and Wi-Fi is off; with Wi-Fi on, the
        // upper-cased SSID check below decides it, and with no connection it is false.
        boolean iRe=false;

        WifiManager wifimanage = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (checkInternetConnection(context))
        {
            if (!wifimanage.isWifiEnabled())
                iRe=true;
            else
            if (wifimanage.isWifiEnabled())
            {
                String iWifiName= Wifi_Information(wifimanage);
                if (iWifiName.toUpperCase().contains(""))
                    iRe=false;
                else
                    iRe=true;
            }
        }else
            iRe=false;
        return iRe;

    }
    public static boolean checkInternetConnection(Context context)
    {
        boolean iRe=false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, so the null test must come
        // first in the && chain.
        if ( connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isAvailable()
                && connMgr.getActiveNetworkInfo().isConnected())
        {
            iRe = true;

        }
        return iRe;
    }

    /**
     *
     * 將插座ID組成以逗號分隔、單引號包住的字串
     * @param iList 插座清單
     * @return 組合後的字串
     */
    public static String ComString(List<Getplugauth_Phone> iList)
    {
        // Wraps each outlet ID in single quotes and puts commas only between items, so IDs A and B
        // give 'A','B' and an empty list gives an empty string.
        String iRe="";
        for (int i=0; i< iList.size(); i++)
        {
            if (i==iList.size()-1)
                iRe+="'"+iList.get(i).getOutletID()+"'";
            else
                iRe+="'"+iList.get(i).getOutletID()+"'"+",";
        }
        Log.d("Ryan", "ComString:"+iRe);
        return iRe;
    }

    public static int getTisc06SubHexInteger(String iValue , String iCompare)
    {
        // Parses the two characters after the three-character prefix as hex, so "01_1A" gives 26;
        // a sub-value shorter than five characters throws StringIndexOutOfBoundsException.
        return Integer.parseInt(getTisc06SubValue(iValue, iCompare).substring(3, 5), 16);
    }

    public static boolean getTisc06SubBoolean(String iValue , String iCompare)
    {
        // Reads only the fifth character as a decimal digit and returns true when it is 1, so
        // "05_01" is true and "05_00" false; a non-digit throws NumberFormatException.
        return Integer.parseInt(getTisc06SubValue(iValue, iCompare).substring(4, 5), 10)==1;
    }

    public static Dialog loadinfProcess(Context mContext)
    {
        // Shows the dialog at once and makes it non-cancellable, so it stays until the caller
        // dismisses the returned instance.
        Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
        dialog.setContentView(new ProgressBar(mContext));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void gzlog(String logName, String logContent, int status)
    {
        // Forwards every call, with the same three arguments, to the gzlog of another Tools class.
        com.quaritec.cleanandpurify.tools.Tools.gzlog(logName, logContent, status);
    }
    public static String StrToASCII(String iValue)
    {
        // Writes each character's code minus 25 in decimal, zero-padded to two digits: 'A' (65)
        // gives 40 and '0' (48) gives 23, so "A0" becomes "4023". Pairs stay two digits only for
        // codes 25 to 124.
        char[] iValues = iValue.toCharArray();
        String iRe="";

        for (int i=0; i<iValues.length; i++)
        {
            if (iValues[i]-25>9)
                iRe+=iValues[i]-25;
            else
                iRe+="0"+(iValues[i]-25);
        }
        gzlog("StrToASCII", iValue+" - "+iRe, 0);
        return iRe;
    }

    public static String ASCIIToStr(String iValue)
    {
        String iRe = "";
        // Reads two digits at a time and adds 25, so "4023" gives "A0". The last chunk runs to the
        // end of the string, so with odd length "40235" it yields 'A' and then the character with
        // code 260.
        for (int i=0; i< iValue.length()/2; i++)
        {
            iRe += (char)(Integer.valueOf(i<iValue.length()/2-1?iValue.substring(i*2, (i+1)*2):iValue.substring(i*2))+25);
        }
        gzlog("", iRe+" - "+iValue, 0);
        return iRe;
    }

    public static boolean isValidEmail(String pString)
    {
        // Uses matches(), so the pattern must cover the whole string; a null argument throws
        // NullPointerException.
        return EMAIL_PATTERN.matcher(pString).matches();
    }

}
