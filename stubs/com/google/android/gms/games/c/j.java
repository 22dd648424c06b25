// Stand-in for Play Games invitations: the listener that the server's invitations go to.
package com.google.android.gms.games.c;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.f;

public final class j {
	private static f listener;

	public static Intent a(GoogleApiClient client) {
		return new Intent("games.INVITATION_INBOX");
	}

	public static void a(GoogleApiClient client, f invited) {
		listener = invited;
	}

	/** Test hook: the server hands an invitation to the registered listener (posted). */
	public static void receive(Invitation invitation) {
		f target = listener;
		l.post(() -> target.a(invitation));
	}
}
