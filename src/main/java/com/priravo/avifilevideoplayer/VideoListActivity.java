/*
 * Shows the saved playlist and opens the player. SetPlaylistToList reads the JSON id array under
 * "list" in the shared preferences, looks each id up in the media store with getVideoById, and
 * fills the shared Constant.playList, which SetVideoListAdapter draws in a swipe-to-delete list.
 * Tapping a row stores its position in VideoPlayMainActivity.play_position and starts the player.
 * A confirmed swipe removes the id from the preferences and from Constant.playList, unless that
 * row is the one playing. The add button opens AddVideoActivity, which writes the same preference
 * key.
 */
package com.priravo.avifilevideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fr.ydelouis.widget.SwipeToDeleteListView;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoListActivity extends Activity implements View.OnClickListener,
		SwipeToDeleteListView.OnItemDeletedListener,
		SwipeToDeleteListView.OnItemDeletionConfirmedListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	SwipeToDeleteListView lstVideoswpList;
	ImageView imgAddVideo;
	SharedPreferences pref;
	/**
	 * Null until the playlist loads with at least one item.
	 */
	SetVideoListAdapter adapter;
	private AdView mBannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist_activity);
		initializeView();
		setOnListenerToView();
		mBannerAd = (AdView) findViewById(R.id.banner_adView);
		showBannerAds();
		// Loading runs on a worker thread; the adapter is attached only in onPostExecute.
		new SetPlaylistToList().execute();
		// Replaces the item listener that setOnListenerToView set to this, so row taps reach this
		// handler.
		lstVideoswpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpt, View view,
					int position, long arg3) {
				// The shared position is set before the player starts; onItemDeletionConfirmed
				// keeps it pointing at the same entry.
				VideoPlayMainActivity.play_position = position;
				Intent in_main = new Intent(VideoListActivity.this,
						VideoPlayMainActivity.class);
				in_main.putExtra("position", position);
				startActivity(in_main);
				finish();
			}
		});

	}

	private void showBannerAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mBannerAd.loadAd(adRequest);
	}

	/**
	 * 
	 * Looks up a video in the media store by its id.
	 * 
	 * @return the video, or null if none has this id
	 */
	VideoItem getVideoById(int id) {
		// External storage is searched first when mounted, then internal storage. An id found in
		// neither gives null, and SetPlaylistToList then skips it while it stays in the
		// preferences.
		String CURSOR_ORDER = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
		String[] projection = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA };
		if (Constant.isSDAvailable()) {
			System.out.println("Sd Card is available");
			Cursor cursor = getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Video.Media._ID + "=?", new String[] { String.valueOf(id) },
					CURSOR_ORDER);
			// The _ID filter matches at most one row per table, so only the first row is read.
			if (cursor != null && cursor.getCount() > 0) {
				System.out.println("Cursor List " + cursor.getCount());
				cursor.moveToFirst();
				String videoName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
				long videoId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				System.out.println(videoId);
				String videoUri = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				// On a mismatch, the cursor is closed below and internal storage is searched.
				if (videoId == id) {
					VideoItem videoItem = new VideoItem((int) videoId,
							videoName, videoUri, false);
					cursor.close();
					return videoItem;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		Cursor cursor = getContentResolver().query(
				MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection,
				MediaStore.Video.Media._ID + "=?", new String[] { String.valueOf(id) },
				CURSOR_ORDER);
		if (cursor != null && cursor.getCount() > 0) {
			System.out.println("Cursor List Internal " + cursor.getCount());
			// Scans rows until one matches the id.
			while (cursor.moveToNext()) {
				String videoName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
				long videoId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				System.out.println(videoId);
				String videoUri = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				if (videoId == id) {
					VideoItem videoItem = new VideoItem((int) videoId,
							videoName, videoUri, false);
					cursor.close();
					return videoItem;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * 
	 * Initialize the View
	 * 
	 */
	private void initializeView() {
		imgAddVideo = (ImageView) findViewById(R.id.imgAdd);
		lstVideoswpList = (SwipeToDeleteListView) findViewById(R.id.lstVideoList);
		// This is the same preference file that AddVideoActivity writes the id list into.
		pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);

	}

	/**
	 * 
	 * set event listener on view
	 * 
	 */
	private void setOnListenerToView() {
		imgAddVideo.setOnClickListener(this);
		lstVideoswpList.setOnItemDeletedListener(this);
		lstVideoswpList.setOnItemClickListener(this);
		lstVideoswpList.setOnItemLongClickListener(this);
		// Deletion is handled in onItemDeletionConfirmed, which is registered below.
		lstVideoswpList.setConfirmNeeded(true);
		lstVideoswpList.setOnItemDeletionConfirmedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAdd:
			// This screen finishes itself, and AddVideoActivity starts it again when leaving.
			Intent in_AddVideo = new Intent(VideoListActivity.this,
					AddVideoActivity.class);

			startActivity(in_AddVideo);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			finish();
			break;
		case R.id.imgBack:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * 
	 * Base Adapter for set Videos List
	 * 
	 */

	class SetVideoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constant.playList.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.playList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(VideoListActivity.this).inflate(
					R.layout.all_video_listitem, null);
			ImageView img = (ImageView) view.findViewById(R.id.img_list_all);
			TextView txtTitle = (TextView) view
					.findViewById(R.id.txtVideoTitle);
			CheckBox imgAddToList = (CheckBox) view
					.findViewById(R.id.imgAddVideoToList);
			// The checkbox is hidden because every row here is already in the playlist.
			imgAddToList.setVisibility(View.GONE);
			System.out.println(Constant.playList.get(position).getVideoUri());
			// A null thumbnail falls back to the launcher icon.
			if (Constant.getVideoThumnail(getApplicationContext(),
					Constant.playList.get(position).getVideoId()) != null) {
				img.setImageBitmap(Constant.getVideoThumnail(
						getApplicationContext(), Constant.playList
								.get(position).getVideoId()));
			} else {
				img.setImageResource(R.drawable.ic_launcher);
			}
			txtTitle.setText(Constant.playList.get(position).getVideoName());
			return view;
		}

	}

	class SetPlaylistToList extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {

				JSONArray jvideoArrSaved = new JSONArray(pref.getString("list",
						"[]"));
				// Cleared before refilling so that reopening this screen does not duplicate
				// entries; the order follows the saved array.
				Constant.playList.clear();
				for (int i = 0; i < jvideoArrSaved.length(); i++) {
					VideoItem videoItem = getVideoById(jvideoArrSaved.getInt(i));
					if (videoItem != null) {
						Constant.playList.add(videoItem);
					}
					Log.d("your JSON Array", "" + jvideoArrSaved.getInt(i));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// With an empty playlist no adapter is set, so the list shows nothing and the adapter
			// field stays null.
			if (Constant.playList != null && Constant.playList.size() > 0) {
				adapter = new SetVideoListAdapter();
				lstVideoswpList.setAdapter(adapter);
				lstVideoswpList
						.setDeletedViewAdapter(new MyDeletedViewAdapter(
								lstVideoswpList));

			}

		}

	}

	@Override
	public void onItemDeletionConfirmed(SwipeToDeleteListView listView,
			int position) {
		// The row being played cannot be removed; the user gets a toast instead.
		if (position != VideoPlayMainActivity.play_position) {
			// The id is read before the row is removed, because removal shifts the later rows.
			deleteVideoToPlayList(Constant.playList.get(position).getVideoId());
			Constant.playList.remove(position);
			// The playing entry moves up with the rows after the deleted one.
			if (position < VideoPlayMainActivity.play_position) {
				// For example, if row 3 is playing and row 1 is deleted, the same video is now at
				// position 2.
				VideoPlayMainActivity.play_position--;
			}
			adapter.notifyDataSetChanged();
			System.out.println("onItemDeletionConfirmed");
		} else {
			Toast.makeText(this, "Video is playing", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes back the id array without any entry equal to id, so every occurrence is dropped and
	 * the other ids keep their order. Errors are only logged, leaving the stored list unchanged.
	 */
	private void deleteVideoToPlayList(int id) {
		SharedPreferences pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		try {
			JSONArray jvideoArrSaved = new JSONArray(pref.getString("list", "[]"));
			JSONArray jvideoArrNew = new JSONArray();
			for (int i = 0; i < jvideoArrSaved.length(); i++) {
				if (jvideoArrSaved.getInt(i) != id) {
					jvideoArrNew.put(jvideoArrSaved.getInt(i));
				}
			}
			edit.putString("list", jvideoArrNew.toString());
			edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemDeleted(SwipeToDeleteListView listView, int position) {
		System.out.println("onItemDeleted");
	}
}
