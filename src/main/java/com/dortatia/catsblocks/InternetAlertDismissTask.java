/*
 * Removes any other queued copy of itself from the alert's handler, then dismisses the internet
 * alert.
 */
package com.dortatia.catsblocks;

class InternetAlertDismissTask implements Runnable
{
	final InternetAlertDialogFragment fragment;

	InternetAlertDismissTask(InternetAlertDialogFragment fragment)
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
