/*
 * Handles the new-game button: calls deleteSaveAndStart on MainActivity through
 * GameState.appContext, then dismisses the continue dialog.
 */
package com.dortatia.catsblocks;

import android.view.View;

class NewGameButtonListener implements View.OnClickListener
{
	final ContinueDialogFragment fragment;

	NewGameButtonListener(ContinueDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	
    @Override
	public void onClick(View v) {
    	((MainActivity) GameState.appContext).deleteSaveAndStart();
    	fragment.dismiss();
    }
}
