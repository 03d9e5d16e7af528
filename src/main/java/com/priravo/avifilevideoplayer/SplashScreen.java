/*
 * Shows a two-part animated splash and then opens the video list. A background thread waits two
 * seconds and then, in its finally block, starts VideoListActivity and finishes this screen, so an
 * interrupted sleep still moves on.
 */
package com.priravo.avifilevideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SplashScreen extends Activity {
	// Variable for Object
	LinearLayout lTop, lBottom;
	Animation uptodown, downtoup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);
		lTop = (LinearLayout) findViewById(R.id.lTop);
		lBottom = (LinearLayout) findViewById(R.id.lBottom);
		uptodown = AnimationUtils.loadAnimation(this, R.anim.uptodown);
		downtoup = AnimationUtils.loadAnimation(this, R.anim.downtoup);
		lTop.setAnimation(uptodown);
		lBottom.setAnimation(downtoup);
		final Intent i = new Intent(SplashScreen.this, VideoListActivity.class);
		Thread timer = new Thread() {
			public void run() {
				try {
					sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					startActivity(i);
					finish();
				}
			};
		};
		timer.start();
	}
}
