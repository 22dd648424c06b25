/*
 * Handles the continue button: calls onNewGame on MainActivity, reached through
 * GameState.appContext, then dismisses the owning dialog.
 */
package com.dortatia.catsblocks;

import android.view.View;

class ContinueButtonListener  implements View.OnClickListener
{
	final ContinueDialogFragment fragment;

	ContinueButtonListener(ContinueDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	
    @Override
	public void onClick(View v) {
    	((MainActivity) GameState.appContext).onNewGame();
    	fragment.dismiss();
    }
}
