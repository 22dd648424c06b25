/*
 * Opens the main menu's Play Services panel through the fragment's showButtons.
 */
package com.dortatia.catsblocks;

import android.view.View;

class PlayServicesClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  PlayServicesClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.showButtons();
  }

}
