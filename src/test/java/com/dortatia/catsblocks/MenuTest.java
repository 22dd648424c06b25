/*
 * Checks MainActivity's menu navigation: the hand-off from the splash screen, moving between menu
 * fragments by clicking buttons, and coming back with the back key. Each test starts a fresh
 * activity with Host.start. It tells which screen is up from currentFragmentTag or from whether a
 * view is shown.
 */
package com.dortatia.catsblocks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void splashOpensTheMainMenu() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash moves on after a delay, so advancing the main looper's clock by 2000 ms lets
		// it start MainActivity and finish itself.
		Host.later(2000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity activity = Host.start();
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
		assertTrue(Host.find(activity, R.id.SinglePlayerButton).isShown());
	}

	/**
	 * Sends the back key straight to onKeyDown instead of dispatching it, then runs the looper so
	 * that any fragment change queued by the key has happened before the caller asserts.
	 */
	static void back(MainActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle();
	}

	@Test
	public void theMenusOpenAndTheBackKeyReturns() {
		MainActivity activity = Host.start();
		Host.click(activity, R.id.SinglePlayerButton);
		assertEquals("SINGLEPLAYER_FRAGMENT", activity.currentFragmentTag);
		assertTrue(Host.find(activity, R.id.UnlimitedGameButton).isShown());
		back(activity);
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
		Host.click(activity, R.id.MultiPlayerButton);
		assertEquals("MULTIPLAYER_FRAGMENT", activity.currentFragmentTag);
		// On a fresh start the multiplayer menu shows five lives, with the nlives string as the
		// label beside the count.
		assertEquals("5", ((TextView) Host.find(activity, R.id.textViewLives)).getText().toString());
		assertEquals(activity.getString(R.string.nlives), ((TextView) Host.find(activity, R.id.textViewLiveMens)).getText().toString());
		back(activity);
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
	}

	@Test
	public void helpOpensAndItsButtonOrTheBackKeyReturns() {
		MainActivity activity = Host.start();
		Host.click(activity, R.id.HelpButton);
		assertEquals("HELP_FRAGMENT", activity.currentFragmentTag);
		back(activity);
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
		Host.click(activity, R.id.HelpButton);
		Host.click(activity, R.id.HelpBackButton);
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
	}

	@Test
	public void theOptionsDialogOpens() {
		MainActivity activity = Host.start();
		Host.click(activity, R.id.ConfigButton);
		// The options dialog is a DialogFragment under the tag "options"; with default preferences
		// both the music box and the sound box start checked.
		assertTrue(((android.widget.CheckBox) Host.inDialog(activity, "options", R.id.checkBoxMusic)).isChecked());
		assertTrue(((android.widget.CheckBox) Host.inDialog(activity, "options", R.id.checkBoxSound)).isChecked());
	}

	@Test
	public void playServicesShowsAchievementsAndRankingUntilTheBackKey() {
		MainActivity activity = Host.start();
		// The achievements and ranking buttons stay hidden until the play services button shows
		// them, and the back key hides them again while the menu stays up.
		assertFalse(Host.find(activity, R.id.AchievementsButton).isShown());
		Host.click(activity, R.id.PlayServicesButton);
		assertTrue(Host.find(activity, R.id.AchievementsButton).isShown());
		assertTrue(Host.find(activity, R.id.RankingButton).isShown());
		back(activity);
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
		assertFalse(Host.find(activity, R.id.RankingButton).isShown());
	}
}
