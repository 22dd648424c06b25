package com.dortatia.catsblocks;

import android.view.View;

/**
 * Tapping the share text calls onShareChrono, the same as the share button.
 */
class ChronoShareTextClickListener implements View.OnClickListener
{
	final ChronoRecordFragment outer;
	
	ChronoShareTextClickListener (ChronoRecordFragment outerI) 
	{
		outer = outerI;
	 }
	
	@Override
	public void onClick(View arg0) 
	{
		outer.listener.onShareChrono();		
	}

}
