/*
 * Shows a sign-in alert from the alert_gp_diag layout that fades and scales in and closes itself
 * after 3.5 seconds unless its image is tapped first. A main-thread Handler runs dismissTask;
 * onPause cancels it, onResume posts it again, and GpAlertClickListener cancels it before its own
 * dismiss. GpAlertKeyListener swallows the back key, leaving the timer and the tap to close it.
 * The number argument picks style and theme as in the other dialogs.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GpAlertDialogFragment extends DialogFragment {
	
	View view;
	/**
	 * Bound to the main looper so dismissTask runs on the UI thread, where dismiss() must be
	 * called.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One runnable per fragment, so removeCallbacks with this same reference cancels every pending
	 * post of it.
	 */
	Runnable dismissTask = new GpAlertDismissTask(this);
	int number;

	static GpAlertDialogFragment newInstance(int num) {    
		GpAlertDialogFragment f = new GpAlertDialogFragment();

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
		
		RelativeLayout relLay;
		relLay = (RelativeLayout) view.findViewById(R.id.RelativeLayoutAlertGP);
		relLay.startAnimation(AnimationUtils.loadAnimation(GameState.appContext, R.anim.fadeinscale));
		
		ImageView but = (ImageView) view.findViewById(R.id.imageView2);
		but.setOnClickListener(new GpAlertClickListener(this));
		
		// On first show this post and the one in onResume are both queued; the task clears the
		// other copy when it runs.
		handler.postDelayed(dismissTask, 3500);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
    	// Null arguments, as when created without newInstance, throw here.
    	number = getArguments().getInt("num");

    	// Pick a standard style for the dialog (different for each dialog).
		int style = DialogFragment.STYLE_NORMAL;
		// Number 1 gives 0 and STYLE_NORMAL; number 3 gives 2 and STYLE_NO_FRAME.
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
        setStyle(style, theme);
	}

	// Blocks the back key on the dialog.
	@Override
	public void onResume() {
		super.onResume();
		getDialog().setOnKeyListener(new GpAlertKeyListener(this));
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
