/*
 * Checks the messages that the login screen (LoginActivity2) and the register screen show on
 * failure: message clicks a button and returns the title and text of msgLayout, and toast returns
 * the latest toast. The connection is cut in two ways, by giving AjaxCallback a plain socket
 * factory and by clearing the active network in the ConnectivityManager shadow. @After resets the
 * socket factory and the Facebook property so later tests start from the defaults.
 */
package com.quaritec.cleanandpurify;

import static stub.host.Device.click;
import static stub.host.Device.shown;
import static stub.host.Device.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Device;

/** The cloud replies and checks that the account screens handle, each with the message it shows. */
@RunWith(RobolectricTestRunner.class)
public class AccountStatusTest {

	@Before
	public void startCloud() {
		Cloud.start();
	}

	@After
	public void restore() {
		AjaxCallback.setSSF(null);
		System.clearProperty("facebook.account");
	}

	/** Clicks the button, waits for the message panel, returns its title and text, and closes it. */
	private static String message(Activity a, int button) {
		click(a, button);
		assertTrue(Device.waitFor(() -> shown(a, R.id.msgLayout), 10000));
		// Joined with "/" so that one assertEquals checks both texts against strings built the
		// same way.
		String shown = ((TextView) a.findViewById(R.id.textTitle)).getText() + "/" + ((TextView) a.findViewById(R.id.textInfo)).getText();
		// Closing the panel makes the next call wait for a new one instead of passing on the old
		// one at once.
		click(a, R.id.buttonOK);
		return shown;
	}

	private static String toast(Activity a, int button) {
		click(a, button);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void disconnect() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network info, the screens report a connection failure without sending a
		// request.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static RegisterActivity register(String first, String last, String email, String password) {
		RegisterActivity reg = Device.open(RegisterActivity.class, new Intent());
		type(reg, R.id.editFName, first);
		type(reg, R.id.editLName, last);
		type(reg, R.id.editEmail, email);
		type(reg, R.id.editPassWord, password);
		type(reg, R.id.editPhone, "912345678");
		return reg;
	}

	@Test
	public void loginShowsFailureForCheckuser0And3AndConnectionForNoReplyOrNetwork() {
		// An account must exist first so that the wrong-password case below has a known email.
		RegisterActivity reg = register("Dee", "Ray", "dee@example.com", "secret123");
		click(reg, R.id.buttonCreate);
		assertTrue(Device.waitFor(() -> shown(reg, R.id.createdLayout), 10000));

		LoginActivity2 login = Device.open(LoginActivity2.class, new Intent());
		String failed = login.getString(R.string.login_failed1) + "/" + login.getString(R.string.login_failed2);
		String connection = login.getString(R.string.connection_failed1) + "/" + login.getString(R.string.connection_failed2);
		// An unknown email and a wrong password for a known one both show the same login_failed
		// message.
		type(login, R.id.editEmail, "nobody@example.com");
		type(login, R.id.editPassWord, "secret123");
		assertEquals(failed, message(login, R.id.buttonLogin));
		type(login, R.id.editEmail, "dee@example.com");
		type(login, R.id.editPassWord, "secret124");
		assertEquals(failed, message(login, R.id.buttonLogin));

		// The same login after the socket factory change shows the connection message, not the
		// login one.
		AjaxCallback.setSSF(PlainSocketFactory.getSocketFactory());
		assertEquals(connection, message(login, R.id.buttonLogin));
		disconnect();
		assertEquals(connection, message(login, R.id.buttonLogin));
		assertEquals(connection, message(login, R.id.buttonFB));
		// None of these failures opens another screen.
		assertNull(Device.follow());
	}

	@Test
	public void registerFormChecksAndATakenEmailShowTheirMessages() {
		RegisterActivity taken = register("Eve", "Moss", "eve@example.com", "secret123");
		click(taken, R.id.buttonCreate);
		assertTrue(Device.waitFor(() -> shown(taken, R.id.createdLayout), 10000));

		RegisterActivity reg = register("Eve", "", "eve@example.com", "secret123");
		// An empty last name is refused with a toast before any request is sent.
		assertEquals(reg.getString(R.string.fieldempty), toast(reg, R.id.buttonCreate));
		type(reg, R.id.editLName, "Moss");
		type(reg, R.id.editEmail, "eve@example");
		// An email with no dot after the @ is refused.
		assertEquals(reg.getString(R.string.emailerror), toast(reg, R.id.buttonCreate));
		type(reg, R.id.editEmail, "eve@example.com");
		// Seven characters, letters only and digits only are each refused with the same toast.
		for (String weak : new String[] { "abc1234", "abcdefgh", "12345678" }) {
			type(reg, R.id.editPassWord, weak);
			assertEquals(reg.getString(R.string.passworderror), toast(reg, R.id.buttonCreate));
		}
		type(reg, R.id.editPassWord, "secret123");
		// The email registered above is taken, so the reply shows register_info2 and createdLayout
		// stays hidden.
		assertEquals(reg.getString(R.string.register_info1) + "/" + reg.getString(R.string.register_info2),
				message(reg, R.id.buttonCreate));
		assertFalse(shown(reg, R.id.createdLayout));
	}

	@Test
	public void registerFacebookButtonSignsUpANewAccountAndRefusesAKnownOne() {
		System.setProperty("facebook.account", "8001,Gil Fox");
		RegisterActivity reg = Device.open(RegisterActivity.class, new Intent());
		click(reg, R.id.buttonFB);
		// Waits until the Facebook name fills the first name field; after that the last name is
		// locked and the Facebook button hidden.
		assertTrue(Device.waitFor(() -> "Gil Fox".equals(((TextView) reg.findViewById(R.id.editFName)).getText().toString()), 10000));
		assertFalse(reg.findViewById(R.id.editLName).isEnabled());
		assertFalse(shown(reg, R.id.buttonFB));
		type(reg, R.id.editEmail, "gil@example.com");
		type(reg, R.id.editPhone, "912345678");
		click(reg, R.id.buttonCreate);
		assertTrue(Device.waitFor(() -> shown(reg, R.id.createdLayout), 10000));

		RegisterActivity again = Device.open(RegisterActivity.class, new Intent());
		// A second Facebook sign-up with the same property value is refused with register_info2_2.
		assertEquals(again.getString(R.string.register_info1) + "/" + again.getString(R.string.register_info2_2),
				message(again, R.id.buttonFB));
		disconnect();
		assertEquals(again.getString(R.string.connection_failed1) + "/" + again.getString(R.string.connection_failed2),
				message(again, R.id.buttonFB));
	}
}
