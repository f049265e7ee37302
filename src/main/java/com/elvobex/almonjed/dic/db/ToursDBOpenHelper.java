/*
 * Builds the dictionary database the first time it is opened: onCreate makes the two tables and
 * then fills each through load, line by line in file order. Rows therefore get their ids in file
 * order, which is the order ToursDataSource returns them in, and since load never sets liked every
 * row starts at the default 0.
 */
package com.elvobex.almonjed.dic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates both dictionary tables on first open and fills each from its tab-separated file in the
 * assets: farsitoarabic.tsv holds matn and mani, arabictofarsi.tsv holds search, matn and mani.
 */
public class ToursDBOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dictionary.db";
	private static final int DATABASE_VERSION = 1;

	public static final String COLUMN_MATN = "matn";
	public static final String COLUMN_SEARCH = "search";
	public static final String COLUMN_MANI = "mani";
	public static final String COLUMN_LIKE = "liked";

	/**
	 * Kept only so load can open the asset files.
	 */
	private final Context context;

	public ToursDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE farsitoarabic (id INTEGER PRIMARY KEY AUTOINCREMENT, matn TEXT NOT NULL, "
				+ "mani TEXT NOT NULL, liked INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE arabictofarsi (id INTEGER PRIMARY KEY AUTOINCREMENT, search TEXT NOT NULL, "
				+ "matn TEXT NOT NULL, mani TEXT NOT NULL, liked INTEGER NOT NULL DEFAULT 0)");
		load(db, "farsitoarabic", COLUMN_MATN, COLUMN_MANI);
		load(db, "arabictofarsi", COLUMN_SEARCH, COLUMN_MATN, COLUMN_MANI);
	}

	/**
	 * Fields go to the given columns by position: for matn, mani the line "a<tab>b" inserts matn=a
	 * and mani=b, and extra fields are dropped. A line with fewer fields than columns (split also
	 * drops trailing empty fields) throws ArrayIndexOutOfBoundsException, and a failed insert or
	 * read throws too, so onCreate stops there.
	 */
	private void load(SQLiteDatabase db, String table, String... columns) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				context.getAssets().open(table + ".tsv"), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split("\t");
				ContentValues values = new ContentValues();
				for (int i = 0; i < columns.length; i++) {
					values.put(columns[i], fields[i]);
				}
				db.insertOrThrow(table, null, values);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load " + table, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
