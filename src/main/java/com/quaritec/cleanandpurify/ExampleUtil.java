package com.quaritec.cleanandpurify;

public class ExampleUtil {

	/**
	 * True for null, empty and blank text.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
