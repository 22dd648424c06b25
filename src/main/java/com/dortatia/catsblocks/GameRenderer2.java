/*
 * Renders the game screen with OpenGL ES 1.0 and drives the game's timing from the render thread.
 * onSurfaceCreated loads every texture. onSurfaceChanged sets a pixel-space orthographic
 * projection, writes the whole screen layout into GameState, builds the text renderers and starts
 * the timers. onDrawFrame then draws background layers, applies queued clears, advances the drag
 * step, animates and draws the blocks, and draws the overlays, timer and labels, in that order.
 * Helpers that switch to alpha blending set the blend function back to additive ONE, ONE
 * afterward, the base state set in onSurfaceCreated.
 */
package com.dortatia.catsblocks;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * As a GLSurfaceView.Renderer, its three callbacks run on the rendering thread that GLSurfaceView
 * owns, not on the UI thread.
 */
public class GameRenderer2 implements GLSurfaceView.Renderer {

    private long startTime;
    /**
     * Time of the last spawn pass; updateAndDrawCards runs another one once more than
     * GameState.spawnInterval ms have passed since it.
     */
    private long lastSpawnTime;
    private int viewWidth;
    private int viewHeight;

    private long frameStart = 0;
    private long frameEnd = 0;
    /**
     * Drawing time of the previous onDrawFrame, measured after its sleep; the next frame sleeps 16
     * minus this value.
     */
    private long frameDuration = 0;
    /**
     * Recomputed and used only in drawProgress; it goes above 1 once the deadline passes, because
     * remainingMillis turns negative.
     */
    private float progress = 0;
    /**
     * Set by matchCards when a move starts and cleared when the sliding block reaches its target,
     * so only one drag step is in flight at a time.
     */
    private boolean matchPending = false;

    private TexturedQuad darkBackground = new TexturedQuad();
    private NearestRepeatTexQuad lightBackground = new NearestRepeatTexQuad();
    /**
     * Both sprite arrays are indexed by card.y and filled in onSurfaceCreated, so drawing blocks
     * before that would hit null entries.
     */
    private LinearClampTexQuadAlt[] cardSprites = new LinearClampTexQuadAlt[7];
    private LinearClampTexQuad[] ballSprites = new LinearClampTexQuad[7];
    private QuadClampHalfUAlt speedIcon = new QuadClampHalfUAlt();
    private QuadClampHalfU colorBadge = new QuadClampHalfU();
    private QuadClampHalfU scratchBadge = new QuadClampHalfU();

    private NearestRepeatTexQuadCopy levelBack = new NearestRepeatTexQuadCopy();
    private NearestRepeatTexQuadCopy levelFore = new NearestRepeatTexQuadCopy();

    private QuadClampHalfUCopy magicIcons = new QuadClampHalfUCopy();

    private NearestRepeatTexQuadAlt gemBackground = new NearestRepeatTexQuadAlt();
    private QuadRepeatNearest topLine = new QuadRepeatNearest();

    /**
     * The text renderers need the GL context and the font sizes from the layout, so
     * onSurfaceChanged builds them; drawTimer must not run before that.
     */
    private GlTextRenderer timerLabel;
    private GlTextRenderer headerLabel;
    private GlTextRenderer arenaLabel;
    private GlTextRenderer countLabel;

    /**
     * Absolute time in ms at which the level ends: startTime plus onlineTable[0].duration.
     */
    private long deadlineTime;
    /**
     * Last time onDrawFrame dropped a comboList entry; compared against a 2000 ms period.
     */
    private long lastTrimTime;

    /**
     * Draws the countdown plus the right-panel labels and values, and ends the game once the
     * deadline passes unless gameStatus is 6. Example: 125400 ms remaining gives 125 s, shown as
     * 02:05. Integer division truncates toward zero, so the last partial second already shows
     * 00:00 before the deadline is reached.
     */
    private void drawTimer(GL10 gl) {

        long now = System.currentTimeMillis();
        long remainingMillis = deadlineTime - now;
        int totalSeconds = (int) (remainingMillis / 1000);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        switch (GameState.gameStatus) {

            case 6:

                // For status 6, a passed deadline only clamps the display to 00:00.
                if (remainingMillis < 0) {
                    minutes = 0;
                    seconds = 0;
                }
                break;

            default:

                // For any other status, a passed deadline calls endOnlineGame(0) in each such
                // frame. Without the clamp, -5000 ms would print as 00:-5.
                if (remainingMillis < 0) {
                    GameState.endOnlineGame(0);
                    minutes = 0;
                    seconds = 0;
                }
                break;

        }

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Text is drawn with alpha blending; the additive function is restored once all labels are
        // done.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        timerLabel.begin(0.53f, 0.67f, 0.87f, 1.0f);
        timerLabel.drawString(String.format("%02d:%02d", minutes, seconds), GameState.timerX, GameState.timerY);
        timerLabel.end();

        headerLabel.begin(0.53f, 0.67f, 0.87f, 1.0f);
        headerLabel.drawString(GameState.appContext.getString(R.string.level), GameState.levelLabelX, GameState.levelLabelY);
        headerLabel.drawString(GameState.appContext.getString(R.string.score), GameState.scoreLabelX, GameState.scoreLabelY);
        headerLabel.drawString(GameState.appContext.getString(R.string.cats), GameState.catsLabelX, GameState.catsLabelY);
        headerLabel.end();

        arenaLabel.begin(0.53f, 0.67f, 0.87f, 1.0f);
        arenaLabel.drawString(GameState.appContext.getString(R.string.arena_level), GameState.levelValueX, GameState.levelValueY);
        arenaLabel.drawString(String.format("%d", GameState.game.score), GameState.scoreValueX, GameState.scoreValueY);
        arenaLabel.drawString(String.format("%d", GameState.game.clearedCount), GameState.catsValueX, GameState.catsValueY);
        arenaLabel.end();

        // The mouse count uses a darker blue, and %3d pads it to three characters.
        countLabel.begin(0.13f, 0.267f, 0.47f, 1.0f);
        countLabel.drawString(String.format("%3d", GameState.miceCount), GameState.miceTextX, GameState.miceTextY);
        countLabel.end();

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        gl.glPopMatrix();
        gl.glLoadIdentity();

    }


