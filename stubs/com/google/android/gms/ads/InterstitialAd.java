/*
 * Stand-in for the AdMob SDK's InterstitialAd (ad service, not rebuilt): a load is ready at once,
 * and show() closes again at once, telling the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored here. The real SDK needs an ad unit id before it can load.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null) listener.onAdClosed();
	}
}
