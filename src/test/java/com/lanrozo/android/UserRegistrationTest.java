/*
 * Robolectric tests that drive the UserRegistration activity through its form, its register and
 * skip buttons and its Facebook details link, against the local HTTP server that TestHost starts
 * on port 8080 before each test and stops after it. setUp resets the activity's static regId and
 * buttonSkipClick and the Facebook session and signed-in profile first. These are static, as are
 * the form's text fields, so without the reset one test's values would carry into the next.
 * Outcomes are read from the latest toast, the "UserRegistration" flag in the default shared
 * preferences, whether the activity is finishing, and the server's list of requests it received.
 */
package com.lanrozo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.facebook.Session;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestHost;

/**
 * Runs under Robolectric, so the activity, toasts, preferences and main looper are simulated on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationTest {
	/**
	 * A fresh server for each test, always on port 8080.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// The id the form sends; the first test expects id-9 in the server's record, so it is set
		// before any activity is built.
		UserRegistration.regId = "id-9";
		UserRegistration.buttonSkipClick = false;
		Session.setActiveSession(null);
		Session.signInProfile(null);
		// Started after the resets, so a failure to bind port 8080 leaves no test state half set.
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		// Frees port 8080 for the next test's server; stop(0) gives exchanges in progress no time
		// to finish.
		server.stop(0);
	}

	private static UserRegistration fill(String name, String city, String email, boolean checked) {
		// setup() creates, starts, resumes and shows the activity, so its views exist before they
		// are filled.
		UserRegistration form = Robolectric.buildActivity(UserRegistration.class).setup().get();
		UserRegistration.EdtName.setText(name);
		UserRegistration.EdtCity.setText(city);
		UserRegistration.EdtEmail.setText(email);
		form.chkEmail_AppUpdates.setChecked(checked);
		return form;
	}

	@Test
	public void registerSendsTheIdWithTheFormAndRemembersTheUser() throws Exception {
		UserRegistration form = fill("Ada", "Paris", "ada@example.org", true);
		form.btnRegistration.performClick();
		// The activity finishes only after the server has answered, not at the click, so the test
		// polls with await, which also idles the main looper.
		assertTrue(TestHost.await(form::isFinishing));
		assertEquals("Saved successfully...", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("UserRegistration", false));
		// The server lists each request on its own line; the id comes from setUp and productCode
		// from ServerUtilities.
		assertEquals("registration {regId=id-9, productCode=" + ServerUtilities.productCode
				+ ", name=Ada, email=ada@example.org, city=Paris}\n", TestHost.serverList());
	}

	@Test
	public void registerWithTheServerDownHidesTheDialogAndKeepsTheForm() throws Exception {
		// With nothing listening the request fails, so the dialog must close while the form stays
		// open and the user is not remembered.
		server.stop(0);
		UserRegistration form = fill("Ada", "Paris", "ada@example.org", true);
		form.btnRegistration.performClick();
		// The click shows the dialog at once, before any answer can arrive.
		assertTrue(UserRegistration.progressDialog.isShowing());
		assertTrue(TestHost.await(() -> !UserRegistration.progressDialog.isShowing()));
		assertFalse(form.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("UserRegistration", false));
	}

	@Test
	public void skipClosesAtOnceAndSendsInTheBackground() throws Exception {
		// Skip needs no filled fields: the activity finishes at the click, and the id still
		// reaches the server afterwards.
		UserRegistration form = fill("", "", "", false);
		form.btnSkip.performClick();
		assertTrue(form.isFinishing());
		assertTrue(TestHost.awaitServer("regId=id-9"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("UserRegistration", false));
	}

	@Test
	public void registerChecksEmptyEmailThenCheckboxThenFormatThenConnection() {
		UserRegistration form = fill("Ada", "Paris", "", false);
		form.btnRegistration.performClick();
		assertEquals("Please Enter Email-id", ShadowToast.getTextOfLatestToast());
		UserRegistration.EdtEmail.setText("ada@example");
		form.btnRegistration.performClick();
		assertEquals("Please select the checkbox", ShadowToast.getTextOfLatestToast());
		form.chkEmail_AppUpdates.setChecked(true);
		form.btnRegistration.performClick();
		assertEquals("Please Enter a valid Email-id", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		UserRegistration.EdtEmail.setText("ada@example.org");
		TestHost.network(false, false);
		form.btnRegistration.performClick();
		assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
		// With no connection the activity finishes instead of keeping the form.
		assertTrue(form.isFinishing());
	}

	@Test
	public void facebookDetailsFillTheFormFromTheSignedInProfileAndDoNoHarmWithoutOne() throws Exception {
		UserRegistration form = fill("", "", "", false);
		// Session.openForRead ends CLOSED_LOGIN_FAILED when no profile is signed in, and isClosed
		// counts that as closed, so the fields stay empty.
		form.txtvwFacebookDetails.performClick();
		// The me request answers through the main looper, so nothing arrives until it is idled.
		TestHost.idle();
		assertEquals("", UserRegistration.EdtName.getText().toString());
		assertTrue(Session.getActiveSession().isClosed());

		// The profile's location.name is the value the city field is expected to take.
		Session.signInProfile("{\"name\":\"Ada Lovelace\",\"email\":\"ada@example.org\",\"location\":{\"name\":\"London\"}}");
		form.txtvwFacebookDetails.performClick();
		TestHost.idle();
		assertEquals("Ada Lovelace", UserRegistration.EdtName.getText().toString());
		assertEquals("London", UserRegistration.EdtCity.getText().toString());
		assertEquals("ada@example.org", UserRegistration.EdtEmail.getText().toString());
		assertTrue(form.chkEmail_AppUpdates.isChecked());
	}

	@Test
	public void emailRule() {
		// Mixed case, dots, hyphens, a subdomain and a six-letter top-level domain pass; a domain
		// with no dot or a space in the local part fails.
		assertTrue(UserRegistration.isEmailValid("first.last-x@mail.example.ORG"));
		assertFalse(UserRegistration.isEmailValid("ada@example"));
		assertFalse(UserRegistration.isEmailValid("ada lovelace@example.org"));
		assertTrue(UserRegistration.isEmailValid("ada@example.museum"));
	}

	@Test
	public void checkInternetCountsWifiOrMobile() {
		// Either network connected on its own counts as online; only both down gives false.
		TestHost.network(true, false);
		assertTrue(UserRegistration.CheckInternet(TestHost.app()));
		TestHost.network(false, true);
		assertTrue(UserRegistration.CheckInternet(TestHost.app()));
		TestHost.network(false, false);
		assertFalse(UserRegistration.CheckInternet(TestHost.app()));
	}
}
