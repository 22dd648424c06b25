// Stand-in for Play services cloud save (app state): keeps the saved bytes per key in memory.
package com.google.android.gms.appstate;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class AppStateManager {
	/** What this device stored, per key. */
	public static final Map<Integer, byte[]> saved = new HashMap<>();
	/** Test hook: the server's other copy of a key's data; the next load reports a conflict. */
	public static final Map<Integer, byte[]> serverCopy = new HashMap<>();

	/** Either loaded data or a conflict. */
	public static class StateResult implements Result {
		private final StateLoadedResult loaded;
		private final StateConflictResult conflict;

		StateResult(StateLoadedResult loaded, StateConflictResult conflict) {
			this.loaded = loaded;
			this.conflict = conflict;
		}

		public StateLoadedResult getLoadedResult() { return loaded; }
		public StateConflictResult getConflictResult() { return conflict; }
	}

	public static class StateLoadedResult {
		private final byte[] data;

		StateLoadedResult(byte[] data) {
			this.data = data;
		}

		public byte[] getLocalData() {
			return data;
		}
	}

	/** This device's copy against the server's. */
	public static class StateConflictResult {
		private final int key;
		private final String version;
		private final byte[] local;
		private final byte[] server;

		StateConflictResult(int key, String version, byte[] local, byte[] server) {
			this.key = key;
			this.version = version;
			this.local = local;
			this.server = server;
		}

		public int getStateKey() { return key; }
		public String getResolvedVersion() { return version; }
		public byte[] getLocalData() { return local; }
		public byte[] getServerData() { return server; }
	}

	public static PendingResult load(GoogleApiClient client, int key) {
		byte[] server = serverCopy.get(key);
		if (server == null) return new PendingResult(new StateResult(new StateLoadedResult(saved.get(key)), null));
		String version = Integer.toHexString(Arrays.hashCode(server));
		return new PendingResult(new StateResult(null, new StateConflictResult(key, version, saved.get(key), server)));
	}

	public static void update(GoogleApiClient client, int key, byte[] data) {
		saved.put(key, data);
	}

	/** Resolves a conflict with the given data. */
	public static void resolve(GoogleApiClient client, int key, String version, byte[] data) {
		saved.put(key, data);
		serverCopy.remove(key);
	}
}
