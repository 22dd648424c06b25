/*
 * Sends the shop button tap to the main menu listener's onShop.
 */
package com.dortatia.catsblocks;

import android.view.View;

class ShopClickListener implements View.OnClickListener {
  final MainMenuFragment fragment;

  ShopClickListener(MainMenuFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onShop();
  }

}
