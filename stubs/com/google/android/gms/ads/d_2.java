// Stand-in for the AdMob AdRequest.Builder.
package com.google.android.gms.ads;

public class d_2 {
	public AdRequest a() {
		return new AdRequest();
	}
}
