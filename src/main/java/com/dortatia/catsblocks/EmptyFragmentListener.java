/*
 * Marker type with no methods; EmptyFragment only keeps one, set through setListener.
 */
package com.dortatia.catsblocks;

public interface EmptyFragmentListener {

}
