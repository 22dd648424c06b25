/*
 * Sends a multiplayer achievements tap to the listener, then hides the Play Services panel.
 */
package com.dortatia.catsblocks;

import android.view.View;

class MultiAchievementsClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  MultiAchievementsClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onAchievements();
    fragment.hideButtons();
  }

}
