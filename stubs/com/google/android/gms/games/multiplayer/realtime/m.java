// Stand-in for Play Games RoomUpdateListener.
package com.google.android.gms.games.multiplayer.realtime;

public interface m {
	/** Room created. */
	void a(int statusCode, Room room);
	/** Room joined. */
	void b(int statusCode, Room room);
	/** Room connected. */
	void c(int statusCode, Room room);
	/** Room left. */
	void a(int statusCode, String roomId);
}
