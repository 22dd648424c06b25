/*
 * Returns true for the back key so the dialog consumes it and stays open; every other key returns
 * false and is handled normally.
 */
package com.dortatia.catsblocks;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GpAlertKeyListener implements DialogInterface.OnKeyListener {

	final GpAlertDialogFragment fragment;

	GpAlertKeyListener(GpAlertDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK);
	}

}
