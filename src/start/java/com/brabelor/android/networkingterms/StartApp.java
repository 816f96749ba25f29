/*
 * The app's start under Robolectric, its host here: mvn -B -q test -Dtest=StartApp (the plain test
 * run leaves it out). It starts the stand-in server (stubs/standin) unless one already listens on
 * 8080, launches the launcher activity as the host does, waits out the splash, starts the activity
 * that Splash asked for, prints what that screen shows and writes it to target/start.png.
 */
package com.brabelor.android.networkingterms;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.io.FileOutputStream;
import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// A BindException means port 8080 is taken and is read as a server already running; any
		// other failure ends the run.
		try {
			StandInServer.start(8080);
		} catch (BindException e) {
			System.out.println("Using the stand-in server that already listens on 8080");
		}
		Application app = TestHost.app();
		TestHost.signApp();
		// The launcher intent comes from the package manager rather than from a named class, so
		// the run starts wherever the manifest's launcher entry points.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup drives the activity through create, start and resume; asSubclass throws
		// ClassCastException if the named class is not an Activity.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

		// Under Robolectric a started activity is only recorded, never run, so the recorded intent
		// is turned into a real activity here.
		Intent next = TestHost.nextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		TestHost.idle();

		System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title \"" + screen.getTitle() + "\"");
		System.out.println("Search box: \"" + ((EditText) screen.findViewById(R.id.editTextSearch)).getHint() + "\"");
		ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.expandableListView1);
		StringBuilder headers = new StringBuilder("Groups:");
		// Each header is printed with its child count, such as "A (3)" for a group A that holds
		// three terms.
		for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
			headers.append(' ').append(groups.getExpandableListAdapter().getGroup(i))
					.append(" (").append(groups.getExpandableListAdapter().getChildrenCount(i)).append(')');
		}
		System.out.println(headers);

		View decor = screen.getWindow().getDecorView();
		// The decor view's size comes from the layout done by setup; a width or height of 0 would
		// make createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream("target/start.png");
		// The quality of 100 has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Picture of the screen: target/start.png");
	}
}
