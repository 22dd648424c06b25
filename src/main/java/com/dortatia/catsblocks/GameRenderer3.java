/*
 * Renders one frame of the timed board game with OpenGL ES 1.x and, in the same pass, advances the
 * game model held in GameState. onSurfaceCreated loads the textures. onSurfaceChanged derives the
 * whole screen layout and the fonts from the surface size and then calls restartLevel. onDrawFrame
 * paces itself to about 16 ms, applies queued magic actions and drag moves, animates and draws the
 * board, then draws the buttons, progress bar and HUD. Input code and this renderer both read and
 * write the static GameState fields, so the per-frame call order decides which changes appear in a
 * frame. Draw helpers that switch to alpha blending put the additive ONE,ONE blend back before
 * returning.
 */
package com.dortatia.catsblocks;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// ---------------------------------------------------------------------
// GameRenderer3 — OpenGL ES 1.x renderer for the CatsBlocks game screen:
// backdrop, board, buttons, level progress bar and HUD texts. It also
// drives GameState.game (block movement, spawning, pending actions) once
// per frame.
// ---------------------------------------------------------------------
public class GameRenderer3 implements GLSurfaceView.Renderer
{
    /**
     * Pixel size of the surface, saved by onSurfaceChanged; drawBackdrop scales the full-screen
     * quad by these two values.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    // Level clocks, all in wall-clock ms.
    private long levelStartTime;      // start of current chrono level
    /**
     * Set by restartLevel to levelStartTime plus chronoTable[0].duration; drawHud counts down to
     * it and drawLevelProgress measures elapsed time against it.
     */
    private long levelDeadline;       // chrono level deadline
    /**
     * Time of the last spawn/update round in drawBoard; the next round runs only after more than
     * spawnInterval ms have passed since this value.
     */
    private long lastBoardUpdate;     // last board update
    /**
     * onDrawFrame drops the oldest comboList entry whenever more than 2000 ms have passed since
     * this value, so at most one entry leaves every two seconds.
     */
    private long lastComboCleanup;    // last combo cleanup

    // Wall-clock timestamps carried between onDrawFrame() ticks.
    // Unit: ms since epoch.
    private long frameStart = 0;        // frame start
    private long frameEnd = 0;          // frame end
    /**
     * Measured from after the sleep to the end of drawing, and fed into the next frame's sleep.
     */
    private long frameDuration = 0;     // duration of the previous frame
    /**
     * Wall-clock time after which rainbowFrame advances; it is pushed 75 ms ahead each time it
     * fires.
     */
    private long nextAnimationTick = 0; // next step of the rainbow animation

    /**
     * Recomputed every frame in drawLevelProgress and used there only to scale the foreground bar.
     */
    private float levelProgress = 0; // chrono level progress, 0..1

    // True while a block moves towards its target column.
    private boolean blockMoving=false;

    /**
     * Drawn twice per frame, once scaled to the whole surface and once to the play-field
     * rectangle.
     */
    private TexturedQuad backdropDark;
    private NearestRepeatTexQuad backdropLight;
    /**
     * Seven-entry sprite arrays indexed by a block's y value (cats[e.y] and so on), so y must stay
     * in 0..6; the elements are created and textured in onSurfaceCreated.
     */
    private LinearClampTexQuadAlt cats[];
    private LinearClampTexQuad bubbles[];
    private LinearClampTexQuadCopy catHeads[];
    private QuadClampFlipU catPaws[];
    /**
     * A single animated rainbow sprite shared by all rainbow blocks; its texture offset follows
     * GameState.rainbowFrame.
     */
    private SubImageTexQuad rainbow;
    /**
     * Button quads whose texture holds two states side by side; the draw methods shift u by 0.5 to
     * show the right half.
     */
    private QuadClampHalfUAlt speedButton;
    private QuadClampHalfU colorButton;
    private QuadClampHalfU scratchButton;
    private NearestRepeatTexQuadCopy levelBack;
    private NearestRepeatTexQuadCopy levelFore;
    /**
     * One quad drawn three times, at the three magic icon positions.
     */
    private QuadClampHalfUCopy magicIcons;
    private NearestRepeatTexQuadAlt gemBack;
    private QuadRepeatNearest topLine;

    /**
     * The four text renderers are created in onSurfaceChanged with sizes derived from the width,
     * so they are null until the first surface change.
     */
    private GlTextRenderer timeFont;        // countdown font
    private GlTextRenderer labelFont;       // level/score/cats labels
    private GlTextRenderer valueFont;       // chrono level label, score and cats values (bold)
    private GlTextRenderer miceFont;        // mice count font

    /**
     * Allocates the quads and the empty sprite arrays only; textures need a GL context, so they
     * are loaded later in onSurfaceCreated, which GLSurfaceView calls before any onDrawFrame.
     */
    public GameRenderer3()
    {
        backdropDark=new TexturedQuad();
        backdropLight=new NearestRepeatTexQuad();
        cats=new LinearClampTexQuadAlt[7];
        bubbles=new LinearClampTexQuad[7];
        catHeads=new LinearClampTexQuadCopy[7];
        catPaws=new QuadClampFlipU[7];
        rainbow=new SubImageTexQuad();
        speedButton=new QuadClampHalfUAlt();
        colorButton=new QuadClampHalfU();
        scratchButton = new QuadClampHalfU();
        levelBack = new NearestRepeatTexQuadCopy();
        levelFore = new NearestRepeatTexQuadCopy();
        magicIcons = new QuadClampHalfUCopy();
        gemBack = new NearestRepeatTexQuadAlt();
        topLine = new QuadRepeatNearest();
    }

