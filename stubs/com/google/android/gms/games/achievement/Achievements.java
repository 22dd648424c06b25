// Stand-in for Play Games achievements: keeps what the player unlocked.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public final class Achievements {
	public static final Set<String> unlocked = new HashSet<>();

	public void unlock(GoogleApiClient client, String id) {
		unlocked.add(id);
	}

	/**
	 * Ignored here, unlike Play Games, which advances the progress.
	 */
	public void increment(GoogleApiClient client, String id, int count) {
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("games.ACHIEVEMENTS");
	}
}
