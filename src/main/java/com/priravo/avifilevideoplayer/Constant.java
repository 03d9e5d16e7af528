/*
 * Holds app-wide static state and media helpers shared by the activities: the playlist that
 * VideoListActivity loads, the name of the preference file that stores the id list, and the
 * shuffle and repeat settings. It also provides lookups for storage state, video thumbnails and
 * screen metrics.
 */
package com.priravo.avifilevideoplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;

public class Constant {
	static String PLAYLIST_NAME = "Videoplayer_ci_pls";
	static int PLAYLIST_ID;
	/**
	 * Filled by VideoListActivity from the saved ids; its indexes are the row positions that
	 * VideoPlayMainActivity.play_position refers to.
	 */
	static ArrayList<VideoItem> playList = new ArrayList<VideoItem>();
	static boolean isShuffle = false;
	static int REPEATE_DEFAULT = 0;
	static int REPEATE_STATEONE = 1;
	static int REPEATE_STATETWO = 2;
	/**
	 * Holds one of the three repeat constants and starts at 0.
	 */
	static int repeateActiveState = REPEATE_DEFAULT;
	static String PREF_NAME = "plsci";

	/**
	 * 
	 * @return Boolean value , if Sd card mounted return true else false
	 */
	public static boolean isSDAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 
	 * @param ctx
	 *            : context
	 * @param id
	 *            : selected video id
	 * @return : bitmap of video default thumnail
	 */

	public static Bitmap getVideoThumnail(Context ctx, int id) {
		ContentResolver crThumb = ctx.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes the micro thumbnail at full size.
		options.inSampleSize = 1;
		// May return null, which both adapters handle by showing the launcher icon.
		return MediaStore.Video.Thumbnails.getThumbnail(crThumb, id,
				MediaStore.Video.Thumbnails.MICRO_KIND, options);

	}

	/**
	 * 
	 * @param ctx
	 * @return DisplayMetrics variable
	 */
	public static DisplayMetrics getWindowSize(Context ctx) {
		DisplayMetrics dimension = new DisplayMetrics();
		// With a null context the metrics are returned unfilled.
		if (null != ctx) {
			WindowManager wm = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dimension);
		}
		return dimension;
	}

}