    // Draws the MM:SS countdown, the level/score/cats labels and values,
    // and the mice count. Ends the chrono game once the time is up.
    private void drawHud(GL10 gl)
    {
        // Step 1: Compute the remaining time.
        long timeStamp = levelDeadline - System.currentTimeMillis();
        // Whole seconds left, truncated toward zero: 125,400 ms gives 125 s, then 2 minutes and 5
        // seconds, shown as "02:05".
        int seconds = (int)(timeStamp / 1000);
        int minutes = seconds / 60;
        seconds %= 60;
        // Below zero the division can give negative parts (-1,500 ms gives -1 s), so both parts
        // are forced to 0. endChronoGame is called only while gameStatus is not 6; onDrawFrame
        // makes the same call when the board is full.
        if (timeStamp < 0)
        {
            if (GameState.gameStatus != 6)
            {
                GameState.endChronoGame();
                seconds = minutes = 0;
            } else {
                // game already ended — clock pinned at zero.
                seconds = minutes = 0;
            }
        }
        // Step 2: Prepare translucency
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Text is placed in absolute surface pixels, so the modelview is reset rather than
        // inheriting an earlier translation.
        gl.glLoadIdentity();
        // With alpha blending the glyph alpha controls coverage; under the additive mode set in
        // onSurfaceCreated, alpha would have no effect on the result.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 3: Display time
        timeFont.begin(0.53f, 0.67f, 0.87f,1.0f);
        // The position comes from onSurfaceChanged, which centres the clock in the strip above the
        // gem background.
        timeFont.drawString(String.format("%02d:%02d", minutes, seconds), GameState.timerX, GameState.timerY);
        timeFont.end();

        // Step 4: Display the labels
        labelFont.begin(0.53f, 0.67f, 0.87f,1.0f);
        // The label strings are Android string resources, so they follow the device locale.
        labelFont.drawString(GameState.appContext.getString(R.string.level), GameState.levelLabelX, GameState.levelLabelY);
        labelFont.drawString(GameState.appContext.getString(R.string.score), GameState.scoreLabelX, GameState.scoreLabelY);
        labelFont.drawString(GameState.appContext.getString(R.string.cats), GameState.catsLabelX, GameState.catsLabelY);
        labelFont.end();

        // Step 5: Display the chrono level, score and cats values
        valueFont.begin(0.53f, 0.67f, 0.87f,1.0f);
        valueFont.drawString(GameState.appContext.getString(R.string.chrono_level), GameState.levelValueX, GameState.levelValueY);
        // score and clearedCount are read straight from the game model each frame, so a value
        // changed by input shows on the next frame.
        valueFont.drawString(String.format("%d",GameState.game.score), GameState.scoreValueX, GameState.scoreValueY);
        valueFont.drawString(String.format("%d",GameState.game.clearedCount), GameState.catsValueX, GameState.catsValueY);
        valueFont.end();

        // Step 6: Display the mice available
        miceFont.begin(0.13f, 0.267f, 0.47f,1.0f);
        miceFont.drawString(String.format("%3d",GameState.miceCount), GameState.miceTextX, GameState.miceTextY);
        miceFont.end();

        // Step 7: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 8: Restore coordinate system
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Draws the vertical level bar: first the background at full field height, then the foreground
     * with its height scaled by the elapsed fraction of the level, so the bar grows from levelBarY
     * as the deadline nears.
     */
    private void drawLevelProgress(GL10 gl)
    {
        // Step 1: Prepare translucency
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Resets the tint to opaque white, since an earlier helper such as drawColorButton may
        // leave a half-alpha colour set.
        gl.glColor4f(1, 1, 1, 1);

        // Step 2: Draw the background
        gl.glPushMatrix();
        gl.glTranslatef(GameState.levelBarX,GameState.levelBarY,0);
        gl.glScalef(GameState.levelBarWidth,GameState.levelBarHeight,1);
        levelBack.draw(gl);
        gl.glPopMatrix();

        // Step 3: Draw the foreground, scaled by the elapsed part of the level
        gl.glPushMatrix();
        long currentTime = System.currentTimeMillis();
        long timeLeft = levelDeadline - currentTime;
        // With a duration of 120,000 ms and 30,000 ms left, (120,000 − 30,000) / 120,000 = 0.75,
        // so the foreground covers three quarters of the bar height. Only chronoTable[0] is read,
        // as in restartLevel.
        levelProgress = (float)(GameState.chronoTable[0].duration - timeLeft) / (float)GameState.chronoTable[0].duration;

        gl.glTranslatef(GameState.levelBarX,GameState.levelBarY,0);
        gl.glScalef(GameState.levelBarWidth,GameState.levelBarHeight * levelProgress,1);
        levelFore.draw(gl);

        // Step 4: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 5: Restore coordinate system
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Starts a new level only when gameStatus is 7. In any other status it does nothing, so
     * calling it on every onSurfaceChanged leaves a running level untouched. All level clocks are
     * reset to the same instant, so spawning, combo cleanup and idle detection count from the new
     * start.
     */
    public void restartLevel()
    {
        // Reset game status
        if (GameState.gameStatus==7)
        {
            // The model advances its row before gameStatus returns to 0, the status that lets
            // drawBoard spawn again.
            GameState.game.advanceRow();
            GameState.gameStatus=0;
            levelStartTime=System.currentTimeMillis();
            levelDeadline=levelStartTime+ GameState.chronoTable[0].duration;
            lastBoardUpdate=levelStartTime;
            lastComboCleanup=levelStartTime;
            GameState.lastEventTime=levelStartTime;
            // The first blink sequence starts 5 s after the level start; onDrawFrame schedules the
            // later ones 20 s apart.
            GameState.nextBlinkTime=levelStartTime+5000;
        }
    }

    /**
     * Fills the whole surface with the dark backdrop by scaling the quad to surfaceWidth ×
     * surfaceHeight pixels, keeping the additive blend in force.
     */
    public void drawBackdrop(GL10 gl)
    {

        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Step 2: Save coordinates and apply a transformation to the backdrop
        gl.glPushMatrix();
        gl.glScalef(surfaceWidth,surfaceHeight, 1);
        backdropDark.draw(gl);

        // Step 3: Restore the coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Draws one bubble sprite over a single cell whose corner is at (start_x, start_y), with alpha
     * start_a and a rotation of start_rot degrees about that corner, because the rotation comes
     * after the scale with no recentring. Callers here always pass alpha 1 and rotation 0.
     */
    public void drawBubble(GL10 gl, final LinearClampTexQuad q,final float start_x,final float start_y,final float start_a,final float start_rot)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1);
        // Alpha blending is switched on just above, so start_a fades the sprite; under the default
        // ONE,ONE mode the alpha would have no effect.
        gl.glColor4f(1, 1, 1, start_a);
        gl.glRotatef(start_rot,0, 0, 1.0f);
        q.draw(gl);

        // Step 3: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 4: Restore the coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Cross-fades a bubble into a cat in the same cell. The bubble is drawn with alpha start_a and
     * the cat with 1 − start_a under one transform, so their weights always sum to 1. Unlike
     * drawBubble, the rotation turns about the cell centre.
     */
    public void drawBubbleMorph(GL10 gl, final LinearClampTexQuad q, final LinearClampTexQuadAlt qa, final float start_x, final float start_y, final float start_a, final float start_rot)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1);
        gl.glColor4f(1, 1, 1, start_a);
        // After the scale, coordinates are in unit-cell space, so moving by 0.5 puts the origin at
        // the cell centre; rotating there and moving back spins the sprite in place instead of
        // swinging it round its corner.
        gl.glTranslatef(0.5f, 0.5f, 0.0f);
        gl.glRotatef(start_rot,0, 0, 1.0f);
        gl.glTranslatef(-0.5f, -0.5f, 0.0f);
        q.draw(gl);
        // The second quad reuses the same matrix, so both sprites overlap exactly; at start_a 0.25
        // the bubble shows at a quarter and the cat at three quarters.
        gl.glColor4f(1, 1, 1, 1 - start_a);
        qa.draw(gl);

        // Step 3: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 4: Restore the coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Draws a partly grown cat as a bar bar_h/200 of a cell high starting at start_y, and crops
     * the texture to the matching part so the image is not squashed. drawBoard passes the model's
     * tickCounter as bar_h, so 200 ticks give a full cell.
     */
    public void drawCatBar(GL10 gl, final LinearClampTexQuadAlt q,final float start_x,final float start_y,final float bar_h)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Step 2: Prepare translucency
        gl.glPushMatrix();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 3: Prepare transformation
        gl.glTranslatef(start_x,start_y, 0);
        // Geometry height example: cellHeight 81.6 with bar_h 50 gives 81.6 × 50 / 200 = 20.4
        // pixels.
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * bar_h / 200, 1);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        // The texture matrix selects v from 1 − f to 1, where f = bar_h / 200. With bar_h 50, f is
        // 0.25 and the bar shows v 0.75 to 1, the same quarter that the geometry covers.
        gl.glTranslatef(0, 1 - bar_h / 200.0f, 0);
        gl.glScalef(1.0f, bar_h / 200.0f, 1.0f);

