/*
 * Sends the multiplayer sign-in button tap to the listener's onSignIn.
 */
package com.dortatia.catsblocks;

import android.view.View;

class MultiSignInClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  MultiSignInClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onSignIn();
  }

}
