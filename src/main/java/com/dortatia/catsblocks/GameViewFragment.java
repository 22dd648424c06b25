/*
 * Creates the game view and, on every pause, stops the surface and the music, then reports the
 * exit to its listener unless gameStatus is 6.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hosts the GL game surface and passes onResume() and onPause() on to it and to the music.
 */
public class GameViewFragment extends Fragment
{
	GameSurfaceView gameView;
	GameExitListener listener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// A new surface and a new GameRenderer2 are made on each onCreateView, so a rebuilt view
		// never reuses the old surface.
		gameView = new GameSurfaceView(getActivity(), new GameRenderer2());
		return gameView;
	}

	public void setListener(GameExitListener listener) 
	{
		this.listener = listener;
	}
	
	 @Override
	 public void onResume() 
	 {
		super.onResume();

		// gameView stays null until onCreateView has run.
		if (gameView != null)
			gameView.onResume();
		
		// Iniciar musica
		if (GameState.hasSound)
			GameState.soundService.resume();
	 }	
	 
	@Override
	 public void onPause() 
	 {
	    super.onPause();
	    if (gameView != null)
	    	gameView.onPause();
	    
		// Parar musica
		if (GameState.hasSound)
			GameState.soundService.pause();	    
		
		// setListener must have been called before any pause that happens while gameStatus is not
		// 6.
		if (GameState.gameStatus != 6)
			listener.onGameExit();		
	}	

}
