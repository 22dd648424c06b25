/*
 * Forwards a config button tap to the main menu listener's onConfig.
 */
package com.dortatia.catsblocks;

import android.view.View;

class ConfigClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  ConfigClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onConfig();
  }

}
