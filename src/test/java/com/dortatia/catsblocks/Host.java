package com.dortatia.catsblocks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part in the tests: Android's service binding, the GL thread and the clock.
 */
final class Host {
	static GameSoundService sound;
	static ActivityController<MainActivity> controller;

	// Starts the game as Android would: the binder the sound service hands out, then MainActivity.
	static MainActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, GameSoundService.class);
		sound = Robolectric.setupService(GameSoundService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, GameSoundService.class), sound.onBind(intent));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The stand-in servers keep their state in static fields, which outlive a test.
		com.google.android.gms.games.achievement.Achievements.unlocked.clear();
		com.google.android.gms.games.leaderboard.Leaderboards.best.clear();
		com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer.sent.clear();
		com.google.android.gms.appstate.AppStateManager.saved.clear();
		com.google.android.gms.appstate.AppStateManager.serverCopy.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		idle();
	}

	// The answer of another activity the game started for a result; Android pauses the game meanwhile.
	static void result(int resultCode, Intent data) {
		controller.pause();
		shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivityForResult().intent, resultCode, data);
		controller.resume();
		idle();
	}

	// The player leaves the game for a while and comes back; Android saves its state meanwhile.
	static void awayFor(long millis) {
		controller.pause().saveInstanceState(new Bundle()).stop();
		later(millis);
		controller.start().resume();
		idle();
	}

	// A view of the dialog shown under the tag.
	static View inDialog(android.support.v4.app.FragmentActivity activity, String tag, int id) {
		return ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
	}

	static byte[] serialized(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return bytes.toByteArray();
	}

	// The opponent's message, as the game sends it: a serialized GameScore.
	static byte[] message(int type, int value, int level) throws Exception {
		GameScore score = new GameScore();
		score.score = type;
		score.lives = value;
		score.level = level;
		return serialized(score);
	}

	static GameScore sent(int index) throws Exception {
		return (GameScore) new ObjectInputStream(new ByteArrayInputStream(com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer.sent.get(index))).readObject();
	}

	static View find(Activity activity, int id) {
		return activity.findViewById(id);
	}

	static void click(Activity activity, int id) {
		find(activity, id).performClick();
		idle();
	}

	// A GL10 that draws nothing: every call does nothing and answers 0.
	static final GL10 GL = (GL10) Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

	// The renderer a GL view holds, ready to draw on a surface of the view's size.
	static GLSurfaceView.Renderer renderer(GLSurfaceView view) throws Exception {
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
		return renderer;
	}

	// Lays out the board from the bottom row up: a digit is a cat of that colour, '.' an empty cell.
	static void board(String... rows) {
		GameBoard game = new GameBoard();
		float cell = GameState.cellWidth;
		for (int row = 0; row < rows.length; row++)
			for (int col = 0; col < 6; col++)
				if (rows[row].charAt(col) != '.') {
					float x = GameState.boardOffsetX + cell * col, y = GameState.boardBottom + cell * row;
					Player block = new Player(0, rows[row].charAt(col) - '0', new FloatRect(x, y, x + cell, y + cell), false);
					((Player[]) game.rows.get(row + 1))[col] = block;
					game.blocks.add(block);
				}
		game.blockCount = game.blocks.size();
		GameState.game = game;
	}

	// The colours of a board row (1 is the bottom one), '.' for an empty cell.
	static String row(int row) {
		String colours = "";
		for (Player block : (Player[]) GameState.game.rows.get(row))
			colours += block == null ? "." : Integer.toString(block.y);
		return colours;
	}

	// A touch on the GL view at GL coordinates (y up).
	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() - y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	// A touch at the centre of a board cell.
	static void touchCell(View view, int action, int column, int row) {
		float cell = GameState.cellWidth;
		touch(view, action, GameState.boardOffsetX + cell * (column + 0.5f), GameState.boardBottom + GameState.game.elapsed + cell * (row - 0.5f));
	}

	static void press(View view, RectF button) {
		touch(view, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
		touch(view, MotionEvent.ACTION_UP, button.centerX(), button.centerY());
	}

	// Column 0 holds cats up to the top row and the next row is due: the board tops out.
	static void topOut(GLSurfaceView.Renderer renderer, int score) {
		String[] rows = new String[12];
		for (int row = 0; row < 12; row++)
			rows[row] = row % 2 + ".....";
		board(rows);
		GameState.game.score = score;
		GameState.game.tickCounter = 199;
		for (int frame = 0; frame < 20 && GameState.gameStatus != 6; frame++)
			renderer.onDrawFrame(GL);
	}

	// The renderer's clock runs on the wall clock: moves the named deadline to now.
	static void timeUp(GLSurfaceView.Renderer renderer, String deadline) throws Exception {
		Field field = renderer.getClass().getDeclaredField(deadline);
		field.setAccessible(true);
		field.setLong(renderer, System.currentTimeMillis() - 1);
		renderer.onDrawFrame(GL);
	}

	static void frames(GLSurfaceView.Renderer renderer, int count) {
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(GL);
	}
}
