/*
 * Sends the quick game button tap to the multiplayer listener's onQuickGame.
 */
package com.dortatia.catsblocks;

import android.view.View;

class QuickGameClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  QuickGameClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onQuickGame();

  }

}
