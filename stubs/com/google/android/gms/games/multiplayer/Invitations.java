// Stand-in for Play Games invitations: the listener that the server's invitations go to.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Invitations {
	private static OnInvitationReceivedListener listener;

	public Intent getInvitationInboxIntent(GoogleApiClient client) {
		return new Intent("games.INVITATION_INBOX");
	}

	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener invited) {
		listener = invited;
	}

	/** Test hook: the server hands an invitation to the registered listener (posted). */
	public static void receive(Invitation invitation) {
		OnInvitationReceivedListener target = listener;
		new Handler(Looper.getMainLooper()).post(() -> target.onInvitationReceived(invitation));
	}
}
