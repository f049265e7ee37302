package com.elvobex.almonjed.dic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvobex.almonjed.dic.MainActivity;
import com.elvobex.almonjed.dic.model.Tour;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and likes the dictionary's words. Searches return pages of PAGE_SIZE rows: the methods
 * without a 2 give the first page, those with a 2 the page that starts at the given offset. Likes
 * are stored in the current table, MainActivity.tableColumn.
 */
public class ToursDataSource {

	private static final int PAGE_SIZE = 20;
	private static final String COLUMNS = "id, matn, mani, liked";

	private SQLiteOpenHelper dbhelper;
	private SQLiteDatabase database;

	public ToursDataSource(Context context) {
		dbhelper = new ToursDBOpenHelper(context);
	}

	public void open() {
		database = dbhelper.getWritableDatabase();
	}

	public void close() {
		dbhelper.close();
	}

	public List<Tour> Search_First(String column, String term, String table) {
		return Search_First2(column, term, table, 0);
	}

	public List<Tour> Search_Middle(String column, String term, String table) {
		return Search_Middle2(column, term, table, 0);
	}

	public List<Tour> Search_Last(String column, String term, String table) {
		return Search_Last2(column, term, table, 0);
	}

	public List<Tour> Search_First2(String column, String term, String table, int offset) {
		return page(column, term + "%", table, offset);
	}

	public List<Tour> Search_Middle2(String column, String term, String table, int offset) {
		return page(column, "%" + term + "%", table, offset);
	}

	public List<Tour> Search_Last2(String column, String term, String table, int offset) {
		return page(column, "%" + term, table, offset);
	}

	/** The first page of the current table, which the settings screen previews. */
	public List<Tour> Search() {
		return query("SELECT " + COLUMNS + " FROM " + MainActivity.tableColumn + " ORDER BY id LIMIT " + PAGE_SIZE);
	}

	/** Every liked word of the current table. */
	public List<Tour> Search_Liked() {
		return query("SELECT " + COLUMNS + " FROM " + MainActivity.tableColumn + " WHERE liked = ? ORDER BY id", "1");
	}

	public void updateLike(Tour tour) {
		ContentValues values = new ContentValues();
		values.put(ToursDBOpenHelper.COLUMN_LIKE, tour.getLike());
		database.update(MainActivity.tableColumn, values, "id = ?", new String[]{String.valueOf(tour.getId())});
	}

	private List<Tour> page(String column, String pattern, String table, int offset) {
		return query("SELECT " + COLUMNS + " FROM " + table + " WHERE " + column + " LIKE ? ORDER BY id LIMIT "
				+ PAGE_SIZE + " OFFSET ?", pattern, String.valueOf(offset));
	}

	private List<Tour> query(String sql, String... args) {
		List<Tour> tours = new ArrayList<Tour>();
		Cursor cursor = database.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				tours.add(new Tour(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
			}
		} finally {
			cursor.close();
		}
		return tours;
	}
}
