// Stand-in for the Facebook SDK's feed dialog builder: a plain dialog showing the post; closing it cancels.
package com.facebook.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.as;

public class af {
	private final Context context;
	private final Bundle params;
	private ag listener;

	public af(Context context, String appId, Bundle params) {
		this.context = context;
		this.params = params;
	}

	public af a(ag l) {
		listener = l;
		return this;
	}

	public Dialog a() {
		Dialog d = new AlertDialog.Builder(context)
				.setTitle(params.getString("name"))
				.setMessage(params.getString("description"))
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		d.setOnDismissListener(dialog -> listener.a(null, new as()));
		return d;
	}
}
