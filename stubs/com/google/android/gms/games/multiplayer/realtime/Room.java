// Stand-in for a Play Games real-time room.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
	private final String id;
	private final ArrayList<Participant> participants;

	public Room(String id, ArrayList<Participant> participants) {
		this.id = id;
		this.participants = participants;
	}

	public String getRoomId() {
		return id;
	}

	public ArrayList<Participant> getParticipants() {
		return participants;
	}

	/** The participant id of the given player, or null when not in the room. */
	public String getParticipantId(String playerId) {
		for (Participant p : participants) {
			if (p.playerId.equals(playerId)) return p.getParticipantId();
		}
		return null;
	}
}
