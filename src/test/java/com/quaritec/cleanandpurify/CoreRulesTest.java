/*
 * Pins down rules of the app's own helpers against a fresh copy of the shipped database. It covers
 * the digit coding of text in Tools, the parsers for comma-separated prefixed values, the input
 * filters, locale-dependent dates, and the readers and writers in DB, SQLManger, DB_Authorize and
 * Plug_DB. Before each test, freshDatabase deletes the database file and reruns the application's
 * onCreate, so rows inserted by one test are absent in the next. Many DB_Authorize and Plug_DB
 * calls here are preceded by openDatabase2, which reopens their static dbrw connection before each
 * use.
 */
package com.quaritec.cleanandpurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quaritec.cleanandpurify.db.DB;
import com.quaritec.cleanandpurify.db.DB_Authorize;
import com.quaritec.cleanandpurify.db.Plug_DB;
import com.quaritec.cleanandpurify.db.SQLManger;
import com.quaritec.cleanandpurify.tools.Authorize;
import com.quaritec.cleanandpurify.tools.Plug_Notify;
import com.quaritec.cleanandpurify.tools.Plug_Status;
import com.quaritec.cleanandpurify.tools.Tools;
import com.telroria.iserver.App;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
	private Context ctx;

	@Before
	public void freshDatabase() {
		App app = (App) RuntimeEnvironment.getApplication();
		// Deleting the file before onCreate means each test starts without rows added by earlier
		// tests.
		new File(App.root + App.dbName).delete();
		app.onCreate();
		ctx = app;
	}

	@Test
	public void asciiCodingShiftsBy25InTwoDigitPairs() {
		// 'A' is 65 and '0' is 48; less 25 they give 40 and 23, written as two-digit pairs.
		assertEquals("4023", Tools.StrToASCII("A0"));
		assertEquals("A0", Tools.ASCIIToStr("4023"));
		String email = "owner@example.com";
		assertEquals(email, Tools.ASCIIToStr(Tools.StrToASCII(email)));
		// the last chunk takes the rest of the string, so an odd trailing digit joins it
		assertEquals("A" + (char) (235 + 25), Tools.ASCIIToStr("40235"));
	}

	@Test
	public void tisc06ValuesAreReadByPrefix() {
		String node = "01_1A,02_01,03_00";
		assertEquals("01_1A", Tools.getTisc06SubValue(node, "01_"));
		assertEquals("03_00", Tools.getTisc06SubValue(node, "03_"));
		// The value after "01_" is hex 1A, which is 26.
		assertEquals(26, Tools.getTisc06SubHexInteger(node, "01_"));
		assertTrue(Tools.getTisc06SubBoolean(node, "02_"));
		// A value of 01 reads as true and 00 as false.
		assertFalse(Tools.getTisc06SubBoolean(node, "03_"));
		String all = "01_0,02_0,03_0,04_0,05_0,06_0,07_0,08_0,10_0,11_0,12_0,13_0,14_0,20_0,21_0,50_0,51_0,52_0,53_0";
		assertTrue(Tools.checkTisc06Value(all));
		// Dropping only the 20_ entry makes the check fail, so that prefix must be present.
		assertFalse(Tools.checkTisc06Value(all.replace("20_0,", "")));
	}

	@Test
	public void emailAndNameFilters() {
		assertTrue(Tools.isValidEmail("owner.one@mail.example.com"));
		// Rejected cases: a one-letter local part, a hyphen in the local part, and a .info domain.
		assertFalse(Tools.isValidEmail("a@example.com"));
		assertFalse(Tools.isValidEmail("an-owner@example.com"));
		assertFalse(Tools.isValidEmail("owner@example.info"));
		// Punctuation, the full-width question mark included, is removed and the outer spaces are
		// trimmed, while the inner space stays.
		assertEquals("John Doe", Tools.StringFilter(" Jo!hn (Doe)？ "));
	}

	@Test
	public void datesFollowTheLocale() {
		// Saved and restored in finally because the default locale is JVM-wide and would otherwise
		// leak into later tests.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.US);
			// "20240305" is year, month, day. US gives day, short month name and year; Taiwan
			// gives month, day, year with Chinese unit characters.
			assertEquals("05 Mar 2024", Tools.changeDateState("20240305", ctx));
			Locale.setDefault(Locale.TAIWAN);
			assertEquals("03月05日2024年", Tools.changeDateState("20240305", ctx));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void dbReadersOverTheShippedDatabase() {
		// An empty CITYINFO table reads as an empty string, not null.
		assertEquals("", DB.Query_Single("SELECT LOC_DESC FROM CITYINFO"));
		DB.ADD_SQL("INSERT INTO PUSHNOTIFY VALUES('OUT1','Purifier','FT1','Filter low','1','2026-12-01 10:00',9)");
		DB.ADD_SQL("INSERT INTO PUSHNOTIFY VALUES('OUT1','Purifier','ON','Switched on','2','2026-12-02 10:00',10)");
		List<Plug_Notify> list = DB.getAllPsh_Notify("SELECT * FROM PUSHNOTIFY WHERE OutletID='OUT1' ORDER BY PushID DESC");
		assertEquals(2, list.size());
		// PushIDs 9 and 10 sorted DESC put the second row first, and getPushID returns the ID as
		// text.
		assertEquals("10", list.get(0).getPushID());
		assertEquals("Switched on", list.get(0).getMsgContent());
		assertEquals("1", list.get(1).getMsgTo());

		DB.ADD_SQL("INSERT INTO CITYINFO VALUES('137','Taipei','EN')");
		// The lookup matches part of a name, "aipe" in "Taipei", and returns LOC_ORDER as an int.
		// No match gives 0.
		assertEquals(137, DB.getLocationID("aipe"));
		assertEquals(0, DB.getLocationID("Osaka"));
		// An empty filter lists every city.
		assertEquals(1, DB.getCityList("").size());
	}

	@Test
	public void savedLocationsPairIdsWithNames() {
		assertEquals(0, DB.getMyLocation(ctx).size());
		// IDs are separated by commas and names by dashes, and they are paired by position.
		Tools.SetValueShare(ctx, "MYLOCATION", "12,7");
		Tools.SetValueShare(ctx, "MYLOCATIONNAME", "Taipei-Osaka");
		List<HashMap<String, String>> both = DB.getMyLocation(ctx);
		assertEquals("7", both.get(1).get("LOC_ORDER"));
		assertEquals("Osaka", both.get(1).get("LOC_DESC"));
		Tools.SetValueShare(ctx, "MYLOCATIONNAME", "Taipei");
		// With only one name left, one pair comes back, so the shorter list sets the count.
		assertEquals(1, DB.getMyLocation(ctx).size());
	}

	@Test
	public void sqlManagerMapsColumnsByName() {
		// False while the query returns no rows, true once a row exists.
		assertFalse(SQLManger.executeWithCommand(ctx, "SELECT * FROM CITYINFO"));
		DB.ADD_SQL("INSERT INTO CITYINFO VALUES('137','Taipei','EN')");
		assertTrue(SQLManger.executeWithCommand(ctx, "SELECT * FROM CITYINFO"));
		List<HashMap<String, String>> rows = SQLManger.selectWithCommand(ctx, "SELECT LOC_DESC, LOC_ORDER FROM CITYINFO");
		assertEquals("Taipei", rows.get(0).get("LOC_DESC"));
		assertEquals("137", rows.get(0).get("LOC_ORDER"));
	}

	@Test
	public void dbOpenAndCopyGiveAnOpenDatabase() throws Exception {
		DB.ADD_SQL("INSERT INTO CITYINFO VALUES('137','Taipei','EN')");
		SQLiteDatabase db = DB.openDatabase2(ctx);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "CITYINFO"));
		db.close();
		// the copy is the shipped database, without the row added above
		DB.copyDataBase(ctx);
		assertEquals(0, DatabaseUtils.queryNumEntries(DB.dbrw, "CITYINFO"));
		DB.dbrw.close();
		new File(App.root + DB.DATABASE_FILENAME).delete();
	}

	@Test
	public void authorizeDatabaseOnFirstRunAndSmsTime() {
		// The authorize database lives in an OSIM subfolder. Deleting both the file and the folder
		// forces openDatabase2 to create them.
		File file = new File(DB_Authorize.DATABASE_PATH + "/OSIM/" + DB_Authorize.DATABASE_FILENAME);
		file.delete();
		file.getParentFile().delete();
		assertNotNull(DB_Authorize.openDatabase2(ctx));
		// A number with no row reads as an empty time.
		assertEquals("", DB_Authorize.SESMS("0912345678"));
		Authorize auth = new Authorize();
		auth.setUser_Name("0912345678");
		auth.setRec_Time("2026-12-18 10:00");
		DB_Authorize.AddPlug_Authorize(auth);
		DB_Authorize.openDatabase2(ctx);
		assertEquals("2026-12-18 10:00", DB_Authorize.SESMS("0912345678"));
		DB_Authorize.dbrw.close();
		file.delete();
	}

	@Test
	public void plugRowsKeepTheirOwnValues() {
		Plug_DB.openDatabase2(ctx);
		Plug_DB.dbrw.execSQL("INSERT INTO Authorize (User_Name,Outlet_ID) VALUES(?,?)", new Object[] { "0911000111", "OUT1" });
		Plug_DB.dbrw.execSQL("INSERT INTO Authorize (User_Name,Outlet_ID) VALUES(?,?)", new Object[] { "0922000222", "OUT2" });
		// data() stores each matching row in DataMap under the table name plus a row index, as an
		// array by column. Here index 0 holds User_Name and index 2 holds Outlet_ID.
		Plug_DB.data("Authorize", "Outlet_ID IN ('OUT1','OUT2')");
		assertEquals("0911000111", Plug_DB.DataMap.get("Authorize0")[0]);
		assertEquals("OUT2", Plug_DB.DataMap.get("Authorize1")[2]);

		for (String outlet : new String[] { "OUT1", "OUT2" }) {
			Plug_DB.openDatabase2(ctx);
			Plug_DB.AddPlug_Status(new Plug_Status("1", outlet, "00", "00", "00"));
		}
		Plug_DB.openDatabase2(ctx);
		// Returns the number of changed rows, and only OUT1 matches.
		assertEquals(1, Plug_DB.updatePlug_Status("OUT1", "1", "30", "2", "0", "0", "0"));
		Plug_DB.plug_status_data("Plug_Status", "OutletID IN ('OUT1','OUT2')");
		Object[] rows = Plug_DB.plug_status_ALLDataArray;
		assertEquals(2, rows.length);
		assertEquals("OUT1", ((String[]) rows[0])[0]);
		// Column 2 of OUT1 now holds the updated "30", while OUT2's row is read back separately.
		assertEquals("30", ((String[]) rows[0])[2]);
		assertEquals("OUT2", ((String[]) rows[1])[0]);
	}
}
