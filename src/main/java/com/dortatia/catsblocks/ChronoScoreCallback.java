package com.dortatia.catsblocks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Keeps GameState.chronoRecord and the chrono leaderboard in step: the higher value wins on both
 * sides, and equal values change nothing.
 */
class ChronoScoreCallback implements com.google.android.gms.common.api.ResultCallback {

  ChronoScoreCallback(MainActivity a) {
    activity = a;
  }
  final MainActivity activity;

  @Override
  public void onResult(com.google.android.gms.common.api.Result scoreResult) {
    updateChronoRecord((com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult) scoreResult);
  }

  public void updateChronoRecord(com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult scoreResult) {
    try {
      long r = scoreResult.getScore().getRawScore();
      if (r > GameState.chronoRecord) {
        // The leaderboard record is higher: keep it locally
        GameState.chronoRecord = r;
        SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(GameState.appContext);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("chrecordpref", GameState.chronoRecord);
        // commit() writes synchronously, so "chrecordpref" is updated before this method returns.
        edit.commit();
      } else if (r < GameState.chronoRecord) {
        // The local record is higher: submit it
        if (activity.isSignedIn()) {
          // When signed out the higher local record is not sent.
          com.google.android.gms.games.Games.Leaderboards.submitScore(activity.getApiClient(),
              activity.getString(R.string.chronoscore_id),
              GameState.chronoRecord);
        }
      }
    } catch (Exception e) {
      // Any failure while reading or saving is only logged and is not rethrown.
      Log.d("Reading chrecord", "Excepcion chronoscore");
    }
  }
}
