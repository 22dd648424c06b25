// Stand-in for Play Games LoadPlayerScoreResult: the player's score on a leaderboard, or null.
package com.google.android.gms.games.b;

import com.google.android.gms.common.api.r;

public class o implements r {
	private final LeaderboardScore score;

	public o(LeaderboardScore score) {
		this.score = score;
	}

	public LeaderboardScore b() {
		return score;
	}
}
