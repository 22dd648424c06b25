// Stand-in for the Facebook SDK's share dialog: there is no Facebook app to present it.
package com.facebook.widget;

import android.content.Context;

public class FacebookDialog {
	public static class PendingCall {
	}

	/** Whether the Facebook app can present the share dialog: there is no Facebook app. */
	public static boolean a(Context context, i... features) {
		return false;
	}

	/** Presents the dialog; never reached, since a() answers false. */
	public PendingCall a() {
		return new PendingCall();
	}
}
