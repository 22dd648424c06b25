// Stand-in for Play Games players: the signed-in player's id.
package com.google.android.gms.games.c;

import com.google.android.gms.common.api.GoogleApiClient;

public final class n {
	public static String a(GoogleApiClient client) {
		return client.playerId;
	}
}
