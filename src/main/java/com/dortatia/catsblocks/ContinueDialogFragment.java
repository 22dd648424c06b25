package com.dortatia.catsblocks;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Offers two buttons; each button's listener makes one activity call and then calls dismiss().
 */
public class ContinueDialogFragment extends DialogFragment {
		
	int number;
	
	/**
	 * The only supported constructor path, since onCreate reads "num" from the arguments.
	 */
	static ContinueDialogFragment newInstance(int num) {    
		ContinueDialogFragment f = new ContinueDialogFragment();

    	// Supply num input as an argument.
    	Bundle args = new Bundle();
    	args.putInt("num", num);
    	f.setArguments(args);

    	return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
    	// attachToRoot is false; the dialog attaches the view itself.
    	View view = inflater.inflate(R.layout.continue_diag, container, false);
    	
    	TextView txt = (TextView) view.findViewById(R.id.textSaveGame);
    	Typeface type = Typeface.createFromAsset(GameState.appContext.getAssets(),"Arial Rounded Bold.ttf");
    	txt.setTypeface(type);
    	
    	Button cont = (Button) view.findViewById(R.id.ButtonContinue);
    	// Each listener keeps this fragment so it can call dismiss() after its activity call.
    	cont.setOnClickListener(new ContinueButtonListener(this));

    	Button newGame = (Button) view.findViewById(R.id.ButtonNewGame);
    	newGame.setOnClickListener(new NewGameButtonListener(this));  
    	
    	return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
    	number = getArguments().getInt("num");

    	// Pick a standard style for the dialog (different for each dialog).
		int style = DialogFragment.STYLE_NORMAL;
		// Negative remainders match no case, so num = 0 keeps STYLE_NORMAL. num = 7 gives 0 and
		// STYLE_NORMAL as well.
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
    	// num = 5 gives 4, which selects Theme_Holo. Unmatched values keep theme 0 and the style's
    	// default theme.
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
        setStyle(style, theme);
	}
	
}
