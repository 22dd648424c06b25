/*
 * Sends the main menu sign-in tap to the listener's onSignIn.
 */
package com.dortatia.catsblocks;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  SignInClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onSignIn();
  }

}
