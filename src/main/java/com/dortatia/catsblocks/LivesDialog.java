package com.dortatia.catsblocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The internet alert with the no-lives text: shown instead of a game when no life is left.
 */
public class LivesDialog extends InternetAlertDialogFragment {

	// mode names the game asked for ("quick" or "friend"); the text is the same for both.
	static LivesDialog newInstance(int num, String mode) {
		LivesDialog f = new LivesDialog();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		((TextView) v.findViewById(R.id.textViewAlertGP)).setText(R.string.alert_nolives);
		return v;
	}
}