    /**
     * Draws the level-time bar: the back texture at full size, then the fore texture scaled
     * vertically by the used share from progressBarY. With a 60000 ms duration and 45000 ms left,
     * progress is 0.25 and the fill covers a quarter of the bar.
     */
    private void drawProgress(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        gl.glPushMatrix();
        gl.glTranslatef(GameState.progressBarX, GameState.progressBarY, 0.0f);
        gl.glScalef(GameState.progressBarWidth, GameState.progressBarHeight, 1.0f);
        levelBack.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();

        long now = System.currentTimeMillis();
        long remainingMillis = deadlineTime - now;

        // share of the level time already used
        progress = (float) (GameState.onlineTable[0].duration - remainingMillis) / GameState.onlineTable[0].duration;
        gl.glTranslatef(GameState.progressBarX, GameState.progressBarY, 0.0f);
        gl.glScalef(GameState.progressBarWidth, GameState.progressBarHeight * progress, 1.0f);
        levelFore.draw(gl);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        gl.glPopMatrix();

        gl.glLoadIdentity();

    }

    /**
     * Starts the online game and sets every time base from one clock reading, so the countdown,
     * spawn, trim and tick timers begin together. onSurfaceChanged calls it, so each surface
     * change restarts them.
     */
    public void startTimers() {

        GameState.startOnlineGame();
        startTime = System.currentTimeMillis();
        deadlineTime = startTime + GameState.onlineTable[0].duration;
        lastSpawnTime = startTime;
        lastTrimTime = startTime;
        GameState.lastTickTime = startTime;

    }

    /**
     * Stretches the dark quad over the whole view, using the size stored by onSurfaceChanged.
     */
    public void drawBackground(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();
        gl.glScalef(viewWidth, viewHeight, 1f);
        darkBackground.draw(gl);
        gl.glPopMatrix();

        gl.glLoadIdentity();

    }

