/*
 * Stand-in for Facebook SDK 3's Settings, which no registry serves: the stand-in sign-in service
 * makes no requests, so it has nothing to log.
 */
package com.facebook;

public final class Settings {
	private Settings() {
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
