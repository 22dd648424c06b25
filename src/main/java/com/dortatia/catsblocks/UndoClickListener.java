/*
 * When tapped, calls onAchievements on the owning menu fragment's listener and then hides the
 * fragment's extra buttons.
 */
package com.dortatia.catsblocks;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    UndoClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.listener.onAchievements();
        owner.hideExtraButtons();
    }
}
