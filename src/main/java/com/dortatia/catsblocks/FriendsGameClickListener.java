/*
 * Sends a tap on the friends game button to the multiplayer listener's onFriendsGame.
 */
package com.dortatia.catsblocks;

import android.view.View;

class FriendsGameClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  FriendsGameClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onFriendsGame();
  }

}
