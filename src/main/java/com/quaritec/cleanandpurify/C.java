/*
 * Static state shared across screens: the user token and the device list behind DeviceActivity's
 * spinner.
 */
package com.quaritec.cleanandpurify;

import com.quaritec.cleanandpurify.jsonclass.Getplugauth_Phone;

import java.util.ArrayList;
import java.util.List;

public class C {

	public static String USERTOKEN;

	/* for add authorize */
	public static List<Getplugauth_Phone> authorizelist = new ArrayList<Getplugauth_Phone>();

}
