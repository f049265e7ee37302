package ir.adad.client;

import android.content.Context;

/**
 * Stand-in for the Adad ad network's client library, which no registry serves. It shows no ads:
 * it only keeps whether banners are on, so that the app's choices can be seen.
 */
public class Adad {

	private static boolean bannerAds;

	public static void initialize(Context context) {
	}

	public static void enableBannerAds() {
		bannerAds = true;
	}

	public static void disableBannerAds() {
		bannerAds = false;
	}

	public static boolean areBannerAdsEnabled() {
		return bannerAds;
	}
}
