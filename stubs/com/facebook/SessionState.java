/*
 * Stand-in for Facebook SDK 3's SessionState, which no registry serves.
 */
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
