package com.priravo.avifilevideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayMainActivity extends Activity {
	/**
	 * Playlist position of the video being played; -1 until a row is tapped.
	 */
	static int play_position = -1;
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplay_activity);
		int position = getIntent().getIntExtra("position", 0);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(Constant.playList.get(position).getVideoUri());
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent in_VideoList = new Intent(VideoPlayMainActivity.this,
				VideoListActivity.class);
		startActivity(in_VideoList);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		finish();
	}
}
