/*
 * Delivers JPush broadcasts to the app and checks what each kind leads to: a shown alert screen,
 * the main screen opened with the alert text, a relayed in-app broadcast, or nothing at all. push
 * builds a Bundle from key and value pairs, hands it to JPushInterface.deliver, then pauses so the
 * app can react. relayed collects the app's MESSAGE_RECEIVED_ACTION broadcasts in the order they
 * were sent. Every test runs logged in as the owner.
 */
package com.quaritec.cleanandpurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaritec.cleanandpurify.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedIn() {
		Cloud.login("owner@example.com");
	}

	/**
	 * Extras come as key, value pairs; an odd count makes extras[i + 1] throw
	 * ArrayIndexOutOfBoundsException. The never-true wait of 200 ms gives the app time to handle
	 * the delivery before the test looks.
	 */
	private void push(String action, String... extras) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < extras.length; i += 2) {
			bundle.putString(extras[i], extras[i + 1]);
		}
		JPushInterface.deliver(app, action, bundle);
		Device.waitFor(() -> false, 200);
	}

	/**
	 * Only broadcasts with MyReceiver's action count, so other intents the app sends do not change
	 * the relayed counts.
	 */
	private List<Intent> relayed() {
		List<Intent> out = new ArrayList<Intent>();
		for (Intent intent : Device.app().getBroadcastIntents()) {
			if (MyReceiver.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				out.add(intent);
			}
		}
		return out;
	}

	@Test
	public void thePushIdReachesTheAppAndIsStored() {
		// Launching while logged in lands on the home screen, and by then the registration ID is
		// stored under the JPUSH key.
		assertTrue(Device.launch() instanceof DeviceActivity);
		assertEquals(JPushInterface.getRegistrationID(app), Tools.GetValueShare(app, "JPUSH"));
	}

	@Test
	public void anArrivingNotificationShowsItsTextAndOkClosesIt() {
		// A received notification opens the alert screen with the alert text, and OK finishes it.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "Replace the HEPA filter soon");
		Activity alert = Device.follow();
		assertTrue(alert instanceof AlertActivity);
		assertEquals("Replace the HEPA filter soon", ((TextView) alert.findViewById(R.id.textMsg)).getText().toString());
		alert.findViewById(R.id.buttonOK).performClick();
		assertTrue(alert.isFinishing());
	}

	@Test
	public void openingANotificationStartsTheApp() {
		// Opening a notification starts the main screen and passes the alert text on in its
		// intent.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "Purifier turned off");
		Activity main = Device.follow();
		assertTrue(main instanceof MainActivity);
		assertEquals("Purifier turned off", main.getIntent().getStringExtra(JPushInterface.EXTRA_ALERT));
	}

	@Test
	public void aCustomMessageIsRelayedWithItsExtrasOrWithoutEmptyOnes() {
		// The first message carries a JSON extra that is relayed unchanged; the second has an
		// empty extra, which is left off.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "filter", JPushInterface.EXTRA_EXTRA, "{\"outlet\":\"PT01\"}");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "timer", JPushInterface.EXTRA_EXTRA, "");
		List<Intent> relayed = relayed();
		assertEquals(2, relayed.size());
		assertEquals("filter", relayed.get(0).getStringExtra(MyReceiver.KEY_MESSAGE));
		// only the app's own receivers get it
		assertEquals(app.getPackageName(), relayed.get(0).getPackage());
		assertEquals("{\"outlet\":\"PT01\"}", relayed.get(0).getStringExtra(MyReceiver.KEY_EXTRAS));
		assertEquals("timer", relayed.get(1).getStringExtra(MyReceiver.KEY_MESSAGE));
		assertFalse(relayed.get(1).hasExtra(MyReceiver.KEY_EXTRAS));
	}

	@Test
	public void extrasThatAreNoJsonObjectWithKeysAreNotAttached() {
		// Each of these extras is left off: an empty object, text that is not JSON, blank text and
		// no extra at all. The message itself is still relayed, in the order a, b, c, d.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "a", JPushInterface.EXTRA_EXTRA, "{}");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "b", JPushInterface.EXTRA_EXTRA, "not json");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "c", JPushInterface.EXTRA_EXTRA, "  ");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "d");
		List<Intent> relayed = relayed();
		assertEquals(4, relayed.size());
		for (int i = 0; i < 4; i++) {
			// substring(i, i + 1) takes the i-th letter; for example, i = 2 gives c.
			assertEquals("abcd".substring(i, i + 1), relayed.get(i).getStringExtra(MyReceiver.KEY_MESSAGE));
			assertFalse(relayed.get(i).hasExtra(MyReceiver.KEY_EXTRAS));
		}
	}

	@Test
	public void pushesThatShowNothing() throws Exception {
		// the push service stopped (the stand-in's flag, as the SDK would set it): a notification is dropped
		java.lang.reflect.Field stopped = JPushInterface.class.getDeclaredField("pushStopped");
		stopped.setAccessible(true);
		stopped.setBoolean(null, true);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "dropped");
		assertNull(Device.follow());
		// the app's start resumes the push service
		Device.launch();
		// After the launch the same kind of notification opens the alert screen again.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "shown");
		assertTrue(Device.follow() instanceof AlertActivity);

		// A connection change and a rich push callback neither open a screen nor relay a message.
		Bundle connection = new Bundle();
		connection.putBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
		JPushInterface.deliver(app, JPushInterface.ACTION_CONNECTION_CHANGE, connection);
		push(JPushInterface.ACTION_RICHPUSH_CALLBACK, JPushInterface.EXTRA_EXTRA, "{}");
		assertNull(Device.follow());
		assertTrue(relayed().isEmpty());
	}
}
