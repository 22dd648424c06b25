/*
 * Builds the main menu screen and turns each button tap into a call on the MainMenuListener stored
 * by setListener, through one small listener object per button that keeps a reference back to this
 * fragment. A collapsible Play Services panel (achievements, ranking, close button and backdrop)
 * is opened by showButtons with fade and scale animations and closed by hideButtons. The panel's
 * own achievements and ranking taps close it after forwarding. The fragment keeps its instance
 * across configuration changes.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.plus.PlusOneButton;

public class MainMenuFragment extends Fragment implements Animation.AnimationListener {
  /**
   * Must be set through setListener before any forwarding button is tapped, because the click
   * listeners call it without a null check.
   */
  MainMenuListener listener = null;
  /**
   * The inflated layout, which showButtons and hideButtons use to find the panel views, so they
   * must run only after onCreateView.
   */
  View rootView;
  PlusOneButton plusOneButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.menu_main, container, false);
    ImageButton b;
    b = (ImageButton) rootView.findViewById(R.id.SinglePlayerButton);
    b.setOnClickListener(new SinglePlayerClickListener(this));

    b = (ImageButton) rootView.findViewById(R.id.MultiPlayerButton);
    b.setOnClickListener(new MultiPlayerClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.PlayServicesButton);
    b.setOnClickListener(new PlayServicesClickListener(this));
    ImageView im;
    im = (ImageView) rootView.findViewById(R.id.RankingButton);
    im.setOnClickListener(new RankingClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.PlayServicesPushButton);
    b.setOnClickListener(new PlayServicesPushClickListener(this));
    im = (ImageView) rootView.findViewById(R.id.AchievementsButton);
    im.setOnClickListener(new AchievementsClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.ConfigButton);
    b.setOnClickListener(new ConfigClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.HelpButton);
    b.setOnClickListener(new HelpClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.ShopButton);
    b.setOnClickListener(new ShopClickListener(this));
    b = (ImageButton) rootView.findViewById(R.id.SinginButton);
    b.setOnClickListener(new SignInClickListener(this));

    // onResume() sets the same plus-one URL again; keep both calls using the same address.
    plusOneButton = (PlusOneButton) rootView.findViewById(R.id.plus_one_button);
    plusOneButton
        .initialize("https://play.google.com/store/apps/details?id=com.dortatia.catsblocks",
            0);

    b = (ImageButton) rootView.findViewById(R.id.facebookpagebutton);

    b.setOnClickListener(new FacebookPageClickListener(this));

    // Retaining the instance keeps the listener and fields across configuration changes, while
    // onCreateView still rebuilds the views and their click listeners.
    setRetainInstance(true);
    return rootView;
  }

  /**
   * Opens the panel: the container and push button appear at once, the backdrop fades in quickly,
   * and the achievements and ranking icons fade in with two scale animations loaded from the app
   * context.
   */
  public void showButtons() {
    rootView.findViewById(R.id.Layout3buttons).setVisibility(View.VISIBLE);
    ImageView w;
    w = (ImageView) rootView.findViewById(R.id.ImageBackPlayService);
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

  /**
   * Shared by every forwarding click listener created in onCreateView, so one call covers all
   * buttons.
   */
  public void setListener(MainMenuListener l) {
    listener = l;
  }

  @Override
  public void onResume() {
    super.onResume();
    plusOneButton
        .initialize("https://play.google.com/store/apps/details?id=com.dortatia.catsblocks",
            0);
  }

  /**
   * Closes the panel with no animation; INVISIBLE keeps the views' layout space, so the rest of
   * the menu does not shift.
   */
  public void hideButtons() {
    rootView.findViewById(R.id.Layout3buttons).setVisibility(View.INVISIBLE);
    rootView.findViewById(R.id.ImageBackPlayService).setVisibility(
        View.INVISIBLE);
    rootView.findViewById(R.id.PlayServicesPushButton).setVisibility(
        View.INVISIBLE);
    rootView.findViewById(R.id.AchievementsButton).setVisibility(
        View.INVISIBLE);
    rootView.findViewById(R.id.RankingButton).setVisibility(View.INVISIBLE);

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
