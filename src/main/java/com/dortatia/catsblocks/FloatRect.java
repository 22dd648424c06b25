package com.dortatia.catsblocks;

import java.io.Serializable;

/**
 * Rectangle stored as four public float edges; Serializable so it can be written out with the
 * objects that hold it.
 */
public class FloatRect implements Serializable
{
	public float left, top, right, bottom;
	
	public FloatRect()
	{
		left = top = right= bottom = 0;
	}
	
	public FloatRect(float l, float t, float r, float b)
	{
		left = l;
		top = t;
		right = r;
		bottom = b;
	}
	
	/**
	 * Shifts all four edges and keeps the size: left 2 and right 5, offset by 3, become 5 and 8.
	 */
	public void offset(float xp, float yp)
	{
		left = left + xp;
		right = right + xp;
		top = top + yp;
		bottom = bottom + yp;
	}
	
	public void copyFrom(FloatRect that)
	{
		left = that.left;
		right = that.right;
		top = that.top;
		bottom = that.bottom;
	}

}
