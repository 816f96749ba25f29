/*
 * Runs a registration screen where the user gives a name, city and email, either by hand or copied
 * from a Facebook profile. The screen then sends the GCM registration id to a server through
 * ServerUtilities. Register validates the input and saves on a worker thread, finishing only after
 * the server accepts the data. Skip starts the same save without waiting and finishes at once.
 * Facebook state lives in the SDK's shared active Session: onCreate makes sure one exists,
 * SessionStatusCallback and onActivityResult react when it opens, and fetch_User_Data fills the
 * form from the profile. Several fields are static, so the static helpers use the context and
 * dialog of the most recently created instance.
 */
package com.lanrozo.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.android.networkingterms.NetworkingTermsActivity;
import com.brabelor.android.networkingterms.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserRegistration extends Activity implements View.OnClickListener {

	EditText Message;
	Button post_message;
	TextView txtvwFacebookDetails;
	String FacebookAppId = "YOUR_FACEBOOK_APP_ID";
	static EditText EdtName, EdtAge, EdtCity, EdtSex, EdtCountry, EdtEmail;
	/**
	 * One dialog is shared by the static show and hide helpers; showing a new one dismisses any
	 * that is still visible.
	 */
	static ProgressDialog progressDialog;
	/**
	 * These copies of the form text are taken on Register, on the UI thread, just before the save
	 * thread starts.
	 */
	static String str_name = "";
    static String str_email_id = "";
    static String str_city = "";
	/**
	 * Written by GCMIntentService.onRegistered and by doPushNotifiacationProcess. It starts empty,
	 * and SaveInServer sends whatever it holds at that moment.
	 */
	public static String regId = "";
	Button btnRegistration;
	Button btn_logout;
	CheckBox chkEmail_AppUpdates;
	Button btnSkip;
	public static final String[] PERMISSIONS = new String[] {
        "publish_stream","read_stream",
        "offline_access",
        "email"};
	/**
	 * One callback instance is kept so that the addCallback in onStart and the removeCallback in
	 * onStop refer to the same object.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private SharedPreferences mPrefs;
	private static final String PreferenceTag = "Push Notification Testing";
	
	/**
	 * Written only by isInternetConnected; onStart registers the session callback only when it is
	 * true.
	 */
	public boolean isconnected;
	public static int Network_Type;
	public static String Type;  
	public static byte MessageType;
	public static String CurrentTrackNameForSharing;
	Spinner spinner;
	Activity activity;
	/**
	 * Set to the activity in onCreate. showProgressDialog and TrackEvent build on it, so they must
	 * not run before onCreate.
	 */
	static Context context;
	SharedPreferences selectPreferences;
	ServerUtilities serverUtilities;
	String strFirstName;
	String strEmail;
	String strLocation;
	CheckBox chk_Upload_image_Facebook;
	/**
	 * Set true by Skip and reset in onCreate, so only a visit of this screen that pressed Skip
	 * skips the toast and the preference write in nextActivity.
	 */
	public static boolean buttonSkipClick = false;
	/**
	 * Written by SaveInServer on the worker thread and read by that same thread right after the
	 * call. It stays false if regId is null or the call throws first.
	 */
	boolean bcomplete = false;
	public String TAG = "UserInformation";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushnotification_loginform);
		context=this;
		activity =this;
		buttonSkipClick = false;
		serverUtilities = new ServerUtilities(context);
		txtvwFacebookDetails = (TextView) findViewById(R.id.xtxtvwFacebookDetails);
		EdtName = (EditText) findViewById(R.id.xpushedtName);
		EdtCity = (EditText) findViewById(R.id.xpushedtlocation);
		EdtEmail = (EditText) findViewById(R.id.xpushedtEmaiId);
		btnRegistration = (Button) findViewById(R.id.xpushbtnRegister);
		chkEmail_AppUpdates = (CheckBox)findViewById(R.id.xpushCheckBox);
		btnSkip = (Button) findViewById(R.id.xpushbtnSkip);
		FacebookAppId=getString(R.string.Facebook_App_Id);
		btnSkip.setOnClickListener(this);
		btnRegistration.setOnClickListener(this);
		txtvwFacebookDetails.setOnClickListener(this);
		
		// Must run after setContentView and the listeners are set, because clicking the Facebook
		// text reads Session.getActiveSession() and expects a non-null session.
		GetOrCreateFacebookActiveSession(savedInstanceState);
	}
	
	
	private void HideKayborad()
	{
		// Each field has its own window token, so the keyboard is hidden once per field.
		InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(EdtName.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(EdtCity.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(EdtEmail.getWindowToken(), 0);
	}
	
	public void setUserInfoFromFacebook(String name, String city,String Email) {
		// set other user info
		EdtName.setText(name);
		EdtCity.setText(city);
		EdtEmail.setText(Email);
		chkEmail_AppUpdates.setChecked(true);
	}
	
	@Override
	public void onClick(View v) {
		// The Register checks run in order: an empty email, then an unchecked box, then an email
		// that fails isEmailValid, then no network. Each stops with a toast. Only when all pass is
		// anything saved.
		if (v == btnRegistration) {
            String str1 = EdtEmail.getText().toString();
            if (str1.equals("")) {
                Toast.makeText(this, "Please Enter Email-id", Toast.LENGTH_SHORT)
                        .show();
                EdtEmail.requestFocus();
            } else if (chkEmail_AppUpdates.isChecked()) {
            	if (isEmailValid(str1)) {
            		if(CheckInternet(getApplicationContext())){

                        // The views are read here on the UI thread; the worker thread only calls
                        // the server.
                        str_name = EdtName.getText().toString();
                        str_email_id = EdtEmail.getText().toString();
                        str_city = EdtCity.getText().toString();
                        TrackEvent("User Registration activity", "Button clicked", "Register clicked", null);
                        // The dialog is closed later, either by nextActivity on success or by the
                        // else branch after a failed save.
                        showProgressDialog("" + getString(R.string.app_name),
                   			 "Saving Data");
                   	 // The server call runs off the UI thread. nextActivity is posted back only if
                   	 // SaveInServer set bcomplete; otherwise the dialog is hidden and the form stays.
                   	 Thread threadsaveInServer = new Thread(new Runnable() {
                   			public void run() {
                   				try {
                   					SaveInServer();
                   				} catch (Exception e) {
                   					e.printStackTrace();
                   				}
                   				if(bcomplete)
                   					runOnUiThread(new Runnable() {
                   						@Override
                   						public void run() {
                   							nextActivity();
                   						}
                   				});			
                   				else
                   					hideProgressDialog();
                   			}
                   		});
                   		threadsaveInServer.start();// Start save thread	
            		}
            		else{
                        Toast.makeText(this, "Please check your Internet Connection", Toast.LENGTH_SHORT)
                                .show();
            			// With no network the screen finishes and nothing is sent.
            			start_NextActivity();
            		}
              }
            	else
                {
                    Toast.makeText(this, "Please Enter a valid Email-id", Toast.LENGTH_SHORT)
                            .show();
                    EdtEmail.requestFocus();
                }
              }
              else
              {
                  Toast.makeText(this, "Please select the checkbox", Toast.LENGTH_SHORT)
                          .show(); 
              }
            
            HideKayborad();
		}
		else if(v==btnSkip)
		{
			buttonSkipClick = true;//Added for checking skip button is clicked or not in user information activity
			TrackEvent("User Registration activity", "Button clicked", "Skip clicked", null);
	
				// Skip does not wait for the save. nextActivity runs at once and, because
				// buttonSkipClick is set, only hides the dialog and finishes. The save's result is
				// never checked.
				if(CheckInternet(getApplicationContext())){
					Thread threadsaveInServer = new Thread(new Runnable() {
		    			public void run() {
		    				try {
		    					SaveInServer();
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    				}
		    			}
		    		});						
		    		threadsaveInServer.start();
		    		nextActivity();
				}
				else{
					start_NextActivity();
				}
				
				HideKayborad();
		}
		
		else if (v == txtvwFacebookDetails) {
			if(CheckInternet(getApplicationContext()))
            {
				Session session = Session.getActiveSession();
                // The session is non-null because onCreate set an active one. An open session
                // fetches the profile directly; any other state goes through login first.
                if(session.isOpened())
                  fetch_User_Data();
                else
              	 loginToFacebook();	
            }
            else
            {
                Toast.makeText(this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
            }
        }
	
		

	}
	
	void SaveInServer()	{
		// Only null is excluded, so an empty id (before registration completes) is still sent. It
		// counts as complete when the server takes it.
		if (regId != null) {
			bcomplete=serverUtilities.SendDataToServer(regId);
		}
	}
	
	void nextActivity()
	{
		hideProgressDialog();
		// On the Register path the code shows a toast and sets the "UserRegistration" preference
		// to true if it is not already set. Both branches call finish.
		if(!buttonSkipClick){
			Toast.makeText(
					this,
					"Saved successfully...",
					Toast.LENGTH_SHORT).show();

			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			boolean UserRegistration = selectPreferences.getBoolean(
					"UserRegistration", false);
			if (UserRegistration == true) {
				finish();
			} else {
					selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor prefsEditor = selectPreferences.edit();
					prefsEditor.putBoolean("UserRegistration", true);
					prefsEditor.commit();
					finish();
			}			
		}
		// start_NextActivity only calls finish, so on the Register path finish runs a second time
		// here.
		start_NextActivity();
	}
	
	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Only TYPE_WIFI and TYPE_MOBILE are queried, so any other network type counts as offline. A
	 * null NetworkInfo leaves that flag false.
	 */
	public static boolean CheckInternet(Context con) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (ni != null)
			haveConnectedWifi = ni.isConnected();
		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (ni != null)
			// connected to the mobile provider's data plan
				haveConnectedMobile = ni.isConnected();
		if (haveConnectedWifi || haveConnectedMobile)
			return true;
		else
			return false;
	}

	/**
	 * Creates the dialog from the static context, so this must run on the UI thread after
	 * onCreate.
	 */
	public static void showProgressDialog(String title, String Message) {
		// Dismissing if any dialog is already showing
		hideProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(Message);
		progressDialog.show();
	}

	public static void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Only finishes this activity; there is no navigation of its own.
	 */
	public void start_NextActivity() {
		finish();

	}
	/**
	 * Registration with GCMRegistrar is asynchronous, so the second read right after register may
	 * still be empty. The id then arrives through GCMIntentService.onRegistered, which updates
	 * regId.
	 */
	public void doPushNotifiacationProcess(Context context)
	{
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(context);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(context);
		regId = GCMRegistrar.getRegistrationId(context);
		if (regId.equals("")) {
		// Registration is not present, register now with GCM  
		try {
			GCMRegistrar.register(context,"YOUR_GCM_SENDER_ID");
		} 
		catch (Exception e) { e.printStackTrace(); } }
		try { regId = GCMRegistrar.getRegistrationId(context); }
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Gives one of three outcomes. No active network sets Type to "Unavailable". A connected
	 * network sets Type to its name and Network_Type to its code. Anything else sets "Unknown
	 * Internet Error". If an exception is thrown, the earlier values of all three fields are kept.
	 */
	public boolean isInternetConnected() {
	    try{
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() == null) {
		    isconnected = false;
		    Type = "Unavailable";
		} else if (conMgr.getActiveNetworkInfo().isConnected()) {
		    isconnected = true;
		    Type = conMgr.getActiveNetworkInfo().getTypeName();
		    Network_Type = conMgr.getActiveNetworkInfo().getType();
		} else {
		    isconnected = false;
		    Type = "Unknown Internet Error";
		}
	    }catch(Exception e){
		if(e!=null)
		         e.printStackTrace();
	    }
	    return isconnected;
	}
	
	
	/**
	 * Only RESULT_OK is forwarded to the session. If the session is then open, the profile is
	 * fetched. Any other result code closes the session and clears its token.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Activity.RESULT_OK == -1
		if (resultCode == Activity.RESULT_OK) {
			// Make an API call to get user data, and define a
			// new callback to handle the response.
			Session.getActiveSession().onActivityResult(this, requestCode,resultCode, data);
			Session session = Session.getActiveSession();
			if (session.getState() == SessionState.OPENED) {
				fetch_User_Data();
			}
		} else {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
	}
	
	/**
	 * Checks the session's current state rather than the state argument. A failed login clears the
	 * token, and an open session fetches the profile.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		 
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if(session.getState() == SessionState.CLOSED_LOGIN_FAILED)
            {
              session.closeAndClearTokenInformation();
            }
            if (session.getState() == SessionState.OPENED)
            {
                fetch_User_Data();
            }
		}
	}
	
	 /**
	  * A session that has failed or is stuck opening is closed first. It then counts as closed, so
	  * the else branch replaces it through openActiveSession with the login UI allowed. Only a
	  * session that is neither open nor closed is opened for reading with email and birthday
	  * permissions.
	  */
	 private void loginToFacebook() {
         
	       if(CheckInternet(getApplicationContext()))
         {
	           Session session = Session.getActiveSession();              
	          
	       if (session.getState() == SessionState.CLOSED_LOGIN_FAILED || session.getState() == SessionState.OPENING) {
	           session.closeAndClearTokenInformation();              
	       }
	       
	       if (!session.isOpened() && !session.isClosed()) {
	           String[] PERMISSION_ARRAY_READ = { "email", "user_birthday" };
	           List<String> PERMISSION_LIST = Arrays.asList(PERMISSION_ARRAY_READ);     
	           session.openForRead(new Session.OpenRequest(this).setPermissions(PERMISSION_LIST).setCallback(statusCallback));
	       } else {
		           Session.openActiveSession(this, true, statusCallback);
	       }
       }
       else
       {
           Toast.makeText(context, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
       }
	}
	
	 /**
	  * Adds SDK logging that includes access tokens and requests. An existing active session is
	  * kept. Otherwise one is restored from the saved state, or a new one is created, and it
	  * becomes the active session.
	  */
	 public void GetOrCreateFacebookActiveSession(Bundle savedInstanceState) {
		  Settings.addLoggingBehavior( LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		  Settings.addLoggingBehavior( LoggingBehavior.REQUESTS);
		  
		  Session session = Session.getActiveSession();
		  
		  if (session == null) {
		    if (savedInstanceState != null) {
		    session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
		  }
		   if (session == null) {
		   session = new Session(this);
		  }
		      Session.setActiveSession(session);
		 }
		
		}

	 /* 
	 *  fetch user details
	 * 
	 */
	 protected void fetch_User_Data() {
	     Session session = Session.getActiveSession();
	 
	     // Runs asynchronously. If the request fails, user is null and the form is left unchanged.
	     Request.newMeRequest(session, new Request.GraphUserCallback() {
	 
	         @Override
	         public void onCompleted(GraphUser user, Response response) {
	        	 System.out.println(""+user);
	             if (user != null) {
	            	 setRegisterValuesUsingFacebook(user.getInnerJSONObject().toString());
	             }
	         }
	     }).executeAsync();
	 }
	 
	 /**
	  * A key missing from the profile leaves that field at its earlier value, which is null before
	  * any fetch. TextView shows null as empty text. The city comes from the "name" of the nested
	  * "location" object. setUserInfoFromFacebook also checks the updates box, so Register's
	  * checkbox test passes.
	  */
	 private void setRegisterValuesUsingFacebook(String facebook_Response)
	 {
		 try {
				JSONObject jObject = new JSONObject(facebook_Response);
				if(jObject.has("name")){
					strFirstName = jObject.getString("name");
					Log.i("Name", strFirstName);
				}
				if(jObject.has("email")){
					strEmail = jObject.getString("email");
					Log.i("Email", strEmail);
				}
				if(jObject.has("location")){
					strLocation = jObject.getJSONObject("location").getString("name");
					Log.i("Location", strLocation);
				}
				//To Fill the values of Facebook In The Registeration Form
				setUserInfoFromFacebook(strFirstName,strLocation ,strEmail);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
	 }
	 
	 /**
	  * Uses the static context, so it must run after onCreate. A null value sends the event with
	  * no value.
	  */
	 public static void TrackEvent(String categoryName,String actionName,String labelname,Long Assign_Value)
		{
			EasyTracker easyTracker = EasyTracker.getInstance(context);
			easyTracker.send(MapBuilder.createEvent(categoryName,actionName,labelname, Assign_Value).build());
		}
	 //Facebook Sdk configuration
	 @Override
		protected void onStart() {
			super.onStart();
			if(isconnected)
			Session.getActiveSession().addCallback(statusCallback);
			EasyTracker.getInstance(this).activityStart(this);
		}


		@Override
		protected void onStop() {
			super.onStop();
			Session.getActiveSession().removeCallback(statusCallback);
			EasyTracker.getInstance(this).activityStop(this);
		}
		@Override
		protected void onResume() {
			super.onResume();
			// The ad flag on NetworkingTermsActivity is true only while this screen is in the
			// foreground.
			NetworkingTermsActivity.showAdd = true;
		}
		
		@Override
		protected void onPause() {	
			super.onPause();
			NetworkingTermsActivity.showAdd = false;
		}
  
}
