/*
 * Sends an achievements tap to the main menu listener, then hides the menu's Play Services panel.
 */
package com.dortatia.catsblocks;

import android.view.View;

class AchievementsClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  AchievementsClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onAchievements();
    fragment.hideButtons();
  }

}
