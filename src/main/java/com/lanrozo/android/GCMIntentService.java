/*
 * Receives Google Cloud Messaging callbacks from GCMBaseIntentService and turns each one into
 * on-screen feedback. Every callback logs and passes a text to CommonUtilities.displayMessage.
 * Registration also copies the id into the static UserRegistration.regId, which
 * UserRegistration.SaveInServer later sends to the server. Messages that carry a "payload" extra
 * and deleted-message counts also raise a status-bar notification through generateNotification,
 * and tapping that notification opens Splash with the text attached.
 */
package com.lanrozo.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.android.networkingterms.R;
import com.brabelor.android.networkingterms.Splash;

import java.util.Date;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
    @SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	/**
	 * Passes the sender id to the base class, which uses it when registering the device.
	 */
	public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_registered));
        // Reads the id back from GCMRegistrar instead of using the parameter, and stores it in the
        // field that UserRegistration sends to the server.
        UserRegistration.regId = GCMRegistrar.getRegistrationId(this);
        Log.v(TAG,UserRegistration.regId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
        // The check only adds a log line; nothing else in the callback depends on it.
        if (!GCMRegistrar.isRegisteredOnServer(context)) {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
		// A message without a "payload" extra is dropped: nothing is displayed and no notification
		// is raised.
		if (intent.getExtras().containsKey("payload")) {
			String message = intent.getExtras().getString("payload");
			CommonUtilities.displayMessage(context, message);
			// notifies user
			generateNotification(context, message);
		}
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // The resource string is formatted with the number of messages the server discarded.
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);
        // notifies user
    	generateNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        Log.v(TAG,errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
                errorId));
        // Returns the base class's answer, so its retry decision is kept.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) {
        Date d=new Date();
    	// Casting the current time in milliseconds to int keeps only its low 32 bits, so the id
    	// may be negative. The same id is used as the PendingIntent request code and as the notify
    	// id, so each call gets its own slot instead of replacing the last one.
    	int notificationid=(int)d.getTime();
    	int icon = R.drawable.ic_notification;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        // RemoteViews needs the package that holds the layout; the layout shows the icon and the
        // message text.
        RemoteViews contentView = new RemoteViews("com.brabelor.android.networkingterms", R.layout.custom_notification);
        contentView.setImageViewResource(R.id.notification_image,icon);
        contentView.setTextViewText(R.id.notification_text, message);
        notification.contentView = contentView;
        
        Intent notificationIntent = new Intent(context, Splash.class);
        // Splash receives the text as the "message" extra.
        notificationIntent.putExtra("message", message);
        // start the activity in a fresh task
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A distinct request code keeps each PendingIntent separate, so a later notification
        // cannot reuse an earlier intent with older extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationid,
                notificationIntent, 0);
        notification.contentIntent=contentIntent;
        // Auto-cancel removes the notification once tapped; DEFAULT_LIGHTS adds the default light
        // pattern.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notificationManager.notify(notificationid, notification);
    }

}
