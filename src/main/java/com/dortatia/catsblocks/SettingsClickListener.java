/*
 * When tapped, calls onBack on the owning menu fragment's listener; no other state changes here.
 */
package com.dortatia.catsblocks;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    SettingsClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.listener.onBack();
    }
}
