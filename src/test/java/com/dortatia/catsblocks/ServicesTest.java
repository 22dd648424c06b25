/*
 * Covers MainActivity's links to outside services: Play Games sign-in with achievements,
 * leaderboards and the cloud save, in-app billing, the sound service, the options switches, and
 * the share and page buttons. The Play Games and billing classes keep their state in static maps
 * and switches. Tests preload these before Host.start or a sign-in click and inspect them
 * afterwards; Host.start clears the Play Games ones. Stored values are read back through the
 * default SharedPreferences.
 */
package com.dortatia.catsblocks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.plus.PlusOneButton;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * The application's default preferences, which RulesTest also uses to seed lives before a
	 * start.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * A serialized SaveData as the cloud save holds it; the one flag sets both the music and the
	 * sound-effects fields.
	 */
	static byte[] save(int mice, boolean music, long timestamp) throws Exception {
		SaveData data = new SaveData();
		data.mice = mice;
		data.soundFx = music;
		data.music = music;
		data.timestamp = timestamp;
		return Host.serialized(data);
	}

	@Test
	public void signedOutTheGpAlertSignsInThenAchievementsAndRankingOpen() {
		MainActivity activity = Host.start();
		Host.click(activity, R.id.PlayServicesButton);
		Host.click(activity, R.id.AchievementsButton);
		// the alert's countdown waits while the game is away
		Host.awayFor(5000);
		// Tapping the alert's image signs in without launching any activity. Clicking achievements
		// and ranking again then opens their Play Games screens.
		Host.inDialog(activity, "alertgp", R.id.imageView2).performClick();
		Host.idle();
		assertTrue(activity.isSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		Host.click(activity, R.id.PlayServicesButton);
		Host.click(activity, R.id.AchievementsButton);
		assertEquals("games.ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		Host.click(activity, R.id.PlayServicesButton);
		Host.click(activity, R.id.RankingButton);
		assertEquals("games.LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void signInKeepsTheRecordsAndTheLeaderboardsInStep() {
		// Local records of 100 and 300 are set against leaderboard bests of 500 and 200 for the
		// unlimited and chrono boards.
		prefs().edit().putLong("recordpref", 100).putLong("chrecordpref", 300).commit();
		MainActivity activity = Host.start();
		com.google.android.gms.games.leaderboard.Leaderboards.best.put("leaderboard_unlimited_id", 500L);
		com.google.android.gms.games.leaderboard.Leaderboards.best.put("leaderboard_chrono_id", 200L);
		Host.click(activity, R.id.SinginButton);
		// the leaderboard's higher record comes home, the local higher one goes up
		assertEquals(500, GameState.record);
		assertEquals(500, prefs().getLong("recordpref", 0));
		assertEquals(300L, (long) com.google.android.gms.games.leaderboard.Leaderboards.best.get("leaderboard_chrono_id"));
	}

	@Test
	public void signInLoadsTheCloudSave() throws Exception {
		MainActivity activity = Host.start();
		// A cloud save with 70 mice and music off is loaded into GameState on sign-in and written
		// to the preferences.
		com.google.android.gms.appstate.AppStateManager.saved.put(0, save(70, false, 1000));
		Host.click(activity, R.id.SinginButton);
		assertEquals(70, GameState.miceCount);
		assertFalse(GameState.music);
		assertEquals(70, prefs().getInt("micepref", 0));
		assertFalse(prefs().getBoolean("sndfxpref", true));
	}

	@Test
	public void aCloudConflictKeepsTheNewerSettingsAndTheMoreMice() throws Exception {
		MainActivity activity = Host.start();
		// The saved copy has 90 mice and an older timestamp of 1000; the server copy has 40 mice,
		// a newer 2000 and music off. The resolution keeps 90 mice and the server's settings,
		// writes the result back to slot 0 and clears the server copy.
		com.google.android.gms.appstate.AppStateManager.saved.put(0, save(90, true, 1000));
		com.google.android.gms.appstate.AppStateManager.serverCopy.put(0, save(40, false, 2000));
		Host.click(activity, R.id.SinginButton);
		assertEquals(90, GameState.miceCount);
		assertFalse(GameState.music);
		assertFalse(prefs().getBoolean("musicpref", true));
		assertTrue(com.google.android.gms.appstate.AppStateManager.serverCopy.isEmpty());
		SaveData resolved = (SaveData) new ObjectInputStream(new ByteArrayInputStream(com.google.android.gms.appstate.AppStateManager.saved.get(0))).readObject();
		assertEquals(90, resolved.mice);
		assertFalse(resolved.music);
	}

	@Test
	public void anUnpaidPurchaseAddsNothing() {
		MainActivity activity = Host.start();
		// The shop click launches a purchase that billing answers as unpaid by default, so the
		// count stays at the 25 mice a fresh game has and no success dialog opens.
		Host.click(activity, R.id.ShopButton);
		assertEquals(25, GameState.miceCount);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("purchasesuccess"));
	}

	@Test
	public void aPaidPurchaseAddsFiveHundredMice() {
		MainActivity activity = Host.start();
		// setAnswerPaid is static and outlives the test, so it is reset in finally, even if the
		// click throws.
		InAppBillingService.setAnswerPaid(true);
		try {
			Host.click(activity, R.id.ShopButton);
		} finally {
			InAppBillingService.setAnswerPaid(false);
		}
		// The 500 mice bought plus the starting 25.
		assertEquals(525, GameState.miceCount);
		assertEquals(525, prefs().getInt("micepref", 0));
		assertEquals("525", ((TextView) Host.inDialog(activity, "purchasesuccess", R.id.textViewPurchaseInfoNMice)).getText().toString());
	}

	@Test
	public void aPurchaseLeftUnconsumedIsAddedAtStart() {
		InAppBillingService.setAnswerPaid(true);
		// A paid purchase made before start and never consumed is found while the activity sets up
		// billing, and its 500 mice are added.
		InAppBillingService.buy("catsandblocks_500_mice", "");
		InAppBillingService.setAnswerPaid(false);
		Host.start();
		assertEquals(525, GameState.miceCount);
	}

	@Test
	public void theMusicPlaysWithTheGameAndTheServiceStopsWithTheActivity() {
		MainActivity activity = Host.start();
		// Host.start bound the sound service, so GameState holds that same instance. The unlimited
		// game plays music, leaving it stops the music, and stopping the activity clears hasSound
		// and stops the service.
		assertSame(Host.sound, GameState.soundService);
		assertNotNull(shadowOf(activity).getNextStartedService());
		Host.click(activity, R.id.SinglePlayerButton);
		Host.click(activity, R.id.UnlimitedGameButton);
		assertTrue(Host.sound.music.isPlaying());
		MenuTest.back(activity);
		assertFalse(Host.sound.music.isPlaying());
		Host.controller.pause().stop();
		assertFalse(GameState.hasSound);
		assertEquals(GameSoundService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void theOptionsSwitchesTakeEffectAtOnceAndPersist() {
		MainActivity activity = Host.start();
		Host.click(activity, R.id.ConfigButton);
		CheckBox music = (CheckBox) Host.inDialog(activity, "options", R.id.checkBoxMusic);
		// Each click takes effect at once: the music preference turns off, then the music plays
		// again, then it stops.
		music.performClick();
		assertFalse(prefs().getBoolean("musicpref", true));
		music.performClick();
		assertTrue(Host.sound.music.isPlaying());
		music.performClick();
		assertFalse(Host.sound.music.isPlaying());
		Host.inDialog(activity, "options", R.id.checkBoxSound).performClick();
		assertFalse(prefs().getBoolean("sndfxpref", true));
		// With effects switched off, play(0) does not play fx0.
		GameState.soundService.play(0);
		assertFalse(shadowOf(Host.sound.sounds).wasResourcePlayed(R.raw.fx0));
	}

	@Test
	public void theFacebookPageOpensInTheAppElseOnTheWeb() {
		MainActivity activity = Host.start();
		assertEquals("https://play.google.com/store/apps/details?id=com.dortatia.catsblocks",
				((PlusOneButton) Host.find(activity, R.id.plus_one_button)).url);
		// Until checkActivities is switched on, Robolectric accepts any intent, so the app's own
		// fb scheme is tried first and taken.
		Host.click(activity, R.id.facebookpagebutton);
		assertEquals("fb", shadowOf(activity).getNextStartedActivity().getData().getScheme());
		// without the Facebook app only the browser takes the page
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplegamepage")), new android.content.pm.ResolveInfo());
		Host.click(activity, R.id.facebookpagebutton);
		assertEquals("http", shadowOf(activity).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void aRecordShareClosedShowsItsToast() {
		MainActivity activity = Host.start();
		// showNewRecord opens the record screen. Its share button opens a feed dialog, and
		// cancelling that dialog shows the toast.
		activity.showNewRecord();
		Host.idle();
		Host.click(activity, R.id.ShareButton);
		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed.isShowing());
		feed.cancel();
		Host.idle();
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
	}
}
