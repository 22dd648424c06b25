/*
 * Declares no methods, so any class can implement it without new members.
 */
package com.dortatia.catsblocks;

public interface GameMarker {

}
