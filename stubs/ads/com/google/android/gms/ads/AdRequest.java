/*
 * Stand-in for the ad service's request (the real service is not rebuilt here): it holds nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
