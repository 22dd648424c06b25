package com.dortatia.catsblocks;

import javax.microedition.khronos.opengles.GL10;

/** The whole image mirrored left to right. */
public class QuadClampFlipU extends TexturedQuad {
	public QuadClampFlipU() {
		super(GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, 1, 0);
	}
}
