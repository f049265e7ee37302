/*
 * Checks searching from the main screen: typing and clearing, the three match modes, paging on
 * scroll, and a search that finishes while another screen is on top. Search work runs as
 * AsyncTasks; AppCase runs them on the main looper when the test idles, and holdTasks queues them
 * instead so a test decides when they run. Paging relies on ToursDataSource's pages of 20 rows in
 * id order.
 */
package com.elvobex.almonjed.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvobex.almonjed.dic.db.ToursDBOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.adad.client.Adad;

public class SearchTest extends AppCase {

	/** From here on, search tasks wait for a busy worker thread: they run only in runTasks. */
	private static List<Runnable> holdTasks() {
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Replaces AppCase's executor for the rest of the test; tasks collect in the list without
		// running.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		return tasks;
	}

	private static void runTasks(List<Runnable> tasks) {
		for (Runnable task : tasks) {
			// Each queued task runs on the test thread; idle then delivers the results they posted
			// to the main looper.
			task.run();
		}
		tasks.clear();
		idle(null);
	}

	/** Any change to the default preferences rebuilds the main list. */
	private static void changePreference(MainActivity main) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
		// The value is flipped so it always changes, since SharedPreferences tells listeners only
		// about keys whose value changed.
		preferences.edit().putBoolean("changed", !preferences.getBoolean("changed", false)).commit();
		idle(null);
	}

	@Test
	public void typingListsTheMatchesAndTheClearButtonEmptiesBoth() {
		MainActivity main = start();
		type(main, "کتاب");
		ListView list = list(main);
		assertEquals(Arrays.asList("کتاب", "کتابخانه"), titles(list));
		View row = list.getChildAt(0);
		// destText shows the meaning beside the title.
		assertEquals("كِتاب", ((TextView) row.findViewById(R.id.destText)).getText().toString());

		View clean = main.findViewById(R.id.button_clean);
		assertEquals(View.VISIBLE, clean.getVisibility());
		clean.performClick();
		idle(null);
		assertEquals("", ((TextView) main.findViewById(R.id.search_text)).getText().toString());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, clean.getVisibility());
	}

	@Test
	public void theModeButtonSlidesThePanelAndEachModeRerunsTheQuery() {
		MainActivity main = start();
		View panel = main.findViewById(R.id.toolbar_below);
		main.findViewById(R.id.search_btn).performClick();
		idle(null);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The first tap slides the panel down to translation 0.
		assertEquals(0f, panel.getTranslationY(), 0.1f);

		type(main, "مرد");
		assertEquals(Arrays.asList("مرد"), titles(list(main)));
		main.findViewById(R.id.radioButton3).performClick();
		idle(null);
		// The results fit ToursDataSource's patterns for "مرد": the start pattern gives only مرد,
		// the end pattern adds جوانمرد, the anywhere pattern also جوانمردی.
		assertEquals(Arrays.asList("مرد", "جوانمرد"), titles(list(main)));
		main.findViewById(R.id.radioButton2).performClick();
		idle(null);
		assertEquals(Arrays.asList("مرد", "جوانمرد", "جوانمردی"), titles(list(main)));
		main.findViewById(R.id.button_see_more).performClick();
		idle(null);
		assertEquals("توضیحات", dialogTitle());
		main.findViewById(R.id.radioButton).performClick();
		idle(null);
		assertEquals(Arrays.asList("مرد"), titles(list(main)));
		// Back in the first mode the see-more button is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.button_see_more).getVisibility());

		main.findViewById(R.id.search_btn).performClick();
		idle(null);
		// The second tap slides the panel up by its full height.
		assertEquals(-panel.getHeight(), panel.getTranslationY(), 0.1f);
	}

	@Test
	public void scrollingToTheLastRowFetchesTheNextPageUntilOneIsEmpty() {
		SQLiteDatabase db = new ToursDBOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Rows واژه1 to واژه25 go in after the asset rows, so their ids keep them in this order.
		for (int i = 1; i <= 25; i++) {
			ContentValues values = new ContentValues();
			values.put("matn", "واژه" + i);
			values.put("mani", "كَلِمة " + i);
			db.insert("farsitoarabic", null, values);
		}
		db.close();
		MainActivity main = start();
		// Rebuilds the list with the new rows present; with no text typed it stays empty.
		changePreference(main);
		ListView list = list(main);
		assertEquals(0, list.getAdapter().getCount());
		type(main, "واژه");
		// The first page holds PAGE_SIZE, 20, matches.
		assertEquals(20, list.getAdapter().getCount());
		assertTrue(Adad.areBannerAdsEnabled());

		List<Runnable> tasks = holdTasks();
		// Selecting the last loaded row and laying out again makes the list ask for the page at
		// offset 20; the held task adds the 5 remaining rows, so index 20 is واژه21.
		list.setSelection(19);
		idle(null);
		list.requestLayout();
		idle(null);
		runTasks(tasks);
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("واژه21", titles(list).get(20));
		changePreference(main);
		// A preference change keeps all 25 loaded rows.
		assertEquals(25, list.getAdapter().getCount());

		// The page at offset 25 is empty, and the count stays 25.
		list.setSelection(24);
		idle(null);
		runTasks(tasks);
		assertEquals(25, list.getAdapter().getCount());
		assertTrue(!Adad.areBannerAdsEnabled());
	}

	@Test
	public void aSearchStillRunningWhenAnotherScreenOpensShowsItsMatchesOnReturn() {
		MainActivity main = start();
		List<Runnable> tasks = holdTasks();
		type(main, "کتاب");
		drawer(main, R.id.about_us);
		About about = next(main, About.class);
		// The held search runs while About is on top; its matches show once main resumes.
		runTasks(tasks);
		back(about, main);
		assertEquals(Arrays.asList("کتاب", "کتابخانه"), titles(list(main)));
	}
}
