/*
 * Sends the single player button tap to the main menu listener's onSinglePlayer.
 */
package com.dortatia.catsblocks;

import android.view.View;

class SinglePlayerClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  SinglePlayerClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onSinglePlayer();
  }

}
