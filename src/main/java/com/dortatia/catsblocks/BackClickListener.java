/*
 * When tapped, hides the owning menu fragment's extra buttons by calling its hideExtraButtons.
 */
package com.dortatia.catsblocks;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    BackClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.hideExtraButtons();
    }
}
