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

/**
 * Same layout and ids as the GP alert, but with the text replaced and no tap handler, so only the
 * timer closes it.
 */
public class InternetAlertDialogFragment extends DialogFragment {
	
	View view;
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable dismissTask = new InternetAlertDismissTask(this);
	int number;

	static InternetAlertDialogFragment newInstance(int num) {    
		InternetAlertDialogFragment f = new InternetAlertDialogFragment();

    	// Supply num input as an argument.
    	Bundle args = new Bundle();
    	args.putInt("num", num);
    	f.setArguments(args);

    	return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.alert_gp_diag, container, false);
		
		TextView text = (TextView) view.findViewById(R.id.textViewAlertGP);
		Typeface type = Typeface.createFromAsset(GameState.appContext.getAssets(),"Arial Rounded Bold.ttf");
		text.setTypeface(type);
		// Overrides the text set in the shared alert_gp_diag layout.
		text.setText(R.string.alert_internet);

		RelativeLayout relLay;
		relLay = (RelativeLayout) view.findViewById(R.id.RelativeLayoutAlertGP);
		relLay.startAnimation(AnimationUtils.loadAnimation(GameState.appContext, R.anim.fadeinscale));
		
		// Starts a 3500 ms auto-dismiss. It is posted again whenever the view is recreated.
		handler.postDelayed(dismissTask, 3500);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
    	// The "num" argument must come from newInstance; without it, getArguments() is null here.
    	number = getArguments().getInt("num");

    	// Pick a standard style for the dialog (different for each dialog).
		int style = DialogFragment.STYLE_NORMAL;
		// The sign follows Java %, so num = 0 yields -1 and the default STYLE_NORMAL applies. num
		// = 4 yields 3, which selects STYLE_NO_INPUT.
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
    	// num = 6 yields 5, which selects Theme_Holo_Light_Dialog. Unmatched values keep theme 0,
    	// leaving the style's default theme.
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
		// Replaces any key listener already on the dialog.
		getDialog().setOnKeyListener(new InternetAlertKeyListener(this));
		// The countdown stopped in onPause starts afresh.
		handler.postDelayed(dismissTask, 3500);
	}

	// A dismiss after the state is saved would throw, so the countdown waits while the screen is away.
	@Override
	public void onPause() {
		handler.removeCallbacks(dismissTask);
		super.onPause();
	}
		
}
