package com.dortatia.catsblocks;

import javax.microedition.khronos.opengles.GL10;

/** The first of 16 frames side by side; the caller moves u by 1/16 per frame. */
public class SubImageTexQuad extends TexturedQuad {
	public SubImageTexQuad() {
		super(GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, 0, 1 / 16f);
	}
}
