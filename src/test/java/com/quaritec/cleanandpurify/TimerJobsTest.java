/*
 * Drives a chosen device's timer screen against the cloud: stored schedules in their slots,
 * adding, editing, switching and deleting them, the question asked when a schedule meets the
 * running off-timer, read-only access for a shared user, and converting between the phone's zone
 * and the server's. Schedules are seconds from Sunday 00:00 in server time, GMT+8, with a
 * seven-character week string starting on Sunday. Before each test every schedule of both outlets
 * is deleted and the bedroom's off-timer is set again. Tests seed rows through the cloud, open the
 * screen, act through the view helpers, call settle after each request and read rows back.
 */
package com.quaritec.cleanandpurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaritec.cleanandpurify.tools.Tools;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class TimerJobsTest {
	private static final String API = "https://plug-service.example/iserver/api/api_sec.php?gettype=";
	private static final String LIVING = "PT0200685B36005D2901", BEDROOM = "PT0200685B36005D2902";
	/**
	 * Day panel layouts in Sunday-first order, so DAYS[d] matches character d of a week string.
	 */
	private static final int[] DAYS = { R.id.sunLayout, R.id.monLayout, R.id.tueLayout, R.id.wedLayout, R.id.thuLayout,
			R.id.friLayout, R.id.satLayout };
	/**
	 * Holds the screen that open returns; the view helpers read from it, so each test assigns it
	 * first.
	 */
	private TimerActivity t;

	@Before
	public void emptySchedules() throws Exception {
		// the server's own zone: the times sent are the times picked
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		Cloud.start();
		// Deleting every row's GROUP_ID leaves both outlets with no schedules.
		for (String outlet : new String[] { LIVING, BEDROOM }) {
			JSONArray rows = rows(outlet);
			for (int i = 0; i < rows.length(); i++)
				Cloud.get(API + "deliplugtimerbygroup&outletid=" + outlet + "&groupid=" + rows.getJSONObject(i).getString("GROUP_ID"));
		}
		// the bedroom purifier's off-timer runs two more hours, as seeded
		Cloud.get(API + "setstatepara&outletid=" + BEDROOM + "&targetpara=FF011202");
	}

	private static JSONArray rows(String outlet) throws Exception {
		return new JSONObject(Cloud.get(API + "getiplugtimer&outletid=" + outlet)).getJSONArray("data");
	}

	/** A schedule as the app sends it (seconds from Sunday 00:00, server time). */
	private static void schedule(String outlet, String weekdays, int start, int end, String disabled, String once) {
		// The week string and the disabled and once flags go as text. For example, 3 * 86400 + 13
		// * 3600 + 300 is Wednesday 1:05pm.
		Cloud.get(API + "addiplugtimerbygroup&outletid=" + outlet + "&trigertime=" + start + "&endtime=" + end
				+ "&target=1&phone=1&userid=1&title=OSIM&disabled=" + disabled + "&once=" + once + "&weekdays=" + weekdays);
	}

	/** Logs in, picks the device on the home screen and opens its timers. */
	private static TimerActivity open(String email, int device, String outlet) {
		DeviceActivity home = Cloud.login(email);
		Spinner devices = (Spinner) home.findViewById(R.id.spinnerDevice);
		// The spinner must hold more than device entries before selecting, and the home screen
		// must report that outlet before the timer screen opens.
		assertTrue(Device.waitFor(() -> devices.getCount() > device, 15000));
		devices.setSelection(device);
		assertTrue(Device.waitFor(() -> home.state != null && home.state.getOUTLET_ID().equals(outlet), 15000));
		home.findViewById(R.id.buttonTimer).performClick();
		TimerActivity timer = (TimerActivity) Device.follow();
		settle();
		return timer;
	}

	/** Waits until no progress dialog shows, as the replies arrive. */
	private static void settle() {
		// The short wait lets a dialog opened by the last action appear; otherwise the check could
		// pass before it shows.
		Device.waitFor(() -> false, 200);
		assertTrue(Device.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 15000));
	}

	/** Slot n as shown: its time span and repeat label. */
	private String slot(int n) {
		// Views are found by the names textTime n and textDay n, so n must be a slot the layout
		// has.
		return text(t.getResources().getIdentifier("textTime" + n, "id", t.getPackageName())) + " "
				+ text(t.getResources().getIdentifier("textDay" + n, "id", t.getPackageName()));
	}

	private String text(int id) {
		return ((TextView) t.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return t.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		t.findViewById(id).performClick();
	}

	private void pick(int layout, int h, int m) {
		click(layout);
		// The click opens a time picker, the latest dialog; setting its time and pressing the
		// positive button confirms it.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(h, m);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Picks the repeat days in the day panel, a week string from Sunday on. */
	private void days(String week) {
		click(R.id.repeatLayout);
		// Day tiles toggle, so only days whose weekBoolean state differs from the wanted character
		// are clicked.
		for (int d = 0; d < 7; d++)
			if ((week.charAt(d) == '1') != t.weekBoolean[d])
				click(DAYS[d]);
		click(R.id.buttonRepeatDone);
	}

	private void save(int slot, int h1, int m1, int h2, int m2, String week) {
		click(slot);
		pick(R.id.startLayout2, h1, m1);
		pick(R.id.endLayout, h2, m2);
		days(week);
		click(R.id.buttonDone);
		settle();
	}

	private static String row(int i) throws Exception {
		JSONObject r = rows(LIVING).getJSONObject(i);
		// Formats LIVING's row i as WEEK_DAY:TRIGER_TIME:END_TIME, for example 2:252000:259200.
		return r.getInt("WEEK_DAY") + ":" + r.getString("TRIGER_TIME") + ":" + r.getString("END_TIME");
	}

	private static int today() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives the Sunday-first index
		// in the current default zone.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	private static String only(int day) {
		// only(3) is "000" + "1" + "000", which gives 0001000.
		return "0000000".substring(0, day) + "1" + "0000000".substring(day + 1);
	}

	/** A schedule for today from this minute, for an hour, as the app in zone GMT+zone sends it. */
	private static void fromNow(String outlet, int zone, String disabled) {
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone(String.format("GMT%+d", zone)));
		int day = now.get(Calendar.DAY_OF_WEEK) - 1;
		// Shifts local time to server time by (zone - 8) hours: at Monday 01:00 in GMT+12, 86400 +
		// 3600 - 4 * 3600 = 75600, which is Sunday 9pm on the server.
		int start = day * 86400 + now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 - (zone - 8) * 3600;
		schedule(outlet, only(day), start, start + 3600, disabled, "0");
	}

	private boolean on(int id) {
		return ((CompoundButton) t.findViewById(id)).isChecked();
	}

	private static boolean offTimerCancelled() {
		return Cloud.get(API + "getmultistatus&outletid=" + BEDROOM).matches(".*ControlValue\":\"AA_....00.*");
	}

	@Test
	public void seeTheSchedulesInTheirSlots() {
		// 22 * 3600 to 25 * 3600 runs past midnight and shows as 10:00pm - 1:00am. The third row
		// is disabled and once-only, so its switch is off and it reads Once.
		schedule(LIVING, "1111111", 8 * 3600, 9 * 3600, "0", "0");
		schedule(LIVING, "1000001", 22 * 3600, 25 * 3600, "0", "0");
		schedule(LIVING, "0001000", 3 * 86400 + 13 * 3600 + 300, 3 * 86400 + 14 * 3600, "1", "1");
		t = open("owner@example.com", 0, LIVING);
		assertEquals("8:00am - 9:00am Every day", slot(1));
		assertEquals("10:00pm - 1:00am Weekends", slot(2));
		assertEquals("1:05pm - 2:00pm Once", slot(3));
		assertTrue(on(R.id.switch1) && !on(R.id.switch3));
		assertTrue(shown(R.id.imageAdd4));
	}

	@Test
	public void addAScheduleInAnEmptySlot() throws Exception {
		t = open("owner@example.com", 0, LIVING);
		click(R.id.button1);
		pick(R.id.startLayout2, 7, 30);
		pick(R.id.endLayout, 8, 15);
		assertEquals("7:30am", text(R.id.textStartTime));
		days("0101000");
		// The label lists the picked days by short name, so 0101000 reads Mon, Wed.
		assertEquals("Mon, Wed", text(R.id.textRepeatDay));
		click(R.id.buttonDone);
		assertTrue(Device.waitFor(() -> slot(1).equals("7:30am - 8:15am Mon, Wed"), 15000));
		assertEquals(2, rows(LIVING).length());
	}

	@Test
	public void editAScheduleTimeAndDays() throws Exception {
		schedule(LIVING, "1111111", 8 * 3600, 9 * 3600, "0", "0");
		t = open("owner@example.com", 0, LIVING);
		click(R.id.button1);
		assertEquals("8:00am", text(R.id.textStartTime));
		assertEquals("Every day", text(R.id.textRepeatDay));
		save(R.id.button1, 21, 30, 23, 0, "1000001");
		assertTrue(Device.waitFor(() -> slot(1).equals("9:30pm - 11:00pm Weekends"), 15000));
		settle();
		assertTrue(shown(R.id.imageAdd2));
		assertEquals(2, rows(LIVING).length());
	}

	@Test
	public void enableAndDisableWithTheSwitch() throws Exception {
		schedule(LIVING, "0111110", 8 * 3600 + 86400, 9 * 3600 + 86400, "0", "0");
		t = open("owner@example.com", 0, LIVING);
		assertTrue(on(R.id.switch1));
		// Each tap stores DISABLED on the server: 1 after turning off, 0 after turning back on.
		click(R.id.switch1);
		settle();
		assertFalse(on(R.id.switch1));
		assertEquals("1", rows(LIVING).getJSONObject(0).getString("DISABLED"));
		// a second tap within a second is ignored
		Device.waitFor(() -> false, 1100);
		click(R.id.switch1);
		settle();
		assertTrue(on(R.id.switch1));
		assertEquals("0", rows(LIVING).getJSONObject(0).getString("DISABLED"));
	}

	@Test
	public void deleteInEditModeAfterTheQuestion() throws Exception {
		schedule(LIVING, "1111111", 8 * 3600, 9 * 3600, "0", "0");
		schedule(LIVING, "1000001", 10 * 3600, 11 * 3600, "0", "0");
		t = open("owner@example.com", 0, LIVING);
		click(R.id.buttonEdit);
		// Edit mode swaps each slot's switch for a delete button, and the question names the
		// slot's time span.
		assertTrue(shown(R.id.buttonDelete1) && !shown(R.id.switch1));
		click(R.id.buttonDelete1);
		assertEquals("8:00am - 9:00am", text(R.id.textDelTime));
		click(R.id.buttonDCancel);
		assertTrue(shown(R.id.mainLayout));
		assertEquals(9, rows(LIVING).length());
		click(R.id.buttonDelete1);
		// Confirming deletes slot 1, and the 10am schedule moves up into it.
		click(R.id.buttonDOK);
		assertTrue(Device.waitFor(() -> text(R.id.textTime1).equals("10:00am - 11:00am"), 15000));
		settle();
		assertTrue(shown(R.id.imageAdd2));
		assertEquals(2, rows(LIVING).length());
	}

	@Test
	public void savingOverTheOffTimerAsksAndYesCancelsIt() throws Exception {
		t = open("owner@example.com", 1, BEDROOM);
		assertEquals("Time remaining: 2 hours", text(R.id.textTimer2));
		// a new schedule starts now, today, for an hour
		click(R.id.button1);
		click(R.id.buttonDone);
		// Done over the off-timer asks first. No returns to the edit panel without saving; Yes
		// saves, hides the off-timer and cancels it on the server.
		assertTrue(shown(R.id.resetLayout));
		click(R.id.buttonNo);
		assertTrue(shown(R.id.editLayout));
		assertEquals(0, rows(BEDROOM).length());
		click(R.id.buttonDone);
		click(R.id.buttonYes);
		assertTrue(Device.waitFor(() -> !shown(R.id.textTimer2) && shown(R.id.textTime1), 15000));
		assertEquals(1, rows(BEDROOM).length());
		assertTrue(offTimerCancelled());
	}

	@Test
	public void enablingOverTheOffTimerAsksAndYesCancelsIt() throws Exception {
		fromNow(BEDROOM, 8, "1");
		t = open("owner@example.com", 1, BEDROOM);
		click(R.id.switch1);
		assertTrue(shown(R.id.resetLayout));
		// No leaves the schedule off; after 1.1 s a tap counts again, and Yes enables it and
		// cancels the off-timer.
		click(R.id.buttonNo);
		settle();
		assertFalse(on(R.id.switch1));
		Device.waitFor(() -> false, 1100);
		click(R.id.switch1);
		click(R.id.buttonYes);
		assertTrue(Device.waitFor(() -> !shown(R.id.textTimer2), 15000));
		settle();
		assertTrue(on(R.id.switch1));
		assertTrue(offTimerCancelled());
	}

	@Test
	public void aSharedUserSeesTheSchedulesAndCannotChangeThem() throws Exception {
		schedule(LIVING, "1111111", 8 * 3600, 9 * 3600, "0", "0");
		String friend = Tools.StrToASCII("friend@example.com");
		Cloud.get("https://api.example/iserver/api/api_sec.php?gettype=adduser_2&accounttype=1&username=Friend&phone="
				+ friend + "&emailuser=friend@example.com&passworduser=" + com.telroria.iserver.tools.Tools.MD5("secret123"));
		Cloud.get(API + "addplugauth&outletid=" + LIVING + "&friendname=Friend&friendphone=" + friend);
		// The shared living room is the friend's second device. The friend sees a share note and
		// no switch or edit button, and tapping slots opens no edit panel.
		t = open("friend@example.com", 1, LIVING);
		assertEquals("8:00am - 9:00am", text(R.id.textTime1));
		assertTrue(shown(R.id.textShare));
		assertFalse(shown(R.id.switch1) || shown(R.id.buttonEdit));
		click(R.id.button1);
		click(R.id.button2);
		assertTrue(shown(R.id.mainLayout) && !shown(R.id.editLayout));
		assertEquals(7, rows(LIVING).length());
	}

	@Test
	public void theRepeatLabelNamesTheDays() {
		String[] weeks = { "0010000", "1111111", "0111110", "1000001", "1000100", "0111111" };
		String[] labels = { "Once", "Every day", "Weekdays", "Weekends", "Sun, Thu", "Mon, Tue, Wed, Thu, Fri, Sat" };
		for (int i = 0; i < weeks.length; i++)
			schedule(LIVING, weeks[i], 8 * 3600, 9 * 3600, "0", i == 0 ? "1" : "0");
		t = open("owner@example.com", 0, LIVING);
		for (int i = 0; i < weeks.length; i++)
			assertEquals("8:00am - 9:00am " + labels[i], slot(i + 1));
		// the day panel of the once-only schedule, then each mix of days
		click(R.id.button1);
		assertEquals("Once", text(R.id.textRepeatDay));
		// Starting from the once-only schedule, each week string is applied in turn and the label
		// must follow it.
		for (int i = 1; i < weeks.length; i++) {
			days(weeks[i]);
			assertEquals(labels[i], text(R.id.textRepeatDay));
		}
	}

	@Test
	public void theTimeSentIsInServerTimeAndShownInLocalTime() throws Exception {
		t = open("owner@example.com", 0, LIVING);
		// east of the server: Tuesday 11pm to 1am in UTC+9 is Tuesday 10pm to midnight at the server
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+9"));
		// Tuesday 23:00 in GMT+9 is 22:00 on the server: 2 * 86400 + 22 * 3600 = 252000, and the
		// 1am end is 3 * 86400 = 259200. Reopening shows local times again, and Done stores the
		// same seconds.
		save(R.id.button1, 23, 0, 1, 0, "0010000");
		assertEquals("2:252000:259200", row(0));
		assertEquals("11:00pm - 1:00am Tue", slot(1));
		click(R.id.button1);
		assertEquals("11:00pm", text(R.id.textStartTime));
		assertEquals("1:00am", text(R.id.textEndTime));
		click(R.id.buttonDone);
		settle();
		assertEquals("2:252000:259200", row(0));
		// west of it: once at midnight in UTC-5 has passed today, so it runs tomorrow, at 1pm server time
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-5"));
		// today() now reads GMT-5. Midnight there is 13:00 the same day in GMT+8, so the row is
		// tomorrow * 86400 + 13 * 3600, ending 1800 s later.
		int tomorrow = (today() + 1) % 7;
		save(R.id.button2, 0, 0, 0, 30, "0000000");
		assertEquals(tomorrow + ":" + (tomorrow * 86400 + 13 * 3600) + ":" + (tomorrow * 86400 + 13 * 3600 + 1800), row(1));
		assertEquals("12:00am - 12:30am Once", slot(2));
	}

	@Test
	public void theOverlapCheckLooksAtTodayInTheOffTimersWindow() throws Exception {
		// schedules for today from now in zones whose date differs from the server's at some hour
		fromNow(BEDROOM, -10, "1");
		fromNow(BEDROOM, 12, "1");
		t = open("owner@example.com", 1, BEDROOM);
		int[] switches = { R.id.switch1, R.id.switch2 };
		for (int i = 0; i < 2; i++) {
			// Each switch is clicked with the default zone set to the zone its schedule was made
			// in.
			TimeZone.setDefault(TimeZone.getTimeZone(i == 0 ? "GMT-10" : "GMT+12"));
			click(switches[i]);
			assertTrue(shown(R.id.resetLayout));
			click(R.id.buttonNo);
			settle();
		}
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		// the same hour on another day does not ask
		click(R.id.button3);
		// The same hour tomorrow only does not meet the off-timer, so it saves without asking.
		days(only((today() + 1) % 7));
		click(R.id.buttonDone);
		settle();
		assertFalse(shown(R.id.resetLayout));
		assertEquals(3, rows(BEDROOM).length());
		Calendar now = Calendar.getInstance();
		// Spans reaching into the next two hours meet the off-timer. A span ending an hour before
		// now does not, and neither does one starting 7800 s after.
		int from = t.timeDefFromSunday(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		assertTrue(t.isOverRide(from + 600, from + 9000));
		assertTrue(t.isOverRide(from - 3600, from + 600));
		assertFalse(t.isOverRide(from - 7200, from - 3600));
		assertFalse(t.isOverRide(from + 7800, from + 9000));
	}
}
