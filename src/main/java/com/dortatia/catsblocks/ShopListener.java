/*
 * Declares no methods, so any class can implement it and be passed to ShopFragment2.
 */
package com.dortatia.catsblocks;

public interface ShopListener 
{
} // interface
