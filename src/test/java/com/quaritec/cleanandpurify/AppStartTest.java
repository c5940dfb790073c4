/*
 * Tests App start-up and the splash screen. The first test deletes the database and checks that
 * App.onCreate rebuilds it with APP_VER 4. It then checks that another start at version 4 keeps
 * the rows and LOCATIONSTAMP, while a stored version 3 empties CITYINFO, writes 4 and resets
 * LOCATIONSTAMP to "0". The second test checks that a splash left and resumed starts
 * AcceptActivity once, and that Back during the wait starts nothing.
 */
package com.quaritec.cleanandpurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quaritec.cleanandpurify.db.DB;
import com.quaritec.cleanandpurify.tools.Tools;
import com.telroria.iserver.App;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startCreatesTheDatabaseKeepsVersion4AndReplacesAnyOther() {
		App app = (App) RuntimeEnvironment.getApplication();
		File db = new File(App.root + App.dbName);
		db.delete();
		// Deleting the folder succeeds only when it is empty.
		new File(App.root).delete();

		app.onCreate();
		assertTrue(db.exists());
		assertEquals("4", DB.Query_Single("SELECT Value FROM SETTINGS WHERE Key='APP_VER'"));

		DB.ADD_SQL("INSERT INTO CITYINFO VALUES('137','Taipei','EN')");
		Tools.SetValueShare(app, "LOCATIONSTAMP", "5");
		app.onCreate();
		assertEquals("Taipei", DB.Query_Single("SELECT LOC_DESC FROM CITYINFO"));
		assertEquals("5", Tools.GetValueShare(app, "LOCATIONSTAMP"));

		DB.UpData_SQL("UPDATE SETTINGS SET Value='3' WHERE Key='APP_VER'");
		app.onCreate();
		// Query_Single returns an empty string when no row matches.
		assertEquals("", DB.Query_Single("SELECT LOC_DESC FROM CITYINFO"));
		assertEquals("4", DB.Query_Single("SELECT Value FROM SETTINGS WHERE Key='APP_VER'"));
		assertEquals("0", Tools.GetValueShare(app, "LOCATIONSTAMP"));
	}

	@Test
	public void theSplashOpensTheNextScreenOnceAfterComingBackAndNotAfterBack() {
		Instrumentation device = InstrumentationRegistry.getInstrumentation();
		// a first start warms the host up, so a later splash opens well within its 4 seconds
		Device.launch();
		// the user leaves the splash and comes back within its 4 seconds
		MainActivity splash = Device.open(MainActivity.class, new Intent());
		device.callActivityOnPause(splash);
		device.callActivityOnStop(splash);
		device.callActivityOnRestart(splash);
		device.callActivityOnStart(splash);
		device.callActivityOnResume(splash);
		assertTrue(Device.waitFor(() -> Device.app().peekNextStartedActivity() != null, 10000));
		// The extra second lets a duplicate start show up; the null below proves only one
		// happened.
		Device.waitFor(() -> false, 1000);
		assertEquals(AcceptActivity.class.getName(), Device.app().getNextStartedActivity().getComponent().getClassName());
		assertNull(Device.app().getNextStartedActivity());

		// Back during the wait: the screen finishes, and the device pauses and stops it
		MainActivity again = Device.open(MainActivity.class, new Intent());
		again.onBackPressed();
		assertTrue(again.isFinishing());
		device.callActivityOnPause(again);
		device.callActivityOnStop(again);
		// Five seconds is longer than the splash's 4-second wait, so any pending start would have
		// happened by now.
		Device.waitFor(() -> false, 5000);
		assertNull(Device.app().getNextStartedActivity());
	}
}
