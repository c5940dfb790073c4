/*
 * Drives the app through Robolectric as a user would: it logs in with Cloud.login, searches for
 * cities and adds them from the location screen, opens the manual viewer with a local copy whose
 * modification time sets its age, and starts the library's main screen. The helpers search, tap
 * and openManual each open a screen with a click and pick it up with Device.follow. tap then makes
 * the home screen current again with Device.returnTo, so each step builds on the one before.
 * Whether a request went out is judged from the log lines ShadowLog has captured.
 */
package com.quaritec.cleanandpurify;

import static stub.host.Device.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class CityManualJobsTest {

	/**
	 * Clicks the home screen's location button, takes the screen it started, types the city and
	 * presses search. Callers then poll the list with Device.waitFor, because the results are not
	 * there right away.
	 */
	private static SearchLocationActivity search(DeviceActivity home, String city) {
		home.findViewById(R.id.buttonLocation).performClick();
		SearchLocationActivity screen = (SearchLocationActivity) Device.follow();
		((EditText) screen.findViewById(R.id.searchView1)).setText(city);
		screen.findViewById(R.id.item_search).performClick();
		return screen;
	}

	/**
	 * True once any captured log line contains the city-search request type. Null messages are
	 * skipped so that contains cannot throw.
	 */
	private static boolean sent() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains("gettype=getsearchcityinfo")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clicks the row through the list's own adapter view, and that click must close the search
	 * screen. Home is then made current again, so later text reads on it see the added city.
	 */
	private static void tap(DeviceActivity home, SearchLocationActivity screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertTrue(screen.isFinishing());
		Device.returnTo(home);
	}

	@Test
	public void searchACityAndSeeItAmongMyCities() {
		DeviceActivity home = Cloud.login("owner@example.com");
		assertEquals("", text(home, R.id.textLocations));
		// an empty search sends nothing and lists nothing
		SearchLocationActivity empty = search(home, "");
		// A condition that is never true just lets 500 ms pass. That gives a background search
		// time to show up before the missing adapter and the empty log are checked.
		Device.waitFor(() -> false, 500);
		assertNull(((ListView) empty.findViewById(R.id.listView1)).getAdapter());
		assertFalse(sent());
		empty.finish();

		SearchLocationActivity screen = search(home, "taipei");
		assertTrue(sent());
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		assertTrue(Device.waitFor(() -> list.getAdapter() != null && list.getCount() == 2, 15000));
		assertEquals("Taipei", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textName)).getText().toString());
		// Row 0 reads Taipei, so tapping row 1 adds New Taipei, the only saved city so far.
		tap(home, screen, 1);
		assertEquals("New Taipei", text(home, R.id.textLocations));

		// the same city again is not added twice; another one is
		SearchLocationActivity again = search(home, "new");
		// "new" matches one row, New Taipei, which is already saved, so the home list must stay
		// the same after the tap.
		assertTrue(Device.waitFor(() -> ((ListView) again.findViewById(R.id.listView1)).getCount() == 1, 15000));
		tap(home, again, 0);
		assertEquals("New Taipei", text(home, R.id.textLocations));
		SearchLocationActivity other = search(home, "hong");
		assertTrue(Device.waitFor(() -> ((ListView) other.findViewById(R.id.listView1)).getCount() == 1, 15000));
		tap(home, other, 0);
		// Saved cities are listed one per line in the order they were added.
		assertEquals("New Taipei\nHong Kong", text(home, R.id.textLocations));
	}

	/**
	 * The manual's fixed path in the app's files folder. openManual writes it and viewerUrl points
	 * at it.
	 */
	private static File manual(Context c) {
		return new File(c.getFilesDir(), "ualpine_smart_en.pdf");
	}

	/** Leaves a copy of the manual that is the given hours old, then opens the manual from home. */
	private static OPWebView openManual(DeviceActivity home, String copy, int hours) throws Exception {
		File file = manual(home);
		Files.write(file.toPath(), copy.getBytes());
		// Backdates the file: 25 hours is 90,000,000 ms, over a day old, while 23 hours is
		// 82,800,000 ms. The 1000L makes the last multiply long.
		file.setLastModified(System.currentTimeMillis() - hours * 3600 * 1000L);
		home.findViewById(R.id.buttonManual).performClick();
		return (OPWebView) Device.follow();
	}

	private static String viewerUrl(Context c) {
		// The URL the viewer is expected to load: the bundled viewer page with the local file's
		// path as its file parameter.
		return "file:///android_asset/pdfviewer/web/viewer.html?file=" + manual(c);
	}

	@Test
	public void readTheManualDownloadedWhenTheCopyIsADayOld() throws Exception {
		DeviceActivity home = Cloud.login("owner@example.com");
		OPWebView web = openManual(home, "old", 25);
		// First waits for Device.download() to report a positive count. Then the viewer must show
		// the local file, and its bytes must match stubs/user_manual.pdf in place of the "old"
		// text written before.
		assertTrue(Device.waitFor(() -> Device.download() > 0, 15000));
		assertTrue(Device.waitFor(() -> viewerUrl(home).equals(shadowOf(web.webView).getLastLoadedUrl()), 15000));
		assertArrayEquals(Files.readAllBytes(new File("stubs/user_manual.pdf").toPath()), Files.readAllBytes(manual(home).toPath()));
		// the page it loads ships with the app
		web.getAssets().open("pdfviewer/web/viewer.html").close();
		web.getAssets().open("pdfviewer/build/pdf.js").close();
	}

	@Test
	public void theManualDownloadedWhileTheUserWasAwayIsShownOnReturn() throws Exception {
		DeviceActivity home = Cloud.login("owner@example.com");
		OPWebView web = openManual(home, "old", 25);
		// Waits only until the DownloadManager shadow holds a request, so the user leaves and
		// returns before any completed download is checked.
		assertTrue(Device.waitFor(() -> shadowOf((DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() > 0, 15000));
		// the user leaves the screen a moment and comes back
		Device.returnTo(web);
		assertTrue(Device.waitFor(() -> Device.download() > 0, 15000));
		assertTrue(Device.waitFor(() -> viewerUrl(home).equals(shadowOf(web.webView).getLastLoadedUrl()), 15000));
	}

	@Test
	public void readTheManualFromACopyLessThanADayOld() throws Exception {
		DeviceActivity home = Cloud.login("owner@example.com");
		OPWebView web = openManual(home, "%PDF", 23);
		// A copy under a day old is loaded at once, and even after 500 ms no download has been
		// requested.
		assertEquals(viewerUrl(home), shadowOf(web.webView).getLastLoadedUrl());
		Device.waitFor(() -> false, 500);
		assertEquals(0, shadowOf((DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	@Test
	public void libraryScreenFetchesTheAirQuality() {
		Cloud.start();
		// Fetches the same reply the screen will get, so the log check can match its exact text.
		String reply = Cloud.get("http://server.example/iserver/api/api_sec.php?gettype=getaqiinfo&locid=137&dataver=0&lang=cht");
		Activity screen = Device.open(com.telroria.iserver.MainActivity.class, new Intent());
		assertFalse(screen.isFinishing());
		// the screen asks off the main thread, so the reply is logged a moment later
		assertTrue(Device.waitFor(() -> {
			boolean logged = false;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("plug_multistate_jsonCallback")) {
				// The |= keeps scanning every line under the tag; any one line with "request - "
				// followed by the reply is enough.
				logged |= item.msg.contains("request - " + reply);
			}
			return logged;
		}, 15000));
	}
}
