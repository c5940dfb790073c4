/*
 * Stand-in for the Facebook login SDK, which no registry here serves. The app reads nothing
 * from it; the result is the JSONObject handed beside it.
 */
package com.facebook;

public class GraphResponse {
	GraphResponse() {
	}
}
