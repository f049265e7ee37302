/*
 * Checks that likes made on the detail screen, from a row's star, or undone from the liked list
 * are stored in the current table and shown again when a screen resumes or a search reruns.
 * Screens are moved between with AppCase's next and back, which pause and resume them as Android
 * would.
 */
package com.elvobex.almonjed.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.elvobex.almonjed.dic.model.Tour;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class LikeTest extends AppCase {

	/**
	 * The adapter's items are the Tour objects themselves, so getLike reads the value the list
	 * holds.
	 */
	private static Tour row(ListView list, int position) {
		return (Tour) list.getAdapter().getItem(position);
	}

	/**
	 * Fires a toolbar_detail menu item as a tap would, then lets the main looper run.
	 */
	private static void menu(TourDetailActivity detail, int item) {
		((Toolbar) detail.findViewById(R.id.toolbar_detail)).getMenu().performIdentifierAction(item, 0);
		idle(null);
	}

	@Test
	public void theDetailScreenShowsLikesSharesAndCopiesTheWord() {
		MainActivity main = start();
		type(main, "دانش");
		ListView list = list(main);
		// Position 1 is the second match for the typed prefix; the detail screen shows its title
		// with a leading space and a colon.
		list.performItemClick(list.getChildAt(1), 1, 1);
		TourDetailActivity detail = next(main, TourDetailActivity.class);
		assertEquals(" دانشگاه:", ((TextView) detail.findViewById(R.id.titleText_Details)).getText().toString());
		assertEquals("جامِعة", ((TextView) detail.findViewById(R.id.descText)).getText().toString());

		menu(detail, R.id.like);
		assertEquals("به لیست علاقه مندی اضافه شد", toast());
		menu(detail, R.id.share);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("کلمه: دانشگاه\nمعنی: جامِعة", share.getStringExtra(Intent.EXTRA_TEXT));
		menu(detail, R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("کلمه: دانشگاه\nمعنی: جامِعة", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("کپی شد", toast());
		menu(detail, R.id.setings);
		back(next(detail, Setting.class), detail);

		// On return main's list shows the like on row 1 and none on row 0.
		back(detail, main);
		assertEquals(1, row(list, 1).getLike());
		assertEquals(0, row(list, 0).getLike());

		// A fresh MainActivity queries the database again, so this like was stored in the table,
		// not only kept in memory.
		MainActivity again = start();
		type(again, "دانش");
		assertEquals(1, row(list(again), 1).getLike());
	}

	@Test
	public void theStarOfARowTogglesTheStoredLike() {
		MainActivity main = start();
		type(main, "قلم");
		// findViewById on the list returns the first row's star.
		main.findViewById(R.id.list).findViewById(R.id.imageView_Like).performClick();
		assertEquals("به لیست علاقه مندی اضافه شد", toast());
		// Typing the same word reruns the query, so row 0's like now comes from the table.
		type(main, "قلم");
		assertEquals(1, row(list(main), 0).getLike());

		list(main).getChildAt(0).findViewById(R.id.imageView_Like).performClick();
		assertEquals("از لیست علاقه مندی حذف شد", toast());
		type(main, "قلم");
		assertEquals(0, row(list(main), 0).getLike());
	}

	@Test
	public void aWordLikedOnItsDetailScreenIsAFavouriteUntilUnliked() {
		MainActivity main = start();
		type(main, "ماه");
		list(main).performItemClick(list(main).getChildAt(0), 0, 0);
		TourDetailActivity detail = next(main, TourDetailActivity.class);
		menu(detail, R.id.like);
		back(detail, main);
		// Opening the liked list from the drawer also empties the search text and main's list.
		drawer(main, R.id.likeing);
		assertEquals("", ((TextView) main.findViewById(R.id.search_text)).getText().toString());
		assertEquals(0, list(main).getAdapter().getCount());

		LikeActivity likes = next(main, LikeActivity.class);
		ListView list = (ListView) likes.findViewById(R.id.list_like);
		assertEquals(Arrays.asList("ماه"), titles(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		detail = next(likes, TourDetailActivity.class);
		menu(detail, R.id.like);
		assertEquals("از لیست علاقه مندی حذف شد", toast());
		// Resuming LikeActivity reads Search_Liked again into a new adapter on the same ListView,
		// so the unliked word is gone.
		back(detail, likes);
		assertEquals(Collections.emptyList(), titles(list));
	}
}
