// Stand-in for Play Games leaderboards: keeps the player's best score per leaderboard.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
	public static final Map<String, Long> best = new HashMap<>();

	/** The player's score on a leaderboard, or null. */
	public static class LoadPlayerScoreResult implements Result {
		private final LeaderboardScore score;

		LoadPlayerScoreResult(LeaderboardScore score) {
			this.score = score;
		}

		public LeaderboardScore getScore() {
			return score;
		}
	}

	public PendingResult loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String id, int span, int collection) {
		Long score = best.get(id);
		return new PendingResult(new LoadPlayerScoreResult(score == null ? null : new LeaderboardScore(score)));
	}

	public void submitScore(GoogleApiClient client, String id, long score) {
		// Keeps the larger score, unlike Play Games, which keeps the best by the leaderboard's own
		// order, where lower is better on some boards.
		best.merge(id, score, Math::max);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("games.LEADERBOARDS");
	}
}
