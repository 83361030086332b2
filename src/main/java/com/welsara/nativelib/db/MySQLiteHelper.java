package com.welsara.nativelib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the photo_db table that PhotoDataSource reads and writes.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "nativelibphoto.db";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table photo_db (_id integer primary key autoincrement, "
				+ "photo_id text, url text, thumb_url text, size text);");
	}

	/**
	 * Drops the table and creates it anew; the photos come back from the JSON asset.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists photo_db");
		onCreate(db);
	}
}
