package com.priravo.avifilevideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import device.MediaStoreProvider;

/** Plays the device's part under Robolectric: its media store, and starting what the app asks for. */
class Device {
	static void registerMediaStore(Class<? extends MediaStoreProvider> store) {
		Robolectric.setupContentProvider(store, MediaStore.AUTHORITY);
	}

	/** Adds a video file to a volume of the media store, as a media scanner would; returns its id. */
	static int addVideo(Uri volume, String name, String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Video.Media.DATA, path);
		return (int) ContentUris.parseId(
				RuntimeEnvironment.getApplication().getContentResolver().insert(volume, values));
	}

	/** Runs the main looper until done holds; false if it still does not after the timeout. */
	static boolean waitFor(long timeoutMs, BooleanSupplier done) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Starts the activity that the app asked for within the timeout, or returns null. */
	static Activity startNext(long timeoutMs) throws ClassNotFoundException {
		Intent[] next = new Intent[1];
		if (!waitFor(timeoutMs, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null)) {
			return null;
		}
		return start(next[0]);
	}

	static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The titles that a list screen shows, none when it has no adapter. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((VideoItem) list.getAdapter().getItem(i)).getVideoName());
		}
		return titles;
	}
}
