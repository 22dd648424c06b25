package com.dortatia.catsblocks;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Binder;
import android.os.IBinder;

/**
 * Sound effects and the new-record jingle through a SoundPool (play() runs on the GL thread),
 * the looping background music through a MediaPlayer. Honours GameState.soundFx and GameState.music.
 */
public class GameSoundService extends Service
{
	public class SoundBinder extends Binder
	{
		public GameSoundService getService()
		{
			return GameSoundService.this;
		}
	}

	final SoundBinder binder = new SoundBinder();
	SoundPool sounds;
	int[] effects = new int[7];
	int jingle;
	MediaPlayer music;

	@Override
	public void onCreate()
	{
		super.onCreate();
		sounds = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		int[] res = {R.raw.fx0, R.raw.fx1, R.raw.fx2, R.raw.fx3, R.raw.fx4, R.raw.fx5, R.raw.fx6};
		for (int i = 0; i < res.length; i++)
			effects[i] = sounds.load(this, res[i], 1);
		jingle = sounds.load(this, R.raw.jingle, 1);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public void play(int n)
	{
		if (GameState.soundFx)
			sounds.play(effects[n], 1, 1, 1, 0, 1);
	}

	public void playTrack(int n)
	{
		// 7, the new-record jingle, is the only track besides the music.
		if (GameState.music && n == 7)
			sounds.play(jingle, 1, 1, 2, 0, 1);
	}

	public void resume()
	{
		if (!GameState.music)
			return;
		// Created here rather than in onCreate; stays null (no music) if the file cannot be opened.
		if (music == null)
			music = MediaPlayer.create(this, R.raw.music);
		if (music != null)
		{
			music.setLooping(true);
			music.start();
		}
	}

	public void pause()
	{
		if (music != null && music.isPlaying())
			music.pause();
	}

	@Override
	public void onDestroy()
	{
		sounds.release();
		if (music != null)
			music.release();
		super.onDestroy();
	}
}
