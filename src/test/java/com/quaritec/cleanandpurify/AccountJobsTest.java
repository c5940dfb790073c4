/*
 * Robolectric tests that drive the account screens by view id, starting from the intro
 * (LoginActivity): click into register or login, type, click, then follow the next started screen
 * and check the shared preferences it wrote. Each test first calls Cloud.start, and @After clears
 * the facebook.account system property that the Facebook test sets. The helpers chain together:
 * form opens register and fills every field, create submits and waits for createdLayout, and await
 * waits for the next screen and checks that the old one is finishing.
 */
package com.quaritec.cleanandpurify;

import static stub.host.Device.click;
import static stub.host.Device.shown;
import static stub.host.Device.text;
import static stub.host.Device.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.quaritec.cleanandpurify.tools.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.host.Device;

/** The account jobs, each run from the intro as a user would, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void startCloud() {
		Cloud.start();
	}

	@After
	public void signOutOfFacebook() {
		System.clearProperty("facebook.account");
	}

	/**
	 * Idling the main looper runs the work the click posted before the next assertion looks at the
	 * screen.
	 */
	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String pref(String key) {
		return Tools.GetValueShare(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * Opens the intro, clicks the given button and returns the screen that click started.
	 */
	private static Activity fromIntro(int button) {
		click(Device.open(LoginActivity.class, new Intent()), button);
		return Device.follow();
	}

	/**
	 * Waits up to 10 seconds, because the next screen opens only after a server reply.
	 */
	private static Activity await(Activity screen) {
		assertTrue(Device.waitFor(() -> Device.app().peekNextStartedActivity() != null, 10000));
		assertTrue(screen.isFinishing());
		return Device.follow();
	}

	private static Activity form(String email, String password) {
		Activity reg = fromIntro(R.id.buttonReg);
		type(reg, R.id.editFName, "Ann");
		type(reg, R.id.editLName, "Lee");
		type(reg, R.id.editEmail, email);
		type(reg, R.id.editPassWord, password);
		type(reg, R.id.editPhone, "0912345678");
		return reg;
	}

	private static Activity create(Activity reg) {
		click(reg, R.id.buttonCreate);
		// createdLayout appears once the server has accepted the account.
		assertTrue(Device.waitFor(() -> shown(reg, R.id.createdLayout), 10000));
		return reg;
	}

	@Test
	public void registerAnEmailAccountThenVerifyAndEnter() {
		Activity reg = form("ann@example.com", "secret123");
		click(reg, R.id.textGender);
		// Item 1 of the gender list is stored as SEXUSER "2", as checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		reg.findViewById(R.id.editDate).requestFocus();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1990, 4, 20) is 20 May 1990, stored as "19900520".
		picker.updateDate(1990, 4, 20);
		ok(picker);
		click(reg, R.id.textCountryCode);
		AlertDialog codes = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 of the country code list must be +886; with it the typed 0912345678 is stored as
		// 886912345678, without the leading zero.
		shadowOf(codes).clickOnItem(3);
		ok(codes);
		assertEquals("+886", text(reg, R.id.textCountryCode));
		create(reg);

		click(reg, R.id.buttonVerify);
		// With no mail app installed, verify shows a toast instead; the resolve info added next
		// makes the second click start the mail app.
		assertEquals(reg.getString(R.string.register_noEmailAPP), ShadowToast.getTextOfLatestToast());
		Intent mail = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL);
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "mail.app";
		app.activityInfo.name = "mail.app.Inbox";
		shadowOf(reg.getPackageManager()).addResolveInfoForIntent(mail, app);
		click(reg, R.id.buttonVerify);
		assertTrue(Device.app().getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_EMAIL));

		click(reg, R.id.buttonExit);
		assertTrue(await(reg) instanceof DeviceActivity);
		assertEquals("ann@example.com", pref("EMAILUSER"));
		assertEquals("886912345678", pref("PHONEUSER"));
		assertEquals("Ann Lee", pref("USERNAMEUSER"));
		assertEquals("2", pref("SEXUSER"));
		assertEquals("19900520", pref("BIRTHUSER"));
		// ACCEPT "2" is the value AcceptActivity checks to send the user straight to the home
		// screen.
		assertEquals("2", pref("ACCEPT"));
	}

	@Test
	public void logInWithEmailAndPassword() {
		create(form("bo@example.com", "secret123"));
		Activity login = fromIntro(R.id.buttonLogin);
		type(login, R.id.editEmail, "bo@example.com");
		type(login, R.id.editPassWord, "secret123");
		click(login, R.id.buttonLogin);
		assertTrue(await(login) instanceof DeviceActivity);
		// No second screen follows the home screen.
		assertNull(Device.follow());
		// PHONE holds the ASCII form of the email, and with no country code chosen the stored
		// phone starts with 1.
		assertEquals(Tools.StrToASCII("bo@example.com"), pref("PHONE"));
		assertEquals("1912345678", pref("PHONEUSER"));
		assertFalse(pref("USERTOKEN").isEmpty());
		assertFalse(pref("USERID").isEmpty());
		assertEquals("1", pref("ACCOUNTTYPE"));
		// the typed password is kept only as the hash the server reads, and no request in the log shows that hash
		String hash = com.telroria.iserver.tools.Tools.MD5("secret123");
		assertEquals(hash, pref("PASSWORD"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(String.valueOf(item.msg).contains("passworduser=" + hash));
		}
	}

	@Test
	public void logInWithFacebookSignsUpAnUnknownAccountThenLetsItIn() {
		// The property value gives a Facebook id of 7001 and the name Fay Book; the first Facebook
		// login with it opens the register screen prefilled and without a password field.
		System.setProperty("facebook.account", "7001,Fay Book");
		Activity login = fromIntro(R.id.buttonLogin);
		click(login, R.id.buttonFB);
		Activity reg = await(login);
		assertTrue(reg instanceof RegisterActivity);
		// the intro goes under the register screen
		assertEquals(LoginActivity.class.getName(), Device.app().getNextStartedActivity().getComponent().getClassName());
		assertEquals("Fay Book", text(reg, R.id.editFName));
		assertFalse(shown(reg, R.id.editPassWord));
		type(reg, R.id.editEmail, "fay@example.com");
		type(reg, R.id.editPhone, "0912345678");
		click(create(reg), R.id.buttonExit);
		assertTrue(await(reg) instanceof DeviceActivity);
		assertEquals("7001", pref("FBIDUSER"));

		// A second Facebook login with the same account goes straight home and stores ACCOUNTTYPE
		// "2", where the email login stores "1".
		login = fromIntro(R.id.buttonLogin);
		click(login, R.id.buttonFB);
		assertTrue(await(login) instanceof DeviceActivity);
		assertEquals("2", pref("ACCOUNTTYPE"));
	}

	@Test
	public void askForAPasswordResetEmail() {
		create(form("cy@example.com", "secret123"));
		Activity login = fromIntro(R.id.buttonLogin);
		click(login, R.id.textForgetPassWord);
		assertTrue(shown(login, R.id.emailLayout));
		click(login, R.id.buttonSend);
		// A condition that never holds makes this a plain 500 ms wait; with the email field empty,
		// the message panel must stay hidden.
		Device.waitFor(() -> false, 500);
		assertFalse(shown(login, R.id.msgLayout));

		type(login, R.id.editEmail2, "cy@example.com");
		click(login, R.id.buttonSend);
		assertTrue(Device.waitFor(() -> shown(login, R.id.msgLayout), 10000));
		assertEquals(login.getString(R.string.email_sended1), text(login, R.id.textTitle));
		assertTrue(Device.app().getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_EMAIL));
	}

	@Test
	public void backFromLoginAndRegisterReturnsToTheIntro() {
		Activity login = fromIntro(R.id.buttonLogin);
		click(login, R.id.textForgetPassWord);
		// The first Back only closes the reset panel and starts nothing; the second returns to the
		// intro and finishes the login screen.
		login.onBackPressed();
		assertTrue(shown(login, R.id.loginLayout));
		assertNull(Device.follow());
		login.onBackPressed();
		assertTrue(Device.follow() instanceof LoginActivity);
		assertTrue(login.isFinishing());

		Activity reg = fromIntro(R.id.buttonReg);
		click(reg, R.id.buttonBack);
		assertTrue(Device.follow() instanceof LoginActivity);
		assertTrue(reg.isFinishing());
	}
}
