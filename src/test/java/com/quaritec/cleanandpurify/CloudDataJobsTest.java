/*
 * Checks what the app stores and sends when it talks to the cloud. It covers the device list saved
 * after login, how GetJsonData.asyncJson fetches update the cached Authorize rows in Plug_DB, and
 * the query parameters that SetJsonData builds. Each test starts from ownerAtHome, which logs in,
 * waits until home names the living room unit, and keeps the PHONE shared value for later
 * requests. GetJsonData.outletIDLS and Plug_DB.GetOutletIDlS are static lists that outlive single
 * calls. For that reason the fetch test measures growth from a recorded size rather than absolute
 * counts.
 */
package com.quaritec.cleanandpurify;

import static stub.host.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.quaritec.cleanandpurify.db.DB;
import com.quaritec.cleanandpurify.db.Plug_DB;
import com.quaritec.cleanandpurify.getjsondata.GetJsonData;
import com.quaritec.cleanandpurify.getjsondata.SetJsonData;
import com.quaritec.cleanandpurify.getjsondata.SetJsonData_MsgType;
import com.quaritec.cleanandpurify.tools.Authorize;
import com.quaritec.cleanandpurify.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class CloudDataJobsTest {
	private static final String LIVING = "PT0200685B36005D2901";
	private static final String BEDROOM = "PT0200685B36005D2902";
	private DeviceActivity home;
	private String phone;

	@Before
	public void ownerAtHome() {
		home = Cloud.login("owner@example.com");
		// Waiting for the name shows that the first device list reply has been applied, so
		// database reads below see it.
		assertTrue(Device.waitFor(() -> text(home, R.id.textDeviceName).equals("Living room"), 15000));
		phone = Tools.GetValueShare(home, "PHONE");
	}

	/** The screen's AQuery, keeping the address of each request instead of sending it. */
	private static class Requests extends AQuery {
		/**
		 * Every URL handed to ajax, in call order, parsed so that tests can read single query
		 * parameters.
		 */
		final List<Uri> sent = new ArrayList<Uri>();

		Requests(Activity screen) {
			super(screen);
		}

		@Override
		public <K> AQuery ajax(String url, Class<K> type, AjaxCallback<K> callback) {
			sent.add(Uri.parse(url));
			return this;
		}
	}

	/**
	 * Device name of the first Authorize row with this outlet ID, or null when no row matches.
	 */
	private static String device(String outlet) {
		for (Authorize auth : Plug_DB.getAllAuthorize()) {
			if (outlet.equals(auth.getOutlet_ID())) return auth.getDevice();
		}
		return null;
	}

	@Test
	public void theHomeScreensDeviceListIsStoredAsTheCloudSentIt() {
		assertEquals("Living room", DB.Query_Single("SELECT Device FROM Authorize WHERE Outlet_ID='" + LIVING + "'"));
		assertEquals("Test User", DB.Query_Single("SELECT FName FROM Authorize WHERE Outlet_ID='" + LIVING + "'"));
	}

	@Test
	public void aDeviceListFetchUpdatesEveryCachedDeviceFromItsOwnEntries() {
		Plug_DB.openDatabase2(home);
		// Replaces the table with two rows both named 'old', so the owner's fetch must overwrite
		// each one with its own name.
		Plug_DB.dbrw.execSQL("DELETE FROM Authorize");
		Plug_DB.dbrw.execSQL("INSERT INTO Authorize (Outlet_ID,Device) VALUES ('" + LIVING + "','old'),('" + BEDROOM + "','old')");
		// an earlier fetch, by the account that owns the study, leaves its entry in the lists
		Cloud.get("https://api.example/iserver/api/api_sec.php?gettype=adduser_2&accounttype=1&username=Friend&phone="
				+ Tools.StrToASCII("friend@example.com") + "&emailuser=friend@example.com&passworduser=x");
		int before = GetJsonData.outletIDLS.size();
		GetJsonData.asyncJson(new AQuery(home), Tools.StrToASCII("friend@example.com"));
		// The friend's fetch must add exactly one entry to outletIDLS.
		assertTrue(Device.waitFor(() -> GetJsonData.outletIDLS.size() == before + 1, 15000));
		// the cache of this install's devices, then the owner's fetch
		Plug_DB.GetOutletIDlS.clear();
		Plug_DB.data("Authorize", null);
		Plug_DB.openDatabase2(home);
		// After clearing and reloading, the cached list again holds the two rows inserted above.
		assertEquals(2, Plug_DB.GetOutletIDlS.size());
		GetJsonData.asyncJson(new AQuery(home), phone);
		// The owner's fetch must empty the cached list and add two entries, for before + 3 in all.
		// Each row then carries its own name from the cloud.
		assertTrue(Device.waitFor(() -> Plug_DB.GetOutletIDlS.isEmpty() && GetJsonData.outletIDLS.size() == before + 3, 15000));
		assertEquals("Living room", device(LIVING));
		assertEquals("Bedroom", device(BEDROOM));
	}

	@Test
	public void requestsCarryTheTypedTextAndTheTokenAsTheyAre() {
		Requests aq = new Requests(home);
		SetJsonData.Set_Timer(aq, LIVING, 930, 1830, "1", phone, "1", "Bedroom #2");
		// getQueryParameter decodes the value, so an equal result shows that the space and '#' in
		// the title reached the URL as typed.
		assertEquals("Bedroom #2", aq.sent.get(0).getQueryParameter("title"));
		assertEquals(C.USERTOKEN, aq.sent.get(0).getQueryParameter("usertoken"));
		assertEquals(LIVING, aq.sent.get(0).getQueryParameter("outletid"));
		SetJsonData_MsgType.SetJson_MsgType(aq, home, LIVING, "ON", "CUST_MSG", "On & cleaning", phone);
		// Likewise, the '&' inside the message must not split it into another parameter.
		assertEquals("On & cleaning", aq.sent.get(1).getQueryParameter("msgvalue"));
		assertEquals(phone, aq.sent.get(1).getQueryParameter("phone"));
	}
}
