/*
 * Exercises PhotoDataSource against the Robolectric SQLite database. It covers inserting from
 * fields and from a PhotoData, null input, updates, deletes, counts, and reading every row or one
 * page of rows. Each test gets a freshly opened source that is closed afterwards.
 */
package com.welsara.nativelib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnedex.uniquewallpapershd.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoDataSourceTest {

	private PhotoDataSource mDatasource;

	@Before
	public void open() {
		mDatasource = new PhotoDataSource(RuntimeEnvironment.getApplication());
		mDatasource.open();
	}

	@After
	public void close() {
		mDatasource.close();
	}

	@Test
	public void createsUpdatesDeletesAndCountsRows() {
		PhotoData first = mDatasource.createPhotoData("a", "url-a", "thumb-a", "1x1");
		assertEquals("a", first.photoId);
		assertEquals("thumb-a", first.thumbUrl);
		PhotoData second = new PhotoData();
		second.copyData(first);
		second.photoId = "b";
		// Inserting a PhotoData returns the new row id, here one past the first row's id, because
		// _id autoincrements.
		second.id = mDatasource.createPhotoData(second);
		assertEquals(first.id + 1, second.id);
		// A null PhotoData inserts nothing and returns -1, so the count stays at 2.
		assertEquals(-1, mDatasource.createPhotoData((PhotoData) null));
		assertEquals(2, mDatasource.getCountPhoto());

		second.url = "url-b";
		mDatasource.updatePhotoData(second);
		// getAllPhotoData returns rows in insert order, so index 1 is the second row, and only
		// that row changed.
		assertEquals("url-b", mDatasource.getAllPhotoData().get(1).url);
		assertEquals("url-a", mDatasource.getAllPhotoData().get(0).url);

		// Deleting null removes nothing; the later get(0) check shows that only the first row
		// went.
		mDatasource.deletePhotoData(null);
		mDatasource.deletePhotoData(first);
		assertEquals(second, mDatasource.getAllPhotoData().get(0));
		mDatasource.deleteAllData();
		assertEquals(0, mDatasource.getCountPhoto());
	}

	@Test
	public void listsAllRowsInOrderAndOnePageOfThem() {
		Host.importPhotos();
		List<PhotoData> all = mDatasource.getAllPhotoData();
		assertEquals(36, all.size());
		assertEquals("photo01", all.get(0).photoId);
		assertEquals("photo36", all.get(35).photoId);
		// Page 1 of size 18 skips 18 rows and returns rows 19 to 36; page 2 would start at row 37
		// and is empty.
		List<PhotoData> page = mDatasource.getListPhotoDataWithPage(18, 1);
		assertEquals(18, page.size());
		assertEquals(all.subList(18, 36), page);
		assertEquals("photo19", page.get(0).photoId);
		assertTrue(mDatasource.getListPhotoDataWithPage(18, 2).isEmpty());
	}
}
