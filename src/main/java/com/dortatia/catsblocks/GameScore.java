/*
 * Serializable holder for one game's score, level and remaining lives.
 */
package com.dortatia.catsblocks;

import java.io.Serializable;

public class GameScore implements Serializable {

	public int score;
	public int level;
	public int lives;

}
