/*
 * Stand-in for Facebook SDK 3's LoggingBehavior, which no registry serves.
 */
package com.facebook;

public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS, REQUESTS
}
