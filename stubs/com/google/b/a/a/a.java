// Stand-in for the game sign-in base activity: starts signed out and signs in when asked, with no server.
package com.google.b.a.a;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class a extends FragmentActivity {
	private final GoogleApiClient client = new GoogleApiClient("player1");
	private boolean signedIn;

	/** Chooses the services to connect to; the stand-in connects to all of them. */
	protected void a(int clients) {
	}

	public GoogleApiClient getApiClient() { return client; }
	public GoogleApiClient g() { return getApiClient(); }
	public boolean isSignedIn() { return signedIn; }
	public boolean h() { return isSignedIn(); }

	/** Signs in and reports it. */
	public void i() {
		signedIn = true;
		c();
	}

	/** The invitation the game was started with: none. */
	public String j() {
		return null;
	}

	/** Sign-in succeeded. */
	public abstract void c();

	/** Sign-in failed. */
	public abstract void r_();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
