package com.priravo.avifilevideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import device.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	int a, b, c;

	/** The device's media store, keeping each cursor that it hands out. */
	public static class Store extends MediaStoreProvider {
		static List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			Cursor cursor = super.query(uri, projection, selection, args, order);
			cursors.add(cursor);
			return cursor;
		}
	}

	@Before
	public void mediaStore() {
		Store.cursors.clear();
		Device.registerMediaStore(Store.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		c = Device.addVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "c.avi", "/v/c.avi");
		a = Device.addVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "a.avi", "/v/a.avi");
		b = Device.addVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "b.avi", "/v/b.avi");
		VideoPlayMainActivity.play_position = -1;
	}

	static void save(String list) {
		RuntimeEnvironment.getApplication().getSharedPreferences("plsci", Context.MODE_PRIVATE)
				.edit().putString("list", list).commit();
	}

	static String saved() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("plsci", Context.MODE_PRIVATE).getString("list", null);
	}

	static ListView rows(Activity activity) {
		ListView list = activity.findViewById(R.id.lstVideoList);
		Device.waitFor(5000, () -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	static String titles(ListView list) {
		return String.join(" ", Device.titles(list));
	}

	static Activity open(Class<? extends Activity> screen) throws Exception {
		return Device.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	// Start: the splash opens the playlist, which shows the saved ids found in the media store.
	@Test
	public void splashOpensSavedPlaylistSkippingMissingIds() throws Exception {
		save("[" + b + ",999," + a + "]");
		Robolectric.buildActivity(SplashScreen.class).setup();
		Activity next = Device.startNext(5000);
		assertTrue(next instanceof VideoListActivity);
		assertEquals("b.avi a.avi", titles(rows(next)));
	}

	@Test
	public void playlistLookupsCloseTheirCursors() throws Exception {
		int i = Device.addVideo(MediaStore.Video.Media.INTERNAL_CONTENT_URI, "i.avi", "/i/i.avi");
		save("[" + a + ",999," + i + "]");
		assertEquals("a.avi i.avi", titles(rows(open(VideoListActivity.class))));
		for (Cursor cursor : Store.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	// Add videos: the checked ones are merged into the saved list.
	Activity checkAndDone(int... rows) throws Exception {
		Activity add = open(AddVideoActivity.class);
		ListView list = rows(add);
		View done = add.findViewById(R.id.txtDoneList);
		assertEquals(View.GONE, done.getVisibility());
		for (int row : rows) {
			list.getChildAt(row).findViewById(R.id.imgAddVideoToList).performClick();
		}
		assertEquals(View.VISIBLE, done.getVisibility());
		done.performClick();
		return Device.startNext(5000);
	}

	@Test
	public void checkedVideosAreSavedAndShown() throws Exception {
		Activity next = checkAndDone(0, 2);
		assertEquals("[" + a + "," + c + "]", saved());
		assertEquals("a.avi c.avi", titles(rows(next)));
	}

	@Test
	public void checkedVideoAlreadySavedIsNotRepeated() throws Exception {
		save("[" + b + "," + a + "]");
		checkAndDone(0, 2);
		assertEquals("[" + b + "," + a + "," + c + "]", saved());
	}

	@Test
	public void onlyInternalVideosWithoutExternalStorage() throws Exception {
		Device.addVideo(MediaStore.Video.Media.INTERNAL_CONTENT_URI, "i.avi", "/i/i.avi");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity add = open(AddVideoActivity.class);
		assertEquals("i.avi", titles(rows(add)));
	}

	// Swipe to delete: a row dragged sideways awaits Delete or Cancel.
	static void swipe(ListView list, int row) {
		View child = list.getChildAt(row);
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		float[] xs = { 10, 40, 100, list.getWidth() - 10 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xs[i], y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP,
				xs[xs.length - 1], y, 0));
		Device.waitFor(1000, () -> list.getChildAt(row).findViewById(R.id.btnDelete) != null);
	}

	ListView swipeFirstAndTap(int button) throws Exception {
		save("[" + a + "," + b + "]");
		ListView list = rows(open(VideoListActivity.class));
		swipe(list, 0);
		list.getChildAt(0).findViewById(button).performClick();
		Device.waitFor(1000, () -> true);
		return list;
	}

	@Test
	public void swipeAndDeleteRemovesTheVideo() throws Exception {
		ListView list = swipeFirstAndTap(R.id.btnDelete);
		assertEquals("[" + b + "]", saved());
		assertEquals("b.avi", titles(list));
		assertEquals(1, list.getChildCount());
		assertNull(Device.startNext(0)); // the swipe was no tap that opens the player
	}

	@Test
	public void swipeAndCancelKeepsTheVideo() throws Exception {
		ListView list = swipeFirstAndTap(R.id.btnCancel);
		assertEquals("[" + a + "," + b + "]", saved());
		assertEquals("a.avi", ((TextView) list.getChildAt(0)
				.findViewById(R.id.txtVideoTitle)).getText().toString());
	}

	@Test
	public void playingVideoIsNotDeleted() throws Exception {
		VideoPlayMainActivity.play_position = 0;
		swipeFirstAndTap(R.id.btnDelete);
		assertEquals("[" + a + "," + b + "]", saved());
		assertEquals("Video is playing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playingVideoStaysProtectedAfterAnEarlierRowIsDeleted() throws Exception {
		VideoPlayMainActivity.play_position = 1;
		ListView list = swipeFirstAndTap(R.id.btnDelete);
		swipe(list, 0);
		list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		assertEquals("[" + b + "]", saved());
		assertEquals("Video is playing", ShadowToast.getTextOfLatestToast());
	}

	// Play: a tapped row plays in the player; back returns to the playlist.
	@Test
	public void tappedRowPlaysAndBackReturns() throws Exception {
		save("[" + a + "," + b + "]");
		ListView list = rows(open(VideoListActivity.class));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity player = Device.startNext(1000);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals("/v/b.avi", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		player.onBackPressed();
		assertTrue(Device.startNext(1000) instanceof VideoListActivity);
	}
}
