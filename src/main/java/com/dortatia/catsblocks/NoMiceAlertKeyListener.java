/*
 * Returns true for the back key, consuming it so the no-mice alert cannot be cancelled that way;
 * any other key returns false.
 */
package com.dortatia.catsblocks;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoMiceAlertKeyListener implements DialogInterface.OnKeyListener
{
	final NoMiceAlertDialogFragment fragment;

	NoMiceAlertKeyListener(NoMiceAlertDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK);
	}

}
