// Stand-in for Play Games RoomConfig.Builder.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class i {
	private final g config = new g();

	i(m update) {
		config.update = update;
	}

	public i a(b listener) { config.messages = listener; return this; }
	public i a(l listener) { config.status = listener; return this; }
	public i a(Bundle autoMatch) { config.autoMatch = autoMatch; return this; }
	public i a(String invitationId) { config.invitationId = invitationId; return this; }
	public i a(ArrayList<String> invitees) { config.invitees = invitees; return this; }
	public g a() { return config; }
}
