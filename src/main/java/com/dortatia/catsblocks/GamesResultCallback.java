package com.dortatia.catsblocks;

class GamesResultCallback implements com.google.android.gms.common.api.s {
  final MainActivity activity;

  GamesResultCallback(MainActivity a) {
    activity = a;
  }

  /**
   * A non-null buffer takes priority even when status is also set. If both are null, neither
   * activity method is called.
   */
  public void handleResult(com.google.android.gms.a.k result) {
    com.google.android.gms.a.i status = result.c();
    com.google.android.gms.a.j buffer = result.b();
    if (buffer != null) {
      activity.onSnapshotLoaded(buffer);
    } else if (status != null) {
      activity.onSnapshotFailed(status);
    }
  }

  @Override
  public void a(com.google.android.gms.common.api.r arg0) {
    handleResult((com.google.android.gms.a.k) arg0);
  }

}
