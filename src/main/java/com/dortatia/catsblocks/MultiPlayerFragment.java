/*
 * Builds the multiplayer menu: button taps become calls on the MultiPlayerListener set through
 * setListener, and a Play Services panel opens and closes as on the main menu. It also keeps the
 * lives display in step with stored preferences. updateLives restores one life per full half hour
 * since the last game, up to five. When no lives remain, it starts the countdown runnable on
 * handler, which onPause stops and onResume restarts through updateLives.
 */
package com.dortatia.catsblocks;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

public class MultiPlayerFragment extends Fragment implements Animation.AnimationListener {

  /**
   * Read directly by every forwarding click listener, so it must be set before the first tap.
   */
  MultiPlayerListener listener = null;
  View rootView;
  /**
   * The Handler is bound to the thread that creates the fragment. The countdown runnable reposts
   * itself through updateLives(), and onPause() removes it.
   */
  Handler handler = new Handler();
  /**
   * Shares this fragment's fields: it reads lastGameTimestamp, writes the two text views and calls
   * updateLives.
   */
  Runnable livesCountdown = new LivesCountdownRunnable(this);
  /**
   * Time of the last game in ms, as read from preferences by updateLives and possibly advanced
   * there after restoring lives.
   */
  long lastGameTimestamp;
  TextView livesText;
  TextView livesMessageText;
  PlusOneButton plusOneButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.menu_multiplayer, container, false);
    ImageButton b;
    b = (ImageButton) rootView.findViewById(R.id.QuickGameButton);
    b.setOnClickListener(new QuickGameClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.FriendsGameButton);
    b.setOnClickListener(new FriendsGameClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.NotificationsButton);
    b.setOnClickListener(new NotificationsClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.imageButtonBackMainMenu);
    b.setOnClickListener(new MultiBackClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.SinginButtonMP);
    b.setOnClickListener(new MultiSignInClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.PlayServicesButton);
    b.setOnClickListener(new MultiPlayServicesClickListener(this));
    ImageView im;
    im = (ImageView) rootView.findViewById(R.id.RankingButton);
    im.setOnClickListener(new MultiRankingClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.PlayServicesPushButton);
    b.setOnClickListener(new MultiPlayServicesPushClickListener(this));
    im = (ImageView) rootView.findViewById(R.id.AchievementsButton);
    im.setOnClickListener(new MultiAchievementsClickListener(this));

    // The text views must be found before the updateLives call below, which writes to them.
    livesText = (TextView) rootView.findViewById(R.id.textViewLives);
    livesMessageText = (TextView) rootView.findViewById(R.id.textViewLiveMens);

    Typeface dispTypeface = Typeface.createFromAsset(
        GameState.appContext.getAssets(), "Arial Rounded Bold.ttf");
    livesText.setTypeface(dispTypeface);
    livesMessageText.setTypeface(dispTypeface);
    updateLives();

    plusOneButton = (PlusOneButton) rootView.findViewById(R.id.plus_one_button);
    plusOneButton
        .initialize("https://play.google.com/store/apps/details?id=com.dortatia.catsblocks",
            0);

    b = (ImageButton) rootView.findViewById(R.id.facebookpagebutton);

    b.setOnClickListener(new MultiFacebookClickListener(this));
    setRetainInstance(true);
    return rootView;
  }

  /**
   * Same panel opening as on the main menu, but with this layout's own backdrop image.
   */
  public void showButtons() {
    rootView.findViewById(R.id.Layout3buttons).setVisibility(View.VISIBLE);
    ImageView w;
    w = (ImageView) rootView.findViewById(R.id.ImageBackGPService);
    w.setVisibility(View.VISIBLE);
    Animation anim = AnimationUtils.loadAnimation(GameState.appContext,
        R.anim.quickfadein);
    w.startAnimation(anim);

    w = (ImageView) rootView.findViewById(R.id.AchievementsButton);
    w.setVisibility(View.VISIBLE);
    Animation anim2 = AnimationUtils.loadAnimation(GameState.appContext,
        R.anim.fadeinscale);
    w.startAnimation(anim2);

    w = (ImageView) rootView.findViewById(R.id.RankingButton);
    w.setVisibility(View.VISIBLE);
    Animation anim3 = AnimationUtils.loadAnimation(GameState.appContext,
        R.anim.fadeinscale2);
    w.startAnimation(anim3);

    ImageButton b = (ImageButton) rootView
        .findViewById(R.id.PlayServicesPushButton);
    b.setVisibility(View.VISIBLE);
  }

  public void setListener(MultiPlayerListener l) {
    listener = l;
  }

  public void hideButtons() {
    rootView.findViewById(R.id.Layout3buttons).setVisibility(View.INVISIBLE);
    rootView
        .findViewById(R.id.ImageBackGPService).setVisibility(View.INVISIBLE);
    rootView.findViewById(R.id.PlayServicesPushButton).setVisibility(
        View.INVISIBLE);
    rootView.findViewById(R.id.AchievementsButton).setVisibility(
        View.INVISIBLE);
    rootView.findViewById(R.id.RankingButton).setVisibility(View.INVISIBLE);

  }

  /**
   * Reads lives (default 5) and the last game time (default 0) from the default preferences into
   * GameState.lives and lastGameTimestamp, then refreshes the display.
   */
  public void updateLives() {
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(GameState.appContext);
    GameState.lives = prefs.getInt("livespref", 5);
    Log.d("OnlineGame", "numero vidas ..... " + GameState.lives);
    lastGameTimestamp = prefs.getLong("lastgametimestamppref", 0);
    // One life comes back every half hour, up to 5
    long diffHalfHours = (System.currentTimeMillis() - lastGameTimestamp)
        / (1000 * 60 * 30);
    // Example: with 2 lives and 75 minutes elapsed, 2 half hours give 4 lives; any result above 5
    // is clipped to 5.
    if (diffHalfHours > 0) {
      GameState.lives += diffHalfHours;
      if (GameState.lives > 5) {
        GameState.lives = 5;
      }
      // The timestamp moves forward only by the half hours used, here 60 minutes, so the leftover
      // 15 minutes keep counting toward the next life.
      lastGameTimestamp += diffHalfHours * 1000 * 60 * 30;

      // Preferences are written only when at least one half hour was credited, so lives and
      // timestamp are saved together.
      SharedPreferences.Editor edit = prefs.edit();
      edit.putInt("livespref", GameState.lives);
      edit.putLong("lastgametimestamppref", lastGameTimestamp);
      edit.commit();
    }
    if (GameState.lives > 0) {
      livesText.setText(Integer.toString(GameState.lives));
      livesMessageText.setText(R.string.nlives);
    } else {
      // With zero or fewer lives, the labels are left to the countdown, which first fills them 100
      // ms later.
      handler.postDelayed(livesCountdown, 100);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Lives are recomputed on every onResume() call, since time may have passed.
    updateLives();
    plusOneButton
        .initialize("https://play.google.com/store/apps/details?id=com.dortatia.catsblocks",
            0);
  }

  @Override
  public void onPause() {
    // Removing the pending countdown before pausing stops the repost loop while the screen is
    // hidden; onResume starts it again if it is still needed.
    handler.removeCallbacks(livesCountdown);
    super.onPause();
  }

  @Override
  public void onAnimationEnd(Animation arg0) {

  }

  @Override
  public void onAnimationRepeat(Animation arg0) {

  }

  @Override
  public void onAnimationStart(Animation arg0) {

  }

}