    /**
     * Draws one cell-sized sprite at pixel position (x, y) with the given alpha and an angle in
     * degrees. The rotation comes after the scale, so it turns about the quad's local origin;
     * drawFlippingSprite adds a center offset for that.
     */
    public void drawBallSprite(GL10 gl, LinearClampTexQuad ballSprite, float x, float y, float alpha, float angle) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glPushMatrix();

        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1f);

        gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);

        gl.glRotatef(angle, 0, 0, 1f);

        ballSprite.draw(gl);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        gl.glPopMatrix();
        gl.glLoadIdentity();

    }

    /**
     * Cross-fades a ball into a card in one transform: the ball is drawn with alpha and the card
     * with 1 - alpha, both rotated by angle. At alpha 0.5 both are half visible.
     */
    public void drawFlippingSprite(GL10 gl, LinearClampTexQuad ballSprite, LinearClampTexQuadAlt cardSprite, float x, float y, float alpha, float angle) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glPushMatrix();

        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1f);

        gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);

        // rotate around the sprite's center
        gl.glTranslatef(0.5f, 0.5f, 0.0f);
        gl.glRotatef(angle, 0, 0, 1f);
        gl.glTranslatef(-0.5f, -0.5f, 0.0f);

        ballSprite.draw(gl);

        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f - alpha);
        cardSprite.draw(gl);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        gl.glPopMatrix();
        gl.glLoadIdentity();

    }

    /**
     * Draws a gray card cut to a height set by fill, where fill 200 is a full cell. Example: fill
     * 100 gives a quad half a cell tall and a texture matrix mapping coordinates 0..1 to 0.5..1,
     * so the texture is cropped, not squashed.
     */
    public void drawVerticalFill(GL10 gl, LinearClampTexQuadAlt cardSprite, float x, float y, float fill) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight * fill / 200, 1.0f);

        // show only the upper part of the texture matching the fill
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glTranslatef(0.0f, 1.0f - fill / 200, 0.0f);
        gl.glScalef(1f, fill / 200, 1.0f);

        // The 0.5 gray darkens the card; the color is set back to white right after, so later
        // draws are not tinted.
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
        cardSprite.draw(gl);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        gl.glPopMatrix();
        // The matrix mode is still GL_TEXTURE here, so this identity load clears the crop before
        // the next draw.
        gl.glLoadIdentity();

    }

    /**
     * Card-texture counterpart of drawBallSprite, with the same transform order; most card.x 0
     * states draw through it.
     */
    public void drawCardSprite(GL10 gl, LinearClampTexQuadAlt cardSprite, float x, float y, float alpha, float angle) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glPushMatrix();

        gl.glTranslatef(x, y, 0.0f);
        gl.glScalef(GameState.cellWidth, GameState.cellHeight, 1f);

        gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);

        gl.glRotatef(angle, 0, 0, 1f);

        cardSprite.draw(gl);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        gl.glPopMatrix();
        gl.glLoadIdentity();

    }

    /**
     * Queues a fresh BlockPattern on GameState.incomingPatterns; updateAndDrawCards calls this
     * when the tick timer expires.
     */
    public void spawnEffect() {

        BlockPattern chosenEffect = new BlockPattern();

        GameState.incomingPatterns.add(chosenEffect);

    }

    /**
     * Draws the dark quad again over the field rectangle; with ONE, ONE blending it adds onto the
     * full-screen background already drawn.
     */
    public void drawField(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();
        gl.glTranslatef(GameState.fieldX, GameState.fieldY, 0);
        gl.glScalef(GameState.fieldWidth, GameState.fieldHeight, 1f);
        darkBackground.draw(gl);
        gl.glPopMatrix();

        gl.glLoadIdentity();

    }

    /**
     * Advances a drag by at most one step per frame, and only in status 1. moveBlock is given
     * dragCell and the first target in dragPath, and its non-negative result is used as a column.
     * When that column equals the target's, the step is removed; otherwise it stays for the next
     * call. matchPending blocks new steps until the slide animation finishes.
     */
    public void matchCards() {

        if (GameState.gameStatus == 1
                && GameState.dragCell != null
                && GameState.dragPath.size() > 0
                && !matchPending) {

            int result = GameState.game.moveBlock(GameState.dragCell, GameState.dragPath.get(0));

            if (result >= 0) {

                matchPending = true;

                // Keeps the dragged cell's column in step with what moveBlock returned.
                GameState.dragCell.column = result;

                if (result == GameState.dragPath.get(0).column) {
                    GameState.dragPath.remove(0);
                }

            } else {

                // A negative result cancels the drag and drops the step; with dragCell null, later
                // calls do nothing until it is set again.
                GameState.dragCell = null;
                GameState.dragPath.remove(0);

            }
        }
    }

    /**
     * Blending is turned off so the 3-pixel line overwrites the pixels below instead of adding to
     * them, then turned back on for later draws.
     */
    public void drawTopLine(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glDisable(GL10.GL_BLEND);

        gl.glTranslatef(GameState.topLineX, GameState.topLineY, 0);
        gl.glScalef(GameState.topLineWidth, GameState.topLineHeight, 1f);

        topLine.draw(gl);

        gl.glEnable(GL10.GL_BLEND);

        gl.glPopMatrix();
        gl.glLoadIdentity();

    }

    /**
     * Applies each queued clear once, treating -1 as none, in the order color, column, row. It
     * runs before matchCards and updateAndDrawCards, so this frame's animation pass sees the
     * marks.
     */
    public void applyPending() {

        if (GameState.colorToClear >= 0) {

            GameState.game.clearBlocksOfType(GameState.colorToClear);
            GameState.colorToClear = -1;

        }

        if (GameState.columnToClear >= 0) {

            GameState.game.markColumnForClear(GameState.columnToClear);
            GameState.columnToClear = -1;

        }

        if (GameState.rowToClear >= 0) {

            GameState.game.markRowForClear(GameState.rowToClear);
            GameState.rowToClear = -1;

        }
    }

    /**
     * Draws the gem panel background opaquely, with the same blend toggle as drawTopLine.
     */
    public void drawGems(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glDisable(GL10.GL_BLEND);

        gl.glTranslatef(GameState.gemPanelX, GameState.gemPanelY, 0);
        gl.glScalef(GameState.gemPanelWidth, GameState.gemPanelHeight, 1f);

        gemBackground.draw(gl);

        gl.glEnable(GL10.GL_BLEND);

        gl.glPopMatrix();
        gl.glLoadIdentity();

    }

    /**
     * Draws every non-null entry among the first six slots of each blockedPattern row as a ball
     * sprite at its stored position; each row array needs at least six entries.
     */
    public void drawPlacedCards(GL10 gl) {

        for (int i = 0; i < GameState.blockedPattern.rows.size(); i++) {

            for (int j = 0; j < 6; j++) {

                Player card = GameState.blockedPattern.rows.get(i)[j];

                if (card != null) {
                    drawBallSprite(gl, ballSprites[card.y], card.shotsBoard.x, card.shotsBoard.y, 1.0f, 0);
                }
            }
        }
    }

    /**
     * Runs one animation step for each block and draws it, choosing a branch by card.x and
     * card.lives. Branches that finish an animation set isMatch, which after the loop triggers
     * settle and checkMatches unless status is 6. Then, in status 0 or 2, a spawn pass calls
     * update spawnLimit times once spawnInterval has passed. Blocks matching no branch, such as
     * card.x 0 with lives 8 or 32, are not drawn.
     */
    public void updateAndDrawCards(GL10 gl) {

        boolean isMatch = false;

        // Once timeLimit ms pass since the last tick in status 0 or 5, the status becomes 5, both
        // times reset, a pattern is queued and a settle pass is forced.
        if (System.currentTimeMillis() - GameState.lastTickTime > GameState.timeLimit
                && (GameState.gameStatus == 0 || GameState.gameStatus == 5)) {

            GameState.gameStatus = 5;
            GameState.lastActivityTime = System.currentTimeMillis();
            GameState.lastTickTime = System.currentTimeMillis();

            spawnEffect();

            isMatch = true;

        }

        if (GameState.blockedPattern != null) {
            drawPlacedCards(gl);
        }

        for (int i = 0; i < GameState.game.blocks.size(); i++) {

            Player card = GameState.game.blocks.get(i);

            if (card.ready) {
                // Ready blocks are drawn at boardBottom whatever their stored y, cropped by the
                // shared tickCounter, where 200 means a full cell.
                drawVerticalFill(gl, cardSprites[card.y], card.shotsBoard.x, GameState.boardBottom, GameState.game.tickCounter);
            } else if (
                    card.x == 0
                            && card.lives == 1) {

                drawCardSprite(gl, cardSprites[card.y], card.shotsBoard.x, card.shotsBoard.y, 1.0f, 0);

            } else if (card.x == 0
                    && card.lives == 2) {

                // slide horizontally toward the target position
                int delta = (int) (card.shotsBoard.x - card.hitBoard.x);

                // Steps a third of a cell per frame: with cellWidth 60, a 60-pixel gap closes in
                // three frames. The int cast truncates, so the slide ends only when the gap is
                // under one pixel; then lives becomes 1 and matchPending is cleared.
                if (delta > 0) {
                    card.moveShots(-GameState.cellWidth / 3, 0);
                } else if (delta < 0) {
                    card.moveShots(GameState.cellWidth / 3, 0);
                } else {
                    card.lives = 1;
                    matchPending = false;
                    isMatch = true;
                }
                drawCardSprite(gl, cardSprites[card.y], card.shotsBoard.x, card.shotsBoard.y, 1.0f, 0);
                // In status 5, each animating block refreshes lastActivityTime, which keeps
                // onDrawFrame from returning the status to 0 while anything moves.
                if (GameState.gameStatus == 5) {
                    GameState.lastActivityTime = System.currentTimeMillis();
                }

            } else if (card.x == 0
                    && card.lives == 4) {

                // fade out while rotating
                card.speed--;
                // speed is decremented before use, so the last drawn frame has speed 1. With speed
                // 13 after the decrement, alpha is 0.52 and the angle is 64.8 degrees. At 0 the
                // block moves to lives 8 and is no longer drawn.
                if (card.speed > 0) {
                    drawCardSprite(gl, cardSprites[card.y], card.shotsBoard.x, card.shotsBoard.y, card.speed / 25.0f, 135.0f * (1.0f - card.speed / 25.0f));
                } else {
                    card.lives = 8;
                    isMatch = true;
                }

                if (GameState.gameStatus == 5) {
                    GameState.lastActivityTime = System.currentTimeMillis();
                }

            } else if (card.x == 0
                    && card.lives == 16) {

                // fall down step by step
                if (card.rank > 0) {
                    // Each frame drops a fifth of a cell width, so rank counts frames: rank 10
                    // moves the block down two cell widths before lives becomes 32.
                    card.move(0, -GameState.cellWidth / 5);
                    drawCardSprite(gl, cardSprites[card.y], card.shotsBoard.x, card.shotsBoard.y, 1.0f, 0);
                    card.rank--;

                    if (card.rank == 0) {
                        card.lives = 32;
                        isMatch = true;
                    }
                }
                if (GameState.gameStatus == 5) {
                    GameState.lastActivityTime = System.currentTimeMillis();
                }

            } else if (card.x == 0
                    && card.lives == 64) {

                // While range is above 5, the block turns from ball to card: fillPercent = (range
                // - 5) / 30 is the ball's alpha, and angle = 360 * (1 - fillPercent). Range 35
                // gives a plain ball at 0 degrees, range 20 half of each at 180, and range 6
                // almost all card at 348.
                if (card.range > 5) {

                    float angle = 360 * (1 - ((card.range - 5) / 30.0f));
                    float fillPercent = (card.range - 5) / 30.0f;

                    drawFlippingSprite(gl,
                            ballSprites[card.y],
                            cardSprites[card.y],
                            card.shotsBoard.x,
                            card.shotsBoard.y,
                            fillPercent,
                            angle);

                    card.range--;

                } else {

                    // The last five frames show the plain card; reaching 0 returns the block to
                    // lives 1.
                    drawCardSprite(gl, cardSprites[card.y], card.shotsBoard.x, card.shotsBoard.y, 1.0f, 0);

                    card.range--;
                    if (card.range == 0) {
                        card.lives = 1;
                        isMatch = true;
                    }
                }

                if (GameState.gameStatus == 5) {
                    GameState.lastActivityTime = System.currentTimeMillis();
                }

            } else if (card.x == 1
                    && card.lives == 16) {

                // Same fall as the card.x 0 case, drawn with the ball sprite.
                if (card.rank > 0) {
                    card.move(0, -GameState.cellWidth / 5);
                    drawBallSprite(gl, ballSprites[card.y], card.shotsBoard.x, card.shotsBoard.y, 1.0f, 0);
                    card.rank--;
                    if (card.rank == 0) {
                        card.lives = 32;
                        isMatch = true;
                    }
                }
                if (GameState.gameStatus == 5) {
                    GameState.lastActivityTime = System.currentTimeMillis();
                }

            } else if (card.x == 1) {

                // Any other card.x 1 state is drawn still, at full alpha.
                drawBallSprite(gl, ballSprites[card.y], card.shotsBoard.x, card.shotsBoard.y, 1.0f, 0);

            }
        }

        // Settling is skipped in status 6 even when an animation finished.
        if (isMatch && GameState.gameStatus != 6) {
            GameState.game.settle();
            GameState.game.checkMatches();
        }
        // With cellHeight 100, each update call gets a step of 0.5, and checkMatches runs after
        // each call that returns true.
        if ((GameState.gameStatus == 0
                || GameState.gameStatus == 2)
                && System.currentTimeMillis() - lastSpawnTime > GameState.spawnInterval) {

            lastSpawnTime = System.currentTimeMillis();

            for (int i = 0; i < GameState.spawnLimit; i++) {
                if (GameState.game.update(GameState.cellHeight / 200)) {
                    GameState.game.checkMatches();
                }
            }
        }
    }

    /**
     * Draws the speed button at the rectangle held in cameraX, cameraY, introAlpha and fadeAlpha,
     * the same rectangle onSurfaceChanged copies into boardRect.
     */
    public void drawSpeedIcon(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glTranslatef(GameState.cameraX, GameState.cameraY, 0);
        gl.glScalef(GameState.introAlpha, GameState.fadeAlpha, 1f);

        if (GameState.gameStatus == 2) {

            // use the other half of the texture
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f, 0.0f, 0.0f);

        }

        speedIcon.draw(gl);

        gl.glPopMatrix();
        // The identity load runs in the current matrix mode, which after the status 2 branch is
        // GL_TEXTURE, so it removes the half shift before the next draw.
        gl.glLoadIdentity();

    }

    /**
     * In status 3 it shows the shifted half of the texture; otherwise, once three magics are used
     * or the mouse count is 0, it draws the normal half at alpha 0.5.
     */
    public void drawColorBadge(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glTranslatef(GameState.colorBadgeX, GameState.colorBadgeY, 0);
        gl.glScalef(GameState.colorBadgeWidth, GameState.colorBadgeHeight, 1f);

        if (GameState.gameStatus == 3) {

            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f, 0.0f, 0.0f);

        } else if (GameState.magicsUsed >= 3
                || GameState.miceCount == 0) {

            // draw half transparent when unavailable
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);

        }

        colorBadge.draw(gl);

        // Restored unconditionally, covering both branches.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        gl.glPopMatrix();
        gl.glLoadIdentity();

    }

    /**
     * Same scheme as drawColorBadge, with status 4 selecting the shifted half.
     */
    public void drawScratchBadge(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glTranslatef(GameState.scratchBadgeX, GameState.scratchBadgeY, 0);
        gl.glScalef(GameState.scratchBadgeWidth, GameState.scratchBadgeWidth, 1f);

        if (GameState.gameStatus == 4) {

            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f, 0.0f, 0.0f);

        } else if (GameState.magicsUsed >= 3
                || GameState.miceCount == 0) {

            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);

        }

        scratchBadge.draw(gl);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        gl.glPopMatrix();
        gl.glLoadIdentity();

    }

    public void drawMagics(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glTranslatef(GameState.firstMagicX, GameState.firstMagicY, 0);
        gl.glScalef(GameState.firstMagicWidth, GameState.firstMagicHeight, 1f);

        // Slot k shows the shifted half of the texture once magicsUsed reaches k. For example,
        // magicsUsed 2 switches the first two slots.
        if (GameState.magicsUsed >= 1) {

            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f, 0.0f, 0.0f);

        }

        magicIcons.draw(gl);
        gl.glPopMatrix();
        // The mode is still GL_TEXTURE when the slot was switched, so this also clears the shift
        // before the next slot.
        gl.glLoadIdentity();

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glTranslatef(GameState.secondMagicX, GameState.secondMagicY, 0);
        gl.glScalef(GameState.secondMagicWidth, GameState.secondMagicHeight, 1f);
        if (GameState.magicsUsed >= 2) {

            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f, 0.0f, 0.0f);

        }

        magicIcons.draw(gl);
        gl.glPopMatrix();
        gl.glLoadIdentity();

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glPushMatrix();

        gl.glTranslatef(GameState.thirdMagicX, GameState.thirdMagicY, 0);
        gl.glScalef(GameState.thirdMagicWidth, GameState.thirdMagicHeight, 1f);
        if (GameState.magicsUsed >= 3) {

            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(0.5f, 0.0f, 0.0f);

        }

        magicIcons.draw(gl);
        gl.glPopMatrix();
        gl.glLoadIdentity();

    }

    /**
     * Paces the frame, draws the layers back to front with game logic run between them, then
     * updates the idle status and the combo list. Every quad sits at z 0, so with GL_LEQUAL each
     * later draw passes the depth test and draw order alone decides what is on top.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        try {
            // keep roughly 60 frames per second
            if (frameDuration < 16) {
                // The sleep uses the previous frame's drawing time: a 5 ms frame leads to an 11 ms
                // sleep, and frames of 16 ms or more get none.
                Thread.sleep(16 - frameDuration);
            }
        } catch (InterruptedException exception) {
            // An interrupted sleep only prints the trace, and the frame still draws.
            exception.printStackTrace();
        }

        frameStart = System.currentTimeMillis();

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); // clear color, stencil and depth buffers

        drawBackground(gl);
        drawField(gl);
        drawSpeedIcon(gl);
        drawColorBadge(gl);
        drawScratchBadge(gl);

        // Pending clears come before the drag step and the block animation, so both see them in
        // the same frame.
        applyPending();

        matchCards();
        updateAndDrawCards(gl);

        // The overlays are drawn after the blocks so they cover them.
        drawTopLine(gl);
        drawProgress(gl);
        drawGems(gl);
        drawTimer(gl);
        drawMagics(gl);

        // A full board ends the game with code 1; the call is skipped while status is 6.
        if (GameState.boardFull == 1
                && GameState.gameStatus != 6) {

            GameState.endOnlineGame(1);

        }

        frameEnd = System.currentTimeMillis();
        frameDuration = frameEnd - frameStart;

        // Status 5 falls back to 0 after 500 ms without activity; animating blocks keep refreshing
        // lastActivityTime.
        if (frameEnd - GameState.lastActivityTime > 500
                && GameState.gameStatus == 5) {

            GameState.gameStatus = 0;

        }

        // Every 2000 ms the oldest comboList entry, if any, is removed, so entries drain at one
        // per two seconds.
        if (frameEnd - lastTrimTime > 2000) {

            lastTrimTime = frameEnd;
            if (GameState.game.comboList.size() > 0) {
                GameState.game.comboList.remove(0);
            }

        }

    }

    /**
     * Sets a pixel projection with the origin at the bottom-left, computes all layout values into
     * GameState from width and height, rebuilds the text renderers and restarts the timers. Every
     * draw helper translates and scales by these pixel values.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, width, 0, height, -1, 1);

        // Cells are square, 0.68 of the width split into 6 columns: width 720 gives 81.6 px cells
        // and a boardBottom of 28.8 px.
        GameState.cellWidth = 0.68f * width / 6;
        GameState.cellHeight = 0.68f * width / 6;
        GameState.boardBottom = 0.04f * width;

        // shrink the cells when 13 rows do not fit into the height
        if (GameState.boardBottom + GameState.cellHeight * 13.0f > height - 3) {

            // Example: width 720 and height 1000 need 28.8 + 81.6 * 13 = 1089.6 px, more than 997,
            // so the cell becomes (997 - 28.8) / 13 ≈ 74.5 px.
            GameState.cellWidth = (height - 3 - GameState.boardBottom) / 13.0f;
            GameState.cellHeight = GameState.cellWidth;

        }

        GameState.fieldX = width * 0.02f;
        GameState.fieldY = width * 0.02f;
        GameState.fieldWidth = width * 0.72f;
        GameState.fieldHeight = height - GameState.fieldY;

        GameState.boardOffsetX = width * 0.04f;
        GameState.boardOffsetY = GameState.boardOffsetX + GameState.cellWidth * 5;

        // cameraX, cameraY, introAlpha and fadeAlpha hold the speed icon's left, bottom, width and
        // height: 0.16 of the width wide and 1.6 times that tall.
        GameState.cameraX = width * 0.8f;
        GameState.cameraY = GameState.fieldY;
        GameState.introAlpha = width * 0.16f;
        GameState.fadeAlpha = GameState.introAlpha * 1.6f;

        GameState.colorBadgeX = width * 0.8f;
        // The color badge sits above the speed icon with a gap of 3% of the height, and the
        // scratch badge sits above it with a 2% gap.
        GameState.colorBadgeY = GameState.fieldY + GameState.fadeAlpha + height * 0.03f;
        GameState.colorBadgeWidth = width * 0.16f;
        GameState.colorBadgeHeight = width * 0.16f;

        GameState.scratchBadgeX = width * 0.8f;
        GameState.scratchBadgeY = GameState.colorBadgeY + GameState.colorBadgeHeight + height * 0.02f;
        GameState.scratchBadgeWidth = width * 0.16f;
        GameState.scratchBadgeHeight = width * 0.16f;

        // These rectangles copy the three drawn button areas as (x, y, x + width, y + height).
        GameState.boardRect.set(GameState.cameraX, GameState.cameraY, GameState.cameraX + GameState.introAlpha, GameState.cameraY + GameState.fadeAlpha);
        GameState.catRect.set(GameState.colorBadgeX, GameState.colorBadgeY, GameState.colorBadgeX + GameState.colorBadgeWidth, GameState.colorBadgeY + GameState.colorBadgeHeight);
        GameState.mouseRect.set(GameState.scratchBadgeX, GameState.scratchBadgeY, GameState.scratchBadgeX + GameState.scratchBadgeWidth, GameState.scratchBadgeY + GameState.scratchBadgeHeight);

        // The progress bar is a strip 1.5% of the width, just right of the field and as tall as
        // it.
        GameState.progressBarX = width * 0.74f;
        GameState.progressBarY = GameState.fieldY;
        GameState.progressBarWidth = width * 0.015f;
        GameState.progressBarHeight = GameState.fieldHeight;

        GameState.gemPanelX = width * 0.755f;
        GameState.gemPanelY = height * 0.84f;
        GameState.gemPanelWidth = width - GameState.gemPanelX;
        GameState.gemPanelHeight = height * 0.09f;

        // width / 18 is evaluated in int arithmetic, so width 720 and width 730 both give 40.
        GameState.countFontSize = width / 18;

        GameState.miceTextX = GameState.gemPanelX + width * 0.01f;
        GameState.miceTextY = GameState.gemPanelY + width * 0.0f;

        GameState.firstMagicX = width * 0.77f;
        GameState.firstMagicWidth = width * 0.065f;
        GameState.firstMagicHeight = width * 0.065f;
        // The three magic icons sit in a row above the gem panel, each 6.5% of the width, with 1%
        // gaps between them.
        GameState.firstMagicY = GameState.gemPanelY - GameState.firstMagicHeight - height * 0.02f;
        GameState.secondMagicX = GameState.firstMagicX + GameState.firstMagicWidth + width * 0.01f;
        GameState.secondMagicY = GameState.firstMagicY;
        GameState.secondMagicWidth = GameState.firstMagicWidth;
        GameState.secondMagicHeight = GameState.firstMagicHeight;
        GameState.thirdMagicX = GameState.secondMagicX + GameState.secondMagicWidth + width * 0.01f;
        GameState.thirdMagicY = GameState.firstMagicY;
        GameState.thirdMagicWidth = GameState.firstMagicWidth;
        GameState.thirdMagicHeight = GameState.firstMagicHeight;

        GameState.topLineX = width * 0.02f;
        // The top line marks the height of 13 rows above boardBottom, the same limit used when
        // shrinking cells.
        GameState.topLineY = GameState.boardBottom + GameState.cellHeight * 13.0f;
        GameState.topLineWidth = width * 0.72f;
        GameState.topLineHeight = 3.0f;

        GameState.timerFontSize = width / 14;

        GameState.timerX = width * 0.79f;
        // Places the timer at the middle of the space between the gem panel's top and the view's
        // top, lowered by timerFontSize / 1.8.
        GameState.timerY = GameState.gemPanelY + GameState.gemPanelHeight + (height - GameState.gemPanelY - GameState.gemPanelHeight) / 2 - GameState.timerFontSize / 1.8f;

        GameState.labelFontSize = width / 18;

        GameState.levelLabelX = width * 0.77f;
        // The labels run downward from below the magic icons: each Y is the one above minus the
        // next font size and a small gap, so moving one moves all those below it.
        GameState.levelLabelY = GameState.firstMagicY - GameState.labelFontSize - height * 0.02f;

        GameState.valueFontSize = width / 16;
        GameState.levelValueX = width * 0.77f;
        GameState.levelValueY = GameState.levelLabelY - GameState.valueFontSize - height * 0.01f;

        GameState.scoreLabelHeight = GameState.labelFontSize;
        GameState.scoreLabelX = GameState.levelLabelX;
        GameState.scoreLabelY = GameState.levelValueY - GameState.scoreLabelHeight - height * 0.01f;

        GameState.scoreValueHeight = GameState.valueFontSize;
        GameState.scoreValueX = GameState.levelValueX;
        GameState.scoreValueY = GameState.scoreLabelY - GameState.scoreValueHeight - height * 0.01f;

        GameState.catsLabelHeight = GameState.labelFontSize;
        GameState.catsLabelX = GameState.levelLabelX;
        GameState.catsLabelY = GameState.scoreValueY - GameState.catsLabelHeight - height * 0.01f;

        GameState.catsValueHeight = GameState.valueFontSize;
        GameState.catsValueX = GameState.levelValueX;
        GameState.catsValueY = GameState.catsLabelY - GameState.catsValueHeight - height * 0.01f;

        // The text renderers are rebuilt on every surface change, with fonts sized from the new
        // width.
        timerLabel = new GlTextRenderer(gl, GameState.appContext.getAssets());
        timerLabel.loadFont("Arial.ttf", GameState.timerFontSize, GameState.timerFontSize / 9, GameState.timerFontSize / 9);
        headerLabel = new GlTextRenderer(gl, GameState.appContext.getAssets());
        headerLabel.loadFont("Arial.ttf", GameState.labelFontSize, GameState.labelFontSize / 9, GameState.labelFontSize / 9);
        arenaLabel = new GlTextRenderer(gl, GameState.appContext.getAssets());
        arenaLabel.loadFont("ArialBold.ttf", GameState.valueFontSize, GameState.valueFontSize / 9, GameState.valueFontSize / 9);
        countLabel = new GlTextRenderer(gl, GameState.appContext.getAssets());
        countLabel.loadFont("Arial.ttf", GameState.countFontSize, GameState.countFontSize / 9, GameState.countFontSize / 9);


        // Called last, so the countdown restarts whenever onSurfaceChanged runs.
        startTimers();

    }

    // Called when the surface is created or recreated.
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A recreated EGL context loses earlier textures, so every texture is loaded here.
        // Texturing, GL_LEQUAL depth testing and additive blending form the base state that the
        // draw helpers assume.
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glClearDepthf(1.0f); // depth buffer setup
        gl.glEnable(GL10.GL_DEPTH_TEST); // enables depth testing
        gl.glDepthFunc(GL10.GL_LEQUAL); // the type of depth testing to do
        gl.glEnable(GL10.GL_BLEND); // enables alpha blending
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

        // create the textures
        darkBackground.loadTexture(gl, R.drawable.gbackdark, GameState.appContext);
        lightBackground.loadTexture(gl, R.drawable.gbacklight, GameState.appContext);

        // cardSprites[i] and ballSprites[i] share color index i, so card.y must be 0 to
        // 6.
        for (int i = 0; i < 7; i++) {
            cardSprites[i] = new LinearClampTexQuadAlt();
            ballSprites[i] = new LinearClampTexQuad();
        }

        cardSprites[0].loadTexture(gl, R.drawable.cgray, GameState.appContext);
        cardSprites[1].loadTexture(gl, R.drawable.colive, GameState.appContext);
        cardSprites[2].loadTexture(gl, R.drawable.cpink, GameState.appContext);
        cardSprites[3].loadTexture(gl, R.drawable.csalmon, GameState.appContext);
        cardSprites[4].loadTexture(gl, R.drawable.csea, GameState.appContext);
        cardSprites[5].loadTexture(gl, R.drawable.csky, GameState.appContext);
        cardSprites[6].loadTexture(gl, R.drawable.cyellow, GameState.appContext);

        ballSprites[0].loadTexture(gl, R.drawable.bgray, GameState.appContext);
        ballSprites[1].loadTexture(gl, R.drawable.bolive, GameState.appContext);
        ballSprites[2].loadTexture(gl, R.drawable.bpink, GameState.appContext);
        ballSprites[3].loadTexture(gl, R.drawable.bsalmon, GameState.appContext);
        ballSprites[4].loadTexture(gl, R.drawable.bsea, GameState.appContext);
        ballSprites[5].loadTexture(gl, R.drawable.bsky, GameState.appContext);
        ballSprites[6].loadTexture(gl, R.drawable.byellow, GameState.appContext);

        speedIcon.loadTexture(gl, R.drawable.bspeed, GameState.appContext);

        colorBadge.loadTexture(gl, R.drawable.bmcolor, GameState.appContext);
        scratchBadge.loadTexture(gl, R.drawable.bmscratch, GameState.appContext);

        levelBack.loadTexture(gl, R.drawable.levback, GameState.appContext);
        levelFore.loadTexture(gl, R.drawable.levfore, GameState.appContext);

        magicIcons.loadTexture(gl, R.drawable.cmagics, GameState.appContext);

        gemBackground.loadTexture(gl, R.drawable.rectgemback, GameState.appContext);

        topLine.loadTexture(gl, R.drawable.topline, GameState.appContext);

    }


}
