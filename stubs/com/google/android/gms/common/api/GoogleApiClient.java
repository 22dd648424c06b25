// Stand-in for the Play services API client: the signed-in player's handle.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	public final String playerId;

	public GoogleApiClient(String playerId) {
		this.playerId = playerId;
	}
}
