/*
 * Stand-in for the Facebook login SDK, which no registry here serves. It signs in the account
 * that the system property facebook.account names, as "<id>,<name>" or "<id>,<name>,<email>", and
 * reports cancel when it is not set. The answer comes later on the main looper, as the SDK's does.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;
	private AccessToken token;

	public static LoginManager getInstance() {
		return instance;
	}

	public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
		return this;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		String account = System.getProperty("facebook.account", "");
		String[] parts = account.split(",", 3);
		token = account.length() == 0 ? null : new AccessToken(parts[0].trim(),
				parts.length > 1 ? parts[1].trim() : "", parts.length > 2 ? parts[2].trim() : null);
		final FacebookCallback<LoginResult> target = callback;
		final AccessToken signedIn = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (signedIn != null) {
					target.onSuccess(new LoginResult(signedIn));
				} else {
					target.onCancel();
				}
			}
		});
	}

	public void logOut() {
		token = null;
	}
}
