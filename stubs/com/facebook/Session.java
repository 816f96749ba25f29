/*
 * Stand-in for Facebook SDK 3's Session, which no registry serves, and for the sign-in service
 * behind it. Nobody is signed in until a test's or a run's own call gives signInProfile a profile,
 * JSON shaped like the Graph API's "me". Opening a session then ends OPENED, and CLOSED_LOGIN_FAILED
 * otherwise; either way the callbacks are told. There is no login screen and no network.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Session {
	private static Session activeSession;
	static JSONObject signedInProfile;

	private SessionState state = SessionState.CREATED;
	private final Set<StatusCallback> callbacks = new LinkedHashSet<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		/**
		 * Permissions are ignored here, unlike the Facebook SDK, which asks the user to grant them
		 * at login.
		 */
		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public Session(Context context) {
	}

	/** Signs the given profile in to the stand-in sign-in service; null signs nobody in. */
	public static void signInProfile(String profileJson) throws JSONException {
		signedInProfile = profileJson == null ? null : new JSONObject(profileJson);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** The stand-in saves no session, so there is none to restore. */
	public static Session restoreSession(Context context, Object tokenCachingStrategy,
			StatusCallback callback, Bundle bundle) {
		return null;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public final void openForRead(OpenRequest request) {
		// The state is set at once and the callbacks run before this returns, unlike the Facebook
		// SDK, which passes through OPENING and reports the login result later.
		state = signedInProfile != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
		Set<StatusCallback> told = new LinkedHashSet<StatusCallback>(callbacks);
		if (request.callback != null) {
			told.add(request.callback);
		}
		for (StatusCallback callback : told) {
			callback.call(this, state, null);
		}
	}

	/** No login screen is started, so no result of one comes back. */
	public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public final SessionState getState() {
		return state;
	}

	public final void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	public final void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}
}
