/*
 * Stand-in for the Facebook login SDK, which no registry here serves.
 */
package com.facebook.login;

public enum LoginBehavior {
	WEB_VIEW_ONLY
}
