/*
 * Turns touches on an OpenGL surface, drawn by GameRenderer3, into updates of the shared
 * GameState. onSizeChanged stores the height that onTouchEvent needs to flip y. onTouchEvent then
 * steps GameState.gameStatus: a press picks a cell or a button mode, a move extends the drag path
 * or picks a row or column, and the release commits. touchX, touchY and touchTracker carry press
 * data from one event to the next.
 */
package com.dortatia.catsblocks;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GameSurfaceView2 extends GLSurfaceView {
    int viewWidth = 0;
    int viewHeight = 0;
    float touchX = 0;
    float touchY = 0;
    PendingMatch touchTracker = new PendingMatch();

    public GameSurfaceView2(Context context) {
        super(context);
        setRenderer(new GameRenderer3());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        this.viewWidth = w;
        this.viewHeight = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        float x = e.getX();
        // Flips y to a bottom-left origin: with viewHeight 800, raw y 100 becomes 700. viewHeight
        // stays 0 until the first onSizeChanged.
        float y = this.viewHeight - e.getY();

        switch (e.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;
                // A tap in the band from fieldX to fieldX + fieldWidth starts a drag on the cell
                // under the finger.
                if (touchX > GameState.fieldX && touchX < GameState.fieldX + GameState.fieldWidth) {
                    GameState.dragCell = GameState.game.screenToCell(x, y);
                    // In status 3 or 4 the press still records dragCell, which the later move or
                    // release acts on, but it starts no drag.
                    if (GameState.dragCell != null && GameState.gameStatus != 3 && GameState.gameStatus != 4) {
                        GameState.dragPath.clear();
                        touchTracker.set(GameState.dragCell.column, GameState.dragCell.row);
                        GameState.gameStatus = 1;
                    }
                } else if (GameState.boardRect.contains(x, y) && GameState.gameStatus == 0) {
                    GameState.spawnLimit = 5;
                    GameState.spawnInterval = 0L;
                    GameState.gameStatus = 2;
                } else if (GameState.catRect.contains(x, y) && GameState.magicsUsed < 3 && GameState.miceCount > 0 && GameState.game.blockCount > 0) {
                    if (GameState.gameStatus != 3) {
                        GameState.gameStatus = 3;
                        GameState.dragCell = null;
                    } else {
                        GameState.gameStatus = 5;
                        GameState.lastActivityTime = System.currentTimeMillis();
                    }
                } else if (GameState.mouseRect.contains(x, y) && GameState.magicsUsed < 3 && GameState.miceCount > 0 && GameState.game.blockCount > 0) {
                    if (GameState.gameStatus != 4) {
                        GameState.gameStatus = 4;
                        GameState.dragCell = null;
                    } else {
                        GameState.gameStatus = 5;
                        GameState.lastActivityTime = System.currentTimeMillis();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (GameState.gameStatus == 1) {
                    if (Math.abs(x - touchX) >= 5) {
                    }
                    // Only a column change adds to dragPath: dragging from column 2 through 3 to 4
                    // appends the cells in 3 and 4, and moving within one column adds nothing.
                    PendingMatch cr = GameState.game.screenToCellSafe(x, y);
                    if (cr != null && cr.column != touchTracker.column) {
                        GameState.dragPath.add(cr);
                        touchTracker.column = cr.column;
                    }
                    touchX = x;
                    touchY = y;
                } else if (GameState.dragCell != null && (GameState.gameStatus == 4)) {
                    float dX = Math.abs(x - touchX);
                    float dY = Math.abs(y - touchY);
                    // A 10-pixel drag picks the axis. Horizontal stores dragCell.row in
                    // rowToClear, and vertical stores dragCell.column in columnToClear.
                    if (Math.sqrt(dX * dX + dY * dY) >= 10) {
                        if (dX > dY) {
                            GameState.rowToClear = GameState.dragCell.row;
                        } else {
                            GameState.columnToClear = GameState.dragCell.column;
                        }
                        GameState.magicsUsed += 1;
                        GameState.miceCount -= 1;
                        GameState.gameStatus = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (GameState.gameStatus == 1) {
                    GameState.gameStatus = 5;
                    GameState.lastActivityTime = System.currentTimeMillis();
                } else if (GameState.gameStatus == 3 && GameState.dragCell != null) {
                    Player p = GameState.game.getBlock(GameState.dragCell.row, GameState.dragCell.column);
                    if (p != null) {
                        GameState.colorToClear = p.y;
                        GameState.magicsUsed += 1;
                        GameState.miceCount -= 1;
                    }
                    GameState.gameStatus = 5;
                    GameState.lastActivityTime = System.currentTimeMillis();
                } else if (GameState.gameStatus == 2) {
                    GameState.setChronoLevel(GameState.levelIndex);
                    GameState.gameStatus = 0;
                }
                break;
            default:
                break;

        }
        // Returning true for every event keeps the gesture's later MOVE and UP events coming to
        // this view.
        return true;
    }

}
