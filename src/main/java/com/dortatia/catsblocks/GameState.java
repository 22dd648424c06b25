package com.dortatia.catsblocks;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.RectF;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's shared state: the activity, the saved settings, the board in play, where each part of
 * the screen lies, and the start and end of each mode. The renderers run on the GL thread and the
 * views on the UI thread, so the end methods post their screen changes.
 */
public class GameState {
	// Must be the MainActivity.
	public static Context appContext;
	public static GameSoundService soundService;
	public static boolean hasSound, music, soundFx;
	public static com.google.android.gms.ads.InterstitialAd interstitialAd;

	public static ServiceConnection soundServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			soundService = ((GameSoundService.SoundBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			soundService = null;
		}
	};

	// Saved settings, records and currency.
	public static int miceCount, catForMouse, lives;
	public static long record, chronoRecord;
	public static boolean newRecord, newChronoRecord;

	// Online: 0 quick, 1 friends, 2 invitation. opponentScore is -1 until the opponent sends one.
	public static int onlineMode, opponentScore = -1;
	public static boolean waitingRoomFinished;

	// Board and input. gameType: 0 unlimited, 1 online, 2 chrono. gameStatus: 0 play, 1 drag, 2 speed,
	// 3 cat armed, 4 mouse armed, 5 settling, 6 over, 7 new game pending.
	public static GameBoard game;
	public static int gameType, gameStatus, boardFull;
	public static List<BlockPattern> incomingPatterns = new CopyOnWriteArrayList<BlockPattern>();
	public static BlockPattern blockedPattern;
	public static PendingMatch dragCell;
	public static List<PendingMatch> dragPath = new CopyOnWriteArrayList<PendingMatch>();
	// A negative value means nothing is queued.
	public static int rowToClear = -1, columnToClear = -1, colorToClear = -1;
	public static int magicsUsed, rainbowFrame, levelIndex, levelBannerFade;
	public static int levelExtra, levelBonus, levelPenalty, spawnLimit;
	public static long spawnInterval, timeLimit, blinksLeft;
	public static boolean blinkOn;
	public static long startTime, lastEventTime, lastTickTime, nextBlinkTime, lastActivityTime;

	public static LevelEntry[] levelTable, onlineTable, chronoTable;

	// Layout, set by each renderer in onSurfaceChanged.
	public static RectF boardRect = new RectF(), catRect = new RectF(), mouseRect = new RectF();
	public static int cheeseCount, countFontSize, flashCount, levelNameFontSize, scoreValueHeight, labelFontSize, mouseCount,
			catsLabelHeight, valueFontSize, catsValueHeight, levelNumberFontSize, scoreLabelHeight, timerFontSize;
	public static float cellWidth, cellHeight, boardBottom, boardOffsetX, boardOffsetY, boardHeight,
			fieldX, fieldY, fieldWidth, fieldHeight, levelProgress,
			levelNumberY, levelNumberX, bannerX, bannerY, bannerWidth, bannerHeight, magicX, buttonWidth, buttonX, buttonY,
			cameraX, cameraY, catSpeedX, catSpeedY, catX, catY, mouseSpeedX, mouseSpeedY, mouseX, mouseY,
			timerX, timerY, catsValueX, catsValueY, miceTextX, miceTextY, scoreValueX, scoreValueY, catsLabelX, catsLabelY, levelNameX, levelNameY,
			spawnX, spawnY, tileHeight, tileWidth, levelValueX, levelValueY, levelLabelY, levelLabelX,
			colorBadgeHeight, colorBadgeWidth, colorBadgeX, colorBadgeY,
			scratchBadgeHeight, scratchBadgeWidth, scratchBadgeX, scratchBadgeY,
			speedButtonHeight, speedButtonWidth, speedButtonX, speedButtonY,
			effectVolume, fadeAlpha, introAlpha, magicY, screenHeight, screenWidth, zoomFactor,
			magicHeight, magicWidth, firstMagicHeight, firstMagicWidth, firstMagicX, firstMagicY,
			secondMagicHeight, secondMagicWidth, secondMagicX, secondMagicY,
			thirdMagicHeight, thirdMagicWidth, thirdMagicX, thirdMagicY,
			magic1Height, magic1Width, magic1X, magic1Y, magic2Height, magic2Width, magic2X, magic2Y,
			magic3Height, magic3Width, magic3X, magic3Y,
			gemBackHeight, gemBackWidth, gemBackX, gemBackY, gemPanelHeight, gemPanelWidth, gemPanelX, gemPanelY,
			hudHeight, scoreLabelY, scoreLabelX, hudWidth, hudX, hudY,
			levelBarHeight, levelBarWidth, levelBarX, levelBarY,
			progressBarHeight, progressBarWidth, progressBarX, progressBarY,
			topLineHeight, topLineWidth, topLineX, topLineY;

	/**
	 * The billing key is kept out of this source, so there is none to give.
	 */
	public static String getEventData(int index) {
		return null;
	}

	/**
	 * Unlimited levels: each one asks for more cats, rises faster and drops groups sooner.
	 */
	public static void initLevelTable() {
		levelTable = new LevelEntry[10];
		for (int i = 0; i < levelTable.length; i++)
			levelTable[i] = new LevelEntry(0, 40 - 3 * i, 1, 30000 - 2000 * i, 30 - 2 * i, 20 - i, 20 - i, 25 * (i + 1) * (i + 2));
	}

