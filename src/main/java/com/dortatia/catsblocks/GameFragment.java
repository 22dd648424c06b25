package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The unlimited game: a GL view running GameRenderer. Leaving an unfinished game saves it.
 */
public class GameFragment extends Fragment {

	GameSurfaceView view;
	GameEventListener listener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = new GameSurfaceView(getActivity(), new GameRenderer());
		return view;
	}

	public void setListener(GameEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (view != null)
			view.onResume();
		if (GameState.hasSound)
			GameState.soundService.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (view != null)
			view.onPause();
		if (GameState.hasSound)
			GameState.soundService.pause();
		// A game that has not started or has ended leaves nothing to continue.
		if (GameState.gameStatus != 6 && GameState.gameStatus != 7)
			GameState.saveGame();
	}
}
