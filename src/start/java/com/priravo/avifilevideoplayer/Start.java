package com.priravo.avifilevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import device.MediaStoreProvider;

/**
 * Starts the app under Robolectric, as the README says: the videos of -Dvideos=DIR go into the
 * media store's external storage, the launcher activity starts, each activity that the app asks
 * for is started, and the screen it lands on is printed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Device.registerMediaStore(MediaStoreProvider.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File[] files = new File(System.getProperty("videos", ".")).listFiles(File::isFile);
		Arrays.sort(files);
		for (File file : files) {
			Device.addVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file.getName(),
					file.getAbsolutePath());
		}
		Context app = RuntimeEnvironment.getApplication();
		Activity screen = Device.start(app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()));
		for (Activity next; (next = Device.startNext(3000)) != null;) {
			screen = next;
		}
		StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName());
		ListView list = screen.findViewById(R.id.lstVideoList);
		List<String> titles = list == null ? new ArrayList<String>() : Device.titles(list);
		for (String title : titles) {
			out.append("\n  ").append(title);
		}
		out.append(titles.isEmpty() ? "\n  (the list is empty)" : "");
		System.out.println(out);
	}
}
