// Stand-in for a Play Games participant.
package com.google.android.gms.games.multiplayer;

public class Participant {
	public static final int STATUS_INVITED = 1;
	public static final int STATUS_JOINED = 2;

	private final String id;
	public final String playerId;
	private final String name;
	private final boolean inRoom;

	public Participant(String id, String playerId, String name, boolean inRoom) {
		this.id = id;
		this.playerId = playerId;
		this.name = name;
		this.inRoom = inRoom;
	}

	public String getParticipantId() { return id; }
	/**
	 * Only invited or joined here; Play Games also reports declined, left and other statuses.
	 */
	public int getStatus() { return inRoom ? STATUS_JOINED : STATUS_INVITED; }
	public boolean isConnectedToRoom() { return inRoom; }
	public String getDisplayName() { return name; }
}
