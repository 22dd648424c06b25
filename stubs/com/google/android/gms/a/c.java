// Stand-in for Play services cloud save (app state): keeps the saved bytes per key in memory.
package com.google.android.gms.a;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class c {
	/** What this device stored, per key. */
	public static final Map<Integer, byte[]> saved = new HashMap<>();
	/** Test hook: the server's other copy of a key's data; the next load reports a conflict. */
	public static final Map<Integer, byte[]> serverCopy = new HashMap<>();

	public static PendingResult a(GoogleApiClient client, int key) {
		byte[] server = serverCopy.get(key);
		if (server == null) return new PendingResult(new k(new j(saved.get(key)), null));
		String version = Integer.toHexString(Arrays.hashCode(server));
		return new PendingResult(new k(null, new i(key, version, saved.get(key), server)));
	}

	public static void a(GoogleApiClient client, int key, byte[] data) {
		saved.put(key, data);
	}

	/** Resolves a conflict with the given data. */
	public static void a(GoogleApiClient client, int key, String version, byte[] data) {
		saved.put(key, data);
		serverCopy.remove(key);
	}
}
