/*
 * When tapped, calls onRanking on the owning menu fragment's listener and then hides the
 * fragment's extra buttons.
 */
package com.dortatia.catsblocks;

import android.view.View;

class HintClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    HintClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.listener.onRanking();
        owner.hideExtraButtons();
    }
}
