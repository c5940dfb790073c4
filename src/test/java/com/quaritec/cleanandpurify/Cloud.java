package com.quaritec.cleanandpurify;

import android.content.Intent;
import android.widget.EditText;

import com.quaritec.cleanandpurify.tools.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.host.Device;

/**
 * Starts the cloud stand-in (stubs/cloud) once per JVM. It is loaded by the system class loader,
 * outside Robolectric's sandbox, so every sandbox talks to the same server and state.
 */
public class Cloud {

	public static void start() {
		try {
			ClassLoader.getSystemClassLoader().loadClass("stub.cloud.CloudServer").getMethod("start").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("the cloud stand-in did not start", e);
		}
	}

	/** A request to the stand-in, as the app would send it; the reply's text. */
	public static String get(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An account that signed up earlier (password "secret123"), logged in from the login screen:
	 * the home screen it reaches.
	 */
	public static DeviceActivity login(String email) {
		start();
		get("https://api.example/iserver/api/api_sec.php?gettype=adduser_2&accounttype=1&username=Test%20User&phone="
				+ Tools.StrToASCII(email) + "&emailuser=" + email + "&passworduser=" + com.telroria.iserver.tools.Tools.MD5("secret123"));
		LoginActivity2 login = Device.open(LoginActivity2.class, new Intent());
		((EditText) login.findViewById(R.id.editEmail)).setText(email);
		((EditText) login.findViewById(R.id.editPassWord)).setText("secret123");
		login.findViewById(R.id.buttonLogin).performClick();
		Device.waitFor(() -> Device.app().peekNextStartedActivity() != null, 15000);
		return (DeviceActivity) Device.follow();
	}
}
