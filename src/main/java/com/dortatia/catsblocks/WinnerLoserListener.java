/*
 * WinnerLoserFragment's accept button calls onAccept here through WinnerAcceptClickListener.
 */
package com.dortatia.catsblocks;

public interface WinnerLoserListener {
    void onAccept();
}
