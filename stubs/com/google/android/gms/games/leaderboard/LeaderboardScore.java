// Stand-in for Play Games LeaderboardScore.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	private final long raw;

	public LeaderboardScore(long raw) {
		this.raw = raw;
	}

	public long getRawScore() {
		return raw;
	}
}
