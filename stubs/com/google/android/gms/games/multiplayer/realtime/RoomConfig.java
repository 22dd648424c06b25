// Stand-in for Play Games RoomConfig: the room's listeners; the stand-in opponent plays whoever is asked for.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {
	public RoomUpdateListener update;
	public RealTimeMessageReceivedListener messages;
	public RoomStatusUpdateListener status;

	public static class Builder {
		private final RoomConfig config = new RoomConfig();

		Builder(RoomUpdateListener update) {
			config.update = update;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) { config.messages = listener; return this; }
		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) { config.status = listener; return this; }
		/**
		 * Unlike Play Games, whose builder keeps auto-match criteria, the invitation to accept and
		 * invitees in the config, this stub ignores all three.
		 */
		public Builder setAutoMatchCriteria(Bundle autoMatch) { return this; }
		public Builder setInvitationIdToAccept(String invitationId) { return this; }
		public Builder addPlayersToInvite(ArrayList<String> invitees) { return this; }
		public RoomConfig build() { return config; }
	}

	public static Builder builder(RoomUpdateListener update) {
		return new Builder(update);
	}

	/** Auto-match criteria, which the stand-in does not read. */
	public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveMask) {
		return new Bundle();
	}
}
