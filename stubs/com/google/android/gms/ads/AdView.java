// Stand-in for the ad service's banner view (not rebuilt here): a plain View that a layout can
// hold. There is no ad to fetch, so loadAd only records the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}
}
