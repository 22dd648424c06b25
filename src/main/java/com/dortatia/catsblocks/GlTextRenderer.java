package com.dortatia.catsblocks;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/** A utility class to help with rendering texts via GL.
 */

public class GlTextRenderer
{
	/** Internally used to render the actual characters
	 *<p>
	 * One batch is required here if we assume all glyph bitmaps are in one texture
	 */
	SpriteBatch				batch;
	/** The GL graphics environment */
	GL10					gl;

	/** Dimensions used for each character sprite (in pixels)
	 * <p>
	 * These values include padding around the glyph.
	 */
	int						cellWidth,
	cellHeight;
	/** The number of glyphs drawn per row
	 *<p>
	 * This is used to calculate texture coordinates on the atlas
	 */
	int						glyphsPerRow;
	/** The number of glyph rows
	 *<p>
	 * This is used to calculate texture coordinates on the atlas
	 */
	int						glyphRows;
	/** Used to manipulate the size of the blended text
	 *<p>
	 * Default value should be 1.
	 */
	float					scaleX,
	/** Used to manipulate the size of the blended text
	 *<p>
	 * Default value should be 1.
	 */
	scaleY;
	/** Text rendering location fix (in pixels)
	 *<p>
	 * Position all text rendering this many pixels to the right
	 * (from specified x, y)
	 */
	int						paddingX,
	/** Text rendering location fix (in pixels)
	 *<p>
	 *Position all text rendering this many pixels up/down
	 * (from specified x, y)
	 */
	paddingY;									// position all text rendering this many pixels up/down (from specified x, y)
	/** Height of a line of characters in pixels (set to the font height) */
	float					lineHeight;
	/** Array with the width of each character in the font
	 *
	 * <p>The index of each char is the ascii code of that character
	 * minus 32 because the first 32 code page characters aren't drawn.
	 */
	float[]					charWidths;
	/** Maximum width that a font character can be. */
	float					maxCharWidth;
	/**
	 * Variable that represents the height of the characters above the baseline
	 */
	float					ascent;
	/**
	 * Variable that represents the height of the characters below the baseline
	 */
	float					descent;
	/**
	 * Variable that represents the height of the font to be rendered.
	 *<p>
	 * This is the sum of the absolute top and bottom font metrics, rounded up.
	 */
	float					fontHeight; 				// the height of the font to be rendered
	/**
	 * Variable that represents the gap between the cursor position of the
	 * current character and the next character (scaled by {@link GlTextRenderer#scaleX}).
	 */
	float					spacing;
	/** Variable that holds the OpenGL texture ID of the image created for the text */
	int						textureId;
	/** Size (width and height, in pixels) of the font texture */
	int						textureSize;
	/** TextureRegion covering the whole font texture */
	TextureRegion			fullTextureRegion;
	/** Texture regions of each character on the font texture */
	TextureRegion[]			glyphRegions;
	AssetManager			assets;

	/** Constructor Method
	 *
	 * @param gl   the GL10 graphics environment to draw in
	 * @param assets   the asset manager the font files are loaded from
	 */
	public GlTextRenderer(GL10 gl, AssetManager assets)
	{
		this.gl = gl;
		this.assets = assets;

		// create a SpriteBatch to internally use to draw all the text
		batch = new SpriteBatch(gl, 100);
		// 95 printable ASCII codes (32 to 126) plus one last slot for characters outside that
		// range.
		charWidths = new float[96];
		glyphRegions = new TextureRegion[96];
		maxCharWidth = 0;
		lineHeight = 0;
		// Stays -1 until loadFont succeeds; begin() binds whatever value is here.
		textureId = -1;
		scaleX = 1;
		scaleY = 1;
		paddingX = 0;
		paddingY = 0;
		spacing = 0;
	}

