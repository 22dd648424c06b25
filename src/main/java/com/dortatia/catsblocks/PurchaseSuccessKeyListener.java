/*
 * Reports the back key as handled so it cannot close the purchase dialog; any other key returns
 * false and keeps the dialog's normal handling.
 */
package com.dortatia.catsblocks;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PurchaseSuccessKeyListener implements DialogInterface.OnKeyListener {
	final PurchaseSuccessDialog owner;
	
	PurchaseSuccessKeyListener(PurchaseSuccessDialog owner) {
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
