/*
 * Collects user profile details (name, sex from a spinner, city, country, age, email) and sends
 * them to a SOAP web service. Save checks the email first; when it is valid and a connection
 * exists, it sets the UserInfo flag in default shared preferences, runs the SOAP call on a
 * background thread and opens the main terms screen. Without a connection, or when the user picks
 * Not now, it goes straight to the main screen. onResume and onPause switch the shared static
 * showAdd flag while this screen is in front.
 */
package com.brabelor.android.cross_promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.android.networkingterms.NetworkingTermsActivity;
import com.brabelor.android.networkingterms.R;
import com.brabelor.android.networkingterms.Splash;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class User_Details extends Activity implements View.OnClickListener {

  EditText EdtName, EdtCity, EdtAge, EdtCountry, EdtEmail, EdtSex;
  ScrollView scrollvw;
  Spinner spinner;
  TextView textvwTitle;
  Button btn_Not_now, btnSave;
  /**
   * Set in onCreate, so calling_web_services depends on onCreate having already run.
   */
  String strWebservice;
  final String METHOD_NAME = "CreateAppUser";
  final String NAMESPACE = "http://tempuri.org/";
  /**
   * SOAP_ACTION is NAMESPACE plus a service interface name plus METHOD_NAME; the three are kept in
   * step by hand.
   */
  final String SOAP_ACTION = "http://tempuri.org/IService1/CreateAppUser";

  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.user_info);
    // The endpoint is the server_url resource followed by a fixed service path; a trailing slash
    // in the resource would yield a double slash.
    strWebservice = getString(R.string.server_url) + "/crosssell/InAppService.svc";
   
    spinner = (Spinner) findViewById(R.id.spinnerMale_Female);

    EdtName = (EditText) findViewById(R.id.editTextUserName);
    EdtCity = (EditText) findViewById(R.id.editTextCity);
    EdtAge = (EditText) findViewById(R.id.editTextAge);
    EdtCountry = (EditText) findViewById(R.id.editTextCountry);
    EdtEmail = (EditText) findViewById(R.id.editTextEmail);

    btnSave = (Button) findViewById(R.id.buttonSave);
    btnSave.setOnClickListener(this);

    btn_Not_now = (Button) findViewById(R.id.buttonNot_now);
    btn_Not_now.setOnClickListener(this);

  }

  public void calling_web_services() {
    try {
      // CALL With Soap Object

      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
      // Concatenating with "" turns each value, whether Editable, spinner item or static field,
      // into a String; a null value becomes the text "null".
      Request.addProperty("AppId", "" + Splash.appname);
      Request.addProperty("UserName", "" + EdtName.getText());
      Request.addProperty("AppName", "" + getResources().getString(R.string.app_name));
      Request.addProperty("Sex", "" + spinner.getSelectedItem());
      Request.addProperty("City", "" + EdtCity.getText());
      Request.addProperty("Country", "" + EdtCountry.getText());
      Request.addProperty("Age", "" + EdtAge.getText());
      Request.addProperty("Email ", "" + EdtEmail.getText());
      
      Request.addProperty("Platform", "Android");
      SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      // dotNet makes ksoap2 write parameters in the form a .NET service expects, and implicitTypes
      // leaves out xsi:type attributes.
      soapEnvelop.dotNet = true;
      soapEnvelop.implicitTypes = true;
      soapEnvelop.setOutputSoapObject(Request);

      HttpTransportSE androidHttpTransport = new HttpTransportSE(strWebservice);
      androidHttpTransport.debug = true;
      // Blocks until the server replies or the transport fails, which is why onClick calls this
      // from a worker thread.
      androidHttpTransport.call(SOAP_ACTION, soapEnvelop);
      
      try {
        // A failed cast or a SOAP fault is caught here; transport and XML parse errors fall
        // through to the outer handlers.
        SoapObject response = (SoapObject) soapEnvelop.getResponse();
        
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (XmlPullParserException e) {
      e.printStackTrace();
    }
  }

  public void onClick(View v) {
    // Both buttons share this listener and are told apart by reference.
    if (v == btnSave) {

      String str1 = EdtEmail.getText().toString();
      // The empty case is checked before the pattern so the user gets a separate prompt for a
      // missing email.
      if (str1.equals("")) {
        Toast.makeText(User_Details.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
        EdtEmail.requestFocus();
      } else if (isEmailValid(str1)) {
        if (CheckInternet(getApplicationContext())) {
          SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
          SharedPreferences.Editor prefsEditor = selectPreferences.edit();
          // commit writes the flag synchronously before the background call starts.
          prefsEditor.putBoolean("UserInfo", true);
          prefsEditor.commit();
          // The SOAP call goes over the network, so it runs off the UI thread.
          new Thread(new Runnable() {
            public void run() {
              calling_web_services();
            }
          }).start();
          Toast.makeText(User_Details.this, "Saved successfully...", Toast.LENGTH_SHORT).show();
          // finish before startActivity takes this screen off the back stack, so Back from the
          // main screen does not come back here.
          finish();
          Intent intent = new Intent(User_Details.this, NetworkingTermsActivity.class);
          startActivity(intent);

        } else {
          Toast.makeText(User_Details.this, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
          finish();
          Intent intent = new Intent(User_Details.this, NetworkingTermsActivity.class);
          startActivity(intent);
        }
      } else {
        Toast.makeText(User_Details.this, "Please Enter a valid Email", Toast.LENGTH_SHORT).show();
        EdtEmail.requestFocus();
      }
    } else if (v == btn_Not_now) {
      finish();
      Intent intent = new Intent(User_Details.this, NetworkingTermsActivity.class);
      startActivity(intent);
    }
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
   * Same result as the panel's check: true if Wi-Fi is connected, else true only if mobile data is
   * connected.
   */
  public static boolean CheckInternet(Context context) {
    boolean flag = true;
    ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    if (wifi == null || !wifi.isConnected()) {
      if (mobile == null || !mobile.isConnected()) {
        flag = false;
      } else if (!mobile.isConnected()) {
        flag = false;
      }
    }
    return flag;
  }
  @Override
  protected void onResume() {
    super.onResume();
    // showAdd stays true only while this activity is resumed; onPause clears it.
    NetworkingTermsActivity.showAdd = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    NetworkingTermsActivity.showAdd = false;
  }
}
