// Stand-in for Play Games leaderboards: keeps the player's best score per leaderboard.
package com.google.android.gms.games.c;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.b.LeaderboardScore;
import com.google.android.gms.games.b.o;

import java.util.HashMap;
import java.util.Map;

public final class i {
	public static final Map<String, Long> best = new HashMap<>();

	public static PendingResult a(GoogleApiClient client, String id, int span, int collection) {
		Long score = best.get(id);
		return new PendingResult(new o(score == null ? null : new LeaderboardScore(score)));
	}

	public static void a(GoogleApiClient client, String id, long score) {
		best.merge(id, score, Math::max);
	}

	public static Intent a(GoogleApiClient client) {
		return new Intent("games.LEADERBOARDS");
	}
}
