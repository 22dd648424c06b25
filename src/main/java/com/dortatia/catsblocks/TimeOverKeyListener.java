/*
 * Reports the back key as handled so it cannot close the time-over dialog; other keys return false
 * and keep their default handling.
 */
package com.dortatia.catsblocks;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TimeOverKeyListener implements DialogInterface.OnKeyListener {
	final TimeOverDialog owner;
	
	TimeOverKeyListener(TimeOverDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		  //Ignore back key..
		  return true;
		} else {
		  return false;
		}
	}
}
