// Stand-in for the support library's Fragment: the platform Fragment under the short names the game calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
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

	@Override
	public void onPause() {
		super.onPause();
		q();
	}

	public void q() {
	}

	public void g(Bundle args) { setArguments(args); }
	public Bundle i() { return getArguments(); }
	public Activity j() { return getActivity(); }
	public void d(boolean retain) { setRetainInstance(retain); }
	public void a(Intent intent) { startActivity(intent); }
}
