/*
 * Process-wide mutable state shared across screens through public static fields, with no methods
 * and no synchronization. Values set in one activity stay visible to every other class until
 * overwritten or until the process ends.
 */
package com.telroria.iserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Button;

import com.telroria.iserver.jsonclass.GetMultistate_OutletID;
import com.telroria.iserver.jsonclass.Getplugauth_Phone;

import java.util.ArrayList;
import java.util.List;

public class C {

	public static String OutletID;
	public static Uri INIT_URI;
	public static int PHOTO_POSITION;
	/**
	 * The only final field here; used as a fixed request or result code.
	 */
	public static final int ADD_RESULT_CODE = 1;
	public static boolean INIT_EDIT_PICTURE = false;
	public static String UserID;
	public static String USERTOKEN;
	public static String Wifi;
	public static String WifiPassword;
	public static String PHONE;
	public static String APID;
	public static int BUTTON_WRITE = 1;
	public static Button buttonMenu;
	public static Button TitleIMG;
	public static Button buttonAddress;
	public static boolean HAVENETWORK;
	public static boolean ISEDITOR = true;
	public static String PlugName;
	public static boolean ADDPLUG_STATUS = false;
	/**
	 * Raw untyped list, so any object can be added and readers must cast.
	 */
	public static ArrayList al = new ArrayList();
	public static int count;
	public static boolean CHANGE_PIC = false;
	public static int PAGE = 1;
	public static int flag;
	public static int CHOICE_DATE;
	public static String TIMERID;
	public static int STARTTIME;
	public static int TO_REMIND;
	/* APID check */
	public static boolean APIDISNULL = true;

	/**
	 * A single shared progress dialog slot; it holds a reference to whatever dialog was last
	 * assigned.
	 */
	public static ProgressDialog pd;

	/**
	 * Filled and read elsewhere; the list object itself is created once and shared.
	 */
	public static List<GetMultistate_OutletID> statuslist = new ArrayList<GetMultistate_OutletID>();

	/* for add authorize */
	public static List<Getplugauth_Phone> authorizelist = new ArrayList<Getplugauth_Phone>();
	/**
	 * Holds Activity references so they can be reached later as a group.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/*from contacts*/
	public static boolean INCONTACTS = false;
	public static boolean ISINCONTACTS = true;
	
	public static boolean INADDAUTHORIZE = false;
	
}
