/*
 * Stand-in for the Facebook login SDK, which no registry here serves. The token of the account that
 * the system property facebook.account names; it carries that account for GraphRequest's me request.
 */
package com.facebook;

public class AccessToken {
	private final String userId;
	final String name;
	final String email;

	public AccessToken(String userId, String name, String email) {
		this.userId = userId;
		this.name = name;
		this.email = email;
	}

	public String getUserId() {
		return userId;
	}
}
