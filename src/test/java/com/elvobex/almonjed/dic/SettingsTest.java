/*
 * Drives the settings screen, reached from the main screen's drawer after a search, and checks
 * three things about the chosen text size and font: they are saved in the "sett" preferences, they
 * show in the main list's first row, and they show on the detail screen opened from that row.
 */
package com.elvobex.almonjed.dic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class SettingsTest extends AppCase {

	/**
	 * getTextSize returns the rendered size in pixels, so callers compare it with 22f within a 0.1
	 * tolerance.
	 */
	private static float size(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getTextSize();
	}

	/**
	 * Robolectric's shadow of the Typeface gives the asset path it was loaded from, such as
	 * font/Mitra.ttf, while the preference keeps only the family name, Mitra.
	 */
	private static String font(Activity screen, int view) {
		return shadowOf(((TextView) screen.findViewById(view)).getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void chosenSizesAndFontShowOnTheDetailScreenAndTheList() {
		MainActivity main = start();
		type(main, "کتاب");
		drawer(main, R.id.settings);
		Setting setting = next(main, Setting.class);
		// Two presses of plus and one of minus leave the size one step above where it started, and
		// the test expects that to be 22.
		setting.findViewById(R.id.button_plus).performClick();
		setting.findViewById(R.id.button_plus).performClick();
		setting.findViewById(R.id.button_mines).performClick();
		assertEquals(22f, size(setting, R.id.textView2), 0.1f);
		((Spinner) setting.findViewById(R.id.spinner)).setSelection(2);
		((Spinner) setting.findViewById(R.id.spinner_listSize)).setSelection(4);
		idle(null);
		assertEquals(22, prefs("sett").getInt("lSize", 0));
		assertEquals("font/Mitra.ttf", font(setting, R.id.textView2));

		back(setting, main);
		// The list row is read after returning to main.
		assertEquals(22f, ((TextView) list(main).getChildAt(0).findViewById(R.id.titleText)).getTextSize(), 0.1f);
		assertEquals("Mitra", prefs("sett").getString("font", ""));
		list(main).performItemClick(list(main).getChildAt(0), 0, 0);
		TourDetailActivity detail = next(main, TourDetailActivity.class);
		assertEquals(22f, size(detail, R.id.descText), 0.1f);
		assertEquals("font/Mitra.ttf", font(detail, R.id.descText));
	}
}
