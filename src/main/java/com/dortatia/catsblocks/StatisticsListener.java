/*
 * StatisticsFragment sends accept taps and the match result here: true for a win or a tie.
 */
package com.dortatia.catsblocks;

public interface StatisticsListener {
    void onAccept();

    void onResult(boolean win);
}
