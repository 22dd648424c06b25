/*
 * When tapped, calls onSignIn on the owning menu fragment's listener; no other state changes here.
 */
package com.dortatia.catsblocks;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    ReplayClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.listener.onSignIn();
    }
}
