/*
 * Opens the multiplayer screen's Play Services panel by calling the fragment's showButtons.
 */
package com.dortatia.catsblocks;

import android.view.View;

class MultiPlayServicesClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  MultiPlayServicesClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.showButtons();
  }

}
