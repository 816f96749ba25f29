/*
 * Static helpers for screens: a connectivity check, centered toasts, and progress and alert
 * dialogs. A single static pgdialog is shared by all the progress methods, so only the most
 * recently shown progress dialog can be dismissed through them. showDialog(Context, String) hides
 * that dialog before it opens its alert.
 */
package com.brabelor.android.networkingterms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.Toast;

public class Utilities 
{
	static ProgressDialog pgdialog;
	static AlertDialog alertDialog;
	
	public static boolean isOnline(Context context) 
	{
	    boolean flagNetwork = false;
		 try {
			
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reports online only when an active network exists and reports both available and
			// connected; any exception counts as offline.
			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
				flagNetwork = true;
			} else {
				flagNetwork = false;
			}
		} catch (Exception e) {
		
			e.printStackTrace();
			flagNetwork = false;
		}
		
		return flagNetwork;

	}
	
	
	
	public static void showNetworkErrotToast(Context mcontext){
		try{
		Toast toat =Toast.makeText(mcontext, "Please check network connection ...", Toast.LENGTH_SHORT);
		toat.setGravity(Gravity.CENTER, 0, 0);
		toat.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void showToast(Context mcontext,String message){
		try{
			Toast toat =Toast.makeText(mcontext, message, Toast.LENGTH_SHORT);
			toat.setGravity(Gravity.CENTER, 0, 0);
			toat.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void hideProgressDialog() {
		try{
	    // When no dialog was ever shown, pgdialog is null; the resulting exception is caught and
	    // printed.
	    if(pgdialog.isShowing() ){
	    	pgdialog.dismiss();
	    }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showDialog(Context mcontext) {
		try{
	    if(pgdialog != null && pgdialog.isShowing()) {
	    	pgdialog.dismiss();
	    }
	    // Indeterminate and shown at once; any earlier dialog is dismissed first, so only one is
	    // open.
	    pgdialog = ProgressDialog.show(mcontext, "", "Please wait...", true);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void dismissDialog() {
		try{
	    if(pgdialog != null && pgdialog.isShowing() ){
	    	pgdialog.dismiss();
	    	}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void showProgressDialog(Context mcontext) {
		try{
		if(pgdialog != null && pgdialog.isShowing() ){
	    	pgdialog.dismiss();
	    }
	    	// pgdialog ends up holding the dialog from the last show call; the one shown before it
	    	// is dismissed. Back can cancel it, but a touch outside cannot.
	    	pgdialog = new ProgressDialog(mcontext);
	    	pgdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    	pgdialog =  ProgressDialog.show(mcontext, "", "Please wait...", true);
	    	pgdialog.incrementProgressBy(1);
	    	pgdialog.dismiss();
	    	pgdialog =  ProgressDialog.show(mcontext, "", "Please wait...", true);
	    	pgdialog.setCancelable(true);
	    	pgdialog.setCanceledOnTouchOutside(false);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void showDialog(Context mContext,String Message) {
		hideProgressDialog();
		// Can't be closed with Back or an outside touch, only with OK; any progress dialog is
		// hidden first so the two don't overlap.
		alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setMessage(Message);
		alertDialog.setTitle(mContext.getString(R.string.app_name));
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.show();
	}
	
	
	
	
}
