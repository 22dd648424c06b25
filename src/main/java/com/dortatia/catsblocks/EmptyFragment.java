/*
 * Empty placeholder screen: each time it resumes, it shows the shared interstitial ad if that ad
 * has loaded, and otherwise calls the main activity's onBack right away.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EmptyFragment extends Fragment {
  EmptyFragmentListener listener = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.empty, container, false);
    setRetainInstance(true);
    return rootView;
  }

  View rootView;

  public void setListener(EmptyFragmentListener l) {
    listener = l;
  }

  private boolean waiting = false;

  @Override
  public void onResume() {
    super.onResume();
    // The fallback casts GameState.appContext to MainActivity, so that context must be the
    // activity instance.
    if (GameState.interstitialAd.isLoaded()) {
      GameState.interstitialAd.show();
    } else {
      waiting = false;
      ((MainActivity) GameState.appContext).onBack();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

}
