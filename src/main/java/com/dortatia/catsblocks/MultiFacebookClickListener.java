package com.dortatia.catsblocks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * If fragment.startActivity() throws with the app URI, the same call is retried with the web address. A second
 * failure propagates out of onClick.
 */
class MultiFacebookClickListener implements View.OnClickListener {
  final MultiPlayerFragment fragment;

  MultiFacebookClickListener(MultiPlayerFragment f) {
    fragment = f;
  }

  public void onClick(View v) {
    try {
      Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("fb://profile/100000000000000"));
      fragment.startActivity(facebookIntent);
    } catch (Exception e) {
      Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://www.facebook.com/examplegamepage"));
      fragment.startActivity(facebookIntent);
    }
  }

}
