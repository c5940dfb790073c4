/*
 * Drives the notification screen from the home screen and checks the message list, edit mode with
 * its read toggles and delete confirmation, the alert settings switches, and which device's
 * messages are fetched. Each test starts from an emptied PUSHNOTIFY table and a fresh login, so
 * the row counts on screen and in the local table follow only from what that test loads. The
 * helpers build on each other. messages opens the screen and waits until the expected number of
 * rows is laid out, row and its wrappers read views inside those rows, and close returns to the
 * home screen so messages can be called again.
 */
package com.quaritec.cleanandpurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quaritec.cleanandpurify.db.DB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
	/**
	 * Cloud query for the alert definitions of the living room outlet; the settings test reads it
	 * to see what each switch stored.
	 */
	private static final String DEFS = "https://api.example/iserver/api/api_sec.php?gettype=getiplugmessgedefall&outletid=PT0200685B36005D2901";
	private DeviceActivity home;

	@Before
	public void ownerAtHome() {
		// Emptying PUSHNOTIFY before the login lets the COUNT(*) checks later assert exactly what
		// the screen loaded in this test.
		DB.UpData_SQL("DELETE FROM PUSHNOTIFY");
		home = Cloud.login("owner@example.com");
		// Waiting for the first device's name makes the notification button open messages for that
		// device rather than for one still loading.
		assertTrue(Device.waitFor(() -> ((TextView) home.findViewById(R.id.textDeviceName)).getText().toString().equals("Living room"), 15000));
	}

	private NofiticationActivity messages(int rows) {
		home.findViewById(R.id.buttonNotification).performClick();
		NofiticationActivity screen = (NofiticationActivity) Device.follow();
		// Both counts must equal rows: getCount can be right before layout, while row() reads
		// children through getChildAt, which needs them laid out.
		assertTrue(Device.waitFor(() -> list(screen).getAdapter() != null && list(screen).getChildCount() == rows && list(screen).getCount() == rows, 15000));
		return screen;
	}

	private static ListView list(NofiticationActivity screen) {
		return (ListView) screen.findViewById(R.id.listView);
	}

	/**
	 * Index i counts laid-out children, so it must be below getChildCount; messages() waits until
	 * every row is a child.
	 */
	private static View row(NofiticationActivity screen, int i, int id) {
		return list(screen).getChildAt(i).findViewById(id);
	}

	private static String title(NofiticationActivity screen, int i) {
		return ((TextView) row(screen, i, R.id.textTitle)).getText().toString();
	}

	/**
	 * Read state is seen only through the title's text color; a title drawn in this exact ARGB
	 * value counts as unread.
	 */
	private static boolean unread(NofiticationActivity screen, int i) {
		return ((TextView) row(screen, i, R.id.textTitle)).getCurrentTextColor() == 0xFF00DCFF;
	}

	private static void edit(NofiticationActivity screen) {
		screen.findViewById(R.id.buttonEdit).performClick();
		// Edit mode counts as entered once the first row's read toggle turns visible.
		assertTrue(Device.waitFor(() -> row(screen, 0, R.id.toggleRead).getVisibility() == View.VISIBLE, 5000));
	}

	/**
	 * Handing back to home lets a following messages() call click the notification button there
	 * again.
	 */
	private void close(NofiticationActivity screen) {
		screen.findViewById(R.id.buttonBack).performClick();
		assertTrue(screen.isFinishing());
		Device.returnTo(home);
	}

	@Test
	public void seeTheDevicesMessagesNewestFirstUnreadAndNoDuplicatesOnASecondLoad() {
		// Row 0 holds the latest message and row 3 the earliest, so the list is newest first, and
		// both start unread.
		NofiticationActivity screen = messages(4);
		assertEquals("Living room purifier turned off", title(screen, 0));
		assertEquals("Living room purifier turned on", title(screen, 3));
		assertTrue(unread(screen, 0) && unread(screen, 3));
		assertTrue(((TextView) row(screen, 0, R.id.textInfo)).getText().toString().contains(" 2016, 10:15 PM"));
		close(screen);
		// Reopening loads the same four messages, and the table still holding 4 rows shows the
		// second load added no duplicates.
		messages(4);
		assertEquals("4", DB.Query_Single("SELECT COUNT(*) FROM PUSHNOTIFY"));
	}

	@Test
	public void editModeMarksReadAndUnreadAndDeletesAfterTheConfirmation() {
		NofiticationActivity screen = messages(4);
		// Outside edit mode the read toggle is hidden.
		assertEquals(View.GONE, row(screen, 0, R.id.toggleRead).getVisibility());
		edit(screen);
		// Tapping row 1's toggle marks it read at once; after reopening it is still read while row
		// 0 stayed unread.
		row(screen, 1, R.id.toggleRead).performClick();
		assertFalse(unread(screen, 1));
		close(screen);
		NofiticationActivity again = messages(4);
		assertFalse(unread(again, 1));
		assertTrue(unread(again, 0));
		edit(again);
		// A second tap turns row 1 back to unread and leaves its toggle checked, so checked means
		// unread.
		row(again, 1, R.id.toggleRead).performClick();
		assertTrue(unread(again, 1) && ((ToggleButton) row(again, 1, R.id.toggleRead)).isChecked());

		// Delete opens a confirmation panel naming the row's message; cancel returns to the list
		// with all four rows.
		row(again, 2, R.id.buttonDelete).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.deleteLayout).getVisibility());
		assertEquals("Living room timer started", ((TextView) again.findViewById(R.id.textDelTime)).getText().toString());
		again.findViewById(R.id.buttonDCancel).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.listLayout).getVisibility());
		assertEquals(4, list(again).getCount());
		row(again, 2, R.id.buttonDelete).performClick();
		// Confirming removes the row: three remain, the former last row moves up to index 2, and
		// reopening loads only three.
		again.findViewById(R.id.buttonDOK).performClick();
		assertTrue(Device.waitFor(() -> list(again).getCount() == 3 && list(again).getChildCount() == 3, 15000));
		assertEquals("Living room purifier turned on", title(again, 2));
		close(again);
		messages(3);
	}

	@Test
	public void alertSettingsShowTheCloudsStateAndStoreASwitch() {
		NofiticationActivity screen = messages(4);
		// The settings reuse the same ListView with three switch rows, all on as the cloud reports
		// them.
		screen.findViewById(R.id.buttonSetting).performClick();
		assertTrue(Device.waitFor(() -> list(screen).getChildCount() == 3 && ((ToggleButton) row(screen, 0, R.id.switch1)).isChecked(), 15000));
		assertTrue(((ToggleButton) row(screen, 1, R.id.switch1)).isChecked() && ((ToggleButton) row(screen, 2, R.id.switch1)).isChecked());
		// Turning off the second switch is stored in the cloud as both the OF and the ON
		// definitions off, while FT1 stays on.
		row(screen, 1, R.id.switch1).performClick();
		assertTrue(Device.waitFor(() -> Cloud.get(DEFS).contains("{\"MSG_TYPE\":\"OF\",\"IS_ON\":0}"), 15000));
		assertTrue(Cloud.get(DEFS).contains("{\"MSG_TYPE\":\"ON\",\"IS_ON\":0}"));
		assertTrue(Cloud.get(DEFS).contains("{\"MSG_TYPE\":\"FT1\",\"IS_ON\":1}"));
		// back leaves the settings for the list; a new screen reads the settings again
		screen.onBackPressed();
		assertTrue(Device.waitFor(() -> list(screen).getCount() == 4, 15000));
		close(screen);
		// A fresh screen reads the settings back from the cloud, so only the second switch shows
		// off.
		NofiticationActivity again = messages(4);
		again.findViewById(R.id.buttonSetting).performClick();
		assertTrue(Device.waitFor(() -> list(again).getChildCount() == 3 && ((ToggleButton) row(again, 0, R.id.switch1)).isChecked(), 15000));
		assertFalse(((ToggleButton) row(again, 1, R.id.switch1)).isChecked());
		assertTrue(((ToggleButton) row(again, 2, R.id.switch1)).isChecked());
	}

	@Test
	public void eachDeviceFetchesOnlyItsOwnMessagesAndNoDeviceHidesTheSettings() {
		((Spinner) home.findViewById(R.id.spinnerDevice)).setSelection(1);
		// The second device has no messages, and none get stored locally for it.
		assertTrue(Device.waitFor(() -> ((TextView) home.findViewById(R.id.textDeviceName)).getText().toString().equals("Bedroom"), 15000));
		close(messages(0));
		assertEquals("0", DB.Query_Single("SELECT COUNT(*) FROM PUSHNOTIFY"));

		// An account with no device gets an empty list and an invisible settings button, and back
		// closes the screen.
		home = Cloud.login("nodevice@example.com");
		NofiticationActivity screen = messages(0);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.buttonSetting).getVisibility());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
