// Stand-in for the Facebook SDK's ShareDialogBuilder.
package com.facebook.widget;

import android.app.Activity;

public class g {
	public g(Activity activity) {
	}

	public g e(String link) { return this; }
	public g a(String name) { return this; }
	public g c(String caption) { return this; }
	public g d(String description) { return this; }
	public g b(String picture) { return this; }

	public FacebookDialog a() {
		return new FacebookDialog();
	}
}
