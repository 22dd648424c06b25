package com.dortatia.catsblocks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Keeps GameState.record and the leaderboard in step: the higher value wins on both sides, and
 * equal values change nothing.
 */
class LeaderboardScoreCallback implements com.google.android.gms.common.api.ResultCallback {
  final MainActivity activity;

  LeaderboardScoreCallback(MainActivity a) {
    activity = a;
  }

  @Override
  public void onResult(com.google.android.gms.common.api.Result scoreResult) {
    updateRecord((com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult) scoreResult);
  }

  public void updateRecord(com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult scoreResult) {
    try {
      long r = scoreResult.getScore().getRawScore();
      if (r > GameState.record) {
        // The leaderboard record is higher: keep it locally
        GameState.record = r;
        SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(GameState.appContext);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("recordpref", GameState.record);
        // commit() writes synchronously, so the stored record is updated before this method
        // returns.
        edit.commit();
      } else if (r < GameState.record) {
        // The local record is higher: submit it
        if (activity.isSignedIn()) {
          // When signed out the higher local record is not sent.
          com.google.android.gms.games.Games.Leaderboards.submitScore(activity.getApiClient(),
              activity.getString(R.string.score_id), GameState.record);
        }
      }
    } catch (Exception e) {
      // Any failure while reading or saving is only logged and is not rethrown.
      Log.d("Reading record", "Excepcion score");
    }
  }

}
