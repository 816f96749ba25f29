/*
 * Stand-in for Facebook SDK 3's Request, which no registry serves, and for the Graph API behind it.
 * The me request answers on the main thread with the profile given to the stand-in sign-in service
 * (Session.signInProfile) when the session is open, and with no user otherwise.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {
	private final Session session;
	private final GraphUserCallback callback;

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Returns nothing here, unlike the Facebook SDK, whose executeAsync returns the
	 * RequestAsyncTask that sends the request.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final JSONObject profile = Session.signedInProfile;
				GraphUser user = null;
				if (session != null && session.isOpened() && profile != null) {
					user = new GraphUser() {
						@Override
						public JSONObject getInnerJSONObject() {
							return profile;
						}
					};
				}
				callback.onCompleted(user, new Response());
			}
		});
	}
}
