/*
 * Closes the main menu's Play Services panel through hideButtons, without a listener call.
 */
package com.dortatia.catsblocks;

import android.view.View;

class PlayServicesPushClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  PlayServicesPushClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.hideButtons();
  }

}
