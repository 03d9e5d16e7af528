// Stand-in for the device's media store (authority "media"), which the app reaches through
// MediaStore.Video.Media.EXTERNAL_CONTENT_URI and INTERNAL_CONTENT_URI. Rows live in an in-memory
// SQLite table; the volume (external or internal) is read from the URI. The app does not
// register it: the start command and the tests register it with Robolectric, as a device would.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " _display_name TEXT, _data TEXT, volume TEXT)");
		return true;
	}

	/** Adds a row as a media scanner would, on the URI's volume. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put("volume", uri.getPathSegments().get(0));
		return ContentUris.withAppendedId(uri, db.insert("video", null, row));
	}

	/** Runs the caller's projection, selection, arguments and order on the URI's volume. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = uri.getPathSegments().get(0);
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, count);
		}
		String where = "volume=?" + (selection == null ? "" : " AND (" + selection + ")");
		return db.query("video", projection, where, args, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("not used by the app");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("not used by the app");
	}
}
