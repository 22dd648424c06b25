/*
 * Builds one arrangement of Player pieces on a grid of two rows by six columns held in rows, and
 * also lists every placed piece in blocks. Each constructor creates both Player[6] arrays and then
 * calls a build method, chosen by a random 0–5 draw or by the shape argument. That method sets
 * kind and blockCount and places pieces at screen rectangles worked out from GameState's board
 * offset and cell size. Every rectangle sits in the band from boardBottom plus 12 cell heights to
 * boardBottom plus 13 cell heights.
 */
package com.dortatia.catsblocks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * BlockPattern es una pre-descripcion de un patron de bloques para agregar a 
 * la matriz de bloques indicados
 */
public class BlockPattern implements Serializable
{
	/**
	 * Every Player placed by a build method, in placement order. For the two-row shapes it holds
	 * more entries than blockCount; buildLayeredRow, for example, adds six.
	 */
	ArrayList blocks = new ArrayList();
	/**
	 * Slots are filled only at the columns a build method picks, and the others stay null. Index 1
	 * is written only by the shapes that set kind to 2.
	 */
	ArrayList<Player[]> rows = new ArrayList<Player[]>();
	/**
	 * kind is 1 when only rows.get(0) gets pieces and 2 when rows.get(1) gets some too. blockCount
	 * is the number of columns filled in rows.get(0): 6, 4, 2, 2, 3 and 3 for the six shapes in
	 * switch order.
	 */
	public int kind, blockCount;
	public int fallState;
	
	public BlockPattern () 
	{
		blocks.clear ();
		// Both arrays must exist before a build method runs, because every builder writes into
		// rows.get(0) and three of them also write into rows.get(1).
		rows.add (new Player[6]);
		rows.add (new Player[6]);		
		fallState = 0;
	
		// nextInt(7) gives a block type from 0 to 6, and nextInt(6) gives a shape from 0 to 5, so
		// each of the six builders can be picked.
		Random rand = new Random ();
		
		// Tipo de bloque
		int blockType = rand.nextInt(7);
		
		// Patron de la fila superior.
		switch (rand.nextInt (6)) 
		{
			case 0:
				buildFullRow (blockType);
				break;
			case 1:
				buildPartialRow (blockType);
				break;
			case 2:
				buildShortRow (blockType);				
				break;
			case 3:
				buildDoubleRow (blockType);
				break;
			case 4:
				buildLayeredRow (blockType);
				break;
			case 5:
				buildSplitRow (blockType);
				break;					
		} // switch
		
	} // BlockPattern 
	
	
	/**
	 * Uses the same 0–5 shape numbering as the random constructor; the column positions inside the
	 * builders are still random, except in buildFullRow. A shape outside 0–5 matches no case,
	 * which leaves every slot null, blocks empty, and kind and blockCount at 0.
	 */
	public BlockPattern (int shape, int blockKind) 
	{
		blocks.clear ();
		rows.add (new Player[6]);
		rows.add (new Player[6]);		
		fallState = 0;
		
		// Patron de la fila superior.
		switch (shape) 
		{
			case 0:
				buildFullRow (blockKind);
				break;
			case 1:
				buildPartialRow (blockKind);
				break;
			case 2:
				buildShortRow (blockKind);				
				break;
			case 3:
				buildDoubleRow (blockKind);
				break;
			case 4:
				buildLayeredRow (blockKind);
				break;
			case 5:
				buildSplitRow (blockKind);
				break;					
		} // switch
		
	} // BlockPattern
	
	
	/**
	 * Column i spans boardOffsetX + cellWidth*i to cellWidth*(i+1); with offset 10 and width
	 * 50, column 2 spans 110 to 160.
	 */
	public void buildFullRow (int kindI) 
	{
        FloatRect r;
        Player b;

        // Builders only add. None of them clears rows or blocks, so calling a second builder on
        // the same pattern keeps the earlier pieces and overwrites kind and blockCount.
        kind = 1;
        blockCount = 6;
        
		// Generador de patrones
		for (int i = 0; i < 6; i++) 
		{
			// Bloque
            r = new FloatRect (GameState.boardOffsetX + GameState.cellWidth * i, 
            					GameState.boardBottom + 12.0F * GameState.cellHeight,
					           GameState.boardOffsetX + GameState.cellWidth * (i + 1), 
					           GameState.boardBottom + 13.0F * GameState.cellHeight);				
            
			b = new Player (1, kindI, r, false, this);
				
			rows.get(0)[i] = b;
			blocks.add (b);
		} 		
		
	} // BuildFullRow
	

