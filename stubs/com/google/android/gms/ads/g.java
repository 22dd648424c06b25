// Stand-in for the AdMob interstitial ad: no ad ever loads, so there is never one to show.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
	public g(Context context) {
	}

	/** Sets the ad unit. */
	public void a(String adUnitId) {
	}

	/** Asks for an ad; none comes. */
	public void a(AdRequest request) {
	}

	/** Whether an ad is loaded: never. */
	public boolean a() {
		return false;
	}

	/** Shows the loaded ad, of which there is none. */
	public void b() {
	}
}
