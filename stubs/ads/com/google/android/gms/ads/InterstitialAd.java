/*
 * Stand-in for the ad service's full-screen ad (the real service is not rebuilt here).
 * Nothing is ever loaded, so isLoaded() is false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Unlike the real class, loading without an ad unit id does not throw.
	 */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
