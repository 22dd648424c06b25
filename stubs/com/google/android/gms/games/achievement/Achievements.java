// Stand-in for Play Games achievements: keeps what the player unlocked and the steps taken.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Achievements {
	public static final Set<String> unlocked = new HashSet<>();
	public static final Map<String, Integer> steps = new HashMap<>();

	public void unlock(GoogleApiClient client, String id) {
		unlocked.add(id);
	}

	public void increment(GoogleApiClient client, String id, int count) {
		steps.merge(id, count, Integer::sum);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("games.ACHIEVEMENTS");
	}
}
