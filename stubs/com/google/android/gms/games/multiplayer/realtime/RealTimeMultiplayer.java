// Stand-in for Play Games real-time multiplayer: rooms of the player and one stand-in opponent.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RealTimeMultiplayer {
	/** What the player sent, in order. */
	public static final List<byte[]> sent = Collections.synchronizedList(new ArrayList<>());
	private static RoomConfig config;
	private static Room room;
	private static int rooms;

	public interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientId);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void create(GoogleApiClient client, RoomConfig c) { open(client, c, true); }
	public void join(GoogleApiClient client, RoomConfig c) { open(client, c, false); }

	/**
	 * Every room holds the player and one fixed opponent, both connected, with a success status,
	 * whatever the config asks for.
	 */
	private static void open(GoogleApiClient client, RoomConfig c, boolean create) {
		ArrayList<Participant> people = new ArrayList<>();
		people.add(new Participant("p1", client.playerId, "Player", true));
		people.add(new Participant("p2", "opponent", "Opponent", true));
		Room r = new Room("room" + ++rooms, people);
		config = c;
		room = r;
		post(() -> {
			if (create) c.update.onRoomCreated(0, r); else c.update.onJoinedRoom(0, r);
		});
		post(() -> c.status.onConnectedToRoom(r));
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
		return new Intent("games.SELECT_OPPONENTS");
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room r, int minToStart) {
		return new Intent("games.WAITING_ROOM");
	}

	public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
		if (room != null && room.getRoomId().equals(roomId)) room = null;
		post(() -> listener.onLeftRoom(0, roomId));
	}

	/** Keeps what the player sends to the current room; -1 when not in that room. */
	public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] data, String roomId, String to) {
		// The callback is never called, unlike Play Games, which reports each delivery to it; the
		// token is the count sent so far.
		if (room == null || !room.getRoomId().equals(roomId)) return -1;
		sent.add(data);
		return sent.size();
	}

	/** Test hook: the opponent sends data to the player's current room (posted). */
	public static void receive(byte[] data) {
		if (room == null) return;
		RoomConfig c = config;
		post(() -> c.messages.onRealTimeMessageReceived(new RealTimeMessage(data)));
	}
}
