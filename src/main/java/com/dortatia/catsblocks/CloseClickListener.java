/*
 * When tapped, shows the owning menu fragment's extra buttons by calling its showExtraButtons.
 */
package com.dortatia.catsblocks;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    CloseClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.showExtraButtons();
    }
}
