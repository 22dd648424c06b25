// Stand-in for the Facebook SDK's UiLifecycleHelper: with no Facebook app there is nothing to track.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.facebook.widget.c;

public class de {
	public de(Activity activity, Object statusCallback) {
	}

	public void a(Bundle state) {
	}

	public void a() {
	}

	public void b() {
	}

	public void b(Bundle state) {
	}

	public void c() {
	}

	public void a(FacebookDialog.PendingCall call) {
	}

	/** Activity results: none of them belongs to a Facebook dialog. */
	public void a(int requestCode, int resultCode, Intent data, c callback) {
	}
}
