/*
 * Builds a URL-encoded form from a push registration id and from shared static state (the product
 * code and UserRegistration's name, e-mail and city), POSTs it, and reduces the outcome to a
 * boolean. settingProductCode must run before SendDataToServer, or the empty default code is what
 * gets sent.
 */
package com.lanrozo.android;

import android.content.Context;
import android.util.Log;

import com.brabelor.android.networkingterms.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the push registration id, with the product code and the registered user's details, to the
 * app's push-registration server at R.string.server_url + "/register".
 */
public class ServerUtilities {

	/** Static, so the code that Splash gives reaches the instances that other screens make. */
	static String productCode = "";
	Context context;

	public ServerUtilities(Context context) {
		this.context = context;
	}

	public void settingProductCode(String code) {
		productCode = code;
	}

	/**
	 * Posts the id, the product code and UserRegistration's name, e-mail and city (empty until the
	 * user registers). Returns true when the server took the data, false on any failure.
	 */
	public boolean SendDataToServer(String regId) {
		try {
			// Each value is encoded as UTF-8, so a space becomes + and an & or = inside a name
			// cannot split the form; a city of "São Paulo" goes out as S%C3%A3o+Paulo.
			String form = "regId=" + URLEncoder.encode(regId, "UTF-8")
					+ "&productCode=" + URLEncoder.encode(productCode, "UTF-8")
					+ "&name=" + URLEncoder.encode(UserRegistration.str_name, "UTF-8")
					+ "&email=" + URLEncoder.encode(UserRegistration.str_email_id, "UTF-8")
					+ "&city=" + URLEncoder.encode(UserRegistration.str_city, "UTF-8");
			URL url = new URL(context.getString(R.string.server_url) + "/register");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
				// Only status 200 counts as success; 201 or 500 both give false.
				return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				// Runs on every way out of the inner try, including the return, so the connection
				// is released whatever the status.
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any exception from encoding, building the URL, connecting or writing ends here as
			// false, so the caller cannot tell which step failed.
			Log.e("ServerUtilities", "Sending the registration failed", e);
			return false;
		}
	}
}
