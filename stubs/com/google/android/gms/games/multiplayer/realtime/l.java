// Stand-in for Play Games RoomStatusUpdateListener.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface l {
	/** Connecting. */
	void a(Room room);
	/** Auto-matching. */
	void b(Room room);
	/** Connected to the room. */
	void c(Room room);
	/** Disconnected from the room. */
	void d(Room room);
	/** Peers invited, declined, joined, left, connected, disconnected. */
	void a(Room room, List<String> peers);
	void b(Room room, List<String> peers);
	void c(Room room, List<String> peers);
	void d(Room room, List<String> peers);
	void e(Room room, List<String> peers);
	void f(Room room, List<String> peers);
	/** Peer-to-peer connected, disconnected. */
	void b(String participantId);
	void c(String participantId);
}
