/*
 * Helpers that play the Android host and the world around the app in Robolectric tests: the
 * application, the main looper, started activities and services, connectivity, the HTTP server and
 * the log. Work the app posts to the main looper runs only when the looper is idled, so await
 * polls a condition while idling and sleeping, and nextStartedActivity builds on it. The server
 * helpers all use port 8080, so startServer must come before serverList or awaitServer, and only
 * one server can be up at a time.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanrozo.android.GCMIntentService;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** What the tests do as the host (Android) and as a user's surroundings (network, servers). */
public final class TestHost {
	private TestHost() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The host installs the app signed, as a device does; the bytes stand for its certificate. */
	public static void signApp() {
		// Replaces the signatures in the installed package info with a single one, so code that
		// reads the app's signatures finds it.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
				new Signature[] { new Signature("3082010a0282010100") };
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, idling the main looper, until the condition holds or 10 s have passed. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		// If the condition already holds the loop is skipped, but the looper is still idled once
		// more and the condition checked again; after 10 s the result is whatever that last check
		// says.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			idle();
			// The 20 ms pause lets other threads, such as a server exchange, make progress; 10 s
			// allows about 500 rounds.
			Thread.sleep(20);
		}
		idle();
		return condition.getAsBoolean();
	}

	/** The next activity that the app asked the host to start, waiting for it up to 10 s. */
	public static Intent nextStartedActivity() throws InterruptedException {
		// getNextStartedActivity removes each intent it returns, so the one-element array keeps
		// it, and the null check stops further fetching once one is found.
		final Intent[] next = new Intent[1];
		await(() -> next[0] != null || (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Sends a push-service broadcast and runs the service that the app's receiver starts for it. */
	public static void push(Intent broadcast) {
		// The package is set so only the app's own receivers get the broadcast.
		app().sendBroadcast(broadcast.setPackage(app().getPackageName()));
		idle();
		// The receiver only asks for the service to start; Robolectric records that request, so
		// the service is built and its onHandleIntent run here by hand.
		Intent started = shadowOf(app()).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
		idle();
	}

	/**
	 * Wifi becomes the active network when connected, mobile otherwise; with both off, the active
	 * one is the disconnected mobile info.
	 */
	public static void network(boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = info(ConnectivityManager.TYPE_WIFI, wifi);
		NetworkInfo mobileInfo = info(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
		shadowOf(cm).setActiveNetworkInfo(wifi ? wifiInfo : mobileInfo);
	}

	private static NetworkInfo info(int type, boolean connected) {
		// The detailed state and the connected flag both follow the argument; the subtype is 0 and
		// the network is always marked available.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	public static HttpServer startServer() throws Exception {
		return StandInServer.start(8080);
	}

	/** What the stand-in server keeps, a line each. */
	public static String serverList() throws Exception {
		// Reads the server's root as UTF-8 text; this throws if nothing is listening on port 8080.
		InputStream in = new URL("http://127.0.0.1:8080/").openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** Waits up to 10 s until what the stand-in server keeps contains the text. */
	public static boolean awaitServer(String text) throws InterruptedException {
		return await(() -> {
			try {
				// A failed read, such as while the server is down, counts as not yet.
				return serverList().contains(text);
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** The messages logged under a tag, one per line. */
	public static String log(String tag) {
		StringBuilder text = new StringBuilder();
		// Each message ends with a newline, so a tag with no messages gives an empty string.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}
}
