/*
 * Swallows the back key for the internet alert by returning true for it, so the dialog is not
 * cancelled; other keys return false.
 */
package com.dortatia.catsblocks;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InternetAlertKeyListener implements DialogInterface.OnKeyListener {

	final InternetAlertDialogFragment fragment;

	InternetAlertKeyListener(InternetAlertDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK);
	}

}
