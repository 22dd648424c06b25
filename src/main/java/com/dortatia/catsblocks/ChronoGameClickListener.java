/*
 * Turns a click into onOptions on the listener of the SinglePlayerMenuFragment it holds; the menu
 * attaches it to the chrono text.
 */
package com.dortatia.catsblocks;

import android.view.View;

class ChronoGameClickListener implements View.OnClickListener 
{
	final SinglePlayerMenuFragment outer;
	
	ChronoGameClickListener (SinglePlayerMenuFragment outerI) 
	{
		outer = outerI;
	 }

	@Override
	public void onClick(View arg0)
	{
		outer.listener.onOptions();	
	} // onclick
	
} // class
