/*
 * Actions that the multiplayer fragment's button listeners forward, one per button or panel
 * action.
 */
package com.dortatia.catsblocks;

public interface MultiPlayerListener {
  public void onQuickGame();

  public void onFriendsGame();

  public void onNotifications();

  public void onSignIn();

  public void onAchievements();

  public void onRanking();

  public void onBack();
}
