/*
 * Opens the app's local SQLite database and creates its four tables, each with an autoincrement
 * id. A version bump drops and recreates every table, so all stored rows are lost.
 */
package com.garvenix.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地數據庫：搜索紀錄(search)、地區(area)、分類(category)、首頁緩存(home)
 */
public class GarvenixDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "garvenix.db";
	/**
	 * Raising this makes onUpgrade run, which wipes all four tables.
	 */
	private static final int DB_VERSION = 1;

	public GarvenixDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS search (id INTEGER PRIMARY KEY AUTOINCREMENT, keyWord TEXT, time INTEGER, category_id TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS area (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS category (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, category_id TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS home (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, category_id TEXT)");
	}

	//表中只有緩存與搜索紀錄，升級時重建
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS search");
		db.execSQL("DROP TABLE IF EXISTS area");
		db.execSQL("DROP TABLE IF EXISTS category");
		db.execSQL("DROP TABLE IF EXISTS home");
		// Recreates the tables with the current schema. oldVersion and newVersion are not
		// consulted.
		onCreate(db);
	}
}
