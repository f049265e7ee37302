/*
 * Checks the main screen's navigation: the first-run guide, the drawer's items, store links
 * without the store, sharing the APK, the exit and rating dialogs, and the drawer's toggles. All
 * cases but the first use start(), which marks the guide as seen; the first opens MainActivity
 * directly so the first-run dialog appears. Drawer checks call settle so its open or close
 * animation finishes before isDrawerOpen is read.
 */
package com.elvobex.almonjed.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class ScreensTest extends AppCase {

	@Test
	public void theFirstRunDialogOpensTheGuideOnce() {
		// Opened without start(), so isOnce is unset and the first-run dialog shows.
		MainActivity main = open(MainActivity.class, null);
		assertEquals("آموزش استفاده", dialogTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		Help help = next(main, Help.class);
		assertEquals("راهنمای استفاده", ((TextView) help.findViewById(R.id.page_title)).getText().toString());
		// Reading with default true proves isOnce was written as false.
		assertFalse(prefs("buy").getBoolean("isOnce", true));
	}

	@Test
	public void drawerItemsOpenTheirScreens() {
		MainActivity main = start();
		drawer(main, R.id.learning);
		next(main, Help.class);
		drawer(main, R.id.about_us);
		next(main, About.class);
		drawer(main, R.id.refrence);
		Refrences refrences = next(main, Refrences.class);
		// Help.onOptionsItemSelected finishes on the home id, as the up arrow would.
		shadowOf(refrences).clickMenuItem(android.R.id.home);
		assertTrue(refrences.isFinishing());
		drawer(main, R.id.settings);
		next(main, Setting.class);
		drawer(main, R.id.arabic_learn);
		// Without the purchase flag the Arabic guide item toasts, and nothing new is started:
		// earlier next calls already took the screens started before.
		assertEquals("این بخش در نسخه طلایی کاربرد پیدا می کند", toast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void storeLinksAskToInstallTheStoreWhereItIsMissing() {
		// Makes startActivity throw ActivityNotFoundException when no activity resolves the
		// intent, as on a device without the store, so the store links fall back to their toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity main = start();
		drawer(main, R.id.other_app);
		assertEquals(" ابتدا کافه بازار را نصب فرماييد", toast());
		drawer(main, R.id.say);
		assertEquals(" ابتدا کافه بازار را نصب فرماييد", toast());
		assertFalse(prefs("buy").getBoolean("isSay", true));

		// With isSay still false, back asks for a rating; its negative button tries the store link
		// again.
		main.onBackPressed();
		assertEquals("با 5 ستاره از ما حمایت کنید!", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(" ابتدا کافه بازار را نصب فرماييد", toast());
		assertFalse(prefs("buy").getBoolean("isSay", true));
	}

	@Test
	public void sendSharesTheInstalledApk() {
		MainActivity main = start();
		drawer(main, R.id.send);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/vnd.android.package-archive", send.getType());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
	}

	@Test
	public void exitAsksAndBackClosesTheDrawerThenAsksForARatingThenWarns() {
		MainActivity main = start();
		drawer(main, R.id.nav_exit);
		assertEquals("آیا میخواهید خارج شوید؟", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());

		main = start();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// The menu key opens the drawer on the right; the first back then closes it and only the
		// second asks to exit.
		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		settle(main);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		main.onBackPressed();
		settle(main);
		assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
		main.onBackPressed();
		assertEquals("خروج", dialogTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());

		main = start();
		// isSay is written after start and still takes effect, so it is read at the back press,
		// which now gives the press-again toast.
		prefs("buy").edit().putBoolean("isSay", true).commit();
		main.onBackPressed();
		assertEquals("برای خروج یک بار دیگر فشار دهید", toast());
	}

	@Test
	public void theMenuKeyAndTheToolbarButtonToggleTheDrawer() {
		MainActivity main = start();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// The toolbar's action_settings item opens the drawer when closed and closes it when open.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		settle(main);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		settle(main);
		assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		settle(main);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
	}
}
