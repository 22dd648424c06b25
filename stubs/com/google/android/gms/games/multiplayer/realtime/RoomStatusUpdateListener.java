// Stand-in for Play Games RoomStatusUpdateListener.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener {
	void onRoomConnecting(Room room);
	void onRoomAutoMatching(Room room);
	void onConnectedToRoom(Room room);
	void onDisconnectedFromRoom(Room room);
	/** Peers invited, declined, joined, left, connected, disconnected. */
	void onPeerInvitedToRoom(Room room, List<String> peers);
	void onPeerDeclined(Room room, List<String> peers);
	void onPeerJoined(Room room, List<String> peers);
	void onPeerLeft(Room room, List<String> peers);
	void onPeersConnected(Room room, List<String> peers);
	void onPeersDisconnected(Room room, List<String> peers);
	/** Peer-to-peer connected, disconnected. */
	void onP2PConnected(String participantId);
	void onP2PDisconnected(String participantId);
}
