// Stand-in for the ad service's interstitial (not rebuilt here). There is no ad to fetch: loadAd
// marks it loaded on a later turn of the main looper, as a load over the network ends later, and
// show() posts onAdClosed() to the main looper, as if the user had closed the ad at once; after
// that it is no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void show() {
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
	}
}
