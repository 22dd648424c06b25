/*
 * Shows the best score and forwards its three controls to a RecordListener. Opening the view also
 * plays track 7 when sound is on and clears the newRecord flag.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Record screen showing GameState.record; the accept button calls onBack and both share
 * controls call onShare.
 */
public class RecordFragment extends Fragment
{
	View rootView;
	RecordListener listener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{	
		rootView = inflater.inflate(R.layout.newrecord, container, false);
		
		ImageButton imb = (ImageButton) rootView.findViewById(R.id.AcceptButton);
		imb.setOnClickListener(new RecordAcceptClickListener(this));
		
		// Share
		TextView sh = (TextView) rootView.findViewById(R.id.MyShareTextView);
		sh.setOnClickListener(new RecordShareTextClickListener(this));		
		
		ImageButton shb = (ImageButton) rootView.findViewById(R.id.ShareButton);
		shb.setOnClickListener(new RecordShareButtonClickListener(this));

		TextView st = (TextView) rootView.findViewById(R.id.MyScoreRecordTextView);
		// GameState.record is read only while the view is built, so later changes to it are not
		// shown until onCreateView runs again.
		st.setText(Long.toString(GameState.record));
		
		// The instance and its listener survive configuration changes, but the view is rebuilt.
		// Each rebuild replays track 7 and clears newRecord again.
		setRetainInstance(true);
		
		if (GameState.hasSound)
			GameState.soundService.playTrack(7);
		
		// Flag de juego de este usuario
		GameState.newRecord = false;

		return rootView;
	}

	public void setListener(RecordListener listener) 
	{
		this.listener = listener;
	}

}
