/*
 * Accepts the invitation through GameState.appContext and then dismisses the dialog. The cast
 * requires appContext to be a MainActivity.
 */
package com.dortatia.catsblocks;

import android.view.View;

class NotificationOkClickListener implements View.OnClickListener 
{
	final NotificationDialogFragment outer;
	
	NotificationOkClickListener (NotificationDialogFragment outerI) 
	{
		outer = outerI;
	 }
	
	@Override
	public void onClick(View arg0) 
	{
		// Accept invitation
		((MainActivity) GameState.appContext).acceptInvitation();
		outer.dismiss();		
	}

}
