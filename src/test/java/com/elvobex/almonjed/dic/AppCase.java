package com.elvobex.almonjed.dic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvobex.almonjed.dic.model.Tour;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/** What the tests do as a user: start the app, type, tap, and read what the screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	private static final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	/** Background tasks run on the main looper after the code that started them, when the test idles. */
	@Before
	public void runTasksOnIdle() {
		screens.clear();
		ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).post(task));
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Starts the app as the launcher does, once its first-run guide has been seen. */
	static MainActivity start() {
		prefs("buy").edit().putBoolean("isOnce", false).commit();
		return open(MainActivity.class, null);
	}

	static <T> T idle(T result) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return result;
	}

	/** Draws the screen's frames, as Android does, until its animations (the drawer's) settle. */
	static void settle(Activity screen) {
		Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 30; i++) {
			screen.getWindow().getDecorView().draw(new Canvas(frame));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.put(controller.get(), controller);
		return idle(controller.get());
	}

	/** Leaves a screen, and the one under it shows again. */
	static void back(Activity screen, Activity under) {
		screens.get(screen).pause();
		screens.get(under).resume();
		idle(null);
	}

	/** Opens the screen that the activity started last, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		screens.get(from).pause();
		return open(screen, intent);
	}

	static void type(Activity main, String text) {
		((EditText) main.findViewById(R.id.search_text)).setText(text);
		idle(null);
	}

	static void drawer(Activity main, int item) {
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		idle(null);
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((Tour) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	static ListView list(Activity main) {
		return (ListView) main.findViewById(R.id.list);
	}

	/** The text of the last toast, plain or in the app's toast layout. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		TextView custom = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.toast_text);
		return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogTitle() {
		return ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
	}

	static void press(int button) {
		((android.support.v7.app.AlertDialog) dialog()).getButton(button).performClick();
		idle(null);
	}
}
