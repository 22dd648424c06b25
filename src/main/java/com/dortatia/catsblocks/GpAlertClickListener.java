/*
 * Handles a tap on the alert's image: cancels the pending auto-dismiss so it cannot fire later,
 * calls onSignIn on MainActivity, then dismisses the alert.
 */
package com.dortatia.catsblocks;

import android.view.View;

class GpAlertClickListener implements View.OnClickListener
{
	final GpAlertDialogFragment fragment;

	GpAlertClickListener(GpAlertDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.handler.removeCallbacks(fragment.dismissTask);
		((MainActivity) GameState.appContext).onSignIn();
		fragment.dismiss();
	}
}
