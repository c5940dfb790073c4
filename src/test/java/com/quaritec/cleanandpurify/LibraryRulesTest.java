/*
 * Exercises the com.telroria.iserver library's DB, DB_Authorize, Plug_DB and Tools, which share
 * their names with the app's own classes. Each test first deletes the application database and
 * reruns onCreate. It then works through the library's static dbrw connections, reopening them
 * between steps and closing them at the end. Database files are deleted up front so that creation
 * on first use is covered.
 */
package com.quaritec.cleanandpurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telroria.iserver.App;
import com.telroria.iserver.db.DB;
import com.telroria.iserver.db.DB_Authorize;
import com.telroria.iserver.db.Plug_DB;
import com.telroria.iserver.tools.Authorize;
import com.telroria.iserver.tools.Plug_Status;
import com.telroria.iserver.tools.Tools;

import java.io.File;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
	private Context ctx;

	@Before
	public void freshDatabase() {
		App app = (App) RuntimeEnvironment.getApplication();
		new File(App.root + App.dbName).delete();
		app.onCreate();
		ctx = app;
	}

	/**
	 * An Authorize row holding only a user name and an outlet ID.
	 */
	private static ContentValues share(String name, String outlet) {
		ContentValues row = new ContentValues();
		row.put("User_Name", name);
		row.put("Outlet_ID", outlet);
		return row;
	}

	@Test
	public void libraryDatabasesOpenOnFirstUse() throws Exception {
		new File(App.root + "plug.db").delete();
		// With plug.db gone, copyDataBase writes it under App.root and leaves DB.dbrw open.
		DB.copyDataBase(ctx);
		assertTrue(new File(App.root + "plug.db").exists());
		assertTrue(DB.dbrw.isOpen());
		DB.dbrw.close();

		DB.Query_Single("SELECT LOC_DESC FROM CITYINFO");
		SQLiteDatabase db = DB.openDatabase2(ctx);
		assertTrue(db.isOpen());
		db.close();

		// the shared copy lives in an OSIM folder that the first run makes
		new File(DB_Authorize.DATABASE_PATH + "/OSIM/" + DB_Authorize.DATABASE_FILENAME).delete();
		new File(DB_Authorize.DATABASE_PATH + "/OSIM").delete();
		db = DB_Authorize.openDatabase2(ctx);
		assertNotNull(db);
		db.close();
	}

	@Test
	public void smsTimeIsKeptForTheUserAsStored() {
		new File(DB_Authorize.DATABASE_PATH + "/OSIM/" + DB_Authorize.DATABASE_FILENAME).delete();
		DB_Authorize.openDatabase2(ctx);
		// The constructor's first argument is the user name that SESMS looks up later.
		DB_Authorize.AddPlug_Authorize(new Authorize("owner@example.com", "Purifier", "OUT1", "1", "0", "", "android", "1", "0"));
		DB_Authorize.openDatabase2(ctx);
		DB_Authorize.updateSMS("owner@example.com", "1700000000");
		// The time is stored and read back as the same string.
		assertEquals("1700000000", DB_Authorize.SESMS("owner@example.com"));
		// a user with no row reads as no time
		assertEquals("", DB_Authorize.SESMS("friend@example.com"));
		DB_Authorize.dbrw.close();
	}

	@Test
	public void plugRowsAndStatusesKeepTheirOwnValues() {
		ctx.getDatabasePath("plug.db").delete();
		Plug_DB.openDatabase2(ctx);
		Plug_DB.dbrw.insert("Authorize", null, share("owner@example.com", "OUT1"));
		Plug_DB.dbrw.insert("Authorize", null, share("friend@example.com", "PT0200685B36005D2901"));
		// Cleared first because DataMap is static and may still hold rows from earlier calls.
		Plug_DB.DataMap.clear();
		Plug_DB.data("Authorize", null);
		assertEquals("owner@example.com", Plug_DB.DataMap.get("Authorize0")[0]);
		assertEquals("friend@example.com", Plug_DB.DataMap.get("Authorize1")[0]);

		Plug_DB.AddPlug_Status(new Plug_Status("1", "OUT1", "N1", "C1", "F1"));
		Plug_DB.openDatabase2(ctx);
		Plug_DB.AddPlug_Status(new Plug_Status("1", "PT0200685B36005D2901", "N2", "C2", "F2"));
		Plug_DB.openDatabase2(ctx);
		assertEquals(2, Plug_DB.getAllPlug_Stauts().size());
		Plug_DB.plug_status_data("Plug_Status", null);
		// Status rows come back with index 0 as OUT1 and index 1 as the second outlet.
		assertEquals("OUT1", ((String[]) Plug_DB.plug_status_ALLDataArray[0])[0]);
		assertEquals("PT0200685B36005D2901", ((String[]) Plug_DB.plug_status_ALLDataArray[1])[0]);

		// deleting the status leaves the user's share of that purifier
		Plug_DB.DeletePlug_Status();
		Plug_DB.openDatabase2(ctx);
		assertEquals(1, Plug_DB.getAllPlug_Stauts().size());
		// Both Authorize rows remain after the status delete.
		assertEquals(2, Plug_DB.getAllAuthorize().size());
		Plug_DB.dbrw.close();
	}

	@Test
	public void timeZoneNameOfAZoneWithoutARegion() {
		// Restored in finally because the default time zone is JVM-wide.
		TimeZone before = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
			// For a zone ID with a region, argument 2 yields the part after the slash. A bare ID
			// such as UTC comes back whole.
			assertEquals("Taipei", new Tools().getTimeZone(2));
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			assertEquals("UTC", new Tools().getTimeZone(2));
		} finally {
			TimeZone.setDefault(before);
		}
	}
}
