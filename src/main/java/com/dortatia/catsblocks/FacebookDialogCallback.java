/*
 * Logs the outcome of a Facebook dialog call: an info line on completion and an error line with
 * the exception's text on failure; the pending call and the returned data are not inspected.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class FacebookDialogCallback implements com.facebook.widget.FacebookDialog.Callback {
  FacebookDialogCallback(MainActivity a) {
    activity = a;
  }

  final MainActivity activity;

  @Override
  public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
    Log.i("Activity", "Success!");
  }

  @Override
  public void onError(FacebookDialog.PendingCall pendingCall, Exception error,
      Bundle data) {
    Log.e("Activity", String.format("Error: %s", error.toString()));
  }
}
