package com.dortatia.catsblocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A unit square from (0,0) to (1,1) with one texture, linear and clamped over the whole image
 * unless a subclass says otherwise. v = 1 is the top of the picture.
 */
public class TexturedQuad {
	private final FloatBuffer vertices = floats(0, 0, 1, 0, 0, 1, 1, 1);
	private final FloatBuffer texCoords;
	private final int filter;
	private final int wrap;
	private final int[] texture = new int[1];

	public TexturedQuad() {
		this(GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, 0, 1);
	}

	/** u0 is the u at x = 0 and u1 the u at x = 1. */
	protected TexturedQuad(int filter, int wrap, float u0, float u1) {
		this.filter = filter;
		this.wrap = wrap;
		texCoords = floats(u0, 0, u1, 0, u0, 1, u1, 1);
	}

	/** Makes a new texture id on every call, since ids die with the GL context. */
	public void loadTexture(GL10 gl, int resId, Context ctx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap decoded = BitmapFactory.decodeResource(ctx.getResources(), resId, options);
		// texImage2D puts bitmap row 0 at v = 0, so the picture is flipped to bring its top to v = 1.
		Matrix flip = new Matrix();
		flip.setScale(1, -1);
		Bitmap bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), flip, false);
		decoded.recycle();
		gl.glGenTextures(1, texture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	/** Leaves colour, blending and matrices to the caller. */
	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static FloatBuffer floats(float... values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
