// Stand-in for Play Games real-time multiplayer: rooms of the player and one stand-in opponent.
package com.google.android.gms.games.c;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.g;
import com.google.android.gms.games.multiplayer.realtime.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class l {
	/** What the player sent, in order. */
	public static final List<byte[]> sent = Collections.synchronizedList(new ArrayList<>());
	private static g config;
	private static Room room;
	private static int rooms;

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void a(GoogleApiClient client, g c) { open(client, c, true); }
	public static void b(GoogleApiClient client, g c) { open(client, c, false); }

	private static void open(GoogleApiClient client, g c, boolean create) {
		ArrayList<Participant> people = new ArrayList<>();
		people.add(new Participant("p1", client.playerId, "Player", true));
		people.add(new Participant("p2", "opponent", "Opponent", true));
		Room r = new Room("room" + ++rooms, people);
		config = c;
		room = r;
		post(() -> {
			if (create) c.update.a(0, r); else c.update.b(0, r);
		});
		post(() -> c.status.c(r));
	}

	public static Intent a(GoogleApiClient client, int minPlayers, int maxPlayers) {
		return new Intent("games.SELECT_OPPONENTS");
	}

	public static Intent a(GoogleApiClient client, Room r, int minToStart) {
		return new Intent("games.WAITING_ROOM");
	}

	public static void a(GoogleApiClient client, m listener, String roomId) {
		if (room != null && room.a().equals(roomId)) room = null;
		post(() -> listener.a(0, roomId));
	}

	/** Keeps what the player sends to the current room; -1 when not in that room. */
	public static int a(GoogleApiClient client, d callback, byte[] data, String roomId, String to) {
		if (room == null || !room.a().equals(roomId)) return -1;
		sent.add(data);
		return sent.size();
	}

	/** Test hook: the opponent sends data to the player's current room (posted). */
	public static void receive(byte[] data) {
		if (room == null) return;
		g c = config;
		post(() -> c.messages.a(new RealTimeMessage(data)));
	}
}
