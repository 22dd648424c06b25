/*
 * Shows a purchase confirmation dialog with the current mice count in a bundled rounded bold font,
 * fades its main layout in, and closes itself four seconds after its view is built. newInstance
 * stores the number in the fragment arguments, and onCreate reads it back to pick a style and
 * theme before the dialog exists. onCreateView posts the shared dismissTask on a main-looper
 * handler. onResume installs a key listener that swallows the back key, so that key cannot close
 * the dialog early.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PurchaseSuccessDialog extends DialogFragment {
	int  								number;
	View 								rootView;  //to add animation to a relative layout when it is shown.
	Handler								handler = new Handler(Looper.getMainLooper());
	/**
	 * The same Runnable object is posted and later removed by reference, so it must stay this one
	 * instance.
	 */
	Runnable							dismissTask = new PurchaseSuccessDismissTask(this);
	
	/**
	 * Arguments set here are kept by the fragment framework when the fragment is recreated, unlike
	 * constructor parameters.
	 */
	static PurchaseSuccessDialog newInstance(int num) {
		PurchaseSuccessDialog f = new PurchaseSuccessDialog();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        // The key "num" must match the one read back in onCreate(Bundle).
        args.putInt("num", num);
        f.setArguments(args);
        return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.purchase_sucess_diag, container, false);
	    TextView tv = (TextView)rootView.findViewById(R.id.textViewPurchaseInfo);
	    TextView tv1 = (TextView)rootView.findViewById(R.id.textViewPurchaseInfo2);
	    TextView tv2 = (TextView)rootView.findViewById(R.id.textViewPurchaseInfoNMice);
	    // The count is copied into the label once per view creation, so later changes to
	    // GameState.miceCount do not update an open dialog.
	    String nMice = Integer.toString(GameState.miceCount);
	    tv2.setText(nMice);         
	    Typeface arialBold = Typeface.createFromAsset(GameState.appContext.getAssets(), "Arial Rounded Bold.ttf");
	    tv.setTypeface(arialBold);
	    tv1.setTypeface(arialBold);
	    tv2.setTypeface(arialBold);
	    RelativeLayout rl = (RelativeLayout)rootView.findViewById( R.id.RelativeLayoutAlertGP);
        Animation animFadeIn = AnimationUtils.loadAnimation(GameState.appContext, R.anim.fadeinscale);
        rl.startAnimation(animFadeIn);
	    //Set timer to dismiss modal in 4 sec
	    handler.postDelayed(dismissTask, 4000);
	    // The four-second timer starts when the view is built, not when the dialog becomes
	    // visible, and is posted again each time this method runs.
	    return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // getArguments() holds "num" only when the fragment was made through newInstance.
	    number = getArguments().getInt("num");
	    // Pick a style based on the num.
	    int style = STYLE_NO_TITLE;
	    int theme = 0;
	    // Java's % keeps the sign, so number 0 gives -1 and takes the default. Number 5 gives 4:
	    // STYLE_NORMAL with Theme_Holo. Number 3 gives 2: STYLE_NO_FRAME with theme 0.
	    switch ((number-1)%6) {
	        // Number 2 gives 1, which is STYLE_NO_TITLE; the second switch has no case 1, so the
	        // theme stays 0 and setStyle picks a default for the style.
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
	    // setStyle has effect only before the dialog is created, which is why it runs in onCreate.
	    setStyle(style, theme);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    getDialog().setOnKeyListener(new PurchaseSuccessKeyListener(this));
	}
}
