// Stand-in for a Play Games participant.
package com.google.android.gms.games.multiplayer;

public class Participant {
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

	public String k() { return id; }
	/** 2 joined, 1 invited. */
	public int a() { return inRoom ? 2 : 1; }
	public boolean d() { return inRoom; }
	public String e() { return name; }
}
