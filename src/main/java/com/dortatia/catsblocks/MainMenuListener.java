/*
 * Actions that the main menu fragment's button listeners forward, one method per menu button.
 */
package com.dortatia.catsblocks;

public interface MainMenuListener {
  public void onSinglePlayer();

  public void onMultiPlayer();

  public void onSignIn();

  public void onAchievements();

  public void onRanking();

  public void onConfig();

  public void onHelp();

  public void onShop();
}
