/*
 * Stand-in for Google's ad banner (the ad service is not served here): a plain View that layouts
 * inflate. It fetches and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the request; no ad service is asked. */
	public void loadAd(AdRequest request) {
	}
}
