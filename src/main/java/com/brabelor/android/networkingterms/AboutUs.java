/*
 * Shows the About screen: loads a banner ad, opens an email chooser for a contact address, and
 * asks for confirmation before opening the company web site in a browser. A registration image
 * opens UserRegistration, and its visibility follows the UserRegistration preference, which is
 * read again on every resume so it reflects registration done on that screen. Screen start and
 * stop go to analytics, and the shared showAdd flag is set while the screen is in front.
 */
package com.brabelor.android.networkingterms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanrozo.android.UserRegistration;

public class AboutUs extends Activity implements View.OnClickListener {
  boolean buserInfo;
  TextView email, textViewWebAddress;
  ImageView imgvwreg, imageViewCompanyLogo;
  AlertDialog.Builder RedirectConfirmationDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aboutus);  
    
	AdView adView2 = (AdView) this.findViewById(R.id.xadView2);  
	AdRequest adRequest = new AdRequest.Builder().build();
	adView2.loadAd(adRequest);
    
    email = (TextView) findViewById(R.id.textViewContactEmailAddress);
    textViewWebAddress = (TextView) findViewById(R.id.xtextViewWebAddress);
    imgvwreg = (ImageView) findViewById(R.id.ximgvwreg);
    imageViewCompanyLogo = (ImageView) findViewById(R.id.ximageViewCompanyLogo);
    email.setOnClickListener(this);
    textViewWebAddress.setOnClickListener(this);
    imageViewCompanyLogo.setOnClickListener(this);

    // Putting the constant first means a null regId does not throw; null is not equal to "", so
    // the image is still set up.
    if (!"".equals(UserRegistration.regId)) {
      setUserRegImage(imgvwreg);

    }
    imgvwreg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Splash.TrackEvent("About Us", "Registration clicked", "About Us", null);
        Intent intent = new Intent(AboutUs.this, UserRegistration.class);
        startActivity(intent);
      }
    });
  }


  @Override
  public void onClick(View v) {

    // These are separate ifs, and the event at the end is tracked for every click this listener
    // receives, whichever view it was.
    if (v == email) {
      Intent msg = new Intent(Intent.ACTION_SEND);
      msg.setType("text/plain");
      // EXTRA_EMAIL takes an array of recipient addresses.
      msg.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "android@examplesoft.example" });
      startActivity(Intent.createChooser(msg, "send mail....."));
    }
    if (v == textViewWebAddress) {
      // The builder is rebuilt on each click, so each dialog starts from a fresh builder.
      createRedirectConfirmationDialog();
      RedirectConfirmationDialog.show();
    }
    if (v == imageViewCompanyLogo) {
      createRedirectConfirmationDialog();
      RedirectConfirmationDialog.show();
    } 
    Splash.TrackEvent("About us", "Screen viewed", "About us viewed", null);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

    super.onConfigurationChanged(newConfig);
  }

  private void setUserRegImage(ImageView img) {
    SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    try {
      // getBoolean can throw if the key holds another type; then buserInfo keeps its previous
      // value, which starts as false.
      buserInfo = selectPreferences.getBoolean("UserRegistration", false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    if (buserInfo) {
      // INVISIBLE hides the image but keeps its space in the layout.
      img.setVisibility(View.INVISIBLE);
    } else {
      img.setVisibility(View.VISIBLE);
    }

  }

  private void createRedirectConfirmationDialog() {
    RedirectConfirmationDialog = new AlertDialog.Builder(this);
    RedirectConfirmationDialog.setTitle(getResources().getString(R.string.app_name));
    RedirectConfirmationDialog.setMessage("Redirecting to examplesoft.example" + "\nDo you want to continue?");
    RedirectConfirmationDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        try {
          // Connectivity is checked when Yes is tapped, not when the dialog opens.
          if (Utilities.isOnline(AboutUs.this)) {
            Splash.TrackEvent("About us", "Screen viewed", "About examplesoft clicked", null);
            Uri uriUrl = Uri.parse("http://www.examplesoft.example");
            Intent launchbrowserIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchbrowserIntent);
          } else {

            Toast.makeText(AboutUs.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

    });
    RedirectConfirmationDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }

    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onStart() {
    super.onStart();
    // activityStart here and activityStop in onStop must stay paired for analytics to measure the
    // visit.
    EasyTracker.getInstance(this).activityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    NetworkingTermsActivity.showAdd = true;
    // Refreshes the registration image each time the screen returns, e.g. after registration
    // finishes on another screen.
    if (null != imgvwreg) {
      setUserRegImage(imgvwreg);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    NetworkingTermsActivity.showAdd = false;
  }

}
