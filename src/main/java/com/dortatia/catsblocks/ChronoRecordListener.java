/*
 * Both chrono share controls call onShareChrono, and the accept button calls onBack.
 */
package com.dortatia.catsblocks;

public interface ChronoRecordListener 
{
	public void onShareChrono();
	public void onBack();
} // interface
