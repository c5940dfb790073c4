package com.quaritec.cleanandpurify;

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
}
