package com.dortatia.catsblocks;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GameSurfaceView2 extends GLSurfaceView {
    int viewWidth = 0;
    int viewHeight = 0;
    float touchX = 0;
    float touchY = 0;
    /**
     * Last cell under the finger; a move queues an event only when the x changes.
     */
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
        // y is measured from the bottom edge, which the rectangle tests below assume.
        float y = this.viewHeight - e.getY();

        switch (e.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;
                // A tap in the band from dragX to dragX + touchEndX starts a drag on the cell
                // under the finger.
                if (touchX > GameGlobals.dragX && touchX < GameGlobals.dragX + GameGlobals.touchEndX) {
                    GameGlobals.savedState = GameGlobals.game.screenToCell(x, y);
                    // No drag starts while the status is 3 or 4.
                    if (GameGlobals.savedState != null && GameGlobals.gameStatus != 3 && GameGlobals.gameStatus != 4) {
                        GameGlobals.pendingEvents.clear();
                        touchTracker.set(GameGlobals.savedState.x, GameGlobals.savedState.y);
                        GameGlobals.gameStatus = 1;
                    }
                } else if (GameGlobals.boardRect.contains(x, y) && GameGlobals.gameStatus == 0) {
                    GameGlobals.spawnLimit = 5;
                    GameGlobals.spawnInterval = 0L;
                    GameGlobals.gameStatus = 2;
                } else if (GameGlobals.catRect.contains(x, y) && GameGlobals.pendingEvent < 3 && GameGlobals.miceCount > 0 && GameGlobals.game.blockCount > 0) {
                    if (GameGlobals.gameStatus != 3) {
                        GameGlobals.gameStatus = 3;
                        GameGlobals.savedState = null;
                    } else {
                        GameGlobals.gameStatus = 5;
                        GameGlobals.statusChangeTime = System.currentTimeMillis();
                    }
                } else if (GameGlobals.mouseRect.contains(x, y) && GameGlobals.pendingEvent < 3 && GameGlobals.miceCount > 0 && GameGlobals.game.blockCount > 0) {
                    if (GameGlobals.gameStatus != 4) {
                        GameGlobals.gameStatus = 4;
                        GameGlobals.savedState = null;
                    } else {
                        GameGlobals.gameStatus = 5;
                        GameGlobals.statusChangeTime = System.currentTimeMillis();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (GameGlobals.gameStatus == 1) {
                    if (Math.abs(x - touchX) >= 5) {
                    }
                    PendingMatch cr = GameGlobals.game.screenToCellSafe(x, y);
                    // Only changes of x are queued, so sliding within one column adds nothing.
                    if (cr != null && cr.x != touchTracker.x) {
                        GameGlobals.pendingEvents.add(cr);
                        touchTracker.x = cr.x;
                    }
                    touchX = x;
                    touchY = y;
                } else if (GameGlobals.savedState != null && (GameGlobals.gameStatus == 4)) {
                    float dX = Math.abs(x - touchX);
                    float dY = Math.abs(y - touchY);
                    // A 10-pixel drag picks the axis. Horizontal stores savedState.y in
                    // lastEventA, and vertical stores savedState.x in lastEventB.
                    if (Math.sqrt(dX * dX + dY * dY) >= 10) {
                        if (dX > dY) {
                            GameGlobals.lastEventA = GameGlobals.savedState.y;
                        } else {
                            GameGlobals.lastEventB = GameGlobals.savedState.x;
                        }
                        GameGlobals.pendingEvent += 1;
                        GameGlobals.miceCount -= 1;
                        // Each swipe spends one mouse and returns at once to status 0.
                        GameGlobals.gameStatus = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing a drag moves to status 5 and records the time.
                if (GameGlobals.gameStatus == 1) {
                    GameGlobals.gameStatus = 5;
                    GameGlobals.statusChangeTime = System.currentTimeMillis();
                } else if (GameGlobals.gameStatus == 3 && GameGlobals.savedState != null) {
                    Player p = GameGlobals.game.getBlock(GameGlobals.savedState.y, GameGlobals.savedState.x);
                    // A mouse is spent only if a block is under the saved cell; status 5 is set
                    // either way.
                    if (p != null) {
                        GameGlobals.lastEventC = p.y;
                        GameGlobals.pendingEvent += 1;
                        GameGlobals.miceCount -= 1;
                    }
                    GameGlobals.gameStatus = 5;
                    GameGlobals.statusChangeTime = System.currentTimeMillis();
                } else if (GameGlobals.gameStatus == 2) {
                    GameGlobals.setChronoLevel(GameGlobals.levelIndex);
                    GameGlobals.gameStatus = 0;
                }
                break;
            default:
                break;

        }
        // Always consumes the event, so the later move and up events keep arriving.
        return true;
    }

}
