package com.dortatia.catsblocks;

/**
 * Called from the game fragment's onPause() when gameStatus is not 6.
 */
public interface GameExitListener 
{
	public void onGameExit();
}
