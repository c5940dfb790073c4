package com.quaritec.cleanandpurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaritec.cleanandpurify.db.DB;
import com.quaritec.cleanandpurify.tools.Tools;
import com.telroria.iserver.App;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startCreatesTheDatabaseKeepsVersion4AndReplacesAnyOther() {
		App app = (App) RuntimeEnvironment.getApplication();
		File db = new File(App.root + App.dbName);
		db.delete();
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
		assertEquals("", DB.Query_Single("SELECT LOC_DESC FROM CITYINFO"));
		assertEquals("4", DB.Query_Single("SELECT Value FROM SETTINGS WHERE Key='APP_VER'"));
		assertEquals("0", Tools.GetValueShare(app, "LOCATIONSTAMP"));
	}
}
