/*
 * When tapped, calls onQuit on the owning menu fragment's listener, which must already be set.
 */
package com.dortatia.catsblocks;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    QuitClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.listener.onQuit();
    }
}
