/*
 * Sends the notifications button tap to the multiplayer listener's onNotifications.
 */
package com.dortatia.catsblocks;

import android.view.View;

class NotificationsClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  NotificationsClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    fragment.listener.onNotifications();
  }

}
