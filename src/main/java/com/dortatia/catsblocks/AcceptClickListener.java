/*
 * Forwards a tap to StatisticsFragment's listener by calling onAccept, so setListener must have
 * run before any tap.
 */
package com.dortatia.catsblocks;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final StatisticsFragment owner;

    AcceptClickListener(StatisticsFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.listener.onAccept();
    }
}
