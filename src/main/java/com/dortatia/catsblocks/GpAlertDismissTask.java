package com.dortatia.catsblocks;

/**
 * Fires once, after the delay posted in onCreateView or on resume.
 */
class GpAlertDismissTask implements Runnable
{
	final GpAlertDialogFragment fragment;

	GpAlertDismissTask(GpAlertDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// Clears any other queued copy of this same runnable so it cannot run a second time.
		fragment.handler.removeCallbacks(fragment.dismissTask);
		fragment.dismiss();
	}
}
