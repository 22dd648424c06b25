/*
 * Sends a help button tap to the main menu listener's onHelp.
 */
package com.dortatia.catsblocks;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  HelpClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onHelp();
  }

}
