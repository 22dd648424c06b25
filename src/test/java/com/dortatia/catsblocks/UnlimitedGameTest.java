/*
 * Plays the unlimited single-player mode under Robolectric: each test opens it from the menu, acts
 * through touches on the game view, advances time by drawing renderer frames, and checks the
 * static GameState fields, the saved preferences and the shown fragment. Boards are set as
 * strings, one per row from row 1 upward, with digits for cat colours and dots for empty cells.
 * The tests cover swaps, the cat and mouse magics, levels, game over, and leaving and resuming.
 */
package com.dortatia.catsblocks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnlimitedGameTest {
	MainActivity activity;
	GameSurfaceView view;
	GLSurfaceView.Renderer renderer;

	/**
	 * Each test reaches the mode through the menu buttons as a player would, then keeps the game
	 * view and its renderer for the touches and frames below.
	 */
	@Before
	public void startUnlimitedGame() throws Exception {
		activity = Host.start();
		Host.click(activity, R.id.SinglePlayerButton);
		Host.click(activity, R.id.UnlimitedGameButton);
		assertEquals("GAME_FRAGMENT", activity.currentFragmentTag);
		view = activity.gameFragment.view;
		renderer = Host.renderer(view);
	}

	@Test
	public void newGameStartsAndItsBoardRises() {
		assertEquals(0, GameState.gameStatus);
		assertEquals(12, GameState.game.blocks.size());
		assertEquals(25, GameState.miceCount);
		Player block = GameState.game.getBlock(1, 0);
		float y = block.hitBoard.y;
		Host.frames(renderer, 30);
		assertTrue(block.hitBoard.y > y);
	}

	@Test
	public void aMoveMakesAMatchThatScoresAndEarnsAMouse() {
		// The drag below swaps the 1 at column 2 and the 0 at column 3 of row 1, so "001023"
		// becomes "000123", with three 0s in columns 0 to 2.
		Host.board("001023", "456456");
		// Preset so that this one match earns a mouse, which the asserts show as miceCount going
		// from 25 to 26.
		GameState.catForMouse = 98;
		Host.touchCell(view, MotionEvent.ACTION_DOWN, 2, 1);
		Host.touchCell(view, MotionEvent.ACTION_MOVE, 3, 1);
		// Frames are drawn between the move and the release; the swap is already in row 1 when the
		// finger lifts, and the clear and the fall come during the forty frames after.
		Host.frames(renderer, 5);
		Host.touchCell(view, MotionEvent.ACTION_UP, 3, 1);
		assertEquals("000123", Host.row(1));
		Host.frames(renderer, 40);
		// the cleared cats are gone and the ones above have fallen into their place
		assertEquals("456123", Host.row(1));
		assertEquals("...456", Host.row(2));
		assertEquals(5, GameState.game.score);
		assertEquals(26, GameState.miceCount);
		assertTrue(shadowOf(Host.sound.sounds).wasResourcePlayed(R.raw.fx0));
	}

	@Test
	public void theCatClearsAColourAndSpendsAMouse() {
		Host.board("001023", "456456");
		// The cat button enters status 3, where one tap picks a colour; the tapped 1 is the only 1
		// on the board, so one cat goes, the 6 above falls in, and the score is 2.
		Host.press(view, GameState.catRect);
		assertEquals(3, GameState.gameStatus);
		Host.touchCell(view, MotionEvent.ACTION_DOWN, 2, 1);
		Host.touchCell(view, MotionEvent.ACTION_UP, 2, 1);
		Host.frames(renderer, 40);
		assertEquals("006023", Host.row(1));
		assertEquals(24, GameState.miceCount);
		assertEquals(2, GameState.game.score);
		assertTrue(shadowOf(Host.sound.sounds).wasResourcePlayed(R.raw.fx3));
	}

	@Test
	public void theMouseClearsARowOrAColumnAndSpendsAMouse() {
		Host.board("001023", "456456", "123123");
		// The mouse button enters status 4; the swipe below has no ACTION_UP, since the move alone
		// sets off the clear.
		Host.press(view, GameState.mouseRect);
		assertEquals(4, GameState.gameStatus);
		// a sideways swipe clears the row
		Host.touchCell(view, MotionEvent.ACTION_DOWN, 1, 1);
		Host.touchCell(view, MotionEvent.ACTION_MOVE, 2, 1);
		Host.frames(renderer, 40);
		assertEquals("456456", Host.row(1));
		assertEquals("123123", Host.row(2));
		// an upward swipe clears the column
		Host.press(view, GameState.mouseRect);
		Host.touchCell(view, MotionEvent.ACTION_DOWN, 0, 1);
		Host.touchCell(view, MotionEvent.ACTION_MOVE, 0, 2);
		Host.frames(renderer, 40);
		assertEquals(".56456", Host.row(1));
		assertEquals(".23123", Host.row(2));
		// two points a cat: six in the row, two in the column
		assertEquals(16, GameState.game.score);
		assertEquals(23, GameState.miceCount);
		assertEquals(2, GameState.magicsUsed);
	}

	@Test
	public void withNoMiceTheMagicsDoNothing() {
		Host.board("001023", "456456");
		GameState.miceCount = 0;
		Host.press(view, GameState.catRect);
		Host.press(view, GameState.mouseRect);
		assertEquals(0, GameState.gameStatus);
		Host.frames(renderer, 5);
		assertEquals("001023", Host.row(1));
		assertEquals(0, GameState.miceCount);
	}

	@Test
	public void enoughCatsRaiseTheLevelAndItsPace() {
		Host.board("001023", "456456");
		// At 49, this match's three cats bring the count to 52, which the asserts show is enough
		// for level index 1 and a spawnInterval of 37.
		GameState.game.clearedCount = 49;
		Host.touchCell(view, MotionEvent.ACTION_DOWN, 2, 1);
		Host.touchCell(view, MotionEvent.ACTION_MOVE, 3, 1);
		Host.frames(renderer, 5);
		Host.touchCell(view, MotionEvent.ACTION_UP, 3, 1);
		Host.frames(renderer, 5);
		assertEquals(1, GameState.levelIndex);
		assertEquals(37, GameState.spawnInterval);
		assertTrue(GameState.levelBannerFade > 90);
		// the speed button hurries the board while held; letting go gives the level's pace back
		while (GameState.gameStatus != 0)
			renderer.onDrawFrame(Host.GL);
		// The hold starts only after the loop above has brought the status back to 0, with the
		// clearing finished.
		Host.touch(view, MotionEvent.ACTION_DOWN, GameState.boardRect.centerX(), GameState.boardRect.centerY());
		assertEquals(5, GameState.spawnLimit);
		assertEquals(0, GameState.spawnInterval);
		Host.touch(view, MotionEvent.ACTION_UP, GameState.boardRect.centerX(), GameState.boardRect.centerY());
		assertEquals(1, GameState.spawnLimit);
		assertEquals(37, GameState.spawnInterval);
	}

	@Test
	public void gameOverWithANewRecordShowsTheRecordScreen() {
		// Ending at 120 beats the record; the asserts show it is stored as recordpref and that the
		// saved-game file fstate is removed.
		Host.topOut(renderer, 120);
		Host.idle();
		assertEquals("NEWRECORD_FRAGMENT", activity.currentFragmentTag);
		assertEquals("120", ((android.widget.TextView) Host.find(activity, R.id.MyScoreRecordTextView)).getText().toString());
		assertEquals(120, PreferenceManager.getDefaultSharedPreferences(activity).getLong("recordpref", 0));
		assertTrue(shadowOf(Host.sound.sounds).wasResourcePlayed(R.raw.jingle));
		assertFalse(Arrays.asList(activity.fileList()).contains("fstate"));
	}

	@Test
	public void gameOverWithoutARecordShowsTheAdsThenTheMenu() {
		// A record of 1000 keeps 120 from being a new one, so the ads screen shows first and the
		// menu only after Host.idle; recordpref stays unset.
		GameState.record = 1000;
		Host.topOut(renderer, 120);
		assertEquals("ANUNCIOS_FRAGMENT", activity.currentFragmentTag);
		Host.idle();
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getLong("recordpref", 0));
	}

	/**
	 * Sets a known board, score 37 and 20 mice, and leaves with the back key, which writes the
	 * fstate file. It then reopens the mode and answers the continue dialog with the given button.
	 */
	void leaveAndComeBack(int button) throws Exception {
		Host.board("001023", "456456");
		GameState.game.score = 37;
		GameState.miceCount = 20;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle();
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
		assertTrue(Arrays.asList(activity.fileList()).contains("fstate"));
		Host.click(activity, R.id.SinglePlayerButton);
		Host.click(activity, R.id.UnlimitedGameButton);
		ContinueDialogFragment dialog = (ContinueDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("continue");
		dialog.getDialog().findViewById(button).performClick();
		Host.idle();
		assertEquals("GAME_FRAGMENT", activity.currentFragmentTag);
		// The renderer is fetched again from the game fragment now shown, and one frame is drawn
		// before the callers check the board.
		renderer = Host.renderer(activity.gameFragment.view);
		Host.frames(renderer, 1);
	}

	@Test
	public void continueGoesOnWithTheLeftGame() throws Exception {
		leaveAndComeBack(R.id.ButtonContinue);
		assertEquals("001023", Host.row(1));
		assertEquals("456456", Host.row(2));
		assertEquals(37, GameState.game.score);
		// The 20 mice set before leaving are also kept in the micepref preference.
		assertEquals(20, PreferenceManager.getDefaultSharedPreferences(activity).getInt("micepref", 0));
	}

	@Test
	public void newGameStartsAfresh() throws Exception {
		leaveAndComeBack(R.id.ButtonNewGame);
		// A new game deletes fstate and starts as a fresh game does: score 0 and twelve blocks.
		assertFalse(Arrays.asList(activity.fileList()).contains("fstate"));
		assertEquals(0, GameState.game.score);
		assertEquals(12, GameState.game.blocks.size());
	}
}
