/*
 * Both record share controls call onShare, and the accept button calls onBack.
 */
package com.dortatia.catsblocks;

public interface RecordListener 
{
	public void onShare();
	public void onBack();
} // interface
