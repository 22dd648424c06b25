package com.dortatia.catsblocks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part in the tests: Android's service binding, the GL thread and the clock.
 */
final class Host {
	static GameSoundService sound;

	// Starts the game as Android would: the binder the sound service hands out, then MainActivity.
	static MainActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, GameSoundService.class);
		sound = Robolectric.setupService(GameSoundService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, GameSoundService.class), sound.onBind(intent));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

	// The renderer a GL view holds, ready to draw on a 480x800 surface.
	static GLSurfaceView.Renderer renderer(GLSurfaceView view) throws Exception {
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 480, 800);
		return renderer;
	}

	static void frames(GLSurfaceView.Renderer renderer, int count) {
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(GL);
	}
}
