/*
 * Acts on the purifiers from the home screen and from its fan, light, filter and timer screens. It
 * checks both what the screens show and what state the cloud keeps. Before each test, two
 * setstatepara requests set the living room unit's state on the server, then the owner logs in and
 * the test waits for the name and fan label to appear. control reads the server's state back over
 * plain HTTP, so each command the app sends can be checked on the server side. Screens are opened
 * with a click and Device.follow, home is made current again with Device.returnTo, and shown
 * labels are compared with the app's string resources.
 */
package com.quaritec.cleanandpurify;

import static stub.host.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	/**
	 * A state query URL. Replacing its type name with setstatepara turns it into a request that
	 * writes a target value instead.
	 */
	private static final String STATE = "https://api.example/iserver/api/api_sec.php?gettype=getmultistatus&outletid=";
	private static final String LIVING = "PT0200685B36005D2901";
	private DeviceActivity home;

	@Before
	public void ownerAtHome() {
		Cloud.start();
		// the living room purifier as seeded: power, auto and ion, fan low
		Cloud.get(STATE.replace("getmultistatus", "setstatepara") + LIVING + "&targetpara=FF011102");
		Cloud.get(STATE.replace("getmultistatus", "setstatepara") + LIVING + "&targetpara=FF01130B");
		home = Cloud.login("owner@example.com");
		// Waits for both the name and a non-empty fan label, which shows the first state reply has
		// been displayed.
		assertTrue(Device.waitFor(() -> text(home, R.id.textDeviceName).equals("Living room") && !text(home, R.id.textState4).equals(""), 15000));
	}

	private static boolean highlighted(Activity a, int id) {
		// A row counts as selected when its text has exactly this colour.
		return ((TextView) a.findViewById(id)).getCurrentTextColor() == 0xFF00DCFF;
	}

	private static String control(String outlet) {
		// Takes the 11 characters starting at the first "AA_" after "ControlValue" in the reply.
		// The fan states below are compared with that text.
		String reply = Cloud.get(STATE + outlet);
		int at = reply.indexOf("AA_", reply.indexOf("ControlValue"));
		return reply.substring(at, at + 11);
	}

	@Test
	public void seeMyDevicesAndPickTheOther() {
		Spinner devices = (Spinner) home.findViewById(R.id.spinnerDevice);
		// Two devices: the first shows fan auto and light off. Selecting the second loads its own
		// state, with the fan at mid.
		assertEquals(2, devices.getCount());
		assertEquals(home.getString(R.string.auto), text(home, R.id.textState4));
		assertEquals(home.getString(R.string.off), text(home, R.id.textState3));
		devices.setSelection(1);
		assertTrue(Device.waitFor(() -> text(home, R.id.textState4).equals(home.getString(R.string.mid)), 15000));
		assertEquals("Bedroom", text(home, R.id.textDeviceName));
	}

	@Test
	public void pickEachFanModeAndSeeItAfterAReload() {
		// rows, labels and states line up by index: tapping row i should show label i on home and
		// leave state i on the server.
		int[] rows = { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5 };
		int[] labels = { R.string.sleep, R.string.auto, R.string.lo, R.string.mid, R.string.hi };
		// a fan speed clears the auto bit; leaving the screen sends power and ion
		String[] states = { "AA_0901", "AA_0B01", "AA_0902", "AA_0903", "AA_0904" };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(R.id.buttonFan).performClick();
			FanActivity fan = (FanActivity) Device.follow();
			fan.findViewById(rows[i]).performClick();
			// the mode shows once the reply says the command was applied
			int row = i;
			// The text view at index i is the label of row i, so it must turn highlighted.
			assertTrue(Device.waitFor(() -> highlighted(fan, new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 }[row]), 15000));
			assertEquals(home.getString(labels[i]), text(home, R.id.textState4));
			fan.findViewById(R.id.buttonBack).performClick();
			Device.returnTo(home);
			String state = states[i];
			// Polled because the server's state changes only after the back button's command goes
			// out.
			assertTrue(Device.waitFor(() -> control(LIVING).startsWith(state), 15000));
			assertEquals(home.getString(labels[i]), text(home, R.id.textState4));
		}
		// a reload shows the same mode
		Spinner devices = (Spinner) home.findViewById(R.id.spinnerDevice);
		// Switching away and back makes home fetch each device's state again.
		devices.setSelection(1);
		assertTrue(Device.waitFor(() -> text(home, R.id.textState4).equals(home.getString(R.string.mid)), 15000));
		devices.setSelection(0);
		assertTrue(Device.waitFor(() -> text(home, R.id.textState4).equals(home.getString(R.string.hi)), 15000));
	}

	@Test
	public void fanWithoutNetworkShowsTheErrorDialog() {
		home.findViewById(R.id.buttonFan).performClick();
		FanActivity fan = (FanActivity) Device.follow();
		// With no active network, the tap must show the internet error dialog.
		shadowOf((ConnectivityManager) fan.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fan.findViewById(R.id.layout3).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(fan.getString(R.string.internetError), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void pickEachLightLevel() {
		// The order is low, mid, high, then off, so each pass can check that the level picked on
		// the pass before is highlighted. The first pass expects off, from the seeded state.
		int[] rows = { R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout1 };
		int[] labels = { R.string.lo, R.string.mid, R.string.hi, R.string.off };
		int[] icons = { R.drawable.icon_light_enable, R.drawable.icon_light_enable, R.drawable.icon_light_enable, R.drawable.icon_light_disable };
		int[] texts = { R.id.text2, R.id.text3, R.id.text4, R.id.text1 };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(R.id.buttonLight).performClick();
			LightActivity light = (LightActivity) Device.follow();
			// the level last shown is highlighted
			assertTrue(highlighted(light, i == 0 ? R.id.text1 : texts[i - 1]));
			light.findViewById(rows[i]).performClick();
			// the level shows once the reply says the command was applied
			assertTrue(Device.waitFor(() -> !light.loadingProgress.isShowing(), 15000));
			assertEquals(home.getString(labels[i]), text(home, R.id.textState3));
			// The home light button must use the enabled icon for any level and the disabled icon
			// for off.
			assertEquals(icons[i], shadowOf(((ImageView) home.findViewById(R.id.buttonLight)).getDrawable()).getCreatedFromResId());
			light.findViewById(R.id.buttonBack).performClick();
			Device.returnTo(home);
		}
	}

	@Test
	public void withoutNetworkTheLevelAndModeShownStay() {
		home.findViewById(R.id.buttonLight).performClick();
		LightActivity light = (LightActivity) Device.follow();
		// Without a network the tap only shows a dialog: light stays off and fan stays auto, on
		// both screens and after returning home.
		shadowOf((ConnectivityManager) light.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		light.findViewById(R.id.layout4).performClick();
		assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertTrue(highlighted(light, R.id.text1) && !highlighted(light, R.id.text4));
		assertEquals(home.getString(R.string.off), text(home, R.id.textState3));
		light.findViewById(R.id.buttonBack).performClick();
		Device.returnTo(home);
		assertEquals(home.getString(R.string.off), text(home, R.id.textState3));
		home.findViewById(R.id.buttonFan).performClick();
		FanActivity fan = (FanActivity) Device.follow();
		fan.findViewById(R.id.layout5).performClick();
		assertTrue(highlighted(fan, R.id.text2) && !highlighted(fan, R.id.text5));
		assertEquals(home.getString(R.string.auto), text(home, R.id.textState4));
	}

	@Test
	public void leavingTheFanScreenAfterASpeedLeavesNoDialogOpen() {
		home.findViewById(R.id.buttonFan).performClick();
		FanActivity fan = (FanActivity) Device.follow();
		fan.findViewById(R.id.layout3).performClick();
		assertTrue(Device.waitFor(() -> !fan.loadingProgress.isShowing(), 15000));
		// back sends the default command as the screen closes
		fan.findViewById(R.id.buttonBack).performClick();
		Device.returnTo(home);
		// No loading dialog may still be showing once home is current again.
		assertFalse(fan.loadingProgress.isShowing());
	}

	@Test
	public void filterLifeShowsTheHoursTheStateHolds() {
		((Spinner) home.findViewById(R.id.spinnerDevice)).setSelection(1);
		assertTrue(Device.waitFor(() -> text(home, R.id.textState4).equals(home.getString(R.string.mid)), 15000));
		home.findViewById(R.id.buttonFilter).performClick();
		Activity filter = Device.follow();
		// The filter screen gets the hours as extras, 2000 for HEPA and 1500 for carbon on the
		// bedroom unit. Its labels end with the poor and moderate words.
		assertEquals(2000, filter.getIntent().getIntExtra("HEPA", 0));
		assertEquals(1500, filter.getIntent().getIntExtra("Carbon", 0));
		assertTrue(text(filter, R.id.textHEPA2).endsWith(filter.getString(R.string.poor2)));
		assertTrue(text(filter, R.id.textCarbon2).endsWith(filter.getString(R.string.moderate2)));
	}

	@Test
	public void theStatePassesIonTimerAndOwnerToTheScreens() {
		home.findViewById(R.id.buttonFan).performClick();
		Activity fan = Device.follow();
		assertTrue(fan.getIntent().getBooleanExtra("Ion", false));
		// The seeded state passes ion as on and fan speed 5.
		assertEquals(5, fan.getIntent().getIntExtra("fanSpeed", 0));
		((Spinner) home.findViewById(R.id.spinnerDevice)).setSelection(1);
		// home.hour is read directly. The bedroom's state gives 2, which the timer screen receives
		// along with the admin flag and the outlet ID.
		assertTrue(Device.waitFor(() -> text(home, R.id.textDeviceName).equals("Bedroom") && home.hour == 2, 15000));
		home.findViewById(R.id.buttonTimer).performClick();
		Activity timer = Device.follow();
		assertEquals(2, timer.getIntent().getIntExtra("hour", 0));
		assertEquals("A", timer.getIntent().getStringExtra("adminFlag"));
		assertEquals("PT0200685B36005D2902", timer.getIntent().getStringExtra("outletID"));
	}
}
