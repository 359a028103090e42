package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view, which no registry here serves: it loads no ads and
 * reaches no network; the banner place shows the word "Ad" instead.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	/**
	 * Empty here, unlike the SDK's loadAd, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