	public boolean loadFont( String file, int pixelSize, int _paddingX, int _paddingY )
	{
		// define padding
		paddingX = _paddingX;
		paddingY = _paddingY;

		// setup font
		Typeface font = Typeface.createFromAsset(assets, file);

		// setup paint object
		Paint paint = new Paint();
		paint.setAntiAlias( true );							// smooth
		paint.setTextSize( pixelSize );						// text size in pixels
		paint.setColor( 0xFFFFFFFF );						// white text color
		paint.setTypeface( font );

		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Example: top -30.2 and bottom 7.9 give ceil(38.1) = 39.
		fontHeight = (float )Math.ceil(Math.abs(metrics.bottom) + Math.abs(metrics.top));
		ascent = (float)Math.ceil(Math.abs(metrics.ascent));
		descent = (float)Math.ceil(Math.abs(metrics.descent));

		// determine the width of each character (including unknown character)
		// also determine the maximum character width
		char[] s = new char[2];
		// Reset so a second loadFont call does not keep the previous font's maxima.
		lineHeight = 0;
		maxCharWidth = 0;
		float[] w = new float[2];
		int index = 0;
		// Fills indices 0 to 94, one per code 32 to 126.
		for(char c=32; c<=126; c++)
		{
			s[0] = c;
			paint.getTextWidths(s, 0, 1, w);
			charWidths[index] = w[0];
			if(charWidths[index] > maxCharWidth)
				maxCharWidth = charWidths[index];
			index++;
		}
		// Slot 95 is the fallback for unknown characters and takes the space's width, so they
		// measure and draw as blanks.
		s[0] = 32;
		paint.getTextWidths(s, 0, 1, w);
		charWidths[index] = w[0];
		if(charWidths[index] > maxCharWidth)
			maxCharWidth = charWidths[index];
		index++;

		// set character height to font height
		lineHeight = fontHeight;

		// find the maximum size, validate, and setup cell sizes
		cellWidth = (int)maxCharWidth + (2 * this.paddingX);
		cellHeight = (int)lineHeight + (2 * this.paddingY);
		int maxSize = cellWidth > cellHeight ? cellWidth: cellHeight;		// maximum width or height
		// Returning here leaves padding, metrics and cell sizes updated, but textureId and
		// glyphRegions keep their earlier values.
		if( maxSize < 6 || maxSize > 180 )				// cannot render fonts less than 6 or greater than 180
			return false;

		// set texture size based on max font size (width or height)
		if( maxSize <= 24 )									// max size 24 allows for 256 texture size
			textureSize = 256;
		else if( maxSize <= 40 )							// max size 40 allows for 512 texture
			textureSize = 512;
		else if( maxSize <= 80 )							// max size 80 allows for 1024 texture
			textureSize = 1024;
		else
			textureSize = 2048;								// max size 180 allows for 2048 texture

		// create an empty bitmap (alpha only) to render font into
		Bitmap bitmap = Bitmap.createBitmap( textureSize, textureSize, Bitmap.Config.ALPHA_8 );

		// create a canvas to draw the text into
		Canvas canvas = new Canvas( bitmap );

		// ALPHA_8 keeps coverage only; the draw color comes from glColor4f in begin().
		bitmap.eraseColor( 0x00000000 );			// set transparent background (ARGB)

		// render each of the 96 characters to the canvas
		glyphsPerRow = textureSize / cellWidth;
		// Example: cellWidth 24 on a 256 texture gives 10 per row and ceil(96 / 10) = 10 rows, 240
		// pixels tall. At the top limit, 180 on 2048 gives 11 per row and 9 rows, 1620 pixels.
		glyphRows = (int)Math.ceil(96.0F / (float)glyphsPerRow);
		float x = paddingX;								// intial x,y for drawing glyphs
		// drawText takes a baseline; placing it descent above the cell bottom keeps descenders
		// inside the cell.
		float y = (cellHeight - 1) - descent - paddingY;

		for( char c=32; c<=126; c++ )
		{
			// draw the glyph to canvas
			s[0] = c;
			canvas.drawText( s, 0, 1, x, y, paint );

			// increment to draw next character
			x += cellWidth;

			// start new line of characters
			if((x + cellWidth - paddingX) > textureSize)
			{
				x = paddingX;
				y += cellHeight;
			}
		}
		s[0] = ' ';
		// The fallback slot 95 is drawn as a space, so its cell stays empty.
		canvas.drawText( s, 0, 1, x, y, paint );


		//--- render the bitmap to a texture and get the texture ID ---
		int[] textureIds = new int[1];
		gl.glGenTextures( 1, textureIds, 0);					// create one texture id and place in array
		textureId = textureIds[0];									// assign first index to texture id

		gl.glBindTexture( GL10.GL_TEXTURE_2D, textureId );	// allow manipulations on this texture
		// The texture has no mipmaps, so the minifying filter must be a non-mipmap one or the
		// texture is incomplete.
		gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST );
		gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
		// Clamping stops glyphs at the atlas edge from sampling the opposite side.
		gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
		gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );

		GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, bitmap, 0 );		// load GL texture from bitmap (image)
		// Unbinding keeps later texture calls from altering the font atlas.
		gl.glBindTexture( GL10.GL_TEXTURE_2D, 0 );			// bind texture 0
		// GL holds its own copy after upload, so the bitmap can be freed.
		bitmap.recycle();											// clean up resources

		//--- calculate and save texture sub-regions for drawing each character ---
		x = 0;
		y = 0;
		for( int i=0; i<96; i++ )
		{
			// create a new TextureRegion for each character
			glyphRegions[i] = new TextureRegion( textureSize, textureSize, x, y, cellWidth - 1, cellHeight - 1 );

			// move to next character on texture
			x += cellWidth;

			// if at end of current row, reset to start of next row
			if( (x + cellWidth) > textureSize )
			{
				x = 0;
				y += cellHeight;
			}
		}

		// save a TextureRegion of the full texture for possible use
		fullTextureRegion = new TextureRegion( textureSize, textureSize, 0, 0, textureSize, textureSize );

		// success! return.
		return true;
	}

	/** Call before rendering any drawString(...) commands */
	public void begin( float r, float g, float b, float a )
	{
		// set the red, green, blue, alpha color for drawing font
		gl.glColor4f( r, g, b, a );

		// bind our font texture to draw
		gl.glBindTexture( GL10.GL_TEXTURE_2D, textureId );

		// start the internal SpriteBatch
		batch.reset();										// begin buffering sprite draws
	}

	/**
	 * Must follow begin(); drawString only queues sprites, and nothing appears until this flush.
	 * The color is then reset to white.
	 */
	public void end()
	{
		// tell the internal SpriteBatch to draw all the glyphs that were buffered
		batch.flush();										// flush any unwritten data to screen

		// return color to normal (white)
		gl.glColor4f( 1,1,1,1 );							// set color to normal
	}

	/** Use this method to get a rough estimate of how much space
	 * the input text will take up on screen (in screen coordinates).
	 *
	 * @param	text   	- text to be drawn on screen
	 */
	public float measureWidth( String text )
	{
		//-- init variables --
		int length = text.length();						// get length which is used many times
		// Sums advance widths from charWidths, not padded cells, and adds spacing length - 1
		// times. "ab" with widths 10 and 12, spacing 2 and scaleX 1 measures 24. Empty text gives
		// 0.
		float sourceSpacing = (spacing * scaleX);	// determine once

		//-- get the text width --
		float textWidth = 0;
		for( int i=0; i<length; i++ )
		{
			// get current character
			char c = text.charAt( i );
			int index = (int)c - 32;
			// Codes outside 32 to 126 take the fallback space width.
			if( index < 0 || index >= 96 )					// if character was not in our font
				index = 96 - 1;									// measure as 'unknown char'

			// sum width and spacing
			textWidth += (charWidths[index]*scaleX);		// accumulate actual character width (in screen coordinates)
		}

		// account for spacing between characters
		if( length > 1 )
			textWidth += (length - 1) * sourceSpacing;
		return textWidth;
	}

	/** Use this method to render text into OpenGL coordinates
	 *
	 * @param	text   text which to render
	 * @param   x,y    coordinates in OpenGL units where to render the text
	 */
	public void drawString( String text, float x, float y )
	{
		// Sprites use the full padded cell, while the pen advances by charWidths only, so
		// neighbouring cells overlap.
		float fontHeightScreen = cellHeight * scaleY;
		float charSpriteWidth = cellWidth * scaleX;

		int length = text.length();							// get length which is used many times
		char c;
		int index = 0;

		// adjust x,y to account for a little padding on each character
		x += (charSpriteWidth / 2) - (paddingX * scaleX);
		// Example: cellHeight 30, paddingY 3 and scaleY 1 add 15 - 3 = 12 to y.
		y += (fontHeightScreen / 2) - (paddingY * scaleY);

		// for each character
		for( int i=0; i<length; i++ )
		{
			// find character index in font
			c = text.charAt( i );
			index = (int)c - 32;
			if( index < 0 || index >= 96 )					// if character was not in our font
				index = 96 - 1;									// replace with 'unknown char'

			// render character
			batch.addSprite(x, y, charSpriteWidth, fontHeightScreen, glyphRegions[index]);

			// Same advance as measureWidth, so the drawn span matches the measured width.
			x += (charWidths[index] + spacing) * scaleX;			// add char width and spacing
		}
	}
	// end drawString(...)


	/** Use this method to render text centered horizontally on the given x
	 *
	 * @param    text    text which to render
	 * @param    x,y     coordinates in OpenGL units where to render the text
	 * @return   the measured width of the text
	 */
	public float drawStringCentered(String text, float x, float y)
	{
		// measure the width of the string
		float fullWidth = measureWidth(text);							// use our local measureWidth method
		// position text centered on halfway mark
		x = x - fullWidth/2;
		// Centering uses advance widths, so cell padding is not part of the centred span.
		drawString(text, x, y);					// pass modified x to local drawString method
		return fullWidth;
	}
}
