// Stand-in for Play Games RoomConfig: the room's listeners and whom to play with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class g {
	public m update;
	public b messages;
	public l status;
	public Bundle autoMatch;
	public String invitationId;
	public ArrayList<String> invitees;

	public static i a(m update) {
		return new i(update);
	}

	/** Auto-match criteria. */
	public static Bundle a(int minPlayers, int maxPlayers, long exclusiveMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minPlayers);
		criteria.putInt("max_automatch_players", maxPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveMask);
		return criteria;
	}
}
