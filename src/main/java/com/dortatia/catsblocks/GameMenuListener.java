/*
 * Declares six no-argument void menu callbacks, one per action in the method names.
 */
package com.dortatia.catsblocks;

public interface GameMenuListener {
    void onQuit();

    void onOptions();

    void onSignIn();

    void onAchievements();

    void onRanking();

    void onBack();
}
