package com.dortatia.catsblocks;

import android.view.View;

/**
 * The cancel tap only calls outer.dismiss(); no invitation is accepted.
 */
class NotificationCancelClickListener implements View.OnClickListener 
{
	final NotificationDialogFragment outer;
	
	NotificationCancelClickListener (NotificationDialogFragment outerI) 
	{
		outer = outerI;
	 }
	
	@Override
	public void onClick(View arg0)
	{
		outer.dismiss();
	}

}
