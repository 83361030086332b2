/*
 * Gives insert, update, delete, count and paged reads on the photo_db table through a
 * SQLiteDatabase obtained from the helper. open must run before any other method because mDb is
 * only set there, and close releases the helper. Every read uses the shared columns projection and
 * maps rows to PhotoData through cursorToData.
 */
package com.welsara.nativelib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PhotoDataSource {
	
	private SQLiteDatabase mDb;
	private MySQLiteHelper mDbHelper;
	/**
	 * Projection used by every query; cursorToData reads each of these columns by name.
	 */
	private String[] columns = {
			"_id",
			"photo_id", 
			"url", 
			"thumb_url", 
			"size"
	};
	
	public PhotoDataSource(Context context){
		mDbHelper = new MySQLiteHelper(context);
	}
	
	public void open(){
		mDb = mDbHelper.getWritableDatabase();
	}
	
	public void close(){
		mDbHelper.close();
	}
	
	/**
	 * Inserts the row, then queries it back by the returned rowid; that second read is what gives
	 * the returned object its generated _id.
	 */
	public PhotoData createPhotoData(String photoId, String url, String thumb, String size){
		ContentValues values = new ContentValues();
		values.put("photo_id", photoId);
		values.put("url", url);
		values.put("thumb_url", thumb);
		values.put("size", size);
	
		long insertId = mDb.insert("photo_db", null, values);
		
		Cursor cursor = mDb.query("photo_db", columns, 
								  "_id = " + insertId, 
								  null,  null, null, null);
		cursor.moveToFirst();
		PhotoData data = cursorToData(cursor);
		cursor.close();
		return data;
	}
	
	/**
	 * Returns the new row id, or -1 when data is null or SQLite reports a failed insert. data.id
	 * itself is left unchanged.
	 */
	public long createPhotoData(PhotoData data){
		long insertId = -1;
		if (data != null){
			ContentValues values = new ContentValues();
			values.put("photo_id", data.photoId);
			values.put("url", data.url);
			values.put("thumb_url", data.thumbUrl);
			values.put("size", data.size);
			insertId = mDb.insert("photo_db", null, values);
		}
		return insertId;
	}
	
	/**
	 * Matches on data.id, so the record must carry an id read from this table; an id with no
	 * matching row updates nothing.
	 */
	public void updatePhotoData(PhotoData data){
		ContentValues values = new ContentValues();
		values.put("photo_id", data.photoId);
		values.put("url", data.url);
		values.put("thumb_url", data.thumbUrl);
		values.put("size", data.size);
		
		mDb.update("photo_db", 
					 values, 
				   	 "_id=" + data.id, 
				   	 null);
	}
	
	public void deletePhotoData(PhotoData data){
		if (data != null){
			long id = data.id;
			mDb.delete("photo_db", 
					   "_id = " + id, 
					   null);
		}
	}
	
	/**
	 * A null where clause deletes every row.
	 */
	public void deleteAllData(){
		mDb.delete("photo_db", null, null);
	}
	
	/**
	 * Counts the rows of a full-projection query, giving 0 for an empty table.
	 */
	public int getCountPhoto(){
		int count = 0;
		
		Cursor cursor = mDb.query("photo_db", columns, null, null, null, null, null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public List<PhotoData> getAllPhotoData(){
		List<PhotoData> datas = new ArrayList<PhotoData>();

		Cursor cursor = mDb.query("photo_db", columns, null, null, null, null, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop adds
		// nothing and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PhotoData photo = cursorToData(cursor);
			datas.add(photo);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return datas;
	}
	
	/**
	 * Pages count from 0 in _id order. With 18 per page, page 2 builds "_id limit 18 offset 36",
	 * which returns rows 37 to 54.
	 */
	public List<PhotoData> getListPhotoDataWithPage(int countItemPerPage, int page){
		
		// the limit and offset are appended to the ORDER BY clause
		String limit = "_id limit " + countItemPerPage + " offset " + countItemPerPage * page;
		List<PhotoData> datas = new ArrayList<PhotoData>();

		Cursor cursor = mDb.query("photo_db", columns, null, null, null, null, limit);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PhotoData photo = cursorToData(cursor);
			datas.add(photo);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return datas;
	}
	
	/**
	 * The cursor must already sit on a row; the column indexes are looked up by name each time.
	 */
	private PhotoData cursorToData(Cursor cursor) {
		PhotoData data = new PhotoData();
		data.id = cursor.getLong(cursor.getColumnIndex("_id"));
		data.photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
		data.url = cursor.getString(cursor.getColumnIndex("url"));
		data.thumbUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
		data.size = cursor.getString(cursor.getColumnIndex("size"));
		return data;
	}
}
