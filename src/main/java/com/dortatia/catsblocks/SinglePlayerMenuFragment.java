/*
 * Builds the single-player menu. onCreateView inflates the layout, gives each button and text its
 * own click listener object that holds this fragment, applies one typeface to both texts and
 * initializes the +1 button. showExtraButtons and hideExtraButtons switch the same five views
 * between visible and invisible, so both need the rootView set by onCreateView.
 */
package com.dortatia.catsblocks;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

public class SinglePlayerMenuFragment extends Fragment implements Animation.AnimationListener
{
	View rootView;
	GameMenuListener listener = null;
	TextView infiniteText, chronoText;
	PlusOneButton plusOneButton;
	Handler handler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
		rootView = inflater.inflate(R.layout.menu_singleplayer, container, false);

		// UnlimitedGameButton Click
		ImageButton imb = (ImageButton) rootView.findViewById(R.id.UnlimitedGameButton);
  		// UnlimitedGameClickListener calls listener.onQuit when clicked, so setListener must have
  		// been called before the first tap.
  		imb.setOnClickListener(new UnlimitedGameClickListener(this));		

  		// ChronoGameButton Click
		ImageButton chrbut = (ImageButton) rootView.findViewById(R.id.ChronoGameButton);
  		chrbut.setOnClickListener(new OptionsClickListener(this));		
  		
		// BackButton Click
  		ImageButton bkb = (ImageButton) rootView.findViewById(R.id.imageButtonBackMainMenu);
  		bkb.setOnClickListener(new SettingsClickListener(this));		

  		// SignIn Button Click
		ImageButton sib = (ImageButton) rootView.findViewById(R.id.SinginButtonMP);
  		sib.setOnClickListener(new ReplayClickListener(this));		

  		// Play Services Button Click
		ImageButton psb = (ImageButton) rootView.findViewById(R.id.PlayServicesButton);
  		psb.setOnClickListener(new CloseClickListener(this));		
		
  		// Ranking Button Click
		ImageView rsb = (ImageView) rootView.findViewById(R.id.RankingButton);
  		rsb.setOnClickListener(new HintClickListener(this));		
		
  		// Push Play Services Button Click
		ImageButton ppsb = (ImageButton) rootView.findViewById(R.id.PlayServicesPushButton);
  		ppsb.setOnClickListener(new BackClickListener(this));		
		
  		// Achievements Button Click
		ImageView asb = (ImageView) rootView.findViewById(R.id.AchievementsButton);
  		asb.setOnClickListener(new UndoClickListener(this));		
		
  		// Play text
		infiniteText = (TextView) rootView.findViewById(R.id.textViewInfinite);
		infiniteText.setOnClickListener(new QuitClickListener(this));		

		// Chrono Text
		chronoText = (TextView) rootView.findViewById(R.id.textViewChrono);
		// Tapping the chrono text calls listener.onOptions through ChronoGameClickListener.
		chronoText.setOnClickListener(new ChronoGameClickListener(this));		
		
		// The typeface is loaded again on every onCreateView and shared by both texts;
		// createFromAsset throws a runtime exception if the font asset is absent.
		Typeface arialTypeface = Typeface.createFromAsset(GameState.appContext.getAssets(), "Arial Rounded Bold.ttf");
		infiniteText.setTypeface(arialTypeface);
		chronoText.setTypeface(arialTypeface);

		// Plus One Button
		plusOneButton = (PlusOneButton) rootView.findViewById(R.id.plus_one_button);
		// onResume() initializes the button again with the same arguments each time it runs.
		plusOneButton.initialize("https://play.google.com/store/apps/details?id=com.dortatia.catsblocks", 0);

		// Facebook Button Click
		ImageButton fbb = (ImageButton) rootView.findViewById(R.id.facebookpagebutton);
  		fbb.setOnClickListener(new FacebookClickListener(this));		
  		
		// Keeps this instance, and so listener, across configuration changes. The view is still
		// rebuilt, and each onCreateView reassigns rootView, both texts and plusOneButton.
		setRetainInstance(true);

		return rootView;
	}
	
	// Limpieza y restauracion de botones extra
	public void showExtraButtons() 
	{	
		rootView.findViewById(R.id.Layout3buttons).setVisibility(View.VISIBLE);		

		// Sign In - Play Services & Achievements -------------------------------
        ImageView iv = (ImageView) rootView.findViewById(R.id.ImageBackGPService);
        iv.setVisibility (View.VISIBLE);

        // Each view that appears gets its own newly loaded Animation: quickfadein for this
        // background image, and fadeinscale and fadeinscale2 for achievements and ranking.
        Animation popIn1 = AnimationUtils.loadAnimation (GameState.appContext, R.anim.quickfadein); 
        iv.startAnimation (popIn1);
        
        // Achievements ----------------------------------------------------------------
        iv = (ImageView) rootView.findViewById(R.id.AchievementsButton);
        iv.setVisibility (View.VISIBLE);
        
        Animation popIn2 = AnimationUtils.loadAnimation (GameState.appContext, R.anim.fadeinscale); 
        iv.startAnimation (popIn2);

        // Ranking
        iv = (ImageView) rootView.findViewById(R.id.RankingButton);
        iv.setVisibility (View.VISIBLE);
        
        Animation popIn3 = AnimationUtils.loadAnimation (GameState.appContext, R.anim.fadeinscale2); 
        iv.startAnimation (popIn3);
        
        // Push Play Services Button -----------------------------------
        
        ImageButton ib = (ImageButton) rootView.findViewById(R.id.PlayServicesPushButton);
        // The push button becomes visible with no animation, like Layout3buttons.
        ib.setVisibility (View.VISIBLE);

        
	}
	
	
	public void setListener(GameMenuListener listener) 
	{
		this.listener = listener;
	}

	
	public void hideExtraButtons() 
	{
		// INVISIBLE rather than GONE keeps each view's space in the layout, so showing the views
		// again does not move the rest of the menu.
		rootView.findViewById(R.id.Layout3buttons).setVisibility(View.INVISIBLE);		

		rootView.findViewById(R.id.ImageBackGPService).setVisibility(View.INVISIBLE);		
		rootView.findViewById(R.id.PlayServicesPushButton).setVisibility(View.INVISIBLE);		
		rootView.findViewById(R.id.AchievementsButton).setVisibility(View.INVISIBLE);		
		rootView.findViewById(R.id.RankingButton).setVisibility(View.INVISIBLE);		
	}
	
	
	@Override
	public void onAnimationEnd(Animation arg0)
	{
	}

	
	@Override
	public void onAnimationRepeat(Animation arg0)
	{
	}

	
	@Override
	public void onAnimationStart(Animation arg0)
	{
	}
	
	
	 @Override
	 public void onResume() 
	 {
		 super.onResume();
	     // onResume runs after onCreateView, so plusOneButton is already bound to the current view
	     // here.
	     plusOneButton.initialize(
	 		        "https://play.google.com/store/apps/details?id=com.dortatia.catsblocks", 0);
	 }
	 
	
	 @Override
	 public void onPause() 
	 {
		 super.onPause();
	 }
	
	
} // fragment
