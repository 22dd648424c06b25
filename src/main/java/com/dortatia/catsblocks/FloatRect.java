/*
 * A mutable rectangle stored as four float edges. offset moves both x edges by xp and both y edges
 * by yp, so the size never changes, and copyFrom overwrites all four fields.
 */
package com.dortatia.catsblocks;

import java.io.Serializable;

public class FloatRect implements Serializable
{
	public float x, y, right, bottom;
	
	public FloatRect()
	{
		x = y = right= bottom = 0;
	}
	
	public FloatRect(float l, float t, float r, float b)
	{
		x = l;
		y = t;
		right = r;
		bottom = b;
	}
	
	public void offset(float xp, float yp)
	{
		x = x + xp;
		right = right + xp;
		y = y + yp;
		bottom = bottom + yp;
	}
	
	public void copyFrom(FloatRect that)
	{
		x = that.x;
		right = that.right;
		y = that.y;
		bottom = that.bottom;
	}

}
