/*
 * Stand-in for the Facebook login SDK, which no registry here serves. Only the me request: it
 * answers later on the main looper with the token's account (id, and name and email when the
 * "fields" parameter asks for them and the account has them).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken token;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
		final JSONObject me = new JSONObject();
		try {
			me.put("id", token.getUserId());
			if (fields.contains("name")) {
				me.put("name", token.name);
			}
			if (fields.contains("email") && token.email != null) {
				me.put("email", token.email);
			}
		} catch (JSONException e) {
			throw new FacebookException(e.toString());
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(me, new GraphResponse());
			}
		});
	}
}
