package com.dortatia.catsblocks;

import javax.microedition.khronos.opengles.GL10;

/** The left half of the image; the right half is the pressed state, reached by moving u by 0.5. */
public class QuadClampHalfU extends TexturedQuad {
	public QuadClampHalfU() {
		super(GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, 0, 0.5f);
	}
}
