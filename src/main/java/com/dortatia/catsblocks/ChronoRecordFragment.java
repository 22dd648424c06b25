package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Timed-record screen showing GameState.chronoRecord; the accept button and both share controls
 * report to the listener.
 */
public class ChronoRecordFragment extends Fragment
{
	View rootView;
	ChronoRecordListener listener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{	
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.newchronorecord, container, false);
		
		ImageButton imb = (ImageButton) rootView.findViewById(R.id.CHAcceptButton);
		imb.setOnClickListener(new ChronoAcceptClickListener(this));
		
		// Share
		TextView sh = (TextView) rootView.findViewById(R.id.CHMyShareTextView);
		// The text and the button both end in onShareChrono, so either one shares.
		sh.setOnClickListener(new ChronoShareTextClickListener(this));		
		
		ImageButton shb = (ImageButton) rootView.findViewById(R.id.CHShareButton);
		shb.setOnClickListener(new ChronoShareButtonClickListener(this));

		TextView st = (TextView) rootView.findViewById(R.id.CHMyScoreRecordTextView);
		st.setText(Long.toString(GameState.chronoRecord));
		
		setRetainInstance(true);
		
		if (GameState.hasSound)
			GameState.soundService.playTrack(7);
		
		// Flag de juego de este usuario
		GameState.newChronoRecord = false;
		
		return rootView;
	}

	/**
	 * Must be set before the first tap: the click listeners call it without a null check.
	 */
	public void setListener(ChronoRecordListener listener) 
	{
		this.listener = listener;
	}	

}
