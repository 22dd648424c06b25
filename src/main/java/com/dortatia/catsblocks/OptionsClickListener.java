/*
 * When tapped, calls onOptions on the owning menu fragment's listener; nothing else changes here.
 */
package com.dortatia.catsblocks;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    OptionsClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.listener.onOptions();
    }
}