	// The online match: three minutes.
	public static void initOnlineTable() {
		onlineTable = new LevelEntry[] { new LevelEntry(180000, 30, 1, 20000, 1, 1, 1, 0) };
	}

	// The chrono game: two minutes.
	public static void initChronoTable() {
		chronoTable = new LevelEntry[] { new LevelEntry(120000, 30, 1, 20000, 25, 15, 15, 0) };
	}

	public static void setLevel(int level) {
		(gameType == 0 ? levelTable : onlineTable)[level].apply();
	}

	public static void setChronoLevel(int level) {
		chronoTable[level].apply();
	}

	private static void startGame(int type) {
		gameType = type;
		game = new GameBoard();
		levelIndex = 0;
		magicsUsed = 0;
		blockedPattern = null;
		dragCell = null;
		incomingPatterns.clear();
		dragPath.clear();
		rowToClear = columnToClear = colorToClear = -1;
	}

	/**
	 * Starts the unlimited game, or goes on with the one saved in "fstate".
	 */
	public static void resetGame() {
		startGame(0);
		newRecord = false;
		levelProgress = 0;
		levelBannerFade = 100;
		gameStatus = 7;
		try {
			ObjectInputStream in = new ObjectInputStream(appContext.openFileInput("fstate"));
			game = (GameBoard) in.readObject();
			incomingPatterns.addAll((ArrayList<BlockPattern>) in.readObject());
			levelIndex = in.readInt();
			magicsUsed = in.readInt();
			startTime = System.currentTimeMillis() - in.readLong();
			lastEventTime = System.currentTimeMillis();
			in.close();
			gameStatus = 0;
			boardFull = 0;
		} catch (FileNotFoundException e) {
			// No saved game: a new one.
		} catch (Exception e) {
			e.printStackTrace();
		}
		setLevel(levelIndex);
	}

	/**
	 * Keeps the unlimited game in "fstate" so that it can be continued, and the mice in their
	 * preferences.
	 */
	public static void saveGame() {
		PreferenceManager.getDefaultSharedPreferences(appContext).edit()
				.putInt("micepref", miceCount).putInt("catformousepref", catForMouse).commit();
		try {
			ObjectOutputStream out = new ObjectOutputStream(appContext.openFileOutput("fstate", Context.MODE_PRIVATE));
			out.writeObject(game);
			out.writeObject(new ArrayList<BlockPattern>(incomingPatterns));
			out.writeInt(levelIndex);
			out.writeInt(magicsUsed);
			out.writeLong(System.currentTimeMillis() - startTime);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Starts the chrono game.
	public static void startChronoGame() {
		startGame(2);
		setChronoLevel(0);
		newChronoRecord = false;
		gameStatus = 7;
	}

	// Starts the online match; GameRenderer2 calls it when its surface is ready.
	public static void startOnlineGame() {
		startGame(1);
		setLevel(0);
		opponentScore = -1;
		gameStatus = 0;
	}

	/**
	 * Runs on the GL thread when the unlimited board fills up.
	 */
	public static void endUnlimitedGame() {
		gameStatus = 6;
		final MainActivity activity = (MainActivity) appContext;
		activity.deleteFile("fstate");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.saveScore();
				if (newRecord)
					activity.showNewRecord();
				else
					activity.showAds();
			}
		});
	}

	/**
	 * Runs on the GL thread when the time is up or the chrono board fills up.
	 */
	public static void endChronoGame() {
		gameStatus = 6;
		final MainActivity activity = (MainActivity) appContext;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.saveChronoScore();
				if (newChronoRecord)
					activity.showNewChronoRecord();
				else
					activity.showAds();
			}
		});
	}

	/**
	 * reason 0: time is up, the scores decide; 1: my board filled; 2: the opponent's filled; 3: the
	 * opponent left.
	 */
	public static void endOnlineGame(final int reason) {
		gameStatus = 6;
		final MainActivity activity = (MainActivity) appContext;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameScore message = new GameScore();
				message.score = reason;
				if (reason == 0) {
					message.lives = game.score;
					activity.sendMessage(message);
					TimeOverDialog.newInstance(3).show(activity.getSupportFragmentManager(), "timeover");
				} else {
					if (reason == 1)
						activity.sendMessage(message);
					activity.showWinnerLoser(reason);
				}
			}
		});
	}

	/**
	 * Sends the opponent a random group of blocks to drop (type 2 a five-match, 3 a combo).
	 */
	public static void sendGameEvent(int type) {
		Random random = new Random();
		GameScore message = new GameScore();
		message.score = type;
		message.lives = random.nextInt(6);
		message.level = random.nextInt(7);
		((MainActivity) appContext).sendMessage(message);
	}

	/**
	 * Fills the level bar with the cats cleared in this level and moves to the next level at its
	 * target.
	 */
	public static void updateLevelProgress() {
		int start = levelIndex > 0 ? levelTable[levelIndex - 1].target : 0;
		levelProgress = (float) (game.clearedCount - start) / (levelTable[levelIndex].target - start);
		if (levelProgress >= 1 && levelIndex < levelTable.length - 1) {
			levelIndex++;
			setLevel(levelIndex);
			levelProgress = 0;
			levelBannerFade = 100;
		}
	}
}
