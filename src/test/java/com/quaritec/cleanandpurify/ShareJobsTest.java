/*
 * Drives the share screen against the cloud: who a device is shared with, searching people by
 * email, adding a share after a confirmation, removing one in edit mode, and the cancel and
 * failure paths. Before each test the friend's account is created, the owner logs in, and every
 * share the owner holds is deleted by the authIDs in the owner's listing, so all slots start
 * empty. Helpers open the screen, add one share straight through the cloud, and run a search from
 * a member slot. Tests then read views and query the cloud to see what was stored.
 */
package com.quaritec.cleanandpurify;

import static stub.host.Device.shown;
import static stub.host.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaritec.cleanandpurify.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	private static final String API = "https://share-server.example/iserver/api/api_sec.php?gettype=";
	private static final String LIVING = "PT0200685B36005D2901";
	/**
	 * The Tools.StrToASCII form of each email is passed to the cloud as the phone parameter, and
	 * the friend's form also names the cached photo file.
	 */
	private static final String OWNER = Tools.StrToASCII("owner@example.com");
	private static final String FRIEND = Tools.StrToASCII("friend@example.com");
	/**
	 * Where the app keeps the friend's photo. Tests delete it to force a download, or copy one in
	 * so a cached copy is used.
	 */
	private static final File PHOTO = new File("/sdcard/OSIM/" + FRIEND + ".png");
	private DeviceActivity home;

	@Before
	public void ownerAtHomeNoShares() {
		Cloud.start();
		// Adds the friend's account, sending the password as the MD5 helper's hash.
		Cloud.get(API + "adduser_2&accounttype=1&username=Mary%20Friend&phone=" + FRIEND + "&emailuser=friend@example.com&passworduser="
				+ com.telroria.iserver.tools.Tools.MD5("secret123"));
		home = Cloud.login("owner@example.com");
		assertTrue(Device.waitFor(() -> text(home, R.id.textDeviceName).equals("Living room"), 15000));
		// Each authID in the owner's listing is one share; deleting them all empties every slot.
		Matcher ids = Pattern.compile("\"authID\":\"(\\d+)\"").matcher(Cloud.get(API + "getplugauth_5&phone=" + OWNER));
		while (ids.find())
			Cloud.get(API + "delplugauthbyid&authid=" + ids.group(1));
	}

	private ShareActivity openShare() {
		home.findViewById(R.id.buttonShare).performClick();
		ShareActivity share = (ShareActivity) Device.follow();
		// AuthList turning non-null marks that the share list has loaded.
		assertTrue(Device.waitFor(() -> share.AuthList != null, 15000));
		return share;
	}

	private static String shareWithFriend() {
		// The setup leaves the owner's listing empty, so the first authID found is the share just
		// added.
		Cloud.get(API + "addplugauth&phone=" + OWNER + "&friendphone=" + FRIEND + "&friendname=Mary%20Friend&outletid=" + LIVING);
		Matcher id = Pattern.compile("\"authID\":\"(\\d+)\"").matcher(Cloud.get(API + "getplugauth_5&phone=" + OWNER));
		assertTrue(id.find());
		return id.group(1);
	}

	private static boolean photo(View image) {
		// True once the image shows something other than the item_empty placeholder.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId() != R.drawable.item_empty;
	}

	private static ListView search(ShareActivity share, String email) {
		return search(share, email, R.id.memberLayout1);
	}

	/**
	 * A free slot opens the search panel, and the search runs through the keyboard's search
	 * action. The list counts as loaded once its adapter is set.
	 */
	private static ListView search(ShareActivity share, String email, int slot) {
		share.findViewById(slot).performClick();
		assertTrue(shown(share, R.id.searchLayout));
		EditText field = (EditText) share.findViewById(R.id.searchView1);
		field.setText(email);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) share.findViewById(R.id.listView1);
		assertTrue(Device.waitFor(() -> list.getAdapter() != null, 15000));
		return list;
	}

	@Test
	public void seeWhoSharesWithNamePhotoAndState() throws Exception {
		shareWithFriend();
		// the photo as an earlier search on this phone left it
		PHOTO.getParentFile().mkdirs();
		// Copying a prepared photo into place before the screen opens lets the slot show it
		// without a download.
		Files.copy(new File("stubs/userimg/" + FRIEND + ".png").toPath(), PHOTO.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ShareActivity share = openShare();
		assertEquals("Mary Friend", text(share, R.id.textName1));
		// A share not yet accepted reads as pending, and the next slot offers an add button.
		assertEquals(share.getString(R.string.pending), text(share, R.id.textState1));
		assertTrue(photo(share.findViewById(R.id.imagePhoto1)));
		assertTrue(shown(share, R.id.imageAdd2));
	}

	@Test
	public void searchByEmailListsNamesAndPhotos() {
		PHOTO.delete();
		ShareActivity share = openShare();
		ListView list = search(share, "friend@example.com");
		assertEquals(1, list.getCount());
		// With the cached file deleted the photo has to be downloaded; it then shows in the row
		// and is written to PHOTO.
		assertTrue(Device.waitFor(() -> photo(list.getChildAt(0).findViewById(R.id.imagePhoto)), 15000));
		assertEquals("Mary Friend", ((TextView) list.getChildAt(0).findViewById(R.id.textName)).getText().toString());
		assertEquals("friend@example.com", ((TextView) list.getChildAt(0).findViewById(R.id.textEmail)).getText().toString());
		assertTrue(PHOTO.isFile());
	}

	@Test
	public void shareWithAFoundPersonPendingThenAcceptedOnceTheyLoadTheirDevices() {
		ShareActivity share = openShare();
		ListView list = search(share, "friend@example.com");
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Picking the found person asks for confirmation by name, and OK adds a share that starts
		// as pending.
		assertEquals("Share this device with Mary Friend?", text(share, R.id.textAdd1));
		share.findViewById(R.id.buttonAOK).performClick();
		assertTrue(Device.waitFor(() -> shown(share, R.id.textState1), 15000));
		assertTrue(shown(share, R.id.mainLayout));
		assertEquals(share.getString(R.string.pending), text(share, R.id.textState1));
		// the friend's own study and the shared living room
		DeviceActivity friendHome = Cloud.login("friend@example.com");
		assertTrue(Device.waitFor(() -> ((Spinner) friendHome.findViewById(R.id.spinnerDevice)).getCount() == 2, 15000));
		// After the friend's device list has loaded, the owner's screen must show accepted within
		// 20 s.
		assertTrue(Device.waitFor(() -> text(share, R.id.textState1).equals(share.getString(R.string.accepted)), 20000));
	}

	@Test
	public void aFoundPersonsPhotoIsSavedAndTheFileClosed() throws Exception {
		PHOTO.delete();
		ListView list = search(openShare(), "friend@example.com");
		assertTrue(Device.waitFor(() -> photo(list.getChildAt(0).findViewById(R.id.imagePhoto)), 15000));
		// Each entry in /proc/self/fd is a link to a file this process holds open. None may point
		// at PHOTO, which shows the app closed the file after writing it. This listing exists only
		// on Linux.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds)
				assertFalse(PHOTO.getCanonicalPath().equals(String.valueOf(readLink(fd))));
		}
	}

	/**
	 * A descriptor closed between the listing and the read throws IOException. The null then
	 * becomes the string "null", which never equals the path.
	 */
	private static Path readLink(Path fd) {
		try {
			return Files.readSymbolicLink(fd);
		} catch (IOException e) {
			return null; // closed since the listing
		}
	}

	@Test
	public void removeAPersonInEditMode() {
		shareWithFriend();
		ShareActivity share = openShare();
		// Delete is offered only in edit mode and asks by name before removing.
		share.findViewById(R.id.buttonEdit).performClick();
		share.findViewById(R.id.buttonDelete1).performClick();
		assertEquals("Remove Mary Friend?", text(share, R.id.textDelete1));
		share.findViewById(R.id.buttonDOK).performClick();
		assertTrue(Device.waitFor(() -> shown(share, R.id.imageAdd1) && shown(share, R.id.mainLayout), 15000));
		assertFalse(shown(share, R.id.textName1));
		// After the removal the slot shows the add image again, and the friend's listing no longer
		// has the living room outlet.
		assertFalse(Cloud.get(API + "getplugauth_2&phone=" + FRIEND).contains(LIVING));
	}

	@Test
	public void noMatchShowsTheNoResultTextAndOneselfIsNotShared() {
		ShareActivity share = openShare();
		// No match leaves the list empty and shows the no-result text; a search that finds someone
		// hides it again.
		ListView list = search(share, "nobody@example.com");
		assertEquals(0, list.getCount());
		assertTrue(shown(share, R.id.textNoResult));
		ListView own = search(share, "owner@example.com");
		assertTrue(Device.waitFor(() -> own.getCount() == 1 && !shown(share, R.id.textNoResult), 15000));
		// Confirming a share with oneself stores nothing: the add panel stays open and the owner's
		// listing has no authID.
		own.performItemClick(own.getChildAt(0), 0, 0);
		share.findViewById(R.id.buttonAOK).performClick();
		// a reply would close the panel
		Device.waitFor(() -> false, 1000);
		assertTrue(shown(share, R.id.addLayout));
		assertFalse(Cloud.get(API + "getplugauth_5&phone=" + OWNER).contains("authID"));
	}

	@Test
	public void cancelInTheConfirmPanelsChangesNothing() {
		shareWithFriend();
		ShareActivity share = openShare();
		share.findViewById(R.id.buttonEdit).performClick();
		share.findViewById(R.id.buttonDelete1).performClick();
		// Cancel in the delete panel returns to the main panel without removing anything.
		share.findViewById(R.id.buttonDCancel).performClick();
		assertTrue(shown(share, R.id.mainLayout) && !shown(share, R.id.deleteLayout));
		share.findViewById(R.id.buttonEdit).performClick();
		// a slot in use opens no search
		share.findViewById(R.id.memberLayout1).performClick();
		assertFalse(shown(share, R.id.searchLayout));
		// Slot 2 is free, so it opens the search, and cancel in the add panel goes back to the
		// search panel.
		ListView list = search(share, "friend@example.com", R.id.memberLayout2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		share.findViewById(R.id.buttonACancel).performClick();
		assertTrue(shown(share, R.id.searchLayout) && !shown(share, R.id.addLayout));
		// split counts the shares: a listing with one authID splits into two pieces, giving 1, so
		// the cancelled add stored nothing.
		assertEquals(1, Cloud.get(API + "getplugauth_5&phone=" + OWNER).split("authID").length - 1);
	}

	@Test
	public void removingAShareThatIsGoneReportsTheFailureAndReloads() {
		String id = shareWithFriend();
		ShareActivity share = openShare();
		share.findViewById(R.id.buttonEdit).performClick();
		share.findViewById(R.id.buttonDelete1).performClick();
		// Deleting the share on the server between the question and OK makes the app's removal
		// fail, yet the slot still reloads empty.
		Cloud.get(API + "delplugauthbyid&authid=" + id);
		share.findViewById(R.id.buttonDOK).performClick();
		assertTrue(Device.waitFor(() -> shown(share, R.id.imageAdd1) && shown(share, R.id.mainLayout), 15000));
		boolean failed = false;
		// The failure shows up as an ADDPLUG broadcast whose action extra is DEL_PLUG_Fail.
		for (Intent sent : Device.app().getBroadcastIntents())
			failed |= "ADDPLUG".equals(sent.getAction()) && "DEL_PLUG_Fail".equals(sent.getStringExtra("action"));
		assertTrue(failed);
	}
}
