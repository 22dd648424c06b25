/*
 * While no lives remain, shows the wait until the next life and calls updateLives, which reposts
 * this runnable every 100 ms until a life returns.
 */
package com.dortatia.catsblocks;

class LivesCountdownRunnable implements Runnable {
  final MultiPlayerFragment fragment;

  LivesCountdownRunnable(MultiPlayerFragment f) {
    fragment = f;
  }

  @Override
  public void run() {
    if (GameState.lives <= 0) {

      long last = fragment.lastGameTimestamp;
      long diff = 1000 * 60 * 30;
      // The wait is 30 minutes minus the time since the last game: 12 min 5 s elapsed leaves 1075
      // s, shown as 17:55.
      diff -= System.currentTimeMillis() - last;
      diff /= 1000;
      int diffsec = (int) diff;
      int diffmin = diffsec / 60;
      diffsec = diffsec % 60;
      String ctext;
      if (diffsec < 10) {
        ctext = "" + diffmin + ":0" + diffsec;
      } else {
        ctext = "" + diffmin + ":" + diffsec;
      }
      // Overdue time gives negative parts, for example 0 and -30, so those cases show 0:00.
      if ((diffmin == 0 && diffsec == 0) || diffmin < 0 || diffsec < 0) {
        ctext = "0:00";
      }
      fragment.handler.removeCallbacks(fragment.livesCountdown);
      fragment.livesText.setText(ctext);
      fragment.livesMessageText.setText(R.string.toplay);
      fragment.updateLives();
    } else {
      fragment.updateLives();
    }
  }
}
