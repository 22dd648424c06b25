/*
 * Drives an OpenGL ES 1.x board game frame by frame, reading and writing layout, timers and status
 * through the static GameState and the board model at GameState.game. onSurfaceCreated sets the
 * fixed GL state and loads every sprite texture. onSurfaceChanged derives all screen rectangles
 * and font sizes from the surface size, builds the text renderers and then calls resetTimers, so
 * it must run before the first onDrawFrame. Each frame updates blink and animation counters,
 * applies queued clears and drag moves, advances each block's animation state while drawing it,
 * and draws the buttons, HUD and banner on top. The sprite helpers reset the modelview matrix and
 * map a unit quad onto a pixel rectangle with glScalef and, for most, glTranslatef.
 */
package com.dortatia.catsblocks;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{
    /**
     * Created in onSurfaceChanged with font sizes derived from the surface width, so they are null
     * until the first surface change.
     */
    private GlTextRenderer timerText, captionText, valueText, countText, levelNameText, levelNumberText;
    private String levelName; 
    /**
     * frameDuration is the previous frame's measured draw time, which onDrawFrame uses to size the
     * sleep before the next frame.
     */
    private long frameStartTime = 0L, frameEndTime = 0L, frameDuration = 0L;
	/**
	 * elapsedTime holds the clock value on screen and keeps its last value while gameStatus is 6.
	 * resetTimers aligns lastSpawnTime and lastEffectTime to GameState.startTime, and
	 * nextBackdropTime gates the rainbow frame step.
	 */
	private long elapsedTime = 0L, lastSpawnTime, nextBackdropTime = 0L, lastEffectTime;
	/**
	 * The drawn fraction of the level bar, which lags GameState.levelProgress when it rises and
	 * snaps to it when it falls.
	 */
	private float barProgress = 0.0f;
	/**
	 * Surface size in pixels, set in onSurfaceChanged and used to stretch the full-screen
	 * background.
	 */
	private int viewWidth, viewHeight;
	/**
	 * Set by tryDrop when the model accepts a move and cleared in drawEntities when a sliding
	 * block reaches its target, so only one drag step is in flight at a time.
	 */
	private boolean awaitingDrop = false;

	private TexturedQuad darkBackground = new TexturedQuad(); 
	private NearestRepeatTexQuad lightBackground = new NearestRepeatTexQuad();

    /**
     * Each array holds seven colour variants in the same index order, filled in onSurfaceCreated.
     * A block's y field picks the entry, so y must stay in 0..6.
     */
    private LinearClampTexQuadAlt[] cellSprites = new LinearClampTexQuadAlt[7];
    private LinearClampTexQuad[] ballSprites = new LinearClampTexQuad[7];
    private LinearClampTexQuadCopy[] cellHighlightSprites = new LinearClampTexQuadCopy[7];
    private QuadClampFlipU[] cellPressedSprites = new QuadClampFlipU[7];

	private SubImageTexQuad rainbowSprite = new SubImageTexQuad();
	private QuadClampHalfUAlt speedSprite = new QuadClampHalfUAlt();
	private QuadClampHalfU magicColorSprite = new QuadClampHalfU(), magicScratchSprite = new QuadClampHalfU();

	private NearestRepeatTexQuadCopy levelBackSprite = new NearestRepeatTexQuadCopy();
	private NearestRepeatTexQuadCopy levelForeSprite = new NearestRepeatTexQuadCopy();
	private QuadClampHalfUCopy magicSprites = new QuadClampHalfUCopy();
	
	private NearestRepeatTexQuadAlt gemBackSprite = new NearestRepeatTexQuadAlt();
	private QuadRepeatNearest topLineSprite = new QuadRepeatNearest();

    /**
     * Draws the timer, the three captions, their values and the mice count with alpha blending.
     * Elapsed time is recomputed from GameState.startTime on each call except while gameStatus is
     * 6, when the previous value stays on screen.
     */
    private void drawHud(GL10 gl)
    {
        int seconds, minutes;
        if (GameState.gameStatus != 6) 
            elapsedTime = System.currentTimeMillis() - GameState.startTime;
        // Example: 125300 ms elapsed gives 125 seconds, so 2 minutes and 5 seconds, shown as
        // "02:05".
        seconds = (int) (elapsedTime / 1000L);
        minutes = seconds / 60;
        seconds %= 60;
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        timerText.begin(0.53f, 0.67f, 0.87f, 1.0f);
        timerText.drawString(String.format("%02d:%02d", minutes, seconds), GameState.timerX, GameState.timerY);
        timerText.end();
        captionText.begin(0.53f, 0.67f, 0.87f, 1.0f);
        captionText.drawString(GameState.appContext.getString(R.string.level), GameState.levelLabelX, GameState.levelLabelY);
        captionText.drawString(GameState.appContext.getString(R.string.score), GameState.scoreLabelX, GameState.scoreLabelY);
        captionText.drawString(GameState.appContext.getString(R.string.cats), GameState.catsLabelX, GameState.catsLabelY);
		captionText.end();
		valueText.begin(0.53f, 0.67f, 0.87f, 1.0f);
		// The level index in GameState is zero-based, so the display adds one.
		valueText.drawString(String.format("%d", GameState.levelIndex + 1), GameState.levelValueX, GameState.levelValueY);
        valueText.drawString(String.format("%d", GameState.game.score), GameState.scoreValueX, GameState.scoreValueY);
		valueText.drawString(String.format("%d", GameState.game.clearedCount), GameState.catsValueX, GameState.catsValueY);
		valueText.end();
		countText.begin(0.13f, 0.267f, 0.47f, 1.0f);
        // "%3d" pads the count to three characters, so 7 prints as two spaces then 7, and the text
        // width stays fixed up to 999.
        countText.drawString(String.format("%3d", GameState.miceCount), GameState.miceTextX, GameState.miceTextY);
		countText.end();
		// Restores the additive blend set in onSurfaceCreated, which the other draw helpers also
		// return to before leaving.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glPopMatrix();
        gl.glLoadIdentity();
	}

	/**
	 * Draws a vertical level bar. The back sprite fills the rectangle at (catSpeedY, hudX) sized
	 * hudY by hudWidth, and the fore sprite covers the same origin with its height scaled by
	 * barProgress.
	 */
	private void drawLevelBar(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glPushMatrix();
        gl.glTranslatef(GameState.catSpeedY, GameState.hudX, 0.0f);
        gl.glScalef(GameState.hudY, GameState.hudWidth, 1.0f);
        levelBackSprite.draw(gl);
		gl.glPopMatrix();   
		gl.glPushMatrix();
        // the bar grows towards the current level progress step by step
        if (GameState.levelProgress > barProgress) barProgress += 0.01f; else barProgress = GameState.levelProgress;
        gl.glTranslatef(GameState.catSpeedY, GameState.hudX, 0.0f);
        // With the 0.01 step, a rise from 0 to 0.5 takes 50 frames, while a drop to a lower value
        // shows at once.
        gl.glScalef(GameState.hudY, GameState.hudWidth * barProgress, 1.0f);
		levelForeSprite.draw(gl); 
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glPopMatrix();
        gl.glLoadIdentity(); 
	}

	/**
	 * Draws the level caption and level number centred over the field, both fading and rising as
	 * GameState.levelBannerFade counts down.
	 */
	private void drawFadeText(GL10 gl)
    {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);		
        // levelBannerFade drives both fade and rise. At 100 the text is opaque and at its base, and at
        // 40 it has alpha 0.4 and sits 60 px higher.
        levelNameText.begin(1.0f, 1.0f, 1.0f, GameState.levelBannerFade / 100.0f);
        levelNameText.drawStringCentered(levelName, GameState.levelNameX, GameState.levelNameY + (100 - GameState.levelBannerFade));
        levelNameText.end();
		levelNumberText.begin(1.0f, 1.0f, 1.0f, GameState.levelBannerFade / 100.0f);
        levelNumberText.drawStringCentered(Integer.toString(GameState.levelIndex + 1), GameState.levelNumberX, GameState.levelNumberY + (100 - GameState.levelBannerFade));
        levelNumberText.end();
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glPopMatrix();
        gl.glLoadIdentity();
        // Lowered by one on every call, so a value of 100 reaches the 40 of the worked case above
        // after 60 frames.
        GameState.levelBannerFade--;
	}

	/**
	 * Called at the end of onSurfaceChanged. When gameStatus is 7, it first advances the board by
	 * a row, switches to status 0 and restarts the clock. In every case it then measures the
	 * blink, spawn and effect timers from GameState.startTime.
	 */
	public void resetTimers()
    {
        if (GameState.gameStatus == 7)
        {
			GameState.game.advanceRow();	
			GameState.gameStatus = 0;
            GameState.startTime = System.currentTimeMillis();
			GameState.lastEventTime = GameState.startTime;
		} 
		// The first blink cycle starts 5 s after the start time, and onDrawFrame schedules later
		// cycles.
		GameState.nextBlinkTime = GameState.startTime + 5000L;
		lastSpawnTime = GameState.startTime;
		lastEffectTime = GameState.startTime;
	}
	
	/**
	 * Stretches the dark backdrop texture over the whole surface, using the size stored by
	 * onSurfaceChanged, whose projection maps one unit to one pixel.
	 */
	public void drawBackground(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glScalef(viewWidth, viewHeight, 1.0f);
		darkBackground.draw(gl);
		gl.glPopMatrix();
		gl.glLoadIdentity();
	}

    /**
     * Draws a ball sprite on a cell-sized quad at (x, y) with alpha a and a rotation of r degrees
     * about the z axis. The rotation follows the scale, so it turns about the quad's origin
     * corner. Every call in this class passes r as 0.
     */
    public void drawBall(GL10 gl, LinearClampTexQuad ballSprite, float x, float y, float a, float r)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1.0f);
        gl.glColor4f(1.0f, 1.0f, 1.0f, a);
        gl.glRotatef(r, 0.0f, 0.0f, 1.0f);
        ballSprite.draw(gl);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    
    /**
     * Cross-fades a ball into its cell sprite on the same cell. The ball is drawn with alpha a and
     * the cell over it with alpha 1 - a, both under one rotation.
     */
    public void drawBlendedBall(GL10 gl, LinearClampTexQuad ballSprite, LinearClampTexQuadAlt cellSprite, float x, float y, float a, float r)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1.0f);
        gl.glColor4f(1.0f, 1.0f, 1.0f, a);
        // rotate around the centre of the unit quad
        gl.glTranslatef(0.5f, 0.5f, 0.0f);   	
        gl.glRotatef(r, 0.0f, 0.0f, 1.0f);
        gl.glTranslatef(-0.5f, -0.5f, 0.0f);
        ballSprite.draw(gl);
        // At a 0.25 the ball shows at 25% opacity and the cell at 75%, so as a falls to 0 only the
        // cell remains.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f - a);
        cellSprite.draw(gl);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Draws a partly filled cell for a block marked ready. The quad height is cellHeight * ratio /
     * 200, and the texture matrix keeps only the matching slice in v, so the sprite is cropped
     * rather than squashed.
     */
    public void drawCellMeter(GL10 gl, LinearClampTexQuadAlt shakeSprite, float x, float y, float ratio)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * ratio / 200.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        // Texture v 0..1 becomes 1 - ratio/200 .. 1. At ratio 100 that is 0.5 .. 1, the half that
        // matches the half-height quad set above.
        gl.glTranslatef(0.0f, 1 - ratio / 200.0f, 0.0f);
        gl.glScalef(1.0f, ratio / 200.0f, 1.0f);
        // The grey colour modulates the texture to half brightness, and white is restored right
        // after the draw.
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
        shakeSprite.draw(gl);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    
    /**
     * Draws a plain cell sprite with alpha a and rotation r. drawEntities uses it for every misses
     * value other than 11, 12 and 13.
     */
    public void drawCell(GL10 gl, LinearClampTexQuadAlt shakeSprite, float x, float y, float a, float r)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1.0f);
        gl.glColor4f(1.0f, 1.0f, 1.0f, a);
        gl.glRotatef(r, 0.0f, 0.0f, 1.0f);
        shakeSprite.draw(gl);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Uses the same cropping as drawCellMeter, with the rainbow frame added as a u offset so the
     * rainbow keeps animating while partly filled.
     */
    public void drawRainbowMeter(GL10 gl, SubImageTexQuad rainbowSprite, float x, float y, float ratio) 
    {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
    	gl.glPushMatrix();  	
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * ratio / 200.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        // rainbowFrame cycles from 0 to 15, and each step shifts u by 1/16. At rainbowFrame 5 the
        // offset is 0.3125.
        gl.glTranslatef(GameState.rainbowFrame * 0.0625f, 1 - ratio / 200.0f, 0.0f);
        gl.glScalef(1.0f, ratio / 200.0f, 1.0f);
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
        rainbowSprite.draw(gl); 
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glPopMatrix();
   		gl.glLoadIdentity();
   	} 
    
    /**
     * Draws the rainbow block whole, choosing the current 1/16 strip of its texture through the u
     * offset of the texture matrix.
     */
    public void drawRainbow(GL10 gl, SubImageTexQuad rainbowSprite, float x, float y, float a, float r)
    {
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	gl.glPushMatrix();
    	gl.glTranslatef(x, y, 0.0f);
    	gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1.0f);
    	gl.glColor4f(1.0f, 1.0f, 1.0f, a);
   	 	gl.glRotatef(r, 0.0f, 0.0f, 1.0f);
    	gl.glMatrixMode(GL10.GL_TEXTURE);
    	gl.glLoadIdentity(); 
    	gl.glTranslatef(GameState.rainbowFrame * 0.0625f, 0.0f, 0.0f);
    	rainbowSprite.draw(gl);
    	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
    	gl.glPopMatrix();
    	gl.glLoadIdentity();
    }

    /**
     * Partial-height version of drawHighlight, cropped by ratio / 200 exactly as in drawCellMeter.
     */
    public void drawHighlightMeter(GL10 gl, LinearClampTexQuadCopy highlightSprite, float x, float y, float ratio) 
    {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
    	gl.glPushMatrix();  	
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * ratio / 200.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glTranslatef(0.0f, 1 - ratio / 200.0f, 0.0f);
        gl.glScalef(1.0f, ratio / 200.0f, 1.0f);
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
		highlightSprite.draw(gl); 
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glPopMatrix();
   		gl.glLoadIdentity();
   	} 
    
    /**
     * Draws a highlight-variant cell with alpha a and rotation r, used for blocks whose misses
     * field is 11.
     */
    public void drawHighlight(GL10 gl, LinearClampTexQuadCopy highlightSprite, float x, float y, float a, float r)
    {
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	gl.glPushMatrix();
    	gl.glTranslatef(x, y, 0.0f);
    	gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1.0f);
    	gl.glColor4f(1.0f, 1.0f, 1.0f, a);
   	 	gl.glRotatef(r, 0.0f, 0.0f, 1.0f);
   	 	highlightSprite.draw(gl);
    	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
    	gl.glPopMatrix();
    	gl.glLoadIdentity();
    }

    /**
     * Partial-height version of drawPressed, cropped by ratio / 200 as in drawCellMeter.
     */
    public void drawPressedMeter(GL10 gl, QuadClampFlipU pressedSprite, float x, float y, float ratio) 
    {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
    	gl.glPushMatrix();  	
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * ratio / 200.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glTranslatef(0.0f, 1 - ratio / 200.0f, 0.0f);
        gl.glScalef(1.0f, ratio / 200.0f, 1.0f);
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
		pressedSprite.draw(gl); 
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glPopMatrix();
   		gl.glLoadIdentity();
   	} 
    
    /**
     * Draws a pressed-variant cell with alpha a and rotation r, used for blocks whose misses field
     * is 12.
     */
    public void drawPressed(GL10 gl, QuadClampFlipU pressedSprite, float x, float y, float a, float r)
    {
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	gl.glPushMatrix();
    	gl.glTranslatef(x, y, 0.0f);
    	gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1.0f);
    	gl.glColor4f(1.0f, 1.0f, 1.0f, a);
   	 	gl.glRotatef(r, 0.0f, 0.0f, 1.0f);
   	 	pressedSprite.draw(gl);
    	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
    	gl.glPopMatrix();
    	gl.glLoadIdentity();
    }

    /**
     * Queues a new BlockPattern on GameState.incomingPatterns. drawEntities calls it when the time
     * limit since the last event runs out.
     */
    public void addEffect()
    {
        BlockPattern pattern = new BlockPattern();
        GameState.incomingPatterns.add(pattern);
    }

    /**
     * Draws the dark texture again over the playing field rectangle at (fieldX, fieldY), sized
     * fieldWidth by fieldHeight, on top of the full-screen copy.
     */
    public void drawBackdrop(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();
        gl.glTranslatef(GameState.fieldX, GameState.fieldY, 0.0f);
        gl.glScalef(GameState.fieldWidth, GameState.fieldHeight, 1.0f);
        darkBackground.draw(gl);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Advances a drag by one path step. It acts only in status 1, with a dragged cell, a non-empty
     * path and no move still sliding. moveBlock returns the column reached, and a negative result
     * ends the drag.
     */
    public void tryDrop()
    {
        int column;
        if (GameState.gameStatus == 1 && GameState.dragCell != null)
        {
	        if (GameState.dragPath.size() > 0)
	        {
		        if (!awaitingDrop)
		        {
		            column = GameState.game.moveBlock(GameState.dragCell, GameState.dragPath.get(0));
		            if (column >= 0)
		            {
		            	// Blocks further steps until drawEntities sees the slide end and clears
		            	// the flag.
		            	awaitingDrop = true;
		            	GameState.dragCell.column = column;
		            	// The path head is consumed only when the target column was reached.
		            	// Otherwise it stays for the next frame's attempt from the new column.
		            	if (column == GameState.dragPath.get(0).column)
		            	{
		            		GameState.dragPath.remove(0);
		            	}
		            }
		            else
		            {
		            	// A refused move ends the drag and discards the step that failed.
		            	GameState.dragCell = null;
		            	GameState.dragPath.remove(0);
		            }
		        }
	        }
        }
	}

    /**
     * Draws the 3-pixel line at boardBottom plus 13 cell heights, the top of the 13-row area.
     * Blending is off so the line is opaque, and it is switched back on before returning.
     */
    public void drawTopLine(GL10 gl)
    {
	    gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();
        gl.glDisable(GL10.GL_BLEND);
        gl.glTranslatef(GameState.topLineX, GameState.topLineY, 0.0f);
        gl.glScalef(GameState.topLineWidth, GameState.topLineHeight, 1.0f);
        topLineSprite.draw(gl);
        gl.glEnable(GL10.GL_BLEND);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    
    /**
     * Applies clear requests queued in GameState, each stored as an index with -1 meaning none.
     * Colour clears run first, then column marking, then row marking, and each request is reset so
     * it fires once.
     */
    public void applyPendingActions()
    {
    	if (GameState.colorToClear >= 0) 
    	{
    		GameState.game.clearBlocksOfType(GameState.colorToClear);
    		GameState.colorToClear = -1;
    	}
    	if (GameState.columnToClear >= 0) 
    	{
    		GameState.game.markColumnForClear(GameState.columnToClear);
    		GameState.columnToClear = -1;
    	}
    	if (GameState.rowToClear >= 0) 
    	{
    		GameState.game.markRowForClear(GameState.rowToClear);
    		GameState.rowToClear = -1;
    	}
    }
    
    /**
     * Draws the opaque backing behind the mice counter: the rectangle at (hudHeight, buttonX)
     * sized buttonY by buttonWidth, where drawHud later writes the count.
     */
    public void drawGemBack(GL10 gl)
    {
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
    	gl.glPushMatrix();
        gl.glDisable(GL10.GL_BLEND);
        gl.glTranslatef(GameState.hudHeight, GameState.buttonX, 0.0f);
        gl.glScalef(GameState.buttonY, GameState.buttonWidth, 1.0f);
        gemBackSprite.draw(gl);
        gl.glEnable(GL10.GL_BLEND);
        gl.glPopMatrix();
    	gl.glLoadIdentity();
    }
    
    /**
     * Draws every non-null entry of the blocked pattern rows as a ball, six columns per row,
     * taking the colour index from b.y and the position from b.shotsBoard.
     */
    public void drawBoard(GL10 gl)
    {
        int i, j;
        for (i = 0; i < GameState.blockedPattern.rows.size(); i++)
        {
            for (j = 0; j < 6; j++)
            {
                Player b = GameState.blockedPattern.rows.get(i)[j];
                if (b != null)
                {
                    drawBall(gl, ballSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
                }
            }
        }
	}
	
	/**
	 * Runs each block's animation one frame and draws it, so the board only moves while frames are
	 * drawn. The branch is picked first by b.ready, then by b.x together with b.lives used as a
	 * state. Blocks with x 0 and a lives value that has no branch, such as 8 or 32 set below, are
	 * not drawn here. cr records that some block finished a step and triggers settle and
	 * checkMatches after the loop.
	 */
	public void drawEntities(GL10 gl)
    {
        int i, cr;
        Player b;
        cr = 0;
		// Once timeLimit ms pass without an event in status 0 or 5, the game enters status 5,
		// resets both timers and queues a new pattern. Each frame that still animates a block in
		// status 5 refreshes lastActivityTime, and onDrawFrame returns to status 0 after 500 ms
		// with none.
		if (System.currentTimeMillis() - GameState.lastEventTime > GameState.timeLimit)
		{
			if (GameState.gameStatus == 0 || GameState.gameStatus == 5)
			{
				GameState.gameStatus = 5; 
				GameState.lastActivityTime = System.currentTimeMillis();
				GameState.lastEventTime = System.currentTimeMillis();
				addEffect();
				cr = 1;
	        }
		}
		if (GameState.blockedPattern != null) 
		    drawBoard(gl);
        for (i = 0; i < GameState.game.blocks.size(); i++)
        {
            b = GameState.game.blocks.get(i);
			// Ready blocks are drawn as a partial meter at boardBottom whose height follows
			// GameState.game.tickCounter, whatever their x and lives.
			if (b.ready)
			{
				switch (b.misses)
				{
				case 11:
					drawHighlightMeter(gl, cellHighlightSprites[b.y], b.shotsBoard.x, GameState.boardBottom, GameState.game.tickCounter);
					break;
				case 12:
					drawPressedMeter(gl, cellPressedSprites[b.y], b.shotsBoard.x, GameState.boardBottom, GameState.game.tickCounter);
					break;
				case 13:
					drawRainbowMeter(gl, rainbowSprite, b.shotsBoard.x, GameState.boardBottom, GameState.game.tickCounter);
					break;
				default:
					drawCellMeter(gl, cellSprites[b.y], b.shotsBoard.x, GameState.boardBottom, GameState.game.tickCounter);
					break;
				}
			}
			else if (b.x == 0 && b.lives == 1)
			{
				// State 1 draws the block at rest, fully opaque. The misses field picks the sprite
				// family: 11 highlight, 12 pressed, 13 rainbow and any other value the plain cell,
				// and the later states repeat this choice.
				switch (b.misses)
			    {
				case 11:
					drawHighlight(gl, cellHighlightSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
					break;
				case 12:
					drawPressed(gl, cellPressedSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
					break;
				case 13:
					drawRainbow(gl, rainbowSprite, b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
					break;
				default:
					drawCell(gl, cellSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
					break;
				}
			}
            else if (b.x == 0 && b.lives == 2)
            {
                // slide horizontally towards the target column
                int offset = (int)(b.shotsBoard.x - b.hitBoard.x);
                // Each frame moves a third of a cell, about 26.7 px for 80 px cells. The int cast
                // makes any gap under one pixel count as arrived.
                if (offset > 0) b.moveShots(-GameState.cellWidth / 3, 0);
                else if (offset < 0) b.moveShots(GameState.cellWidth / 3, 0);
                else 
                {
                   	// On arrival the block returns to rest, the pending drag step is released for
                   	// tryDrop, and cr asks for settle and match checks.
                   	b.lives = 1;
                   	awaitingDrop = false;
                   	cr = 1;
                }
                switch (b.misses)
			    {
				case 11:
					drawHighlight(gl, cellHighlightSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
					break;
				case 12:
					drawPressed(gl, cellPressedSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
					break;
				case 13:
					drawRainbow(gl, rainbowSprite, b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
					break;
				default:
					drawCell(gl, cellSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
					break;
				}                  
				// Keeps status 5 alive while this block is still moving.
				if (GameState.gameStatus == 5) GameState.lastActivityTime = System.currentTimeMillis();
		    }
			else if (b.x == 0 && b.lives == 4)
            {
            	// fade out while rotating
            	b.speed--;
            	// speed acts as a frame countdown: alpha is speed/25 and the angle is 135 * (1 -
            	// speed/25). So speed 20 gives alpha 0.8 at 27 degrees, and 25 starts fully opaque
            	// and unrotated.
            	if (b.speed > 0.0f)
            	{
                    switch (b.misses)
    			    {
    				case 11:
    					drawHighlight(gl, cellHighlightSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, (b.speed / 25.0f), 135 * (1 - (b.speed / 25.0f)));
    					break;
    				case 12:
    					drawPressed(gl, cellPressedSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, (b.speed / 25.0f), 135 * (1 - (b.speed / 25.0f)));
    					break;
    				case 13:
    					drawRainbow(gl, rainbowSprite, b.shotsBoard.x, b.shotsBoard.y, (b.speed / 25.0f), 135 * (1 - (b.speed / 25.0f)));
    					break;
    				default:
    					drawCell(gl, cellSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, (b.speed / 25.0f), 135 * (1 - (b.speed / 25.0f)));
    					break;
    				}
            	}
            	else
            	{
                    // At zero the block switches to state 8 and stops being drawn, and cr requests
                    // a settle.
                    b.lives = 8;
                    cr = 1;
            	}
                if (GameState.gameStatus == 5) GameState.lastActivityTime = System.currentTimeMillis();
            }
        	else if (b.x == 0 && b.lives == 16)
        	{
        		// State 16 asks move for a fifth of a cell downward on each frame while rank
        		// lasts, so rank 10 adds up to two cells, then switches to state 32.
        		if (b.rank > 0)
            	{
	                b.move(0, -GameState.cellWidth / 5);
                    switch (b.misses)
    			    {
    				case 11:
    					drawHighlight(gl, cellHighlightSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
    					break;
    				case 12:
    					drawPressed(gl, cellPressedSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
    					break;
    				case 13:
    					drawRainbow(gl, rainbowSprite, b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
    					break;
    				default:
    			        drawCell(gl, cellSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
                        break;
    				}  	                               		
	                b.rank--;
	                if (b.rank == 0) 
	                {
	                    b.lives = 32;
	                    cr = 1;
	                }
            	}
                if (GameState.gameStatus == 5) GameState.lastActivityTime = System.currentTimeMillis();
            }
            else if (b.x == 0 && b.lives == 64)
            {
                // While range is above 5, state 64 spins the ball into its cell sprite and spends
                // any remaining rank on the fall. It then shows the plain cell for the last five
                // frames before returning to state 1.
                if (b.range > 5)
                {
                	if (b.rank > 0)
                	{
    	                b.rank--; 
    	                b.move(0, -GameState.cellWidth / 5);
                	}
                    // Range 35 gives alpha 1 and no turn, range 20 gives alpha 0.5 and 180
                    // degrees, and range 6 leaves the ball almost gone at 348 degrees.
                    drawBlendedBall(gl, ballSprites[b.y], cellSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, (b.range - 5) / 30.0f, 360 * (1 - ((b.range - 5) / 30.0f)));
	                b.range--;
                }
                else
                {
                    if (b.rank > 0) 
                    {
                        // Any fall left over is applied in one step, rank times a fifth of a cell,
                        // so the block lands before the cell is shown.
                        b.move(0, -b.rank * GameState.cellWidth / 5);
                        b.rank = 0;
                    }
                    drawCell(gl, cellSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
    				b.range--;
                    if (b.range == 0) 
                    {
                        b.lives = 1;
                        cr = 1;
                    }
                }
                if (GameState.gameStatus == 5) GameState.lastActivityTime = System.currentTimeMillis();
            }
            else if (b.x == 1 && b.lives == 16)
            {
                if (b.rank > 0)
                {
	                b.move(0, -GameState.cellWidth / 5);
	                drawBall(gl, ballSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
	                b.rank--;
	                if (b.rank == 0) 
	                {
	                    b.lives = 32;
	                    cr = 1;
	                }
                }
                if (GameState.gameStatus == 5) GameState.lastActivityTime = System.currentTimeMillis();
            }
         	else if (b.x == 1)
         	{
                drawBall(gl, ballSprites[b.y], b.shotsBoard.x, b.shotsBoard.y, 1.0f, 0.0f);
            }
        }
        // Settling and match checks run at most once per frame however many blocks finished, and
        // are skipped while gameStatus is 6.
        if (cr == 1 && GameState.gameStatus != 6) 
        {
            GameState.game.settle();
            GameState.game.checkMatches();
        }
        // In status 0 or 2, the model is updated spawnLimit times every spawnInterval ms with a
        // step of cellHeight / 200, such as 0.4 for 80 px cells. Matches are checked after any
        // update that returns true.
        if (GameState.gameStatus == 0 || GameState.gameStatus == 2)
        {
            if (System.currentTimeMillis() - lastSpawnTime > GameState.spawnInterval)
    		{
                lastSpawnTime = System.currentTimeMillis();
                for (int j = 0; j < GameState.spawnLimit; j++) 
                    if (GameState.game.update(GameState.cellHeight / 200.0f)) 
                        GameState.game.checkMatches();
            }
        }
	}

    /**
     * Draws the speed button over the same rectangle stored in GameState.boardRect, with the
     * additive blend left in place. Its right texture half shows in status 2 and during blink-on
     * phases.
     */
    public void drawSpeed(GL10 gl)
    {
   	 	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();
  	 	gl.glPushMatrix();
   	 	gl.glTranslatef(GameState.boardHeight, GameState.tileWidth, 0.0f);
   	 	gl.glScalef(GameState.tileHeight, GameState.spawnX, 1.0f);
   	 	if (GameState.gameStatus == 2 || GameState.blinkOn)
   	 	{
   	 		// the right half of the texture holds the pressed state
   		 	gl.glMatrixMode(GL10.GL_TEXTURE);
   		 	gl.glLoadIdentity();
   		 	gl.glTranslatef(0.5f, 0.0f, 0.0f);
   	 	}
   	 	speedSprite.draw(gl);
   	 	gl.glPopMatrix();
   	 	gl.glLoadIdentity(); 
    }
    
    /**
     * Draws the colour-magic button over the rectangle stored in GameState.catRect. Status 3 shows
     * the right texture half. Otherwise, once three magics are used or no mice remain, the button
     * is drawn at half alpha.
     */
    public void drawMagicColor(GL10 gl)
    {
   	 	gl.glMatrixMode(GL10.GL_MODELVIEW);
   	 	gl.glLoadIdentity();
   	 	gl.glPushMatrix();  	 
   	 	gl.glTranslatef(GameState.spawnY, GameState.catX, 0.0f);
   	 	gl.glScalef(GameState.catY, GameState.mouseX, 1.0f);
   	 	if (GameState.gameStatus == 3)
   	 	{
   	 		gl.glMatrixMode(GL10.GL_TEXTURE);
   		 	gl.glLoadIdentity();
   		 	gl.glTranslatef(0.5f, 0.0f, 0.0f);
   	 	}
   	 	else if (GameState.magicsUsed >= 3 || GameState.miceCount == 0)
   	 	{
   	 		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
   	 		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
   	 	}
   	 	magicColorSprite.draw(gl);
   	 	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
   	 	gl.glPopMatrix();
   	 	gl.glLoadIdentity(); 
    }

    /**
     * Works like drawMagicColor for the scratch button over GameState.mouseRect, with status 4
     * selecting the right half. The quad is square, since mouseSpeedY and catSpeedX both equal
     * width * 0.16.
     */
    public void drawMagicScratch(GL10 gl)
    {
   	 	gl.glMatrixMode(GL10.GL_MODELVIEW);
   	 	gl.glLoadIdentity();
   	 	gl.glPushMatrix();  	 
   	 	gl.glTranslatef(GameState.mouseY, GameState.mouseSpeedX, 0.0f);
   	 	gl.glScalef(GameState.mouseSpeedY, GameState.mouseSpeedY, 1.0f);
   	 	if (GameState.gameStatus == 4)
	 	{
	 		gl.glMatrixMode(GL10.GL_TEXTURE);
		 	gl.glLoadIdentity();
		 	gl.glTranslatef(0.5f, 0.0f, 0.0f);
	 	}
	 	else if (GameState.magicsUsed >= 3 || GameState.miceCount == 0)
	 	{
	 		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	 		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
	 	}
   	 	magicScratchSprite.draw(gl);
   	 	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
   	 	gl.glPopMatrix();
   	 	gl.glLoadIdentity();
    }

    /**
     * Draws three magic slots in a row with one sprite at magicX, screenWidth and cameraX. Each
     * slot is magicWidth by magicHeight, and neighbouring slots start magicWidth plus 1% of the
     * width apart.
     */
    public void drawMagics(GL10 gl)
    {
   	 	gl.glMatrixMode(GL10.GL_MODELVIEW);
   	 	gl.glLoadIdentity();
   	 	gl.glPushMatrix();  	 
   	 	gl.glTranslatef(GameState.magicX, GameState.magicY, 0.0f);
   	 	gl.glScalef(GameState.magicWidth, GameState.magicHeight, 1.0f);
   	 	// The three slots share one texture. Slot n shows its right half once magicsUsed reaches
   	 	// n.
   	 	if (GameState.magicsUsed >= 1)
	 	{
	 		gl.glMatrixMode(GL10.GL_TEXTURE);
		 	gl.glLoadIdentity();
		 	gl.glTranslatef(0.5f, 0.0f, 0.0f);
	 	}
   	 	magicSprites.draw(gl);
   	 	gl.glPopMatrix();
	 	gl.glLoadIdentity(); 
	 	gl.glMatrixMode(GL10.GL_MODELVIEW);
   	 	gl.glLoadIdentity();
   	 	gl.glPushMatrix();  	 
   	 	gl.glTranslatef(GameState.screenWidth, GameState.screenHeight, 0.0f);
   	 	gl.glScalef(GameState.effectVolume, GameState.zoomFactor, 1.0f);
   	 	if (GameState.magicsUsed >= 2)
	 	{
	 		gl.glMatrixMode(GL10.GL_TEXTURE);
		 	gl.glLoadIdentity();
		 	gl.glTranslatef(0.5f, 0.0f, 0.0f);
	 	}
   	 	magicSprites.draw(gl);
   	 	gl.glPopMatrix();
   	 	gl.glLoadIdentity(); 
   	 	gl.glMatrixMode(GL10.GL_MODELVIEW);
   	 	gl.glLoadIdentity();
   	 	gl.glPushMatrix();  	 
   	 	gl.glTranslatef(GameState.cameraX, GameState.cameraY, 0.0f);
   	 	gl.glScalef(GameState.introAlpha, GameState.fadeAlpha, 1.0f);
   	 	if (GameState.magicsUsed >= 3)
	 	{
	 		gl.glMatrixMode(GL10.GL_TEXTURE);
		 	gl.glLoadIdentity();
		 	gl.glTranslatef(0.5f, 0.0f, 0.0f);
	 	}
   	 	magicSprites.draw(gl);
   	 	gl.glPopMatrix();
	 	gl.glLoadIdentity(); 
    }
    
    /**
     * Runs one frame: throttle, clear, timers, the update and draw calls in a fixed order, then
     * end-of-frame bookkeeping.
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
        // The sleep tops up the previous frame's draw time to 16 ms, so a 6 ms frame sleeps 10 ms
        // and a frame of 16 ms or more sleeps not at all.
        try
        {
            // keep the frame rate at about 60 frames per second
            if (frameDuration < 16) Thread.sleep(16 - frameDuration);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        frameStartTime = System.currentTimeMillis();
        // Depth testing uses LEQUAL and every quad sits at z 0, so each draw passes and the call
        // order below decides what lies on top.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT);
        // The blink runs as six toggles of blinkOn, 300 ms apart. An even count leaves it
        // false. The following tick waits 20 s and re-arms the count. Status 2 pauses the whole
        // cycle.
        if (frameStartTime > GameState.nextBlinkTime && GameState.gameStatus != 2)
    	{
           if (GameState.blinksLeft > 0)
           {
        	   GameState.blinksLeft--;
        	   // Six toggles 300 ms apart take 1.8 s before the long wait begins.
        	   GameState.nextBlinkTime = frameStartTime + 300;
        	   GameState.blinkOn = !GameState.blinkOn;
           }
           else
           {
        	   GameState.nextBlinkTime = frameStartTime + 20000L;
        	   GameState.blinksLeft = 6;
        	   GameState.blinkOn = false;
           }
    	}
    	if (frameStartTime > nextBackdropTime) 
    	{
    	    // rainbowFrame advances every 75 ms and wraps at 16, so the rainbow animation repeats
    	    // every 1.2 s.
    	    GameState.rainbowFrame ++;
    	    if (GameState.rainbowFrame >= 16) GameState.rainbowFrame = 0;
			nextBackdropTime = frameStartTime + 75L;
    	}
    	// Background layers are drawn first, then the buttons. Pending clears and the drag step
    	// are applied before drawEntities, so the blocks drawn this frame already reflect them.
    	drawBackground(gl);
        drawBackdrop(gl);
        drawSpeed(gl);
        drawMagicColor(gl);
    	drawMagicScratch(gl);
        applyPendingActions();
        tryDrop();
        drawEntities(gl);
        drawTopLine(gl);
        // The level bar, counter box, HUD text, magic slots and banner come last, so they appear
        // over the board.
        drawLevelBar(gl);
        drawGemBack(gl);
        drawHud(gl);
        drawMagics(gl);
        drawFadeText(gl);
        // The unlimited game ends when boardFull is exactly 1, unless the status is already
        // 6.
        if (GameState.boardFull == 1 && GameState.gameStatus != 6) GameState.endUnlimitedGame();
        frameEndTime = System.currentTimeMillis();
    	frameDuration = frameEndTime - frameStartTime;
    	// Status 5 lasts only while something animates: half a second without a refresh of
    	// lastActivityTime returns it to 0.
    	if (frameEndTime - GameState.lastActivityTime > 500L)
    	{
    		if (GameState.gameStatus == 5) GameState.gameStatus = 0;
    	}
    	// Every 2 s the oldest combo entry is removed, one per interval however many are queued.
    	if (frameEndTime - lastEffectTime > 2000L)
    	{
    		lastEffectTime = frameEndTime;
            if (GameState.game.comboList.size() > 0) GameState.game.comboList.remove(0);
    	}
	}

	/**
	 * Rebuilds the layout whenever the surface size changes. All rectangles are stored in
	 * GameState in pixels with the origin at the bottom left, as set by glOrthof. Later values are
	 * built from earlier ones, so the order of these assignments matters.
	 */
	@Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
		viewWidth = width;
		viewHeight = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0.0f, width, 0.0f, height, -1.0f, 1.0f);
        // Six cells span 68% of the width, so a 720 px width gives 81.6 px cells and a boardBottom
        // of 28.8 px.
        GameState.cellWidth = width * 0.68f / 6.0f;
        GameState.cellHeight = width * 0.68f / 6.0f;
        GameState.boardBottom = width * 0.04f;
        // shrink the cells when 13 rows would not fit on the screen
        if ((GameState.boardBottom + GameState.cellHeight * 13.0f) > (height - 3))
        {
            // Example with width 720 and height 1000: 28.8 + 13 * 81.6 = 1089.6 exceeds 997, so
            // cells become (997 - 28.8) / 13, about 74.5 px, and stay square.
            GameState.cellWidth = (height - 3 - GameState.boardBottom) / 13.0f;
            GameState.cellHeight = GameState.cellWidth;
        }
		GameState.fieldX = width * 0.02f; GameState.fieldY = width * 0.02f; 
		GameState.fieldWidth = width * 0.72f; GameState.fieldHeight = height - GameState.fieldY;
		// boardOffsetY lies five cell widths above boardOffsetX.
		GameState.boardOffsetX = width * 0.04f; GameState.boardOffsetY = GameState.boardOffsetX + 5 * GameState.cellWidth;
		GameState.boardHeight = width * 0.80f; GameState.tileWidth = GameState.fieldY; GameState.tileHeight = width * 0.16f;
		GameState.spawnX = 1.6f * GameState.tileHeight; GameState.spawnY = width * 0.80f;
		GameState.catX = GameState.fieldY + GameState.spawnX + height * 0.03f; GameState.catY = width * 0.16f;
		GameState.mouseX = width * 0.16f; GameState.mouseY = width * 0.80f; GameState.mouseSpeedX = GameState.catX + GameState.mouseX + height * 0.02f; 
		GameState.mouseSpeedY = width * 0.16f; GameState.catSpeedX = width * 0.16f; GameState.catSpeedY = width * 0.74f; 
		// These three rectangles hold the same coordinates that drawSpeed, drawMagicColor and
		// drawMagicScratch draw at, so the drawn buttons and the rectangles stay aligned when the
		// layout changes.
		GameState.boardRect.set(GameState.boardHeight, GameState.tileWidth, GameState.boardHeight + GameState.tileHeight, GameState.tileWidth + GameState.spawnX);        						
        GameState.catRect.set(GameState.spawnY, GameState.catX, GameState.spawnY + GameState.catY, GameState.catX + GameState.mouseX);
		GameState.mouseRect.set(GameState.mouseY, GameState.mouseSpeedX, GameState.mouseY + GameState.mouseSpeedY, GameState.mouseSpeedX + GameState.catSpeedX);
		GameState.hudX = GameState.fieldY; GameState.hudY = width * 0.015f; GameState.hudWidth = GameState.fieldHeight; GameState.hudHeight = width * 0.755f;
		GameState.buttonX = height * 0.84f; GameState.buttonY = width * 1.0f - width * 0.755f; GameState.buttonWidth = height * 0.09f; GameState.flashCount = width / 18; GameState.miceTextX = GameState.hudHeight + width * 0.01f;
        GameState.miceTextY = GameState.buttonX + width * 0.0f;
		GameState.magicX = width * 0.77f; GameState.magicWidth = width * 0.065f; GameState.magicHeight = width * 0.065f;
        GameState.magicY = GameState.buttonX - GameState.magicHeight - height * 0.02f; GameState.screenWidth = GameState.magicX + GameState.magicWidth + width * 0.01f; GameState.screenHeight = GameState.magicY;
		GameState.effectVolume = GameState.magicWidth; GameState.zoomFactor = GameState.magicHeight;
		GameState.cameraX = GameState.screenWidth + GameState.effectVolume + width * 0.01f; GameState.cameraY = GameState.magicY; GameState.introAlpha = GameState.magicWidth; GameState.fadeAlpha = GameState.magicHeight;
		// topLineY sits exactly 13 cell heights above boardBottom, using the cell size after any
		// shrinking.
		GameState.topLineX = width * 0.02f; GameState.topLineY = GameState.boardBottom + GameState.cellHeight * 13.0f;
		GameState.topLineWidth = width * 0.72f; GameState.topLineHeight = 3.0f;
		GameState.mouseCount = width / 14; 
		GameState.timerX = width * 0.79f;
		// Centres the timer in the strip above the mice counter box, then lowers it by mouseCount
		// / 1.8, a fraction of the timer font size.
		GameState.timerY = GameState.buttonX + GameState.buttonWidth + (height - GameState.buttonX - GameState.buttonWidth) / 2.0f - (GameState.mouseCount / 1.8f);
		GameState.cheeseCount = width / 18; 
		GameState.levelLabelX = width * 0.77f;
		// The right-hand column stacks downward: each caption or value sits below the previous one
		// by its font size plus 1% of the height, or 2% below the magic slots.
		GameState.levelLabelY = GameState.magicY - GameState.cheeseCount - height * 0.02f;
		GameState.valueFontSize = width / 16;
		GameState.levelValueX = width * 0.77f;
		GameState.levelValueY = GameState.levelLabelY - GameState.valueFontSize - height * 0.01f;
		GameState.scoreLabelHeight = GameState.cheeseCount;
		GameState.scoreLabelX = GameState.levelLabelX;
		GameState.scoreLabelY = GameState.levelValueY - GameState.scoreLabelHeight - height * 0.01f;
		GameState.scoreValueHeight = GameState.valueFontSize;
		GameState.scoreValueX = GameState.levelValueX;
		GameState.scoreValueY = GameState.scoreLabelY - GameState.scoreValueHeight - height * 0.01f;
		GameState.catsLabelHeight = GameState.cheeseCount;
		GameState.catsLabelX = GameState.levelLabelX;
		GameState.catsLabelY = GameState.scoreValueY - GameState.catsLabelHeight - height * 0.01f;
		GameState.catsValueHeight = GameState.valueFontSize;
		GameState.catsValueX = GameState.levelValueX;
		GameState.catsValueY = GameState.catsLabelY - GameState.catsValueHeight - height * 0.01f;
		GameState.levelNameFontSize = width / 7;
		// Capped at 128, so a 1080 px width, which would give 154, is clamped.
		if (GameState.levelNameFontSize > 128) GameState.levelNameFontSize = 128;
		GameState.levelNameX = GameState.fieldX + (GameState.fieldWidth / 2.0f);
		GameState.levelNameY = GameState.fieldY + (GameState.fieldHeight / 2.0f);
		GameState.levelNumberFontSize = width / 6;
		if (GameState.levelNumberFontSize > 128) GameState.levelNumberFontSize = 128;
		GameState.levelNumberX = GameState.fieldX + (GameState.fieldWidth / 2.0f);
		// The number sits one font size below the caption, and both are centred over the field.
		GameState.levelNumberY = GameState.fieldY + (GameState.fieldHeight / 2.0f) - GameState.levelNumberFontSize;
		// Each text renderer is rebuilt here, after the sizes above are known. It gets the font
		// size and two further values of one ninth of it, or one fifteenth for the level number.
		timerText = new GlTextRenderer(gl, GameState.appContext.getAssets());
		timerText.loadFont("Arial.ttf", GameState.mouseCount, GameState.mouseCount / 9, GameState.mouseCount / 9);
		captionText = new GlTextRenderer(gl, GameState.appContext.getAssets());
		captionText.loadFont("Arial.ttf", GameState.cheeseCount, GameState.cheeseCount / 9, GameState.cheeseCount / 9);
		valueText = new GlTextRenderer(gl, GameState.appContext.getAssets());
		valueText.loadFont("ArialBold.ttf", GameState.valueFontSize, GameState.valueFontSize / 9, GameState.valueFontSize / 9);
        countText = new GlTextRenderer(gl, GameState.appContext.getAssets());
        countText.loadFont("Arial.ttf", GameState.flashCount, GameState.flashCount / 9, GameState.flashCount / 9);
		levelNameText = new GlTextRenderer(gl, GameState.appContext.getAssets());
		levelNameText.loadFont("Arial Rounded Bold.ttf", GameState.levelNameFontSize, GameState.levelNameFontSize / 9, GameState.levelNameFontSize / 9);
        levelNumberText = new GlTextRenderer(gl, GameState.appContext.getAssets());
		levelNumberText.loadFont("Arial Rounded Bold.ttf", GameState.levelNumberFontSize, GameState.levelNumberFontSize / 15, GameState.levelNumberFontSize / 15);
		// The banner caption reuses the same level string as the HUD caption.
		levelName = GameState.appContext.getString(R.string.level);
		// resetTimers runs on every surface change, not only the first, so the timers are
		// re-aligned to startTime each time.
		resetTimers();
    }

	/**
	 * Sets the fixed GL state and loads every texture. It reads GameState.appContext, which must
	 * be set before the surface is created.
	 */
	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
	    gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glClearDepthf(1.0f);
        // LEQUAL lets equal-depth quads drawn later pass, so depth testing hides none of the z 0
        // sprites.
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glEnable(GL10.GL_BLEND);
        // Additive blending is the baseline that every draw helper which changes the blend
        // function restores.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        darkBackground.loadTexture(gl, R.drawable.gbackdark, GameState.appContext);
       	lightBackground.loadTexture(gl, R.drawable.gbacklight, GameState.appContext);
        // All four seven-entry arrays are filled before their textures load, in the same colour
        // order, so index i is the same colour in each.
        for (int i = 0; i < 7; i++)
        {
            cellSprites[i] = new LinearClampTexQuadAlt();
            ballSprites[i] = new LinearClampTexQuad();
            cellHighlightSprites[i] = new LinearClampTexQuadCopy();
            cellPressedSprites[i] = new QuadClampFlipU();
        }
        cellSprites[0].loadTexture(gl, R.drawable.cgray, GameState.appContext);
        cellSprites[1].loadTexture(gl, R.drawable.colive, GameState.appContext);
        cellSprites[2].loadTexture(gl, R.drawable.cpink, GameState.appContext);
        cellSprites[3].loadTexture(gl, R.drawable.csalmon, GameState.appContext);
        cellSprites[4].loadTexture(gl, R.drawable.csea, GameState.appContext);
        cellSprites[5].loadTexture(gl, R.drawable.csky, GameState.appContext);
        cellSprites[6].loadTexture(gl, R.drawable.cyellow, GameState.appContext);
        ballSprites[0].loadTexture(gl, R.drawable.bgray, GameState.appContext);
        ballSprites[1].loadTexture(gl, R.drawable.bolive, GameState.appContext);
        ballSprites[2].loadTexture(gl, R.drawable.bpink, GameState.appContext);
        ballSprites[3].loadTexture(gl, R.drawable.bsalmon, GameState.appContext);
        ballSprites[4].loadTexture(gl, R.drawable.bsea, GameState.appContext);
        ballSprites[5].loadTexture(gl, R.drawable.bsky, GameState.appContext);
        ballSprites[6].loadTexture(gl, R.drawable.byellow, GameState.appContext);
        cellHighlightSprites[0].loadTexture(gl, R.drawable.chgray, GameState.appContext);
        cellHighlightSprites[1].loadTexture(gl, R.drawable.cholive, GameState.appContext);
        cellHighlightSprites[2].loadTexture(gl, R.drawable.chpink, GameState.appContext);
        cellHighlightSprites[3].loadTexture(gl, R.drawable.chsalmon, GameState.appContext);
        cellHighlightSprites[4].loadTexture(gl, R.drawable.chsea, GameState.appContext);
        cellHighlightSprites[5].loadTexture(gl, R.drawable.chsky, GameState.appContext);
        cellHighlightSprites[6].loadTexture(gl, R.drawable.chyellow, GameState.appContext);
        cellPressedSprites[0].loadTexture(gl, R.drawable.cpgray, GameState.appContext);
        cellPressedSprites[1].loadTexture(gl, R.drawable.cpolive, GameState.appContext);
        cellPressedSprites[2].loadTexture(gl, R.drawable.cppink, GameState.appContext);
        cellPressedSprites[3].loadTexture(gl, R.drawable.cpsalmon, GameState.appContext);
        cellPressedSprites[4].loadTexture(gl, R.drawable.cpsea, GameState.appContext);
        cellPressedSprites[5].loadTexture(gl, R.drawable.cpsky, GameState.appContext);
        cellPressedSprites[6].loadTexture(gl, R.drawable.cpyellow, GameState.appContext);
        rainbowSprite.loadTexture(gl, R.drawable.crainbow, GameState.appContext);
        speedSprite.loadTexture(gl, R.drawable.bspeed, GameState.appContext);
        magicColorSprite.loadTexture(gl, R.drawable.bmcolor, GameState.appContext);
        magicScratchSprite.loadTexture(gl, R.drawable.bmscratch, GameState.appContext);
        levelBackSprite.loadTexture(gl, R.drawable.levback, GameState.appContext);
        levelForeSprite.loadTexture(gl, R.drawable.levfore, GameState.appContext); 
        magicSprites.loadTexture(gl, R.drawable.cmagics, GameState.appContext);
        gemBackSprite.loadTexture(gl, R.drawable.rectgemback, GameState.appContext);
        topLineSprite.loadTexture(gl, R.drawable.topline, GameState.appContext);
    }
}
