package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest, which no registry here serves: it carries nothing and
 * asks no server for an ad.
 */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
