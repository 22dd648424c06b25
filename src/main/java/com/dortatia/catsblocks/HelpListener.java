/*
 * The single callback HelpFragment makes when its back button is pressed.
 */
package com.dortatia.catsblocks;

public interface HelpListener {
	void onBack();
}
