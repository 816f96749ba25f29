/*
 * Stand-in for Facebook SDK 3's GraphUser, which no registry serves: a user profile as the Graph
 * API's "me" JSON.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {
	JSONObject getInnerJSONObject();
}
