// Stand-in for Play Games ReliableMessageSentCallback.
package com.google.android.gms.games.multiplayer.realtime;

public interface d {
	void a(int statusCode, int tokenId, String recipientId);
}
