/*
 * Starts the app through its launch intent and checks that the first screen opens with a first-run
 * dialog titled آموزش استفاده. The printed screen name, language, search hint and title only
 * report what was shown.
 */
package com.elvobex.almonjed.dic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as the launcher does it: the package's launch intent, resolved by the
 * PackageManager, starts its activity; then it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsTheSearchScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
		// The activity class comes from resolving the launch intent against the manifest, so the
		// test follows whichever activity is marked as the launcher.
		String name = pm.resolveActivity(launch, 0).activityInfo.name;
		// setup() takes the activity through create, start and resume, so any dialog shown in
		// those steps already exists.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
		Spinner language = activity.findViewById(R.id.laguage_sp);
		EditText search = activity.findViewById(R.id.search_text);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The title's id comes from the appcompat library's R, not the app's own R.
		TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		System.out.println("Language: " + language.getSelectedItem());
		System.out.println("Search box hint: " + search.getHint());
		System.out.println("First-run dialog: " + title.getText());
		assertEquals("آموزش استفاده", title.getText().toString());
	}
}
