/*
 * Drives a chrono game through MainActivity under Robolectric. Each test opens the game from the
 * single-player menu, takes the renderer out of the GL view and calls onDrawFrame by hand, because
 * no GL thread runs here. The game's progress lives in static GameState fields, which the tests
 * set and read directly. A frame changes the status at once, but the record screen the renderer
 * asks for only appears after Host.idle runs the main looper.
 */
package com.dortatia.catsblocks;

import static org.junit.Assert.*;

import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChronoGameTest {
	MainActivity activity;
	GameSurfaceView2 view;
	GLSurfaceView.Renderer renderer;

	@Before
	public void startChronoGame() throws Exception {
		activity = Host.start();
		Host.click(activity, R.id.SinglePlayerButton);
		Host.click(activity, R.id.ChronoGameButton);
		assertEquals("CHRONO_GAME_FRAGMENT", activity.currentFragmentTag);
		view = activity.chronoGameFragment.view;
		// Host.renderer also calls onSurfaceCreated and onSurfaceChanged, so the renderer has the
		// view's size before the first frame.
		renderer = Host.renderer(view);
	}

	@Test
	public void aChronoGameStartsWithItsFullTime() throws Exception {
		assertEquals(0, GameState.gameStatus);
		assertEquals(12, GameState.game.blocks.size());
		Field deadline = GameRenderer3.class.getDeclaredField("levelDeadline");
		deadline.setAccessible(true);
		// The deadline is a wall-clock time in milliseconds, so the time left must fall within the
		// last second of the 120000 ms limit, which allows for the time setup took.
		long left = deadline.getLong(renderer) - System.currentTimeMillis();
		assertTrue(left > 119000 && left <= 120000);
	}

	@Test
	public void timeUpOnAFirstScoreShowsTheChronoRecord() throws Exception {
		GameState.game.score = 50;
		// Moving levelDeadline into the past and drawing one frame ends the game: the status is 6
		// straight away, and the fragment follows after idle.
		Host.timeUp(renderer, "levelDeadline");
		assertEquals(6, GameState.gameStatus);
		Host.idle();
		assertEquals("NEWCHRONORECORD_FRAGMENT", activity.currentFragmentTag);
		assertEquals("50", ((TextView) Host.find(activity, R.id.CHMyScoreRecordTextView)).getText().toString());
		assertEquals(50, PreferenceManager.getDefaultSharedPreferences(activity).getLong("chrecordpref", 0));
		Host.click(activity, R.id.CHAcceptButton);
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
	}

	@Test
	public void timeUpUnderTheRecordShowsTheAdsThenTheMenu() throws Exception {
		// With a record of 1000 above the score of 50, the record screen is skipped:
		// ANUNCIOS_FRAGMENT shows at once, then gives way to the menu once the looper runs, and
		// the record is left at 1000.
		GameState.chronoRecord = 1000;
		GameState.game.score = 50;
		Host.timeUp(renderer, "levelDeadline");
		assertEquals("ANUNCIOS_FRAGMENT", activity.currentFragmentTag);
		Host.idle();
		assertEquals("MENU_FRAGMENT", activity.currentFragmentTag);
		assertEquals(1000, GameState.chronoRecord);
	}

	@Test
	public void theTopRowFillingEndsItToo() {
		Host.topOut(renderer, 30);
		assertEquals(6, GameState.gameStatus);
		Host.idle();
		assertEquals("NEWCHRONORECORD_FRAGMENT", activity.currentFragmentTag);
	}

	@Test
	public void theSpeedButtonHurriesTheBoardWhileHeld() {
		// A press inside the board rectangle sets status 2 while the finger is down, and the
		// release puts back 0 with the chrono spawn settings of 1 and 30.
		float x = GameState.boardRect.centerX(), y = GameState.boardRect.centerY();
		Host.touch(view, MotionEvent.ACTION_DOWN, x, y);
		assertEquals(2, GameState.gameStatus);
		int tick = GameState.game.tickCounter;
		Host.frames(renderer, 10);
		// five steps a frame, against one step every 30 ms at the chrono pace
		assertTrue(GameState.game.tickCounter - tick >= 20);
		Host.touch(view, MotionEvent.ACTION_UP, x, y);
		assertEquals(0, GameState.gameStatus);
		assertEquals(1, GameState.spawnLimit);
		assertEquals(30, GameState.spawnInterval);
	}
}
