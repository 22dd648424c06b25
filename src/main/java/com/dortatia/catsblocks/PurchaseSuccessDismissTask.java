/*
 * Closes the purchase dialog when the timer fires, first removing any other pending posts of this
 * task.
 */
package com.dortatia.catsblocks;

class PurchaseSuccessDismissTask implements Runnable {
	final PurchaseSuccessDialog owner;
	
	PurchaseSuccessDismissTask(PurchaseSuccessDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.removeCallbacks(owner.dismissTask);
		owner.dismiss();
	}

}
