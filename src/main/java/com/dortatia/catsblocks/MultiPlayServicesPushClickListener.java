/*
 * Closes the multiplayer Play Services panel through hideButtons, with no listener call.
 */
package com.dortatia.catsblocks;

import android.view.View;

class MultiPlayServicesPushClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  MultiPlayServicesPushClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.hideButtons();
  }

}
