/*
 * Shows a time-over dialog with two animated images and closes it after three seconds, when the
 * dismiss task also asks the main activity to show statistics. newInstance stores the number in
 * the arguments, and onCreate reads it back to choose a style and theme before the view exists.
 * onCreateView starts both animations and posts the shared dismissTask. onResume installs a key
 * listener that ignores the back key.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class TimeOverDialog extends DialogFragment {
	int  								number;
	View 								rootView;
	Handler								handler = new Handler(Looper.getMainLooper());
	/**
	 * The same instance is posted and removed by reference, so it must not be replaced once
	 * posted.
	 */
	Runnable							dismissTask = new TimeOverDismissTask(this);

	static TimeOverDialog newInstance(int num) {
		TimeOverDialog f = new TimeOverDialog();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        // The key "num" must match the one read back in onCreate(Bundle).
        args.putInt("num", num);
        f.setArguments(args);
        return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.timeover_diag, container, false);
	    ImageView iv = (ImageView)rootView.findViewById(R.id.imageView_tover);                                                         
	    Animation animEgFadeIn = AnimationUtils.loadAnimation(GameState.appContext, R.anim.egfadeinscale);                 
	    iv.startAnimation(animEgFadeIn);
	    ImageView iv1 = (ImageView)rootView.findViewById(R.id.imageView_timeover);
        Animation animEgFadeIn1 = AnimationUtils.loadAnimation(GameState.appContext, R.anim.egfadein);                         
        iv1.startAnimation(animEgFadeIn1);
	    //Set timer to dismiss modal in 3 sec
	    handler.postDelayed(dismissTask, 3000);
	    // The 3000 ms timer is posted again each time this method runs, so the task removes
	    // pending copies before acting.
	    return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Reads the value written by newInstance; a fragment built without those arguments fails
	    // here.
	    number = getArguments().getInt("num");
	    // Pick a style based on the num.
	    int style = STYLE_NO_TITLE;
	    int theme = 0;
	    // Java's % keeps the sign, so number 0 gives -1 and takes the default. Number 6 gives 5:
	    // STYLE_NORMAL with Theme_Holo_Light_Dialog.
	    switch ((number-1)%6) {
	        // Number 2 gives 1, which is STYLE_NO_TITLE, and the theme stays 0 because the second
	        // switch has no case 1.
	        case 1: style = STYLE_NO_TITLE; break;
	        case 2: style = STYLE_NO_FRAME; break;
	        case 3: style = STYLE_NO_INPUT; break;
	        case 4: style = STYLE_NORMAL; break;
	        case 5: style = STYLE_NORMAL; break;
	        case 6: style = STYLE_NO_TITLE; break;
	        case 7: style = STYLE_NO_FRAME; break;
	        case 8: style = STYLE_NORMAL; break;
	        default: style = STYLE_NORMAL; break;
	    }
	    switch ((number-1)%6) {
	        case 4: theme = android.R.style.Theme_Holo; break;
	        case 5: theme = android.R.style.Theme_Holo_Light_Dialog; break;
	        case 6: theme = android.R.style.Theme_Holo_Light; break;
	        case 7: theme = android.R.style.Theme_Holo_Light_Panel; break;
	        case 8: theme = android.R.style.Theme_Holo_Light; break;
	    }
	    setStyle(style, theme);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // Installed in onResume, by which point getDialog() returns the created dialog.
	    getDialog().setOnKeyListener(new TimeOverKeyListener(this));
	}	
}
