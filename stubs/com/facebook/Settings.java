/*
 * Stand-in for Facebook SDK 3's Settings, which no registry serves: it keeps the logging behaviours
 * that are asked for.
 */
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class Settings {
	private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

	private Settings() {
	}

	public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
		loggingBehaviors.add(behavior);
	}
}
