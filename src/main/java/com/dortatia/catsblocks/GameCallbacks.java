/*
 * Declares no methods; GameFragment2 keeps a field of this type.
 */
package com.dortatia.catsblocks;

public interface GameCallbacks {
}
