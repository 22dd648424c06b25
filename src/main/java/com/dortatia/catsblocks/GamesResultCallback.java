/*
 * Routes an app-state load result from Play services to the activity: loaded data goes to
 * onSnapshotLoaded, and a conflict goes to onSnapshotFailed.
 */
package com.dortatia.catsblocks;

class GamesResultCallback implements com.google.android.gms.common.api.ResultCallback {
  final MainActivity activity;

  GamesResultCallback(MainActivity a) {
    activity = a;
  }

  public void handleResult(com.google.android.gms.appstate.AppStateManager.StateResult result) {
    com.google.android.gms.appstate.AppStateManager.StateConflictResult status = result.getConflictResult();
    com.google.android.gms.appstate.AppStateManager.StateLoadedResult buffer = result.getLoadedResult();
    // The loaded result is checked first, so it wins when both are present; when neither is
    // present, nothing is called.
    if (buffer != null) {
      activity.onSnapshotLoaded(buffer);
    } else if (status != null) {
      activity.onSnapshotFailed(status);
    }
  }

  @Override
  public void onResult(com.google.android.gms.common.api.Result arg0) {
    handleResult((com.google.android.gms.appstate.AppStateManager.StateResult) arg0);
  }

}
