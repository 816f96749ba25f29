/*
 * Builds a white vertical panel with a title bar (app-name label plus close button) above a
 * container holding a WebView that loads a remote promotion page for the given app name. Every
 * child view is created, styled and wired in the constructor, so the panel is complete once
 * constructed and can be added to any layout. Link taps inside the page are kept in the same
 * WebView by the inner client class. The static connectivity check lets callers test for Wi-Fi or
 * mobile data before showing the panel.
 */
package com.brabelor.android.cross_promotion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelor.android.networkingterms.R;

@SuppressLint("SetJavaScriptEnabled")
public class CrossPromotion extends LinearLayout {
	/**
	 * Drawable id found by name at runtime; getIdentifier returns 0 when the given package has no
	 * drawable called close.
	 */
	int resID;
	TextView textview;
	ImageButton btnClose;
	WebView webview;
	Context con;
	LinearLayout linearLayoutTitle;
	LinearLayout linaerLayoutWebview;
	LinearLayout.LayoutParams lp;
	LinearLayout.LayoutParams lp1;

	public CrossPromotion(Context context,String appname) {
		super(context);
		this.con = context;
		setOrientation(LinearLayout.VERTICAL);
		webview = new WebView(con);
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.WHITE);
		textview = new TextView(con);
		textview.setTextColor(Color.BLACK);
		textview.setTextSize(20);
		textview.setTypeface(null,Typeface.BOLD);
		textview.setGravity(Gravity.CENTER);		
		// The label text comes from the app_name resource; the appname argument is used only in
		// the page request.
		textview.setText(getResources().getString(R.string.app_name));
		btnClose = new ImageButton(con);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The lookup and image setup are wrapped so that a failure leaves the button without an
		// image instead of stopping construction.
		try {
			resID = getResources().getIdentifier("close", "drawable","com.brabelor.android.networkingterms");
				btnClose.setImageResource(resID);
				// Background resource 0 removes the default button background, so only the icon is
				// drawn.
				btnClose.setBackgroundResource(0);
			} catch (Exception e) {
				e.printStackTrace();
			}		
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Weights 0.2 and 0.8 share the title bar's spare width, so the label takes most of it and
		// the button takes the rest.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
		btnClose.setLayoutParams(param);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f);
		textview.setLayoutParams(param1);
		linearLayoutTitle = new LinearLayout(con);
		linearLayoutTitle.setBackgroundResource(R.drawable.bg_title);
		linearLayoutTitle.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutTitle.setLayoutParams(param2);
		// The order of addView sets left-to-right order: label first, then the close button.
		linearLayoutTitle.addView(textview);
		linearLayoutTitle.addView(btnClose);
		linaerLayoutWebview = new LinearLayout(con);
		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linaerLayoutWebview.setOrientation(LinearLayout.VERTICAL);
		linaerLayoutWebview.setLayoutParams(lp1);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());   
		webview.clearSslPreferences();
		webview.setWebViewClient(new WebViewController()); 
		// The app name is passed as the u query parameter and the platform as c.
		webview.loadUrl("http://www.examplesoft.example/SendRequest.html?u="+appname+"&c="+"Android");
		linaerLayoutWebview.addView(webview);
		// The title bar is added before the WebView container, so it sits on top in this vertical
		// layout.
		addView(linearLayoutTitle);
		addView(linaerLayoutWebview);
	}

	/**
	 * Loading the URL itself and returning true keeps navigation inside this WebView rather than
	 * passing the link to another app.
	 */
	public class WebViewController extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Returns true when Wi-Fi is connected; otherwise returns true only if mobile data is
	 * connected, e.g. Wi-Fi off and mobile on gives true, both off or missing gives false.
	 */
	public static boolean CheckInternet(Context context) {
		boolean flag=true;
		ConnectivityManager connec =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(wifi == null || !wifi.isConnected()){
			if(mobile == null || !mobile.isConnected()){
				flag=false;
			}else if(!mobile.isConnected()){
				flag=false;
			}
		}
		return flag;
	}
}
