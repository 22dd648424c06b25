package com.dortatia.catsblocks;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

////////////////////////////////////////////////////////////////////////////////
// GameSurfaceView class
// The main view for the game
////////////////////////////////////////////////////////////////////////////////
public class GameSurfaceView extends GLSurfaceView								 
{
	// View size.
	int viewWidth = 0, viewHeight = 0;
	
	// Touch tracking.
	// Para el tracking de los eventos de toque en el juego.
	float lastX = 0, lastY = 0;
	/**
	 * Last cell reached in a drag; ACTION_MOVE adds a cell only when its column differs from this
	 * one.
	 */
	PendingMatch lastCell = new PendingMatch();
	
	///////////////////////////////////////////////////////////////////////////
	// GameSurfaceView(Context context, Renderer renderer)
	// Constructor. Suministra el contexto a la aplicacion como parametro.
	// Asigna el renderer a esta vista
	///////////////////////////////////////////////////////////////////////////
	public GameSurfaceView(Context context, Renderer renderer) 
	{
		super(context);
		
		// GLSurfaceView accepts setRenderer only once and before the view is attached, so the call
		// stays in the constructor.
		setRenderer(renderer);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{		
		// Save width and height.
		viewWidth = w;
		// onTouchEvent flips Y with this value. Until the first size change it is 0, so y comes
		// out negative.
		viewHeight = h;
		
		super.onSizeChanged (w, h, oldw, oldh);
	}
	
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	// onTouchEvent
	// Maneja todos los eventos de contacto sobre la superficie de juego y
	// obtiene el detalle de lo que sucede
	///////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent evt) 
	{
		PendingMatch sq;
		float x, y;
		
		x = evt.getX();
		// Flips Y so it grows upward: with a height of 800, a touch 100 from the top gives 700.
		y = viewHeight - evt.getY();

		// Masking drops the pointer index; secondary-pointer actions match no case and are
		// ignored.
		switch (evt.getAction() & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:
			{
				lastX = x;
				lastY = y;
				
				// Area de juego
				if (lastX > GameState.fieldX && lastX < GameState.fieldX + GameState.fieldWidth)
				{
					// Only x is range-checked before this; screenToCell can still return null,
					// which is handled below.
					GameState.dragCell = GameState.game.screenToCell (x, y);
					
					if (GameState.dragCell != null) 
					{
						// In status 3 or 4, a touch on the board keeps that status and only
						// replaces dragCell.
						if (GameState.gameStatus != 3
							&& GameState.gameStatus != 4) 
						{
							// Indica que se inicia el toque
							GameState.dragPath.clear ();
							lastCell.set(GameState.dragCell.column, GameState.dragCell.row);
							GameState.gameStatus = 1;
						}
					} // if dentro del juego
				}
				else 
				{				
					// Inicia el juego!
					if (GameState.boardRect.contains(x, y) 
						&& (GameState.gameStatus == 0)) 
					{
						// Resets the spawn counters when status 2 is entered; ACTION_UP then loads
						// the level and returns to 0.
						GameState.spawnLimit = 5;
						GameState.spawnInterval = 0;
						GameState.gameStatus = 2;
					} // inicio juego
					// Arrastra sprite del CAT
					else if (GameState.catRect.contains(x, y)
								&& GameState.magicsUsed < 3
								&& GameState.miceCount > 0
								&& GameState.game.blockCount > 0)
					{
						// Presses toggle: the first enters 3 and clears dragCell; a press while
						// in 3 sets 5 and stamps actionStartTime.
						if (GameState.gameStatus != 3) 
						{
							// Indica que el cat esta siendo arrastrado
							GameState.gameStatus = 3;
							GameState.dragCell = null;
						}
						else // El usuario resuelve su decision, detecta la accion
						{
							GameState.gameStatus = 5;
							GameState.lastActivityTime = System.currentTimeMillis ();
						} // else
					}
					// Arrastra sprite del RAT
					else if (GameState.mouseRect.contains(x, y)
								&& GameState.magicsUsed < 3
								&& GameState.miceCount > 0
								&& GameState.game.blockCount > 0) 
					{
						if (GameState.gameStatus != 4) 
						{
							// Indica que el raton esta siendo arrastrado
							GameState.gameStatus = 4;
							GameState.dragCell = null;
						}
						else // El usuario resuelve su decision, detecta la accion
						{
							GameState.gameStatus = 5;
							GameState.lastActivityTime = System.currentTimeMillis ();
						} // else
					} // arrastra mouse				
				} // fuera del area de juego				

				break;
			}
			
			case MotionEvent.ACTION_UP:
			{
				// Si estabamos construyendo un flujo continuo, detener
				if (GameState.gameStatus == 1)
				{
					GameState.gameStatus = 5;
					GameState.lastActivityTime = System.currentTimeMillis ();
				}
				else if (GameState.gameStatus == 3) 
				{
					if (GameState.dragCell != null) 
					{
						// getBlock takes row then column, the reverse order of
						// lastCell.set(column, row).
						Player b1 = GameState.game.getBlock
								(GameState.dragCell.row, GameState.dragCell.column);
						
						if (b1 != null) 
						{
							GameState.colorToClear = b1.y;
							// The counters change only if a block exists at the saved cell; status
							// 5 and the timestamp are set either way.
							GameState.magicsUsed++;
							GameState.miceCount--;
						}
						
						GameState.gameStatus = 5;
						GameState.lastActivityTime = System.currentTimeMillis ();
					}
				}
				else if (GameState.gameStatus == 2) 
				{
					GameState.setLevel (GameState.levelIndex);
					GameState.gameStatus = 0;
				}
				break;
			}
			
			// Si el estado es 1, se tiende un flujo continuo entre celdas
			case MotionEvent.ACTION_MOVE:
			{
				if (GameState.gameStatus == 1)
				{
					if (Math.abs (x - lastX) >= 5.0F) {}
					
					// Returns null off the board, and then no cell is added for this move.
					sq = GameState.game.screenToCellSafe (x, y);
					
					// Existe una celda y ha cambiado
					if (sq != null) 
					{
						// Only column changes count, so moving across rows within one column adds
						// nothing.
						if (sq.column != lastCell.column) 
						{
							GameState.dragPath.add (sq);
							lastCell.column = sq.column;
						}
					}
					
					// Reafirmar las coordenadas en cada evento
					lastX = x;
					lastY = y;
				} 
				else  
				{
					if (GameState.dragCell != null &&
							GameState.gameStatus == 4) 
					{
						float dx, dy;
						double di;
						dx = Math.abs(x - lastX);
						dy = Math.abs(y - lastY);
						// Straight-line drag length; dx 6 and dy 8 give 10, which just reaches the
						// threshold.
						di = Math.sqrt (dx * dx + dy * dy);

						// The dominant axis picks the target: a horizontal drag records the row
						// and a vertical drag the column.
						if (di >= 10.0) 
						{	
							// Contadores y distancias
							if (dx > dy)
								GameState.rowToClear = GameState.dragCell.row;
							else
								GameState.columnToClear = GameState.dragCell.column;
						
							GameState.magicsUsed++;
							GameState.miceCount--;
							GameState.gameStatus = 0;
						}
					}
				} // flujo o arrastre
				break;
			} // move
		} // tipo de evento		

		// Always consume
		return true;
	} // OnTouch	
}
