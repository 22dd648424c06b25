/*
 * Declares no methods; GameFragment stores one through setListener.
 */
package com.dortatia.catsblocks;

public interface GameEventListener {

}
