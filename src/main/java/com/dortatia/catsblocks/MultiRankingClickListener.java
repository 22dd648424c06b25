/*
 * Sends a multiplayer ranking tap to the listener, then hides the Play Services panel.
 */
package com.dortatia.catsblocks;

import android.view.View;

class MultiRankingClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  MultiRankingClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onRanking();
    fragment.hideButtons();
  }

}
