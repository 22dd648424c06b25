/*
 * Sends a click on the record screen's share button to the listener's onShare, the same call the
 * share text makes.
 */
package com.dortatia.catsblocks;

import android.view.View;

class RecordShareButtonClickListener implements View.OnClickListener
{
	final RecordFragment outer;

	RecordShareButtonClickListener(RecordFragment recordFragment) 
	{
		outer = recordFragment;
	}	
	
	@Override
	public void onClick(View arg0) 
	{
		outer.listener.onShare();
	}
}
