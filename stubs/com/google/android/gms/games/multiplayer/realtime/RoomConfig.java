// Stand-in for Play Games RoomConfig: the room's listeners and whom to play with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {
	public RoomUpdateListener update;
	public RealTimeMessageReceivedListener messages;
	public RoomStatusUpdateListener status;
	public Bundle autoMatch;
	public String invitationId;
	public ArrayList<String> invitees;

	public static class Builder {
		private final RoomConfig config = new RoomConfig();

		Builder(RoomUpdateListener update) {
			config.update = update;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) { config.messages = listener; return this; }
		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) { config.status = listener; return this; }
		public Builder setAutoMatchCriteria(Bundle autoMatch) { config.autoMatch = autoMatch; return this; }
		public Builder setInvitationIdToAccept(String invitationId) { config.invitationId = invitationId; return this; }
		public Builder addPlayersToInvite(ArrayList<String> invitees) { config.invitees = invitees; return this; }
		public RoomConfig build() { return config; }
	}

	public static Builder builder(RoomUpdateListener update) {
		return new Builder(update);
	}

	/** Auto-match criteria. */
	public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minPlayers);
		criteria.putInt("max_automatch_players", maxPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveMask);
		return criteria;
	}
}
