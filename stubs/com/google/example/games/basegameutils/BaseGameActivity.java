// Stand-in for the game sign-in base activity: starts signed out and signs in when asked, with no server.
package com.google.example.games.basegameutils;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends FragmentActivity {
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_APPSTATE = 4;

	private final GoogleApiClient client = new GoogleApiClient("player1");
	private boolean signedIn;

	/** Chooses the services to connect to; the stand-in connects to all of them. */
	protected void setRequestedClients(int clients) {
	}

	public GoogleApiClient getApiClient() { return client; }
	public boolean isSignedIn() { return signedIn; }

	/** Signs in and reports it. */
	public void beginUserInitiatedSignIn() {
		signedIn = true;
		onSignInSucceeded();
	}

	/** The invitation the game was started with: none. */
	public String getInvitationId() {
		return null;
	}

	/** Sign-in succeeded. */
	public abstract void onSignInSucceeded();

	/** Sign-in failed. */
	public abstract void onSignInFailed();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
