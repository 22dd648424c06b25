/*
 * Inflates the help layout and sends its back button to the HelpListener given through
 * setListener. The fragment is the click listener only of that button, so every onClick means
 * back.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * How to play, with a button back to the menu.
 */
public class HelpFragment extends Fragment implements View.OnClickListener {
	HelpListener listener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.help, container, false);
		((ImageButton) rootView.findViewById(R.id.HelpBackButton)).setOnClickListener(this);
		return rootView;
	}

	public void setListener(HelpListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// setListener must run before any click, since listener starts null.
		listener.onBack();
	}
}
