/*
 * An empty marker type that ConfigFragment accepts through setListener.
 */
package com.dortatia.catsblocks;

public interface ConfigListener
{
}
