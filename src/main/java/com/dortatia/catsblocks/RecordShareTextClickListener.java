/*
 * Sends a tap on the record screen's share text to onShare, the same call the share button makes.
 */
package com.dortatia.catsblocks;

import android.view.View;

class RecordShareTextClickListener implements View.OnClickListener
{
	final RecordFragment outer;
	
	RecordShareTextClickListener (RecordFragment outerI) 
	{
		outer = outerI;
	 }
	
	@Override
	public void onClick(View arg0) 
	{
		outer.listener.onShare();		
	}

}