        // Step 4: Draw the quad
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
        q.draw(gl);
        gl.glColor4f(1, 1, 1, 1);
        // Step 5: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 6: Restore coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Uses the same cell placement, alpha and corner rotation as drawBubble, for a sprite from the
     * cats array; the fade branch in drawBoard drives start_a and start_rot.
     */
    public void drawCat(GL10 gl, final LinearClampTexQuadAlt q,final float start_x,final float start_y,final float start_a,final float start_rot)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1);
        gl.glColor4f(1, 1, 1, start_a);
        gl.glRotatef(start_rot,0, 0, 1.0f);
        q.draw(gl);

        // Step 3: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 4: Restore the coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Rainbow variant of drawCatBar: the same bar height and vertical crop, plus the horizontal
     * animation offset from rainbowFrame, so growing rainbow blocks animate too.
     */
    public void drawRainbowBar(GL10 gl, final SubImageTexQuad q,final float start_x,final float start_y,final float bar_h)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Step 2: Prepare translucency
        gl.glPushMatrix();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 3: Prepare transformation
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * bar_h / 200, 1);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        // rainbowFrame steps through 0..15, and each step moves the texture 1/16 across. Frame 5
        // starts at u 0.3125.
        gl.glTranslatef(1 / 16.0f *  GameState.rainbowFrame, 1 - bar_h / 200.0f, 0);
        gl.glScalef(1.0f, bar_h / 200.0f, 1.0f);

        // Step 4: Draw the quad
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
        q.draw(gl);
        gl.glColor4f(1, 1, 1, 1);
        // Step 5: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 6: Restore coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Draws a full-cell rainbow block like drawCat, but shifts the texture u by rainbowFrame/16,
     * so every rainbow block on screen shows the same animation frame.
     */
    public void drawRainbow(GL10 gl, final SubImageTexQuad q,final float start_x,final float start_y,final float start_a,final float start_rot)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1);
        gl.glColor4f(1, 1, 1, start_a);
        gl.glRotatef(start_rot,0, 0, 1.0f);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        // Only a horizontal shift is applied here, with no vertical crop, because the block covers
        // the whole cell.
        gl.glTranslatef(1 / 16.0f *  GameState.rainbowFrame, 0, 0);
        q.draw(gl);

        // Step 3: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 4: Restore the coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
   }

    /**
     * Cat-head variant of drawCatBar, which drawBoard chooses for a ready block whose misses value
     * is 11; the cropping and tint work the same way.
     */
    public void drawCatHeadBar(GL10 gl, final LinearClampTexQuadCopy q,final float start_x,final float start_y,final float bar_h)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Step 2: Prepare translucency
        gl.glPushMatrix();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 3: Prepare transformation
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * bar_h / 200, 1);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glTranslatef(0, 1 - bar_h / 200.0f, 0);
        gl.glScalef(1.0f, bar_h / 200.0f, 1.0f);

        // Step 4: Draw the quad
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
        q.draw(gl);
        gl.glColor4f(1, 1, 1, 1);
        // Step 5: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 6: Restore coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Full-cell cat-head sprite, used by drawBoard for blocks whose misses value is 11; placement,
     * alpha and rotation work as in drawCat.
     */
    public void drawCatHead(GL10 gl, final LinearClampTexQuadCopy q,final float start_x,final float start_y,final float start_a,final float start_rot)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1);
        gl.glColor4f(1, 1, 1, start_a);
        gl.glRotatef(start_rot,0, 0, 1.0f);
        q.draw(gl);

        // Step 3: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 4: Restore the coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Paw variant of drawCatBar, used for ready blocks whose misses value is 12.
     */
    public void drawCatPawBar(GL10 gl, final QuadClampFlipU q,final float start_x,final float start_y,final float bar_h)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Step 2: Prepare translucency
        gl.glPushMatrix();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 3: Prepare transformation
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * bar_h / 200, 1);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glTranslatef(0, 1 - bar_h / 200.0f, 0);
        gl.glScalef(1.0f, bar_h / 200.0f, 1.0f);

        // Step 4: Draw the quad
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
        q.draw(gl);
        gl.glColor4f(1, 1, 1, 1);
        // Step 5: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 6: Restore coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Full-cell paw sprite for blocks whose misses value is 12; otherwise it works like drawCat.
     */
    public void drawCatPaw(GL10 gl, final QuadClampFlipU q,final float start_x,final float start_y,final float start_a,final float start_rot)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glTranslatef(start_x,start_y, 0);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1);
        gl.glColor4f(1, 1, 1, start_a);
        gl.glRotatef(start_rot,0, 0, 1.0f);
        q.draw(gl);

        // Step 3: Restore translucency
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // Step 4: Restore the coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }



    /**
     * Queues a new BlockPattern on GameState.incomingPatterns. drawBoard calls it when more than
     * timeLimit ms have passed since lastEventTime; each call adds one more entry.
     */
    public void spawnEffect()
    {
        BlockPattern event = new BlockPattern();
        GameState.incomingPatterns.add(event);
    }
    /**
     * Draws the dark backdrop again, scaled to the play-field rectangle (fieldX, fieldY,
     * fieldWidth, fieldHeight); under the additive blend this second pass adds onto the
     * full-screen backdrop in that area.
     */
    public void drawMenuBackdrop(GL10 gl)
    {
        // Step 1: Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glTranslatef(GameState.fieldX, GameState.fieldY, 0);
        gl.glScalef(GameState.fieldWidth, GameState.fieldHeight, 1);
        backdropDark.draw(gl);

        // Step 3: Restore coordinates
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Turns the head of GameState.dragPath into one board move for dragCell. It runs only in
     * gameStatus 1, with a drag cell, a non-empty path and no block still sliding. blockMoving is
     * set here and cleared by drawBoard when the sliding block reaches its target, so one move is
     * issued per slide animation.
     */
    public void tryMatchPending()
    {
        if (GameState.gameStatus == 1 &&
                GameState.dragCell != null &&
                GameState.dragPath.size() > 0 &&
                blockMoving == false)
        {
            // One move is issued per arrival. The pending event stays queued until moveBlock
            // returns its own position. A negative result drops both the event and dragCell.
            int targetPosition = GameState.game.moveBlock(GameState.dragCell, GameState.dragPath.get(0));
            if (targetPosition >= 0)
            {
                blockMoving = true;
                // dragCell.column is updated before the path check, so the next call asks
                // moveBlock to continue from the new column.
                GameState.dragCell.column = targetPosition;
                // The pending event is consumed once its target position is reached
                if (targetPosition == GameState.dragPath.get(0).column)
                    GameState.dragPath.remove(0);
            }
            else
            {
                // The path head is removed along with the cell; any later path entries stay
                // queued, but the dragCell null test skips them.
                GameState.dragCell = null;
                GameState.dragPath.remove(0);
            }
        }
    }

    /**
     * Draws a 3-pixel line across the field on top of the 13-row board (bannerY = boardBottom + 13
     * cells). Blending is off during the draw, so the texture alpha is ignored, and it is turned
     * back on before returning.
     */
    public void drawTopLine(GL10 gl)
    {
        // Step 1 : Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glDisable(GL10.GL_BLEND);
        gl.glTranslatef(GameState.bannerX, GameState.bannerY, 0);
        gl.glScalef(GameState.bannerWidth, GameState.bannerHeight, 1);
        topLine.draw(gl);
        // Step 3: Restore coordinates
        gl.glEnable(GL10.GL_BLEND);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Applies the one-shot actions queued in GameState, where -1 means nothing is pending and
     * index 0 is valid. Each value is reset right after use, so an action runs once even though
     * this method is called every frame. The order is fixed: colour, then column, then row, all
     * before tryMatchPending and drawBoard in the same frame.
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
     * Draws the background rectangle behind the mice count in the top-right area, with blending
     * disabled for the draw as in drawTopLine.
     */
    public void drawGemBack(GL10 gl)
    {
        // Step 1 : Adjust modelview (use drawing coordinates)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Step 2: Save coordinates and apply a transformation to the quad
        gl.glPushMatrix();
        gl.glDisable(GL10.GL_BLEND);
        gl.glTranslatef(GameState.gemBackX, GameState.gemBackY, 0);
        gl.glScalef(GameState.gemBackWidth, GameState.gemBackHeight, 1);
        gemBack.draw(gl);
        // Step 3: Restore coordinates
        gl.glEnable(GL10.GL_BLEND);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }
    /**
     * Draws every non-null cell of GameState.blockedPattern as a bubble at its shotsBoard
     * position, using e.y as the colour index. Each row is read as an array of exactly six
     * entries, one per board column.
     */
    public void drawBoardBubbles(GL10 gl)
    {
        for (int T=0;T<GameState.blockedPattern.rows.size();T++)
        {
            for (int t=0;t<6;t++)
            {
                Player e=(GameState.blockedPattern.rows.get(T))[t];
                if (e!=null)
                    drawBubble(gl,bubbles[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
            }
        }
    }

    /**
     * Advances and draws every block of the game model once per frame. A block's lives value
     * selects a step-wise animation: 2 slides towards hitBoard.x, 4 fades and turns, 16 falls for
     * rank steps, 64 morphs a bubble into a cat. Each animation ends by setting a new lives value
     * and raising check, which triggers one settle and match pass after the loop. Spawning and
     * model updates then run on their own timer.
     */
    public void drawBoard(GL10 gl)
    {
        long currentTime=System.currentTimeMillis();
        boolean check=false;
        // When more than timeLimit ms have passed since lastEventTime in status 0 or 5, the status
        // becomes 5, both timestamps restart and a pattern is queued. Restarting lastEventTime
        // means this fires at most once per timeLimit.
        if ((currentTime-GameState.lastEventTime)>GameState.timeLimit &&
                (GameState.gameStatus==0||
                    GameState.gameStatus==5))
        {
            GameState.gameStatus=5;
            GameState.lastActivityTime=System.currentTimeMillis();
            GameState.lastEventTime=System.currentTimeMillis();
            spawnEffect();
            check=true;
        }

        // blockedPattern may be null; its bubbles are drawn before the blocks.
        if (GameState.blockedPattern!=null)
            drawBoardBubbles(gl);
        for (int t=0;t<GameState.game.blocks.size();t++)
        {
            // x selects the sprite family. For x 0, misses picks the sprite: 11 a head, 12 a paw,
            // 13 a rainbow, any other value a plain cat. For x 1, a bubble is drawn.
            Player e = GameState.game.blocks.get(t);
            // Ready blocks are drawn as a bar at the board's bottom edge (y = boardBottom), with
            // height set by tickCounter.
            if (e.ready)
            {
                switch (e.misses)
                {
                    case 11:
                        drawCatHeadBar(gl,catHeads[e.y],e.shotsBoard.x, GameState.boardBottom,GameState.game.tickCounter);
                        break;
                    case 12:
                        drawCatPawBar(gl,catPaws[e.y],e.shotsBoard.x, GameState.boardBottom,GameState.game.tickCounter);
                        break;
                    case 13:
                        drawRainbowBar(gl,rainbow,e.shotsBoard.x, GameState.boardBottom,GameState.game.tickCounter);
                        break;
                    default:
                        drawCatBar(gl,cats[e.y],e.shotsBoard.x, GameState.boardBottom,GameState.game.tickCounter);
                        break;
                }
            }
            else
            if ((e.x==0)&&(e.lives==1))
            {
                // lives 1 is the resting state: the block is drawn opaque and unrotated, and
                // nothing moves it.
                switch (e.misses)
                {
                    case 11:
                        drawCatHead(gl,catHeads[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                        break;
                    case 12:
                        drawCatPaw(gl,catPaws[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                        break;
                    case 13:
                        drawRainbow(gl,rainbow,e.shotsBoard.x,e.shotsBoard.y,1,0);
                        break;
                    default:
                        drawCat(gl,cats[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                        break;
                }

            }
            else
            if ((e.x==0)&&(e.lives==2))
            {
                // The int cast means a gap of less than one pixel counts as arrival. Each frame
                // moves the block a third of a cell towards hitBoard.x, so a one-column move at
                // cellWidth 81.6 takes three steps of 27.2 and ends on the fourth frame.
                int target_sign = (int)(e.shotsBoard.x - e.hitBoard.x);
                if (target_sign>0)
                    e.moveShots(-GameState.cellWidth/3.0f,0);
                else if (target_sign<0)
                        e.moveShots(GameState.cellWidth/3.0f,0);
                else
                {
                    // Arrival ends the slide: lives 1 makes the block rest, clearing blockMoving
                    // lets tryMatchPending issue the next move, and check runs settle and match
                    // after the loop.
                    e.lives=1;
                    blockMoving=false;
                    check=true;
                }

                switch (e.misses)
                {
                    case 11:
                        drawCatHead(gl,catHeads[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                        break;
                    case 12:
                        drawCatPaw(gl,catPaws[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                        break;
                    case 13:
                        drawRainbow(gl,rainbow,e.shotsBoard.x,e.shotsBoard.y,1,0);
                        break;
                    default:
                        drawCat(gl,cats[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                        break;
                }

                // While the status is 5, any running animation refreshes lastActivityTime, which
                // keeps onDrawFrame from returning to status 0 until 500 ms after the last moving
                // block.
                if (GameState.gameStatus==5)
                    GameState.lastActivityTime=System.currentTimeMillis();
            }
            else
            if ((e.x==0)&&(e.lives==4))
            {
                // speed drops by one per frame and drives the fade. At speed 20 the alpha is 20/25
                // = 0.8 and the rotation 135 × (1 − 0.8) = 27 degrees, reaching 135 degrees as the
                // alpha reaches 0.
                e.speed-=1f;
                if (e.speed>0)
                {
                    switch (e.misses)
                    {
                        case 11:
                            drawCatHead(gl,catHeads[e.y],e.shotsBoard.x,e.shotsBoard.y,e.speed/25,135*(1-e.speed/25));
                            break;
                        case 12:
                            drawCatPaw(gl,catPaws[e.y],e.shotsBoard.x,e.shotsBoard.y,e.speed/25,135*(1-e.speed/25));
                            break;
                        case 13:
                            drawRainbow(gl,rainbow,e.shotsBoard.x,e.shotsBoard.y,e.speed/25,135*(1-e.speed/25));
                            break;
                        default:
                            drawCat(gl,cats[e.y],e.shotsBoard.x,e.shotsBoard.y,e.speed/25,135*(1-e.speed/25));
                            break;
                    }
                }
                else
                {
                    // Once speed is no longer positive, the block moves to lives 8, which no x 0
                    // branch here draws, and check lets settle and checkMatches act on it.
                    e.lives=8;
                    check=true;
                }

                if (GameState.gameStatus==5)
                    GameState.lastActivityTime=System.currentTimeMillis();
            }
            else
            if ((e.x==0)&&(e.lives==16))
            {
                // rank counts the remaining fall steps. Each frame moves the block down a fifth of
                // a cell width, so rank 10 is a fall of two cells over ten frames.
                if (e.rank>0)
                {
                    e.move(0,-GameState.cellWidth/5);
                    switch (e.misses)
                    {
                        case 11:
                            drawCatHead(gl,catHeads[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                            break;
                        case 12:
                            drawCatPaw(gl,catPaws[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                            break;
                        case 13:
                            drawRainbow(gl,rainbow,e.shotsBoard.x,e.shotsBoard.y,1,0);
                            break;
                        default:
                            drawCat(gl,cats[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                            break;
                    }
                    e.rank--;
                    if (e.rank==0)
                    {
                        // At rank 0 the block moves to lives 32, which no x 0 branch draws, and
                        // check is raised.
                        e.lives=32;
                        check=true;
                    }
                }
                if (GameState.gameStatus==5)
                    GameState.lastActivityTime=System.currentTimeMillis();
            }
            else
            if ((e.x==0)&&(e.lives==64))
            {
                // The morph lasts while range is above 5, with start_a = (range − 5) / 30. Range
                // 35 shows the bubble fully at 0 degrees, and range 20 gives alpha 0.5 at 180
                // degrees; the cat takes over as range falls to 5.
                if (e.range>5)
                {
                    // Any fall still pending proceeds one fifth of a cell per frame during the
                    // morph, as in the lives 16 branch.
                    if (e.rank>0)
                    {
                        e.rank--;
                        e.move(0,-GameState.cellWidth/5);
                    }
                    float start_rot=360*(1-(e.range-5)/30.0f);
                    float start_a=(e.range-5)/30.0f;
                    drawBubbleMorph(gl,bubbles[e.y],cats[e.y],e.shotsBoard.x,e.shotsBoard.y,start_a,start_rot);
                    e.range--;
                }
                else
                {
                    // The rest of the fall is applied in one jump of rank × cellWidth / 5. The
                    // plain cat is then held for the last five frames, until range reaches 0 and
                    // the block rests at lives 1.
                    if (e.rank>0)
                    {
                        e.move(0,-e.rank*GameState.cellWidth/5);
                        e.rank=0;
                    }
                    drawCat(gl,cats[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                    e.range--;
                    if (e.range==0)
                    {
                        e.lives=1;
                        check=true;
                    }
                }
                if (GameState.gameStatus==5)
                    GameState.lastActivityTime=System.currentTimeMillis();
            }
            else
            if ((e.x==1)&&(e.lives==16))
            {
                // Bubble version of the lives 16 fall: the same one-fifth-cell steps and the same
                // switch to lives 32 when rank reaches 0.
                if (e.rank>0)
                {
                    e.move(0,-GameState.cellWidth/5);
                    drawBubble(gl,bubbles[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
                    e.rank--;
                    if (e.rank==0)
                    {
                        e.lives=32;
                        check=true;
                    }
                }
                if (GameState.gameStatus==5)
                    GameState.lastActivityTime=System.currentTimeMillis();
            }
            else
            if (e.x==1)
            {
                // A bubble in any other state is drawn static, whatever its lives value.
                drawBubble(gl,bubbles[e.y],e.shotsBoard.x,e.shotsBoard.y,1,0);
            }
        }

        // settle and then checkMatches run at most once per frame, however many animations
        // finished, and never in status 6.
        if (check && GameState.gameStatus!=6)
        {
            GameState.game.settle();
            GameState.game.checkMatches();
        }

        // Spawning and model updates run only in status 0 or 2, at most once per spawnInterval ms.
        // Each round calls update spawnLimit times with a step of cellHeight/200, and checkMatches
        // follows each update that returns true.
        if (GameState.gameStatus==0||
                GameState.gameStatus==2)
        {
            if ((System.currentTimeMillis()-lastBoardUpdate)>GameState.spawnInterval)
            {
                lastBoardUpdate=System.currentTimeMillis();
                for (int i=0;i<GameState.spawnLimit;i++)
                {
                    if (GameState.game.update(GameState.cellHeight/200.0f))
                        GameState.game.checkMatches();
                }
            }
        }
    }
    /**
     * Draws the speed button at speedButtonX/Y, 0.16 of the width wide and 1.6 times that high;
     * gameStatus 2 selects the right texture half.
     */
    public void drawSpeedButton(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();

        gl.glTranslatef(GameState.speedButtonX,GameState.speedButtonY,0);
        gl.glScalef(GameState.speedButtonWidth,GameState.speedButtonHeight,1);

        // Pressed state uses the right half of the texture
        if (GameState.gameStatus==2)
        {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f,0,0);
        }

        speedButton.draw(gl);

        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Draws the colour magic button. gameStatus 3 shows the right texture half. Otherwise the
     * button is drawn at half alpha when three magics are used or no mice are left. The pressed
     * test comes first, so a pressed button is never dimmed.
     */
    public void drawColorButton(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();

        gl.glTranslatef(GameState.spawnX,GameState.spawnY,0);
        gl.glScalef(GameState.tileWidth,GameState.tileHeight,1);

        if (GameState.gameStatus==3)
        {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f,0,0);
        }
        else if ((GameState.magicsUsed>= 3)||(GameState.miceCount==0))
        {
            // Unavailable: draw half transparent
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(1, 1, 1, 0.5f);
        }

        colorButton.draw(gl);

        // The additive blend is set on both paths, including the one that never left it.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Counterpart of drawColorButton at catX/catY, scaled to mouseX in both directions. gameStatus
     * 4 shows the right half, and the same magicsUsed/miceCount test dims it.
     */
    public void drawScratchButton(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();

        gl.glTranslatef(GameState.catX,GameState.catY,0);
        gl.glScalef(GameState.mouseX,GameState.mouseX,1);

        if (GameState.gameStatus==4)
        {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f,0,0);
        }
        else if ((GameState.magicsUsed>= 3)||(GameState.miceCount==0))
        {
            // Unavailable: draw half transparent
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(1, 1, 1, 0.5f);
        }

        scratchButton.draw(gl);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    // Three magic icons; icon n shows its right texture half once magicsUsed reaches n.
    public void drawMagicIcons(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();

        // Each icon repeats the same reset, translate, scale and draw sequence at its own
        // rectangle. With magicsUsed 2, icons one and two show the right half and icon three the
        // left.
        gl.glTranslatef(GameState.magic1X,GameState.magic1Y,0);
        gl.glScalef(GameState.magic1Width,GameState.magic1Height,1);

        // Icon n switches to its right texture half once magicsUsed reaches n, so the lit icons
        // count the pending events.
        if (GameState.magicsUsed>=1)
        {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f,0,0);
        }

        magicIcons.draw(gl);

        gl.glPopMatrix();
        gl.glLoadIdentity();

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();

        gl.glTranslatef(GameState.magic2X,GameState.magic2Y,0);
        gl.glScalef(GameState.magic2Width,GameState.magic2Height,1);

        if (GameState.magicsUsed>= 2)
        {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f,0,0);
        }

        magicIcons.draw(gl);

        gl.glPopMatrix();
        gl.glLoadIdentity();

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glPushMatrix();

        gl.glTranslatef(GameState.magic3X,GameState.magic3Y,0);
        gl.glScalef(GameState.magic3Width,GameState.magic3Height,1);

        if (GameState.magicsUsed>=3)
        {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f,0,0);
        }

        magicIcons.draw(gl);

        gl.glPopMatrix();
        gl.glLoadIdentity();
    }

    /**
     * One tick of the game: pace the loop, clear the buffers, advance the blink and rainbow
     * timers, draw the static parts, apply queued actions and drag moves, run the board, draw the
     * HUD, then handle the game end, the idle status and combo cleanup. Actions and moves are
     * applied before drawBoard, so the same frame shows their effect.
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Pace the loop to about 60Hz: sleep (16 - duration of the
        // previous frame) ms when that frame was shorter.
        try {
            // frameStart is taken after the sleep, so frameDuration is the drawing alone. With
            // draws of 5 ms, every frame sleeps 11 ms.
            if (frameDuration < 16)
                Thread.sleep(16-frameDuration);
        } catch (InterruptedException check) {
            // An interrupted sleep only shortens the pause; the frame is still drawn.
            check.printStackTrace();
        }
        frameStart = System.currentTimeMillis();

        // The depth buffer is cleared every frame. The depth test uses LEQUAL (set in
        // onSurfaceCreated), so quads at the same depth still draw over each other.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT);
        // Blink sequence: six toggles 300 ms apart, repeated every 20 s.
        if (frameStart > GameState.nextBlinkTime && GameState.gameStatus != 2)
        {
            // blinksLeft counts the toggles still due. Six toggles end with blinkOn back at
            // false. The sequence then pauses for 20 s. While gameStatus is 2 the sequence is
            // held.
            if (GameState.blinksLeft > 0)
            {
                GameState.blinksLeft--;
                GameState.nextBlinkTime = frameStart + 300;
                GameState.blinkOn = !GameState.blinkOn;
            }
            else
            {
                GameState.nextBlinkTime = frameStart + 20000;
                GameState.blinksLeft = 6;
                GameState.blinkOn = false;
            }
        }

        // Advance the 16-frame rainbow texture animation every 75ms.
        if ( frameStart> nextAnimationTick )
        {
            // rainbowFrame wraps from 15 to 0, so a full cycle of 16 frames takes 16 × 75 = 1,200
            // ms.
            GameState.rainbowFrame++;
            if (GameState.rainbowFrame >= 16)
                GameState.rainbowFrame = 0;
            nextAnimationTick = frameStart + 75;
        }

        // The backdrops and buttons come first, so the board and HUD draw over them.
        drawBackdrop(gl);
        drawMenuBackdrop(gl);
        drawSpeedButton(gl);
        drawColorButton(gl);
        drawScratchButton(gl);
        // Queued clears and drag moves are applied before drawBoard in the same frame.
        applyPendingActions();
        tryMatchPending();
        drawBoard(gl);
        drawTopLine(gl);
        drawLevelProgress(gl);
        drawGemBack(gl);
        drawHud(gl);
        drawMagicIcons(gl);
        // A full board also ends the game. The test comes after the HUD, so the last frame is
        // still drawn, and the call is skipped while gameStatus is 6.
        if ((GameState.boardFull==1)&&(GameState.gameStatus!=6))
            GameState.endChronoGame();

        frameEnd = System.currentTimeMillis();
        // Measured before the idle and combo bookkeeping, and used by the next frame's sleep.
        frameDuration=frameEnd-frameStart;

        // Status 5 drops back to 0 once 500 ms pass without an animation refreshing
        // lastActivityTime.
        if (frameEnd-GameState.lastActivityTime>500)
            if (GameState.gameStatus==5)
                GameState.gameStatus=0;

        // With an empty comboList only the timer moves on.
        if ((frameEnd-lastComboCleanup)>2000)
        {
            lastComboCleanup=frameEnd;
            if (GameState.game.comboList.size()>0)
                GameState.game.comboList.remove(0);
        }
    }

    /** Called when the surface changed size. */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // save the width and height values for onDrawFrame
        surfaceWidth=width;
        surfaceHeight=height;

        // Adjust viewport and projection matrix to match screen coordinates
        gl.glViewport(0, 0, width, height);
        // Orthographic projection with the origin at the bottom-left and one unit per pixel, so
        // all layout values below are surface pixels and positive y points up.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, width, 0, height, -1.0f, 1.0f);

        // Cell size; shrunk so that 13 rows fit the screen height
        GameState.cellWidth=(0.68f*width)/6.0f;
        // Square cells sized so that six columns take 68% of the width: at width 720 that is 0.68
        // × 720 / 6 = 81.6 pixels.
        GameState.cellHeight=(0.68f*width)/6.0f;
        GameState.boardBottom=(0.04f*width);
        // The board is 13 cells tall plus the boardBottom margin and must fit in height minus 3. At
        // 720x1280 the cell is 81.6 and the board 1089.6, so it fits. At 1280x720 the cell shrinks
        // to (717 − 51.2)/13, about 51.2.
        if (((GameState.cellHeight*13.0f)+GameState.boardBottom)>(height-3))
        {
            GameState.cellWidth=((height-3)-GameState.boardBottom)/13.0f;
            GameState.cellHeight=GameState.cellWidth;
        }
        GameState.fieldX =(0.02f*width);
        GameState.fieldY =(0.02f*width);
        GameState.fieldWidth =(0.72f*width);
        // The field runs from fieldY up to the top edge of the surface.
        GameState.fieldHeight =height-GameState.fieldY;

        GameState.boardOffsetX =(0.04f*width);
        // boardOffsetY lies five cell widths above boardOffsetX.
        GameState.boardOffsetY =GameState.boardOffsetX+5.0f*GameState.cellWidth;

        // Speed button
        GameState.speedButtonX=(0.8f*width);
        GameState.speedButtonY=GameState.fieldY;
        GameState.speedButtonWidth=(0.16f*width);
        // The speed button is 1.6 times as high as it is wide: 115.2 × 1.6 = 184.32 pixels at
        // width 720.
        GameState.speedButtonHeight=1.6f*GameState.speedButtonWidth;

        // Color button
        GameState.spawnX=0.8f*width;
        // The colour button stacks above the speed button with a gap of 3% of the height; the
        // scratch button follows above it with a gap of 2%.
        GameState.spawnY=GameState.fieldY+GameState.speedButtonHeight+(0.03f*height);
        GameState.tileWidth=0.16f*width;
        GameState.tileHeight=0.16f*width;

        // Scratch button
        GameState.catX=0.8f*width;
        GameState.catY=GameState.spawnY+GameState.tileHeight+(0.02f*height);
        GameState.mouseX=0.16f*width;
        GameState.mouseY=0.16f*width;

        // boardRect takes the speed button's bounds, catRect the colour button's and mouseRect the
        // scratch button's.
        GameState.boardRect.set(GameState.speedButtonX, GameState.speedButtonY, GameState.speedButtonX+GameState.speedButtonWidth, GameState.speedButtonY+GameState.speedButtonHeight);
        GameState.catRect.set(GameState.spawnX, GameState.spawnY, GameState.spawnX+GameState.tileWidth, GameState.spawnY+GameState.tileHeight);
        GameState.mouseRect.set(GameState.catX, GameState.catY, GameState.catX+GameState.mouseX, GameState.catY+GameState.mouseY);

        // Level progress bar
        GameState.levelBarX=(0.74f*width);
        GameState.levelBarY=GameState.fieldY;
        GameState.levelBarWidth=(0.015f*width);
        GameState.levelBarHeight=GameState.fieldHeight;

        // Gem background
        GameState.gemBackX=(0.755f*width);
        GameState.gemBackY=(0.84f*height);
        // The gem background stretches from 75.5% of the width to the right edge.
        GameState.gemBackWidth=(width-(0.755f*width));
        GameState.gemBackHeight=(0.09f*height);
        // flashCount, width/18 in integer division, becomes the mice font size: 40 at width 720.
        GameState.flashCount=width/18;
        GameState.miceTextX=GameState.gemBackX+(0.01f*width);
        GameState.miceTextY=GameState.gemBackY;

        // Magic icons
        GameState.magic1X=(0.77f*width);
        GameState.magic1Width=(0.065f*width);
        GameState.magic1Height=(0.065f*width);
        // The icons sit just below the gem background, with their top edge 2% of the height under
        // gemBackY, and are spaced 1% of the width apart.
        GameState.magic1Y=GameState.gemBackY-GameState.magic1Height-(0.02f*height);
        GameState.magic2X=GameState.magic1X+GameState.magic1Width+(0.01f*width);
        GameState.magic2Y=GameState.magic1Y;
        GameState.magic2Width=GameState.magic1Width;
        GameState.magic2Height=GameState.magic1Height;
        GameState.magic3X=GameState.magic2X+GameState.magic2Width+(0.01f*width);
        GameState.magic3Y=GameState.magic1Y;
        GameState.magic3Width=GameState.magic1Width;
        GameState.magic3Height=GameState.magic1Height;

        GameState.bannerX=(0.02f*width);
        // The banner sits directly on top of the 13th row.
        GameState.bannerY=GameState.boardBottom+(GameState.cellHeight*13.0f);
        GameState.bannerWidth=(0.72f*width);
        GameState.bannerHeight=3.0f;

        // HUD texts
        GameState.mouseCount = width/14;
        GameState.timerX=0.79f*width;
        // Centres the timer vertically in the strip above the gem background, then lowers it by
        // mouseCount / 1.8.
        GameState.timerY=GameState.gemBackY+GameState.gemBackHeight+((height-GameState.gemBackY-GameState.gemBackHeight)/2.0f)-(GameState.mouseCount/1.8f);
        GameState.cheeseCount = width/18;
        GameState.levelLabelX=0.77f*width;
        // Below the icons, labels and values stack downward: each y is the previous y minus the
        // item's own font size and a gap of 1% of the height (2% under the icons).
        GameState.levelLabelY=GameState.magic1Y-GameState.cheeseCount-(0.02f*height);
        GameState.valueFontSize = width/16;
        GameState.levelValueX=0.77f*width;
        GameState.levelValueY=GameState.levelLabelY-GameState.valueFontSize-(0.01f*height);
        GameState.scoreLabelHeight =GameState.cheeseCount;
        GameState.scoreLabelX=GameState.levelLabelX;
        GameState.scoreLabelY=GameState.levelValueY-GameState.scoreLabelHeight-(0.01f*height);
        GameState.scoreValueHeight =GameState.valueFontSize;
        GameState.scoreValueX=GameState.levelValueX;
        GameState.scoreValueY=GameState.scoreLabelY-GameState.scoreValueHeight-(0.01f*height);
        GameState.catsLabelHeight =GameState.cheeseCount;
        GameState.catsLabelX=GameState.levelLabelX;
        GameState.catsLabelY=GameState.scoreValueY-GameState.catsLabelHeight-(0.01f*height);
        GameState.catsValueHeight =GameState.valueFontSize;
        GameState.catsValueX=GameState.levelValueX;
        GameState.catsValueY=GameState.catsLabelY-GameState.catsValueHeight-(0.01f*height);

        // New text renderers are made on every surface change because their sizes depend on the
        // width; the last two loadFont arguments are each a ninth of the size.
        timeFont = new GlTextRenderer(gl, GameState.appContext.getAssets());
        timeFont.loadFont("Arial.ttf", GameState.mouseCount, GameState.mouseCount/9, GameState.mouseCount/9);
        labelFont = new GlTextRenderer(gl, GameState.appContext.getAssets());
        labelFont.loadFont("Arial.ttf", GameState.cheeseCount, GameState.cheeseCount/9, GameState.cheeseCount/9);
        valueFont = new GlTextRenderer(gl, GameState.appContext.getAssets());
        valueFont.loadFont("ArialBold.ttf", GameState.valueFontSize, GameState.valueFontSize/9, GameState.valueFontSize/9);
        miceFont = new GlTextRenderer(gl, GameState.appContext.getAssets());
        miceFont.loadFont("Arial.ttf", GameState.flashCount, GameState.flashCount/9, GameState.flashCount/9);
        // Runs after the layout, so a level restarted here uses the new sizes; it acts only when
        // gameStatus is 7.
        restartLevel();
    }

    /** Called when the surface is created or recreated. */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Sets the fixed GL state and loads every texture; the additive blend set below is the
        // default that the draw helpers return to.
        gl.glEnable(GL10.GL_TEXTURE_2D);			  // Enable Texture Mapping
        gl.glClearDepthf(1f);										// Depth Buffer Setup
        gl.glEnable(GL10.GL_DEPTH_TEST);              // Enables Depth Testing
        gl.glDepthFunc(GL10.GL_LEQUAL);				// The Type Of Depth Testing To Do
        // Blending stays on for the whole run; drawTopLine and drawGemBack turn it off only around
        // their own draw.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);


        backdropDark.loadTexture(gl, R.drawable.gbackdark, GameState.appContext);

        backdropLight.loadTexture(gl, R.drawable.gbacklight, GameState.appContext);

        // The quads are recreated on each surface creation, so every new GL context gets new quads
        // with freshly loaded textures; index i is the colour index e.y used in drawBoard.
        for( int i=0; i<7; i++ )
        {
            cats[i]=new LinearClampTexQuadAlt();
            bubbles[i]=new LinearClampTexQuad();
            catHeads[i]=new LinearClampTexQuadCopy();
            catPaws[i]=new QuadClampFlipU();
        }

        cats[0].loadTexture(gl, R.drawable.cgray, GameState.appContext);
        cats[1].loadTexture(gl, R.drawable.colive, GameState.appContext);
        cats[2].loadTexture(gl, R.drawable.cpink, GameState.appContext);
        cats[3].loadTexture(gl, R.drawable.csalmon, GameState.appContext);
        cats[4].loadTexture(gl, R.drawable.csea, GameState.appContext);
        cats[5].loadTexture(gl, R.drawable.csky, GameState.appContext);
        cats[6].loadTexture(gl, R.drawable.cyellow, GameState.appContext);

        bubbles[0].loadTexture(gl, R.drawable.bgray, GameState.appContext);
        bubbles[1].loadTexture(gl, R.drawable.bolive, GameState.appContext);
        bubbles[2].loadTexture(gl, R.drawable.bpink, GameState.appContext);
        bubbles[3].loadTexture(gl, R.drawable.bsalmon, GameState.appContext);
        bubbles[4].loadTexture(gl, R.drawable.bsea, GameState.appContext);
        bubbles[5].loadTexture(gl, R.drawable.bsky, GameState.appContext);
        bubbles[6].loadTexture(gl, R.drawable.byellow, GameState.appContext);

        catHeads[0].loadTexture(gl, R.drawable.chgray, GameState.appContext);
        catHeads[1].loadTexture(gl, R.drawable.cholive, GameState.appContext);
        catHeads[2].loadTexture(gl, R.drawable.chpink, GameState.appContext);
        catHeads[3].loadTexture(gl, R.drawable.chsalmon, GameState.appContext);
        catHeads[4].loadTexture(gl, R.drawable.chsea, GameState.appContext);
        catHeads[5].loadTexture(gl, R.drawable.chsky, GameState.appContext);
        catHeads[6].loadTexture(gl, R.drawable.chyellow, GameState.appContext);

        catPaws[0].loadTexture(gl, R.drawable.cpgray, GameState.appContext);
        catPaws[1].loadTexture(gl, R.drawable.cpolive, GameState.appContext);
        catPaws[2].loadTexture(gl, R.drawable.cppink, GameState.appContext);
        catPaws[3].loadTexture(gl, R.drawable.cpsalmon, GameState.appContext);
        catPaws[4].loadTexture(gl, R.drawable.cpsea, GameState.appContext);
        catPaws[5].loadTexture(gl, R.drawable.cpsky, GameState.appContext);
        catPaws[6].loadTexture(gl, R.drawable.cpyellow, GameState.appContext);


        // The single rainbow texture serves both drawRainbow and drawRainbowBar, which select the
        // frame through the texture matrix.
        rainbow.loadTexture(gl, R.drawable.crainbow, GameState.appContext);
        speedButton.loadTexture(gl, R.drawable.bspeed, GameState.appContext);
        colorButton.loadTexture(gl, R.drawable.bmcolor, GameState.appContext);
        scratchButton.loadTexture(gl, R.drawable.bmscratch, GameState.appContext);
        levelBack.loadTexture(gl, R.drawable.levback, GameState.appContext);
        levelFore.loadTexture(gl, R.drawable.levfore, GameState.appContext);
        magicIcons.loadTexture(gl, R.drawable.cmagics, GameState.appContext);
        gemBack.loadTexture(gl, R.drawable.rectgemback, GameState.appContext);
        topLine.loadTexture(gl, R.drawable.topline, GameState.appContext);


    }
}
