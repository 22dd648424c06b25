/*
 * Starts the game as a cold launch would: it sets up the splash activity, moves the clock on 2000,
 * names the activity the splash started, then starts the main activity and lists what its fragment
 * container shows.
 */
package com.dortatia.catsblocks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the launcher activity as Android would, lets the splash
 * run, then prints the screen the player sees.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Host.later(2000);
		// Robolectric gives null here if the splash has started nothing yet, so the wait above
		// must cover the splash's own delay.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash done, starting " + next.getComponent().getShortClassName());
		MainActivity activity = Host.start();
		System.out.println("Screen: " + activity.currentFragmentTag);
		print(activity.findViewById(R.id.fragment_container));
	}

	/**
	 * Walks the tree depth first, in child order; returning on a view that is not shown also skips
	 * all of its children.
	 */
	static void print(View view) {
		if (!view.isShown())
			return;
		String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		// TextView is tested first, so a clickable TextView such as a Button prints as text; only
		// clickable ImageViews print as buttons, and a view with no id prints with an empty name.
		if (view instanceof TextView)
			System.out.println("  text " + name + ": " + ((TextView) view).getText());
		else if (view instanceof ImageView && view.isClickable())
			System.out.println("  button " + name);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
