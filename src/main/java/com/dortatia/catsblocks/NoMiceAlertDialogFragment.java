/*
 * Shows the alert_nomice_diag layout as a fading, scaling alert that dismisses itself 4 seconds
 * after its view is built. The delay is posted once from onCreateView to a main-thread Handler;
 * onResume only installs a key listener that swallows the back key. Style and theme come from the
 * number argument as in the sibling alerts.
 */
package com.dortatia.catsblocks;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NoMiceAlertDialogFragment extends DialogFragment {
	
	View view;
	/**
	 * Main-looper handler, so the delayed dismiss runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable dismissTask = new NoMiceAlertDismissTask(this);
	int number;

	static NoMiceAlertDialogFragment newInstance(int num) {
		NoMiceAlertDialogFragment f = new NoMiceAlertDialogFragment();

    	// Supply num input as an argument.
    	Bundle args = new Bundle();
    	args.putInt("num", num);
    	f.setArguments(args);

    	return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.alert_nomice_diag, container, false);
		
		// The same ids as the sign-in alert are looked up here; if this layout lacks one,
		// findViewById returns null and the next call throws.
		TextView text = (TextView) view.findViewById(R.id.textViewAlertGP);
		Typeface type = Typeface.createFromAsset(GameState.appContext.getAssets(),"Arial Rounded Bold.ttf");
		text.setTypeface(type);

		RelativeLayout relLay;
		relLay = (RelativeLayout) view.findViewById(R.id.RelativeLayoutAlertGP);
		relLay.startAnimation(AnimationUtils.loadAnimation(GameState.appContext, R.anim.fadeinscale));
		
		// 4000 ms, half a second longer than the 3500 used by the other alerts.
		handler.postDelayed(dismissTask, 4000);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
    	number = getArguments().getInt("num");

    	// Pick a standard style for the dialog (different for each dialog).
		int style = DialogFragment.STYLE_NORMAL;
		// Number 4 gives 3 and STYLE_NO_INPUT, so the dialog takes no input or focus; number 0
		// gives -1 and keeps STYLE_NORMAL.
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
    	// Number 6 gives 5 and Theme_Holo_Light_Dialog; values matching no case leave 0, so
    	// setStyle chooses the theme.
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

	// Blocks the back key on the dialog.
	@Override
	public void onResume() {
		super.onResume();
		getDialog().setOnKeyListener(new NoMiceAlertKeyListener(this));
	}
		
}
