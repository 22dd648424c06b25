/*
 * When the timer fires, opens statistics through the MainActivity held in GameState.appContext,
 * then closes the time-over dialog.
 */
package com.dortatia.catsblocks;

class TimeOverDismissTask implements Runnable {
	final TimeOverDialog owner;
	
	TimeOverDismissTask(TimeOverDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.removeCallbacks(owner.dismissTask);
        MainActivity main = ((MainActivity)GameState.appContext);
	    main.showStatistics();
	    owner.dismiss();
	}
}