	public void buildPartialRow  (int kindI) 
	{
        Random rand = new Random ();
        
        FloatRect r;
        Player b;
        int st;
        
        kind = 1;
        blockCount = 4;

		// Partial random row.
        st = rand.nextInt(3);
		// st runs from 0 to 2, which keeps the last column, st+3, at 5 or below; st = 2 fills
		// columns 2 to 5.
		for (int i = st; i < st + 4; i++) 
		{
			r = new FloatRect (GameState.boardOffsetX + GameState.cellWidth * i, 
							    GameState.boardBottom + 12.0F * GameState.cellHeight,
							    GameState.boardOffsetX + GameState.cellWidth * (i + 1),
							    GameState.boardBottom + 13.0F * GameState.cellHeight);
			b = new Player (1, kindI, r, false, this);
			rows.get(0)[i] = b;
			blocks.add (b);
		}
		
	} // buildPartialRow

	
	public void buildShortRow (int kindI) 
	{
        Random rand = new Random ();
        FloatRect r;
        Player b;
        int st;
        
        kind = 1;
        blockCount = 2;

		// Partial random row.
        st = rand.nextInt(5);
        
		// st runs from 0 to 4, which keeps st+1 at 5 or below; st = 4 fills columns 4 and 5.
		for (int i = st; i < st + 2; i++) 
		{
			r = new FloatRect (GameState.boardOffsetX + GameState.cellWidth * i, 
							    GameState.boardBottom + 12.0F * GameState.cellHeight,
							    GameState.boardOffsetX + GameState.cellWidth * (i + 1),
							    GameState.boardBottom + 13.0F * GameState.cellHeight);
			b = new Player (1, kindI, r, false, this);
			rows.get(0)[i] = b;
			blocks.add (b);
		}
		
	} // buildShortRow

	
	public void buildDoubleRow (int kindI) 
	{
        Random rand = new Random ();
        FloatRect r;
        Player b;
        int st;
        
        kind = 2;
        blockCount = 2;

		// Partial random row.
        st = rand.nextInt(5);
        
		for (int i = st; i < st + 2; i++) 
		{
			r = new FloatRect (GameState.boardOffsetX + GameState.cellWidth * i, 
							    GameState.boardBottom + 12.0F * GameState.cellHeight,
							    GameState.boardOffsetX + GameState.cellWidth * (i + 1),
							    GameState.boardBottom + 13.0F * GameState.cellHeight);
			b = new Player (1, kindI, r, false, this);
			rows.get(0)[i] = b;
			blocks.add (b);

			// The second-row piece is built from the same FloatRect instance r as the first-row
			// piece. Two columns therefore add four entries to blocks while blockCount stays 2.
			b = new Player (1, kindI, r, false, this);
			rows.get(1)[i] = b;
			blocks.add (b);
		}
		
	} // buildDoubleRow


	public void buildLayeredRow (int kindI) 
	{
        Random rand = new Random ();
        FloatRect r;
        Player b;
        int st;
        
        kind = 2;
        blockCount = 3;

		// Partial random row.
        st = rand.nextInt(4);
        
		// st runs from 0 to 3, which keeps st+2 at 5 or below. Each of the three columns gets a
		// piece in both rows, so blocks gains six entries.
		for (int i = st; i < st + 3; i++) 
		{
			r = new FloatRect (GameState.boardOffsetX + GameState.cellWidth * i, 
							    GameState.boardBottom + 12.0F * GameState.cellHeight,
							    GameState.boardOffsetX + GameState.cellWidth * (i + 1),
							    GameState.boardBottom + 13.0F * GameState.cellHeight);
			b = new Player (1, kindI, r, false, this);
			rows.get(0)[i] = b;
			blocks.add (b);

			b = new Player (1, kindI, r, false, this);
			rows.get(1)[i] = b;
			blocks.add (b);
		}
		
	} // buildLayeredRow
	

	public void buildSplitRow (int kindI)
	{
        Random rand = new Random ();
        FloatRect r;
        Player b;
        Player b2;
        int st;

        kind = 2;
        blockCount = 3;

		// Random split row.
        st = rand.nextInt(4);

        // Build segmented row!
        for (int i = st; i < st + 3; i++) 
        {
        	r = new FloatRect (GameState.boardOffsetX + GameState.cellWidth * i, 
        						GameState.boardBottom + 12.0F * GameState.cellHeight,
        						GameState.boardOffsetX + GameState.cellWidth * (i + 1),
        						GameState.boardBottom + 13.0F * GameState.cellHeight);
        	b = new Player (1, kindI, r, false, this);
        	rows.get(0)[i] = b;
        	blocks.add (b);
        }        

        // Crear la sub-fila en la misma posición.
    	r = new FloatRect (GameState.boardOffsetX + GameState.cellWidth * st, 
							GameState.boardBottom + 12.0F * GameState.cellHeight,
							GameState.boardOffsetX + GameState.cellWidth * (st + 1),
							GameState.boardBottom + 13.0F * GameState.cellHeight);
    	// Only the first column, st, gets a second-row piece, using a new rectangle with the same
    	// values as the first-row one. With st = 1, row 0 fills columns 1 to 3 and row 1 fills
    	// column 1, for four pieces in blocks.
    	b2 = new Player (1, kindI, r, false, this);
    	rows.get(1)[st] = b2;
    	blocks.add (b2);
		
	} // buildSplitRow
	

	
} // BlockPattern
