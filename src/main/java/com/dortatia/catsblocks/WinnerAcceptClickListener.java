/*
 * Forwards a tap on WinnerLoserFragment's accept button to its listener's onAccept, so setListener
 * must have run first.
 */
package com.dortatia.catsblocks;

import android.view.View;

class WinnerAcceptClickListener implements View.OnClickListener {
    final WinnerLoserFragment owner;

    WinnerAcceptClickListener(WinnerLoserFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.listener.onAccept();
    }
}
