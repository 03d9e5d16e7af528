// Stand-in for the ad service's banner view (not rebuilt here): a plain View that a layout can
// hold. There is no ad to fetch, so loadAd has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
