/*
 * Lets the user pick device videos to add to the saved playlist. On create, GetVideosList shows a
 * progress dialog while initLayout fills listVideos from the media store, then SetVideoListAdapter
 * draws one checkable row per video. Ticking a row sets that item's in-list flag and reveals the
 * Done button. Done goes through showInterstitialAds, which starts AddVideosToPlayList either at
 * once or when the ad closes. That task merges the ticked ids into the JSON id array stored under
 * "list" in the shared preferences and then returns to VideoListActivity.
 */
package com.priravo.avifilevideoplayer;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AddVideoActivity extends Activity implements View.OnClickListener {
	ImageView imgBack;
	ListView lstVideoList;
	/**
	 * Null selection and arguments make both queries in initLayout return every video row.
	 */
	String selection = null;
	String[] selectionArgs = null;
	/**
	 * Shared by the loader, the adapter and the save step; each item's in-list flag records
	 * whether its row is ticked.
	 */
	ArrayList<VideoItem> listVideos = new ArrayList<VideoItem>();
	TextView txtDoneList;
	private InterstitialAd mInterstitialAd;
	private AdView mBannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addvideo_activity);
		initializeView();
		setOnListenerToView();
		mBannerAd = (AdView) findViewById(R.id.banner_adView);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		showBannerAds();
		// Set after setOnListenerToView, so this listener replaces the one given there and Done
		// taps reach showInterstitialAds.
		txtDoneList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInterstitialAds();

			}
		});
		new GetVideosList().execute();
	}

	private void showInterstitialAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		// Checked right after the load is requested; if no ad is ready yet, the playlist is saved
		// and the screen left without an ad.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.d("TAG", "The Intersitial wasn't loaded yet!!!!!!");
			new AddVideosToPlayList().execute();
		}
		// With an ad shown, the playlist is saved when the interstitial is closed; without one it
		// is saved at once, above.
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				new AddVideosToPlayList().execute();
			}
		});
	}

	private void showBannerAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mBannerAd.loadAd(adRequest);
	}

	/**
	 * 
	 * Initialize the View
	 * 
	 */
	private void initializeView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		lstVideoList = (ListView) findViewById(R.id.lstVideoList);
		txtDoneList = (TextView) findViewById(R.id.txtDoneList);

	}

	/**
	 * 
	 * set event listener on view
	 * 
	 */
	private void setOnListenerToView() {
		imgBack.setOnClickListener(this);
		txtDoneList.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			Intent in_VideoList = new Intent(AddVideoActivity.this,
					VideoListActivity.class);
			in_VideoList.putExtra("adnoload", true);
			startActivity(in_VideoList);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			// Finishing keeps this screen off the back stack, so going back from the list screen
			// does not return here.
			finish();
			break;
		case R.id.txtDoneList:
			if (isCheckedItem()) {
				new AddVideosToPlayList().execute();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Returns true as soon as any item is ticked; an empty list gives false.
	 */
	private boolean isCheckedItem() {
		for (int i = 0; i < listVideos.size(); i++) {
			System.out.println("listVideo is Checked [" + i + "]"
					+ listVideos.get(i).getIsInList());
			if (listVideos.get(i).getIsInList()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the saved id list: every saved id is copied first, then each ticked video whose id
	 * is not already saved is appended. For example, saved [5,9] with videos 9 and 12 ticked gives
	 * [5,9,12]. Ids are compared only with the saved array, not with ids appended during this
	 * call. It runs on the AsyncTask worker thread, and errors are only logged, leaving the stored
	 * list as it was.
	 */
	private void addVideoToPlayList() {
		SharedPreferences pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		try {
			JSONArray jvideoArrSaved = new JSONArray(pref.getString("list", "[]"));
			JSONArray jvideoArrNew = new JSONArray();
			// Reset by each inner scan; with an empty saved array it stays false, so every ticked
			// id is appended.
			boolean isinList = false;
			for (int i = 0; i < jvideoArrSaved.length(); i++) {
				jvideoArrNew.put(jvideoArrSaved.getInt(i));
			}
			for (int i = 0; i < listVideos.size(); i++) {
				if (listVideos.get(i).getIsInList()) {
					for (int j = 0; j < jvideoArrSaved.length(); j++) {
						if (listVideos.get(i).getVideoId() == jvideoArrSaved
								.getInt(j)) {
							isinList = true;
							break;
						} else {
							isinList = false;
						}
					}
					if (!isinList) {
						jvideoArrNew.put(listVideos.get(i).getVideoId());
					}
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
	public void onBackPressed() {
		// The list screen finished itself when it opened this one, so it is started again here.
		super.onBackPressed();
		Intent in_VideoList = new Intent(AddVideoActivity.this,
				VideoListActivity.class);
		startActivity(in_VideoList);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		finish();
	}

	/**
	 * 
	 * initialize video List
	 * 
	 */
	private void initLayout() {
		// Runs on the GetVideosList worker thread. External storage is queried only when mounted
		// and internal storage always; rows from both are appended to listVideos, each source
		// sorted by display name ascending. Every item starts unticked, and its long id is cast to
		// int.
		String CURSOR_ORDER = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
		String[] projection = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA };
		if (Constant.isSDAvailable()) {
			System.out.println("Sd Card is available");
			Cursor cursor = getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					selection, selectionArgs, CURSOR_ORDER);
			System.out.println("Videos List " + cursor.getCount()
					+ "External Storage");
			while (cursor.moveToNext()) {
				String videoName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
				long videoId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				String videoUri = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				System.out.println(videoUri);
				VideoItem videoItem = new VideoItem((int) videoId,
						videoName, videoUri, false);
				listVideos.add(videoItem);
			}
			cursor.close();

		} else {
			System.out.println("Sd card is not available");
		}
		// Internal videos are appended after the external ones, so row positions list external
		// videos first.
		Cursor cursor = getContentResolver().query(
				MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection,
				selection, selectionArgs, CURSOR_ORDER);
		System.out.println("Videos List " + cursor.getCount()
				+ "External Storage");
		while (cursor.moveToNext()) {
			String videoName = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
			long videoId = cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			System.out.println(videoId);
			String videoUri = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			VideoItem videoItem = new VideoItem((int) videoId, videoName,
					videoUri, false);
			listVideos.add(videoItem);
		}
		cursor.close();
	}

	/**
	 * 
	 * Base Adapter for set Videos List
	 * 
	 */
	class SetVideoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listVideos.size();
		}

		@Override
		public Object getItem(int position) {
			return listVideos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no earlier
			// checkbox listener is attached when setChecked runs below.
			View view = LayoutInflater.from(AddVideoActivity.this).inflate(
					R.layout.all_video_listitem, null);
			ImageView img = (ImageView) view.findViewById(R.id.img_list_all);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtVideoTitle);
			CheckBox imgAddToList = (CheckBox) view
					.findViewById(R.id.imgAddVideoToList);

			// The checkbox state is restored from the item before the listener is attached.
			if (listVideos.get(position).getIsInList()) {
				imgAddToList.setChecked(true);
			} else {
				imgAddToList.setChecked(false);
			}
			// A null thumbnail falls back to the launcher icon.
			if (Constant.getVideoThumnail(getApplicationContext(),
					listVideos.get(position).getVideoId()) != null) {
				img.setImageBitmap(Constant.getVideoThumnail(
						getApplicationContext(), listVideos.get(position)
								.getVideoId()));
			} else {
				img.setImageResource(R.drawable.ic_launcher);
			}
			txtTitle.setText(listVideos.get(position).getVideoName());
			imgAddToList
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// position is final, so the listener updates the item this row was
							// built for. Unticking does not hide Done here; visibility is
							// recomputed on the next getView call.
							listVideos.get(position).setInList(isChecked);
							if (isChecked) {
								txtDoneList.setVisibility(View.VISIBLE);
							}
						}
					});
			// Done is visible only while at least one item is ticked, and this is rechecked each
			// time a row is drawn.
			if (isCheckedItem()) {
				txtDoneList.setVisibility(View.VISIBLE);
			} else {
				txtDoneList.setVisibility(View.GONE);
			}
			return view;
		}

	}

	/**
	 * 
	 * Add video to Play List
	 * 
	 */
	class AddVideosToPlayList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Failures while saving are only logged, so onPostExecute still returns to the list
			// screen.
			try {
				addVideoToPlayList();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after the preferences are committed, so the list screen
			// reads the new ids when it loads.
			Intent in_VideoList = new Intent(AddVideoActivity.this,
					VideoListActivity.class);
			startActivity(in_VideoList);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			finish();
		}
	}

	/**
	 * 
	 * Loads all videos from the media store into the list
	 * 
	 */
	private class GetVideosList extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Created in onPreExecute and dismissed when loading ends.
		 */
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			pDialog = new ProgressDialog(AddVideoActivity.this);
			pDialog.setMessage("Wait...");
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {

				initLayout();
				return true;

			} catch (Exception e) {

				e.printStackTrace();
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				return false;

			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The adapter is set whatever the result, so after a failure the list shows whatever
			// rows were added before the failure.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			lstVideoList.setAdapter(new SetVideoListAdapter());

		}

	}
}
