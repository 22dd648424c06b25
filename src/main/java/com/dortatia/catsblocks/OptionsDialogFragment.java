/*
 * Shows two checkboxes bound to GameState.music and GameState.soundFx. Each toggle updates its
 * live flag and starts or pauses the music through the sound service when sound is on. It then
 * writes both flags to preferences and asks the activity for a cloud save.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Music and sound switches. A change takes effect at once and is kept in its preference and in
 * the cloud save.
 */
public class OptionsDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

	CheckBox musicBox, soundBox;

	static OptionsDialogFragment newInstance(int num) {
		OptionsDialogFragment f = new OptionsDialogFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// As in the other dialogs, num 3 gives STYLE_NO_FRAME.
		setStyle(getArguments().getInt("num") == 3 ? STYLE_NO_FRAME : STYLE_NORMAL, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.config, container, false);
		musicBox = (CheckBox) view.findViewById(R.id.checkBoxMusic);
		musicBox.setChecked(GameState.music);
		// The listener is attached after setChecked, so filling in the current value does not
		// trigger a save.
		musicBox.setOnCheckedChangeListener(this);
		soundBox = (CheckBox) view.findViewById(R.id.checkBoxSound);
		soundBox.setChecked(GameState.soundFx);
		soundBox.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (button == musicBox) {
			GameState.music = isChecked;
			// GameState.music is set first because resume() returns early while it is false.
			if (GameState.hasSound) {
				if (isChecked)
					GameState.soundService.resume();
				else
					GameState.soundService.pause();
			}
		} else {
			// Nothing else to do here, since play() reads soundFx on every call.
			GameState.soundFx = isChecked;
		}
		// Both keys are written on each change, so the stored pair always matches the live flags.
		PreferenceManager.getDefaultSharedPreferences(GameState.appContext).edit()
				.putBoolean("musicpref", GameState.music).putBoolean("sndfxpref", GameState.soundFx).commit();
		((MainActivity) GameState.appContext).saveGameDataToDrive();
	}
}
