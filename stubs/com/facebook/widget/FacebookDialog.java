// Stand-in for the Facebook SDK's share dialog: there is no Facebook app to present it.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class FacebookDialog {
	public static class PendingCall {
	}

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall call, Bundle data);
		void onError(PendingCall call, Exception error, Bundle data);
	}

	public static class ShareDialogBuilder {
		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) { return this; }
		public ShareDialogBuilder setName(String name) { return this; }
		public ShareDialogBuilder setCaption(String caption) { return this; }
		public ShareDialogBuilder setDescription(String description) { return this; }
		public ShareDialogBuilder setPicture(String picture) { return this; }

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}

	/** Whether the Facebook app can present the share dialog: there is no Facebook app. */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	/** Presents the dialog; never reached, since canPresentShareDialog answers false. */
	public PendingCall present() {
		return new PendingCall();
	}
}
