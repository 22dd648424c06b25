/*
 * Plays online matches through MainActivity against Play Games' RealTimeMultiplayer, whose static
 * sent list records outgoing messages and whose receive method injects the opponent's messages.
 * Each test signs in on the multiplayer menu and then opens a room. Host.result plays the answer
 * of each activity the game starts for a result, such as the friend picker, the inbox or the
 * waiting room. After the waiting room answers, the online game fragment and its renderer take
 * over. Messages travel as serialized GameScore objects whose score field carries the kind: 0
 * carries a final score in lives, 1 reports a topped-out board, and 2 is an attack.
 */
package com.dortatia.catsblocks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
	MainActivity activity;
	GLSurfaceView.Renderer renderer;

	@Before
	public void signInOnTheMultiplayerMenu() {
		activity = Host.start();
		Host.click(activity, R.id.MultiPlayerButton);
		Host.click(activity, R.id.SinginButtonMP);
	}

	// The waiting room answers that everyone is in; the match starts.
	void waitingRoomDone() throws Exception {
		// The waiting room answers RESULT_OK with no data; the game must then switch to the online
		// game fragment, whose GL view yields the renderer.
		Host.result(Activity.RESULT_OK, null);
		assertEquals("ONLINE_GAME_FRAGMENT", activity.currentFragmentTag);
		renderer = Host.renderer(activity.onlineGameFragment.gameView);
	}

	void quickGame() throws Exception {
		// The room is created within the click's idle, so the connecting notice has already been
		// shown and dismissed by the time the assertions run.
		Host.click(activity, R.id.QuickGameButton);
		// The connecting notice opened, and closed once the room was created.
		assertNotNull(activity.connectingFragment);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("connecting"));
		waitingRoomDone();
	}

	String result() {
		// Text of the outcome label on the result screen, which the tests compare with the Winner,
		// Loser and Disconect strings.
		return ((TextView) Host.find(activity, R.id.LabelWinnerOrLoser)).getText().toString();
	}

	@Test
	public void aQuickGameCostsALife() throws Exception {
		// The match costs a life: five before it and four after, both in GameState and in the
		// livespref preference.
		assertEquals("5", ((TextView) Host.find(activity, R.id.textViewLives)).getText().toString());
		quickGame();
		assertEquals(0, GameState.gameStatus);
		assertEquals(1, GameState.gameType);
		assertEquals(4, GameState.lives);
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("livespref", 5));
	}

	@Test
	public void aFriendsGameStartsFromTheChosenPlayers() throws Exception {
		Host.click(activity, R.id.FriendsGameButton);
		ArrayList<String> players = new ArrayList<String>();
		players.add("friend");
		// The friend picker answers with the chosen ids under the "players" extra; the waiting
		// room then follows as a second result.
		Host.result(Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", players));
		waitingRoomDone();
		assertEquals(4, GameState.lives);
	}

	@Test
	public void withNoLivesTheLivesDialogShows() {
		// With no lives, the click shows the nolivesgp dialog and stays on the multiplayer menu
		// instead of opening a room.
		GameState.lives = 0;
		Host.click(activity, R.id.QuickGameButton);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("nolivesgp"));
		assertEquals(activity.getString(R.string.alert_nolives), ((TextView) Host.inDialog(activity, "nolivesgp", R.id.textViewAlertGP)).getText().toString());
		assertEquals("MULTIPLAYER_FRAGMENT", activity.currentFragmentTag);
		// it waits while the game is away, and closes itself 3.5 s after the game is back
		Host.awayFor(5000);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("nolivesgp"));
		Host.later(3500);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("nolivesgp"));
	}

	@Test
	public void aFailedJoinClosesTheConnectingNoticeForTheMenu() {
		// A connecting notice is shown by hand so the test can see that a join reporting status
		// code 7 with no room dismisses it, returns to the menu and starts no waiting room.
		activity.connectingFragment = ConnectingDialogFragment.newInstance(3);
		activity.connectingFragment.show(activity.getSupportFragmentManager(), "connecting");
		Host.idle();
		activity.onJoinedRoom(7, null);
		Host.idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("connecting"));
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void anAcceptedInvitationOpensAMatchWithoutCostingALife() throws Exception {
		// Invitations.receive makes the "dialog" fragment appear with the inviter's display name.
		// Accepting it leads to the waiting room, and lives stay at five.
		com.google.android.gms.games.multiplayer.Invitations.receive(new Invitation("invitation1", new Participant("p2", "friend", "Friend", true)));
		Host.idle();
		assertEquals("Friend", ((TextView) Host.inDialog(activity, "dialog", R.id.textViewInviter)).getText().toString());
		Host.inDialog(activity, "dialog", R.id.imageButtonNotificationOK).performClick();
		Host.idle();
		waitingRoomDone();
		assertEquals(5, GameState.lives);
	}

	@Test
	public void anInvitationFromTheInboxOpensAMatch() throws Exception {
		// The inbox answers with the chosen Invitation under the "invitation" extra.
		Host.click(activity, R.id.NotificationsButton);
		Intent answer = new Intent().putExtra("invitation", new Invitation("invitation2", new Participant("p2", "friend", "Friend", true)));
		Host.result(Activity.RESULT_OK, answer);
		waitingRoomDone();
		assertEquals(5, GameState.lives);
	}

	@Test
	public void aFiveMatchAttacksAndTheOpponentsAttackDropsIn() throws Exception {
		quickGame();
		GameSurfaceView view = activity.onlineGameFragment.gameView;
		// A single row: colour 0 everywhere except a colour-1 cat in column 1. Dragging that cat
		// to column 0 leaves five colour-0 cats side by side, in columns 1 to 5.
		Host.board("010000");
		Host.touchCell(view, MotionEvent.ACTION_DOWN, 1, 1);
		Host.touchCell(view, MotionEvent.ACTION_MOVE, 0, 1);
		Host.frames(renderer, 5);
		Host.touchCell(view, MotionEvent.ACTION_UP, 0, 1);
		Host.frames(renderer, 2);
		// The first message sent is of kind 2, the same attack kind the opponent's message below
		// uses.
		assertEquals(2, Host.sent(0).score);
		// a full row of colour 3 comes from the opponent and lands on the next settle
		RealTimeMultiplayer.receive(Host.message(2, 0, 3));
		Host.idle();
		// The attack waits in incomingPatterns until the board settles. Within the 40 frames it
		// lands, and exactly six cats, one full row, then have an owner group.
		assertEquals(1, GameState.incomingPatterns.size());
		Host.frames(renderer, 40);
		int dropped = 0;
		for (Player block : GameState.game.blocks)
			if (block.owner != null)
				dropped++;
		assertEquals(6, dropped);
	}

	@Test
	public void timeUpComparesTheScoresWhicheverArrivesFirst() throws Exception {
		quickGame();
		GameState.game.score = 80;
		// When time runs out, the game sends a kind-0 message with its score of 80 in lives and
		// shows the timeover dialog. Three seconds later it shows the statistics screen to wait
		// for the opponent.
		Host.timeUp(renderer, "deadlineTime");
		assertEquals(0, Host.sent(0).score);
		assertEquals(80, Host.sent(0).lives);
		Host.idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("timeover"));
		Host.later(3000);
		assertEquals("STATISTICS_FRAGMENT", activity.currentFragmentTag);
		// The opponent's 50 arrives last and is below 80, so the label reads Winner and the kitten
		// achievement is unlocked.
		RealTimeMultiplayer.receive(Host.message(0, 50, 0));
		Host.idle();
		assertEquals(activity.getString(R.string.Winner), result());
		assertTrue(com.google.android.gms.games.achievement.Achievements.unlocked.contains(activity.getString(R.string.achievement_kitten)));
		// the next match: the opponent's score comes first, and it wins
		Host.click(activity, R.id.AcceptButton);
		Host.click(activity, R.id.MultiPlayerButton);
		quickGame();
		// This time the opponent's 50 is received before time is up, and it beats 10, so Loser
		// shows once the statistics screen comes up.
		GameState.game.score = 10;
		RealTimeMultiplayer.receive(Host.message(0, 50, 0));
		Host.idle();
		Host.timeUp(renderer, "deadlineTime");
		Host.idle();
		Host.later(3000);
		assertEquals(activity.getString(R.string.Loser), result());
	}

	@Test
	public void myTopRowFillingLosesAndTellsTheOpponent() throws Exception {
		quickGame();
		// Topping out sends a kind-1 message at once and ends on the winner/loser screen with
		// Loser; accepting it returns to the menu.
		Host.topOut(renderer, 0);
		Host.idle();
		assertEquals(1, Host.sent(0).score);
		assertEquals("WINNERLOSER_FRAGMENT", activity.currentFragmentTag);
		assertEquals(activity.getString(R.string.Loser), result());
		Host.click(activity, R.id.AcceptButton);
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
	}

	@Test
	public void theOpponentsTopRowFillingWins() throws Exception {
		quickGame();
		// A kind-1 message from the opponent ends the match with status 6 and Winner, without any
		// local frame being drawn.
		RealTimeMultiplayer.receive(Host.message(1, 0, 0));
		Host.idle();
		assertEquals(6, GameState.gameStatus);
		assertEquals(activity.getString(R.string.Winner), result());
	}

	@Test
	public void theOpponentLeavingShowsTheDisconnect() throws Exception {
		quickGame();
		// Called directly with the opponent's participant id; the result label then shows the
		// Disconect string.
		activity.onP2PDisconnected("p2");
		Host.idle();
		assertEquals(activity.getString(R.string.Disconect), result());
	}

	@Test
	public void theBackKeyLeavesTheMatch() throws Exception {
		quickGame();
		// Back during a match leaves the room and goes back to the multiplayer menu.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle();
		assertEquals("MULTIPLAYER_FRAGMENT", activity.currentFragmentTag);
		// out of the room, nothing more reaches the opponent
		activity.sendMessage(new GameScore());
		// Host.start clears sent for each test, so any message sent after leaving the room would
		// show up here.
		assertTrue(RealTimeMultiplayer.sent.isEmpty());
	}

	@Test
	public void livesComeBackOneEachHalfHour() {
		// Two lives and a last game 61 minutes ago: two half hours have passed, so two lives come
		// back, and reopening the multiplayer menu shows 4.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("livespref", 2)
				.putLong("lastgametimestamppref", System.currentTimeMillis() - 61 * 60 * 1000).commit();
		Host.click(activity, R.id.imageButtonBackMainMenu);
		Host.click(activity, R.id.MultiPlayerButton);
		assertEquals("4", ((TextView) Host.find(activity, R.id.textViewLives)).getText().toString());
	}
}
