/*
 * Sends a main menu ranking tap to the listener, then hides the Play Services panel.
 */
package com.dortatia.catsblocks;

import android.view.View;

class RankingClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  RankingClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onRanking();
    fragment.hideButtons();
  }

}
