package com.dortatia.catsblocks;

import android.view.View;

/**
 * The share button calls onShareChrono, the same as the share text.
 */
class ChronoShareButtonClickListener implements View.OnClickListener
{
	final ChronoRecordFragment outer;

	ChronoShareButtonClickListener(ChronoRecordFragment chronoRecordFragment) 
	{
		outer = chronoRecordFragment;
	}	
	
	@Override
	public void onClick(View arg0) 
	{
		outer.listener.onShareChrono();
	}
}
