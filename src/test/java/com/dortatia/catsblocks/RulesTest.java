/*
 * Exercises GameBoard and GameState directly, and starts the activity only where messages or the
 * lives menu need one. Boards are laid out with Host.board on ten-pixel cells at the origin. The
 * tests then call moveBlock, checkMatches, spawnRow or settle themselves and read the static state
 * that results.
 */
package com.dortatia.catsblocks;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dortatia.catsblocks.billing.BillingUtil;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the game's jobs rest on: the board's moves, matches and rows, the dropped groups, the
 * levels, the saved game, the messages and the lives.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void tenPixelCells() {
		GameState.appContext = RuntimeEnvironment.getApplication();
		GameState.cellWidth = GameState.cellHeight = 10;
		GameState.boardOffsetX = GameState.boardBottom = 0;
		GameState.gameType = 2;
		GameState.hasSound = false;
	}

	@Test
	public void movesAreRefusedIntoAGroupOrOffTheirSupport() {
		Host.board("00.000", "..1...");
		// The bottom row has a gap at column 2, under the colour-1 cat of the second row, so
		// moving that cat is refused with -12.
		assertEquals(-12, GameState.game.moveBlock(new PendingMatch(2, 2), new PendingMatch(1, 2)));
		Player part = new Player(1, 3, new FloatRect(), false);
		((Player[]) GameState.game.rows.get(1))[2] = part;
		// A Player built with 1 as its first argument, where Host.board uses 0, fills the gap as a
		// group member: a move into it is refused with -14, while the move the other way is taken
		// and answers 4.
		assertEquals(-14, GameState.game.moveBlock(new PendingMatch(3, 1), new PendingMatch(2, 1)));
		assertEquals(4, GameState.game.moveBlock(new PendingMatch(3, 1), new PendingMatch(4, 1)));
	}

	@Test
	public void aWildcardJoinsTwoRunsAndAPawClearsItsRowAndColumn() {
		Host.board("004111", "5.....", "0.....");
		Player wildcard = GameState.game.getBlock(1, 2);
		// Setting both the colour field y and misses to 13 on the 4 between "00" and "111" joins
		// the two runs, so all six cats of the bottom row get lives 4.
		wildcard.y = wildcard.misses = 13;
		GameState.game.checkMatches();
		for (Player block : (Player[]) GameState.game.rows.get(1))
			assertEquals(4, block.lives);

		Host.board("012345", "023456", "034560");
		// With misses 12, the first cat of the second row clears its whole row and the cat below
		// it in column 0, while the bottom row's other cats keep lives 1.
		GameState.game.getBlock(2, 0).misses = 12;
		GameState.game.checkMatches();
		for (int col = 0; col < 6; col++)
			assertEquals(4, GameState.game.getBlock(2, col).lives);
		assertEquals(4, GameState.game.getBlock(1, 0).lives);
		assertEquals(1, GameState.game.getBlock(1, 1).lives);
	}

	@Test
	public void newRowsNeverCompleteARunOfThree() {
		GameState.gameType = 1;
		// Twenty fresh boards of ten spawned rows each check that no three equal colours line up,
		// either across or upward.
		for (int game = 0; game < 20; game++) {
			GameState.game = new GameBoard();
			for (int spawn = 0; spawn < 10; spawn++)
				GameState.game.spawnRow();
			for (int row = 0; row < 10; row++)
				for (int col = 0; col < 6; col++) {
					int colour = GameState.game.getBlock(row, col).y;
					assertFalse(col < 4 && colour == GameState.game.getBlock(row, col + 1).y && colour == GameState.game.getBlock(row, col + 2).y);
					assertFalse(row < 8 && colour == GameState.game.getBlock(row + 1, col).y && colour == GameState.game.getBlock(row + 2, col).y);
				}
		}
	}

	@Test
	public void aDroppedGroupLandsOnTopOrEndsTheGameWhenNoLongerItFits() {
		Host.board("0.....");
		BlockPattern group = new BlockPattern(0, 3);
		GameState.incomingPatterns.clear();
		GameState.incomingPatterns.add(group);
		// The group lands at row 12, column 5, and moves from incomingPatterns into reserveGroups.
		GameState.game.settle();
		assertSame(group, GameState.game.getBlock(12, 5).owner);
		assertTrue(GameState.incomingPatterns.isEmpty());
		assertTrue(GameState.game.reserveGroups.contains(group));

		String[] full = new String[12];
		for (int row = 0; row < 12; row++)
			full[row] = row % 2 + ".....";
		// With column 0 filled through all twelve rows, the next group no longer fits: settle sets
		// boardFull to 1 and keeps the group in blockedPattern.
		Host.board(full);
		GameState.incomingPatterns.add(new BlockPattern(0, 3));
		GameState.game.settle();
		assertEquals(1, GameState.boardFull);
		assertNotNull(GameState.blockedPattern);
	}

	@Test
	public void theLevelBarCountsWithinItsLevelAndTheLastLevelStays() {
		GameState.initLevelTable();
		GameState.gameType = 0;
		GameState.game = new GameBoard();
		GameState.levelIndex = 1;
		GameState.game.clearedCount = 100;
		// At levelIndex 1 with 100 cleared, the bar stands at 0.5, counted within that level
		// rather than from zero.
		GameState.updateLevelProgress();
		assertEquals(0.5f, GameState.levelProgress, 0.001f);
		GameState.levelIndex = 9;
		// At the last index, a huge clear count leaves levelIndex at 9 instead of moving past the
		// end of the table.
		GameState.game.clearedCount = 100000;
		GameState.updateLevelProgress();
		assertEquals(9, GameState.levelIndex);
	}

	@Test
	public void aDamagedSaveStartsANewGame() throws Exception {
		GameState.initLevelTable();
		// fstate is the file resetGame reads; bytes that are not a saved game must give a new
		// game, with status 7 and score 0, rather than an exception.
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("fstate", 0);
		out.write("not a game".getBytes());
		out.close();
		GameState.resetGame();
		assertEquals(7, GameState.gameStatus);
		assertEquals(0, GameState.game.score);
	}

	@Test
	public void lateAttacksAndForeignMessagesAreIgnored() throws Exception {
		MainActivity activity = Host.start();
		GameState.incomingPatterns.clear();
		// An attack arriving once the status is 6 is dropped, and so is a message that
		// deserializes to something other than a GameScore.
		GameState.gameStatus = 6;
		activity.onRealTimeMessageReceived(new RealTimeMessage(Host.message(2, 0, 3)));
		GameState.gameStatus = 0;
		activity.onRealTimeMessageReceived(new RealTimeMessage(Host.serialized(new ArrayList<Object>())));
		assertTrue(GameState.incomingPatterns.isEmpty());
	}

	@Test
	public void billingAnswersOnlyThePurchaseItLaunched() {
		BillingUtil billing = new BillingUtil(RuntimeEnvironment.getApplication(), null);
		// A fresh BillingUtil has launched no purchase, so it answers false to request code 10003.
		assertFalse(billing.handleActivityResult(10003, Activity.RESULT_OK, new Intent()));
	}

	@Test
	public void withNoLivesTheMenuCountsDownToTheNextOne() {
		// Zero lives and a last game ten minutes ago: the next life is twenty minutes off, so
		// after 100 ms the countdown reads 19:5 followed by the seconds, with the toplay label.
		ServicesTest.prefs().edit().putInt("livespref", 0)
				.putLong("lastgametimestamppref", System.currentTimeMillis() - 10 * 60 * 1000).commit();
		MainActivity activity = Host.start();
		Host.click(activity, R.id.MultiPlayerButton);
		Host.later(100);
		assertTrue(((TextView) Host.find(activity, R.id.textViewLives)).getText().toString().startsWith("19:5"));
		assertEquals(activity.getString(R.string.toplay), ((TextView) Host.find(activity, R.id.textViewLiveMens)).getText().toString());
	}
}
