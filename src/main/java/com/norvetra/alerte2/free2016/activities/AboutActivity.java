package com.norvetra.alerte2.free2016.activities;

import android.app.Activity;
import android.os.Bundle;

import com.norvetra.alerte2.free2016.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Simple activity which display an about with a banner ad
 * 
 */
public class AboutActivity extends Activity {
	

	/**
	 * Found in onCreate but loaded only in onResume, so it must be set before the first resume.
	 */
	private  AdView bannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setupAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new ad request is made each time the activity comes back to the foreground, not only
		// on first creation.
		showAds();
	}

	/**
	 * Set up banner ad view in order to be shown later<br />
	 */
	private void setupAds() {

		/*
		 * SETUP BANNER AD
		 */
		bannerAd = (AdView) findViewById(R.id.adView);
		
	}

	/**
	 * Show AdView<br />
	 */
	private void showAds() {

		//Banner (AdMob Ads)
		bannerAd.loadAd(new AdRequest.Builder().build());
	}
	


	

}
