/*
 * Inflates the config layout as this fragment's view and stores a ConfigListener passed to
 * setListener; the fragment instance is kept when the activity is re-created.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ConfigFragment extends Fragment {
	
	View rootView;
	ConfigListener listener = null;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.config, container, false);
    	
		// Keeps this object, and the listener it holds, across activity re-creation such as
		// rotation.
		setRetainInstance(true);
    	
    	return rootView;
	}

	public void setListener(ConfigListener listener) {
		this.listener  = listener;
	}
	
}
