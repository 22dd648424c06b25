/*
 * Clears any queued copy of its own runnable from the alert's handler, then dismisses the no-mice
 * alert.
 */
package com.dortatia.catsblocks;

class NoMiceAlertDismissTask implements Runnable
{
	final NoMiceAlertDialogFragment fragment;

	NoMiceAlertDismissTask(NoMiceAlertDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.handler.removeCallbacks(fragment.dismissTask);
		fragment.dismiss();
	}
}
