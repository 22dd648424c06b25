/*
 * Turns a click into onQuit on the listener of the SinglePlayerMenuFragment it holds; the menu
 * attaches it to the unlimited-game button.
 */
package com.dortatia.catsblocks;

import android.view.View;

class UnlimitedGameClickListener implements View.OnClickListener 
{
	final SinglePlayerMenuFragment outer;
	
	UnlimitedGameClickListener (SinglePlayerMenuFragment outerI) 
	{
		outer = outerI;
	 }
	
	@Override
	public void onClick(View arg0)
	{
		outer.listener.onQuit();	
	} // onclick
	
} // class
