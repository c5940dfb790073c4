/*
 * Shows a locale-specific PDF manual in a WebView through the bundled viewer page under
 * android_asset. onCreate picks the download URL and file name by country. It reuses a local copy
 * less than a day old; otherwise a background task calls initData. initData registers a completion
 * receiver and enqueues a DownloadManager request. When the download completes, the receiver looks
 * up downloadId, moves the file to the same local path onCreate checked, and loads the viewer.
 * onDestroy unregisters that receiver only when re_download shows a download was started.
 */
package com.quaritec.cleanandpurify;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quaritec.cleanandpurify.tools.ScreenUtility;
import com.quaritec.cleanandpurify.tools.Tools;
import com.telroria.iserver.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OPWebView extends Activity {
	private long downloadId;
	public WebView webView;
	String url;// 網址
	String filename;// 本地儲存檔名
	RelativeLayout bar;
	ImageButton buttonBack;
	public Dialog pDialog1; 
	public ProgressDialog pDialog; 
	/**
	 * Set when the local PDF is missing or a day old. It decides whether onCreate starts a
	 * download and whether onDestroy unregisters the receiver.
	 */
	boolean re_download = false;
	private DownloadManager manager;
	private BroadcastReceiver receiver;
	private DownloadManager.Request request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		// With no network, this returns before setContentView. webView stays null and re_download
		// stays false, so onDestroy does nothing.
		if (Tools.checkInternet(this) == false) {
			Toast.makeText(OPWebView.this, "no netwrok connection", Toast.LENGTH_SHORT).show();
			return;
		}
		setContentView(R.layout.webview);
		setUI();
		setUIListener();

		// 先判斷使用哪個版本
		Locale deflocale = Locale.getDefault();
		// Chosen by country, not language: zh_CN gives the sc file, zh_TW and zh_HK give tc, and
		// every other locale, including one with no country, gives en.
		if (deflocale.getCountry().equals("CN")) {// 簡體中文
			url = "http://www.vendor.example/user_manual/ualpine_smart_sc.php";
			filename = "ualpine_smart_sc.pdf";
		} else if (deflocale.getCountry().equals("TW")) {// 繁體中文
			url = "http://www.vendor.example/user_manual/ualpine_smart_tc.php";
			filename = "ualpine_smart_tc.pdf";
		} else if (deflocale.getCountry().equals("HK")) {// 繁體中文
			url = "http://www.vendor.example/user_manual/ualpine_smart_tc.php";
			filename = "ualpine_smart_tc.pdf";
		}
		else {
			url = "http://www.vendor.example/user_manual/ualpine_smart_en.php";
			filename = "ualpine_smart_en.pdf";
		}
		// On Android 8.0 and above, the app's internal files directory replaces the external path.
		// initData computes the same path, and the two must match for the receiver's moved file to
		// be the one checked here.
		String pdfurl =Environment.getExternalStorageDirectory() + App.forder + filename;
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
			pdfurl =getApplication().getFilesDir() + "/" + filename;
		}
		// 首先尝试读取本地的pdf
		File file = new File(pdfurl);
		if (file.exists()) {// 有的话
			// 判斷檔案是否過期
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(file.lastModified());
			Date nowdate = new Date();
			// 相差毫秒
			long diff = nowdate.getTime() - cal.getTimeInMillis();
			long oneday = 1000 * 60 * 60 * 24;// 1天
			// Integer division counts whole days. A file 23 hours old gives 0 and is kept; one 25
			// hours old gives 1, so it is deleted and downloaded again.
			if ((diff / oneday) >= 1) {
				// 刪除舊的檔案
				file.delete();
				re_download = true;
			}
		} else {
			re_download = true;
		}

		if (!re_download) {
			// The viewer page gets the local PDF path in its file query parameter.
			webView.loadUrl("file:///android_asset/pdfviewer/web/viewer.html?file="+pdfurl );
		} else {
			class DownloadFilesTask extends AsyncTask<URL, Integer, Long> {
				protected Long doInBackground(URL... urls) {
					// 如果本地不存在
					initData();
					return 100L;
				}

				protected void onProgressUpdate(Integer... progress) {
					setProgress(progress[0]);
				}

				protected void onPostExecute(Long result) {

				}
			}
			new DownloadFilesTask().execute();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregister the BroadcastReceiver on destroy: a download still running when the user
		// leaves the screen for a while must still be moved and shown when it completes.
		if(re_download){
			try {
				// The receiver is registered only in initData. If that has not run yet, the
				// exception is caught and logged.
				unregisterReceiver(receiver);// Receiver是广播的接收器
				receiver=null;
				manager=null;
				if (pDialog != null)pDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}



	private void setUI() {
		//bar
		bar = (RelativeLayout) findViewById(R.id.bar_webview);
		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
	
		// Bar height 52 and button width 60 are ScreenUtility design units converted to pixels.
		bar.getLayoutParams().height = ScreenUtility.getPixel3(52);
		RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) buttonBack.getLayoutParams();
		tlp.leftMargin = ScreenUtility.getPixel3(0);
		tlp.width = ScreenUtility.getPixel3(60);
	

		// webview
		webView = (WebView) findViewById(R.id.Customer_Service_WebView);
		final WebSettings settings = webView.getSettings();
		// JavaScript is needed by the PDF viewer page.
		settings.setJavaScriptEnabled(true);

		webView.getSettings().setAllowFileAccess(true);
		// File access from file URLs lets the asset viewer page read the local PDF path. Universal
		// access stays off, so file pages cannot reach other origins.
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

		webView.setWebChromeClient(new WebChromeClient());
		// With a WebViewClient set, navigations stay inside this WebView instead of leaving for a
		// browser.
		webView.setWebViewClient(new WebViewClient());


	}

	private void setUIListener() {
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OPWebView.this.finish();
			}
		});

	}

	public static boolean checkMakeDirs(String path) {
		File file;
		try {
			file = new File(path);
			// Returns true when the path already exists, as a file or a directory, or when mkdirs
			// created it.
			if (file.exists() || file.mkdirs()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG_, e.getMessage());
			return false;
		}
	}
	private final static String TAG_ = "ContentValues";
	@SuppressWarnings("unused")
	public static void makeDirs(String path) {
		File file;
		try {
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			Log.e(TAG_, e.getMessage());
		}
	}
	@SuppressWarnings("unused")
	public static boolean moveFile(File fromFile, String path) {
		FileInputStream in = null;
		FileOutputStream out = null;
		File file = null;
		// A missing source returns false without touching the destination.
		if (!fromFile.exists()) {
			return false;
		}
		try {
			file = new File(path);
			// The return value is ignored; if the parent cannot be made, FileOutputStream throws,
			// and the method returns false.
			checkMakeDirs(file.getParent());
			in = new FileInputStream(fromFile);
			out = new FileOutputStream(file);
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				writeToOutputStream(in, out);
				// The source is deleted only after the whole copy is written; if writing throws,
				// the source is kept.
				fromFile.delete();
			} finally {
				// out is closed even when copying fails; in is closed in the outer finally, with
				// errors ignored.
				out.close();
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG_, e.getMessage());
			return false;
		} finally {
			try {
				in.close();
			} catch (Throwable ignore) {
			}

		}
	}

	private static void writeToOutputStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] bytes = new byte[1024];
		int readCount = 0;
		if (is != null) {
			// Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte file is
			// written as 1024, 1024 and 452 bytes.
			while ((readCount = is.read(bytes)) > 0) {
				os.write(bytes, 0, readCount);
			}
		}
		os.flush();
	}



	private void initData() {
		// Same path as in onCreate, so the next freshness check finds the moved file.
		String pdfurl =Environment.getExternalStorageDirectory() + App.forder + filename;
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
			pdfurl =getApplication().getFilesDir() + "/" + filename;
		}
		manager= (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
		final String finalPdfUrl=pdfurl;
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {

				//本廣播僅偵測下載完畢時觸發  
				Log.e("Dana", "download pdf receiver begin");
				Tools.gzlog("Dana", "download pdf receiver begin", 0);

				// Queries the row for the ID saved at enqueue, not the ID carried in the
				// broadcast.
				if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){  
					//如果下載完成後，檢查DownloadManager中是否包含這個下載完成的下載任務  
					DownloadManager.Query query = new DownloadManager.Query();  
					query.setFilterById(downloadId);  
					Cursor c = manager.query(query);  

					if(c.moveToFirst()){  
						int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)); 
						if (DownloadManager.STATUS_SUCCESSFUL == status) {
							Log.e("Dana", "download receiver complete");		
							Tools.gzlog("Dana", "download pdf receiver complete", 0);

							File realFile = null;
							// On Android 8.0 and above, and on N to N_MR1, the path comes from
							// COLUMN_LOCAL_URI. On M and below it comes from
							// COLUMN_LOCAL_FILENAME.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
								String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
								Uri uri = Uri.parse(localUri);
								realFile = new File(uri.getPath());
							} else {
								String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)); 
								String filePath = null;
								if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
									if (fileUri != null) {
										Uri downuri = Uri.parse(fileUri);
										filePath = downuri.getPath();
									}
								} else {
									filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
								}
								realFile = new File(filePath);
							}
							moveFile(realFile, finalPdfUrl);
							// The viewer is loaded only after the move, so it reads the file at
							// its final path.
							webView.loadUrl("file:///android_asset/pdfviewer/web/viewer.html?file="+finalPdfUrl);
						}}
					c.close();}} };  
			// Registered before enqueue so a quick completion is not missed.
			registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

			request = new DownloadManager.Request(Uri.parse(url));
			request.addRequestHeader("Accept-Language", "en-US,en;q=0.5");
			request.addRequestHeader("Content-Type", "application/json; charset=UTF-8");
			request.addRequestHeader("Accept-Encoding", "identity");
			request.addRequestHeader("User-Agent", "USER_AGENT");
			// The download lands under the app's external files directory, with this string used
			// as the subdirectory, not at finalPdfUrl. The receiver moves it there afterwards.
			request.setDestinationInExternalFilesDir(this, getApplication().getFilesDir().toString() + "/", filename);

			// Kept in a field so the completion receiver can query this download's row.
			downloadId = manager.enqueue(request);
			Log.e("Dana", "download pdf begin");
			Tools.gzlog("Dana", "download pdf begin", 0);
	}



	/**
	 * Adjusts URLEncoder's form encoding to match JavaScript's encodeURIComponent. "+" becomes
	 * "%20", and ( ) ' ! ~ are restored. For example, "a b(c)" encodes to "a+b%28c%29" and is
	 * returned as "a%20b(c)". If UTF-8 is unsupported, the input is returned unchanged.
	 */
	public static String encodeURIComponent(String s) {
		String result = null;

		try {
			result = URLEncoder.encode(s, "UTF-8")
					.replaceAll("\\%28", "(")
					.replaceAll("\\%29", ")")
					.replaceAll("\\+", "%20")
					.replaceAll("\\%27", "\'")
					.replaceAll("\\%21", "!")
					.replaceAll("\\%7E", "~");
		} catch (UnsupportedEncodingException e) {
			result = s;
		}
		return result;
	}

}
