package com.dortatia.catsblocks;

import javax.microedition.khronos.opengles.GL10;

/** Nearest filter, repeat wrap, the whole image. */
public class NearestRepeatTexQuad extends TexturedQuad {
	public NearestRepeatTexQuad() {
		super(GL10.GL_NEAREST, GL10.GL_REPEAT, 0, 1);
	}
}
