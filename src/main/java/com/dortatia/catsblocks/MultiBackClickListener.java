/*
 * Sends the multiplayer back button tap to the listener's onBack.
 */
package com.dortatia.catsblocks;

import android.view.View;

class MultiBackClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  MultiBackClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onBack();
  }

}
