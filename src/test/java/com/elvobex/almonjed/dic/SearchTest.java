package com.elvobex.almonjed.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvobex.almonjed.dic.db.ToursDBOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ir.adad.client.Adad;

public class SearchTest extends AppCase {

	@Test
	public void typingListsTheMatchesAndTheClearButtonEmptiesBoth() {
		MainActivity main = start();
		type(main, "کتاب");
		ListView list = list(main);
		assertEquals(Arrays.asList("کتاب", "کتابخانه"), titles(list));
		View row = list.getChildAt(0);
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
		assertEquals(0f, panel.getTranslationY(), 0.1f);

		type(main, "مرد");
		assertEquals(Arrays.asList("مرد"), titles(list(main)));
		main.findViewById(R.id.radioButton3).performClick();
		idle(null);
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
		assertEquals(View.GONE, main.findViewById(R.id.button_see_more).getVisibility());

		main.findViewById(R.id.search_btn).performClick();
		idle(null);
		assertEquals(-panel.getHeight(), panel.getTranslationY(), 0.1f);
	}

	@Test
	public void scrollingToTheLastRowFetchesTheNextPageUntilOneIsEmpty() {
		SQLiteDatabase db = new ToursDBOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (int i = 1; i <= 25; i++) {
			ContentValues values = new ContentValues();
			values.put("matn", "واژه" + i);
			values.put("mani", "كَلِمة " + i);
			db.insert("farsitoarabic", null, values);
		}
		db.close();
		MainActivity main = start();
		type(main, "واژه");
		ListView list = list(main);
		assertEquals(20, list.getAdapter().getCount());
		assertTrue(Adad.areBannerAdsEnabled());

		list.setSelection(19);
		idle(null);
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("واژه21", titles(list).get(20));

		list.setSelection(24);
		idle(null);
		assertEquals(25, list.getAdapter().getCount());
		assertTrue(!Adad.areBannerAdsEnabled());
	}
}
