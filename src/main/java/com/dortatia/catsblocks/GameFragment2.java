/*
 * Hosts the game's OpenGL view as the fragment's whole layout and passes resume and pause on to it
 * and, when GameState.hasSound is set, to the shared sound service.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GameFragment2 extends Fragment {

    GameSurfaceView2 view;
    GameCallbacks listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = new GameSurfaceView2(getActivity());
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // GLSurfaceView must be told of pause and resume so its render thread stops and restarts
        // with the fragment.
        if (view != null)
            view.onResume();
        if (GameState.hasSound) {
            GameState.soundService.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (view != null)
            view.onPause();
        if (GameState.hasSound) {
            GameState.soundService.pause();
        }
    }
}
