package com.dortatia.catsblocks;

/**
 * One row of a level table: how long the level lasts (0 for no limit), the pace of the board, the
 * odds of the special blocks and the cats cleared that end the level.
 */
class LevelEntry {
	long duration, spawnInterval, timeLimit;
	int spawnLimit, levelExtra, levelBonus, levelPenalty, target;

	LevelEntry(long duration, long spawnInterval, int spawnLimit, long timeLimit, int levelExtra, int levelBonus, int levelPenalty, int target) {
		this.duration = duration;
		this.spawnInterval = spawnInterval;
		this.spawnLimit = spawnLimit;
		this.timeLimit = timeLimit;
		this.levelExtra = levelExtra;
		this.levelBonus = levelBonus;
		this.levelPenalty = levelPenalty;
		this.target = target;
	}

	// Sets the board's pace and odds to this level's.
	void apply() {
		GameState.spawnInterval = spawnInterval;
		GameState.spawnLimit = spawnLimit;
		GameState.timeLimit = timeLimit;
		GameState.levelExtra = levelExtra;
		GameState.levelBonus = levelBonus;
		GameState.levelPenalty = levelPenalty;
	}
}
