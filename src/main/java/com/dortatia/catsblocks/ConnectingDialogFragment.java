/*
 * Shows a dialog from the connecting_diag layout with its text in a rounded bold font loaded from
 * the app assets. newInstance stores a number in the arguments, and onCreate reads it back and
 * turns it into a dialog style and theme before the dialog is built.
 */
package com.dortatia.catsblocks;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConnectingDialogFragment extends DialogFragment {
	
	View view;
	int number;

	static ConnectingDialogFragment newInstance(int num) {    
		ConnectingDialogFragment f = new ConnectingDialogFragment();

    	// Supply num input as an argument.
    	Bundle args = new Bundle();
    	args.putInt("num", num);
    	f.setArguments(args);

    	return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.connecting_diag, container, false);
		
		TextView text = (TextView) view.findViewById(R.id.textViewConnecting);
		Typeface type = Typeface.createFromAsset(GameState.appContext.getAssets(),"Arial Rounded Bold.ttf");
		text.setTypeface(type);
		
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
    	// getArguments() is null if the fragment was built without newInstance, and this line then
    	// throws.
    	number = getArguments().getInt("num");

    	// Pick a standard style for the dialog (different for each dialog).
		int style = DialogFragment.STYLE_NORMAL;
		// Java's % keeps the sign: number 1 gives 0 and STYLE_NORMAL, number 2 gives 1 and
		// STYLE_NO_TITLE, and number 0 gives -1 and keeps STYLE_NORMAL.
		switch((number - 1) % 6) {
		case 0:
			style = DialogFragment.STYLE_NORMAL;
			break;
		case 2:
			style = DialogFragment.STYLE_NO_FRAME;
			break;
		case 3:
			style = DialogFragment.STYLE_NO_INPUT;
			break;
		case 1:
		case 6:
			style = DialogFragment.STYLE_NO_TITLE;
			break;
		case 7:
			style = DialogFragment.STYLE_NO_FRAME;
			break;
		}

		// Pick a bunch of themes (different for each dialog).
    	int theme = 0;
    	switch((number - 1) % 6) {
    	case 4:
    		theme = android.R.style.Theme_Holo;
    		break;
    	case 5:
    		theme = android.R.style.Theme_Holo_Light_Dialog;
    		break;
    	case 6:
    		theme = android.R.style.Theme_Holo_Light;
    		break;
    	case 7:
    		theme = android.R.style.Theme_Holo_Light_Panel;
    		break;
    	case 8:
    		theme = android.R.style.Theme_Holo_Light;
    		break;
    	}
        // A theme of 0 lets setStyle pick one to suit the style; number 5 gives 4 and Theme_Holo.
        setStyle(style, theme);
	}
	
}
