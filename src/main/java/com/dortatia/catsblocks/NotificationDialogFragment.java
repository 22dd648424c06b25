/*
 * Shows an invitation dialog naming the inviter, with cancel and OK buttons wired to their click
 * listeners. newInstance stores num and inviter as fragment arguments. onCreate, which runs before
 * onCreateView, reads them back and turns num into a style and a theme.
 */
package com.dortatia.catsblocks;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class NotificationDialogFragment extends DialogFragment
{
	int number;
	String inviter;
	
    static NotificationDialogFragment newInstance(int num, String inviter) 
    {
    	NotificationDialogFragment newFrag = new NotificationDialogFragment();

    	// Suministrar num de entrada como argumento
    	Bundle args = new Bundle();
    	// Keeping both values in the arguments Bundle lets them come back when the framework
    	// re-creates the fragment.
    	args.putInt("num", num);
    	args.putString("inviter", inviter);
    	newFrag.setArguments(args);
    	
    	return newFrag;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.notification_diag, container, false);
		
		// --- Inviter
		TextView ti = (TextView) v.findViewById(R.id.textViewInviter);
		Typeface arialTypeface = Typeface.createFromAsset(GameState.appContext.getAssets(), "Arial Rounded Bold.ttf");
		ti.setTypeface(arialTypeface);
		ti.setText(inviter);

		// --- Notification
		TextView tn = (TextView) v.findViewById(R.id.textViewNotification);
		tn.setTypeface(arialTypeface);
		
		// --- Buttons
		ImageButton ib = (ImageButton) v.findViewById(R.id.imageButtonNotificationCancel); // Cancel
		ib.setOnClickListener(new NotificationCancelClickListener(this));		

		ImageButton ib2 = (ImageButton) v.findViewById(R.id.imageButtonNotificationOK); // OK
		ib2.setOnClickListener(new NotificationOkClickListener(this));
		
		return v;		
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		int style = STYLE_NO_TITLE;
		int theme = 0;
		
		super.onCreate(savedInstanceState);
		
	    // Pick up the inviter string
    	inviter = getArguments().getString("inviter");
		
    	// Pick up the theme number
    	number = getArguments().getInt("num");
    	// Java's % keeps the sign of the dividend, so the remainder can run from -5 to 5. For
    	// example, num 3 gives 2 and STYLE_NO_FRAME, num 1 gives 0 and the default STYLE_NORMAL,
    	// and num 0 gives -1, which also falls to the default.
    	switch ((number - 1) % 6) 
    	{
	    	case 1:
	    	case 6:
	    		style = STYLE_NO_TITLE;
	    		break;
	    	case 2:
	    		style = STYLE_NO_FRAME;
	    		break;
	    	case 3:
	    		style = STYLE_NO_INPUT;
	    		break;
	    	case 4:
	    		style = STYLE_NORMAL;
	    		break;
	    	case 5:
	    		style = STYLE_NORMAL;
	    		break;
	    	case 7:
	    		style = STYLE_NO_FRAME;
	    		break;
	    	case 8:
	    		style = STYLE_NORMAL;
	    		break;
	    	default:
	    		style = STYLE_NORMAL;
	    		break;
	    } // switch	

    	// Remainder 4 picks Theme_Holo and remainder 5 picks Theme_Holo_Light_Dialog, so num 6
    	// ends with STYLE_NORMAL and that dialog theme. Any other remainder leaves theme at 0,
    	// which lets DialogFragment choose a theme for the style.
    	switch ((number - 1) % 6) 
    	{
    		case 4: theme = android.R.style.Theme_Holo;
    			break;
    		case 5: theme = android.R.style.Theme_Holo_Light_Dialog;
    			break;
    		case 6: theme = android.R.style.Theme_Holo_Light;
				break;
    		case 7: theme = android.R.style.Theme_Holo_Light_Panel;
				break;
    		case 8: theme = android.R.style.Theme_Holo_Light;
				break;
		} // switch
    		
    	// setStyle only has an effect before the dialog is created, which is why it is called in
    	// onCreate.
    	setStyle(style, theme);		
	}

}
