/*
 * Sends the main menu's multiplayer button tap to the listener's onMultiPlayer.
 */
package com.dortatia.catsblocks;

import android.view.View;

class MultiPlayerClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  MultiPlayerClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onMultiPlayer();
  }

}
