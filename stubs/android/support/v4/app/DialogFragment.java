// Stand-in for the support library's DialogFragment: the platform DialogFragment under the short names the game calls.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends android.app.DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return a(inflater, container, state);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return null;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		a(state);
	}

	public void a(Bundle state) {
	}

	@Override
	public void onResume() {
		super.onResume();
		p();
	}

	public void p() {
	}

	public void g(Bundle args) { setArguments(args); }
	public Bundle i() { return getArguments(); }
	public void a(int style, int theme) { setStyle(style, theme); }
	public Dialog b() { return getDialog(); }
	public void a() { dismiss(); }
	public void a(FragmentManager manager, String tag) { show(manager.platform, tag); }
}
