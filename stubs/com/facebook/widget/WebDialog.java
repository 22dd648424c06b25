// Stand-in for the Facebook SDK's web dialog: the feed dialog is a plain dialog showing the post; closing it cancels.
package com.facebook.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, String appId, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener l) {
			listener = l;
			return this;
		}

		/**
		 * Unlike the SDK's web feed dialog, this shows only name and description, ignores appId,
		 * and reports any dismissal as cancelled.
		 */
		public Dialog build() {
			Dialog d = new AlertDialog.Builder(context)
					.setTitle(params.getString("name"))
					.setMessage(params.getString("description"))
					.setNegativeButton(android.R.string.cancel, null)
					.create();
			d.setOnDismissListener(dialog -> listener.onComplete(null, new FacebookOperationCanceledException()));
			return d;
		}
	}
}
