/*
 * Keeps a six-column match-three board and its scoring. rows holds thirteen Player[6] arrays:
 * index 0 is the row being spawned under the playing field, and 1 to 12 are playable with 12 on
 * top; blocks lists every block that update moves. update scrolls the blocks and calls spawnRow
 * when its tick counter reaches 200, which pushes a fresh row in at index 0. moveBlock shifts
 * cells on input, checkMatches marks runs of three or more with lives 4, and settle deletes lives
 * 8 cells, drops unsupported blocks and groups one row and feeds GameState.incomingPatterns into
 * row 12. Points go through addScore, which stacks a running combo, or onPointsEarned, which pays
 * a flat two per block.
 */
package com.dortatia.catsblocks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class GameBoard implements java.io.Serializable {
	/**
	 * Every block that update shifts; spawnRow and entering patterns add to it, and settle takes
	 * out the lives 8 blocks it deletes.
	 */
	public ArrayList<Player> blocks = new ArrayList<Player>();
	/**
	 * BlockPattern groups whose rows have all entered the board; settle's group fall checks
	 * membership here, and releaseGroup and dropPendingGroups turn them into free blocks.
	 */
	public ArrayList reserveGroups = new ArrayList();
	/**
	 * Each spawned cell adds one and each deletion in settle subtracts one; starting at -6 means
	 * the first spawned row of six brings it to 0.
	 */
	public int blockCount = -6;
	/**
	 * Starts at -1 so the first update makes it 0; update spawns a row when it reaches 200.
	 */
	public int tickCounter = -1;
	/**
	 * Scroll distance since the last spawn or advanceRow; screenToCell subtracts it from touch y,
	 * and settle shifts entering pattern parts by it.
	 */
	public float elapsed = 0.0F;
	public int score = 0;
	public int clearedCount = 0;
	/**
	 * Pay of each addScore call in order; every addScore adds the sum of the whole list to score.
	 */
	public ArrayList comboList = new ArrayList();
	/**
	 * Thirteen Player[6] rows; spawnRow removes index 12 and inserts at 0, so each block's row
	 * index rises by one per spawn.
	 */
	public ArrayList rows = new ArrayList();
	/**
	 * Time of the last gameType 1 event; starting at 0 lets the first qualifying addScore send
	 * one.
	 */
	public long lastScoreTime;
	


	/**
	 * Resets the shared GameState.boardFull, which spawnRow and settle set to 1 when
	 * isTopRowFilled.
	 */
	public GameBoard() {
		this.comboList = new ArrayList();
		this.rows = new ArrayList();
		this.tickCounter = -1;
		this.elapsed = 0.0F;
		this.blockCount = -6;
		this.score = 0;
		this.clearedCount = 0;
		GameState.boardFull = 0;

		// Index 0 is the spawning row under the field and 1 to 12 the playable rows; every cell
		// starts empty.
		for (int row = 0; row < 13; ++row) {
			this.rows.add(new Player[6]);
		}
		
		this.blocks.clear();
	}
	
	/**
	 * Moves the block at from one column toward to, either swapping with a free resting neighbour
	 * or sliding into an empty cell, and returns the block's new column. Only the column order
	 * matters: to.row is not read, and any to left of from gives a left move. It returns -1 when
	 * from is empty or the block is not in state 1, and a distinct negative code for each other
	 * refusal.
	 */
	public int moveBlock(PendingMatch from, PendingMatch to) {
		int result = -1;
		Player moving = ((Player[])this.rows.get(from.row))[from.column];
		if(moving == null)
			return result;
		
		if(moving.lives == 1) {
			if(from.column > to.column) {
				// The loop body runs for col equal to from.column alone.
				for(int col = from.column; col > from.column - 1; --col) {
					// Above row 1, a block with an empty cell under it is refused with -12; row 1
					// is not checked.
					if(from.row > 1 && ((Player[])this.rows.get(from.row - 1))[col] == null)
						return -12;

					if(((Player[])this.rows.get(from.row))[col] == null)
						return -2;

					if(((Player[])this.rows.get(from.row))[col] != null && ((Player[])this.rows.get(from.row))[col].lives == 16)
						return -3;
					
					Player neighbour = ((Player[])this.rows.get(from.row))[col - 1];
					// A swap needs the neighbour to be a free block (x 0) and in neither state 16
					// nor 64.
					if(neighbour != null && neighbour.x == 0 && neighbour.lives != 16 && neighbour.lives != 64) {
						// Each offset of cellWidth shifts a hit box by
						// one column.
						neighbour.hitBoard.offset(GameState.cellWidth, 0.0F);
						// Both moved blocks take state 2 unless already 4 or 8, which keeps
						// settle's drop pass from moving them.
						if(neighbour.lives != 8 && neighbour.lives != 4)
							neighbour.lives = 2;
						((Player[])this.rows.get(from.row))[col] = neighbour;
							
						moving.hitBoard.offset(-GameState.cellWidth, 0.0F);
						if(moving.lives != 8 && moving.lives != 4)
							moving.lives = 2;
						
						((Player[])this.rows.get(from.row))[col - 1] = moving;
						result = col - 1;
					}
					else {
						// A group part (x 1) beside the mover gives -14 and any other occupied
						// cell -20; only an empty neighbour lets the block slide.
						if(neighbour != null && neighbour.x == 1)
							return -14;
						
						if(neighbour != null)
							return -20;
						
						((Player[])this.rows.get(from.row))[col] = null;
						moving.hitBoard.offset(-GameState.cellWidth, 0.0F);
						if(moving.lives != 8 && moving.lives != 4)
							moving.lives = 2;
						
						((Player[])this.rows.get(from.row))[col - 1] = moving;
						result = col - 1;
					}
				}
			} else {
				// Mirror of the left branch, with the neighbour at col + 1 and the codes -13, -4,
				// -5, -15 and -21.
				for(int col = from.column; col < from.column + 1; ++col) {
					if(from.row > 1 && ((Player[])this.rows.get(from.row - 1))[col] == null)
						return -13;

					if(((Player[])this.rows.get(from.row))[col] == null)
						return -4;

					if(((Player[])this.rows.get(from.row))[col] != null && ((Player[])this.rows.get(from.row))[col].lives == 16)
						return -5;
					
					Player neighbour = ((Player[])this.rows.get(from.row))[col + 1];
					if(neighbour != null && neighbour.x == 0 && neighbour.lives != 16 && neighbour.lives != 64) {
						neighbour.hitBoard.offset(-GameState.cellWidth, 0.0F);
						if(neighbour.lives != 8 && neighbour.lives != 4)
							neighbour.lives = 2;
						((Player[])this.rows.get(from.row))[col] = neighbour;
							
						moving.hitBoard.offset(GameState.cellWidth, 0.0F);
						if(moving.lives != 8 && moving.lives != 4)
							moving.lives = 2;
						
						((Player[])this.rows.get(from.row))[col + 1] = moving;
						result = col + 1;
					} else {
						if(neighbour != null && neighbour.x == 1)
							return -15;
						
						if(neighbour != null)
							return -21;
						
						((Player[])this.rows.get(from.row))[col] = null;
						moving.hitBoard.offset(GameState.cellWidth, 0.0F);
						if(moving.lives != 8 && moving.lives != 4)
							moving.lives = 2;
						
						((Player[])this.rows.get(from.row))[col + 1] = moving;
						result = col + 1;
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Maps a touch point to the cell holding a free block, or null. The row subtracts elapsed so
	 * touches follow the scrolled board, and only rows strictly between 0 and 12 are accepted,
	 * giving indices 1 to 12. The result is built as (column, row).
	 */
	public PendingMatch screenToCell(float x, float y) {
		PendingMatch cell = null;
		// Casting truncates toward zero, so an x up to one cell width left of boardOffsetX also
		// yields column 0.
		float column = (float)((int)((x - GameState.boardOffsetX) / GameState.cellWidth));
		// elapsed is the scroll since the last reset. For example, y = boardBottom + elapsed + 2.5
		// * cellHeight gives row 2.5, reported as row 3.
		float row = (y - GameState.boardBottom - this.elapsed) / GameState.cellHeight;
		if(column >= 0.0F && column < 6.0F && row > 0.0F && row < 12.0F) {
			// Only free blocks (x 0) are returned; empty cells and group parts give null.
			Player block = ((Player[])this.rows.get((int)row + 1))[(int)column];
			if(block != null && block.x == 0)
				cell = new PendingMatch((int)column, (int)row + 1);
		}
		
		return cell;
	}
	
	/**
	 * No bounds check: row must be 0 to 12 and col 0 to 5, or the list or array throws.
	 */
	public Player getBlock(int row, int col) {
		return ((Player[])this.rows.get(row))[col];
	}
	
	/**
	 * Spawns a row, raises the board one cell, spawns another and resets the scroll offset. Each
	 * spawnRow only sets boardFull when isTopRowFilled.
	 */
	public void advanceRow() {
		this.spawnRow();
		// update moves every block up one cell height and also advances tickCounter, so it can
		// itself spawn a row when the counter reaches 200.
		this.update(GameState.cellHeight);
		this.spawnRow();
		this.elapsed = 0.0F;
	}
	
	/**
	 * Marks every free block of color type in rows 1 to 12 with state 4, whatever its current
	 * state, and pays two points each through onPointsEarned. Sound 3 plays even when no block
	 * matched.
	 */
	public void clearBlocksOfType(int type) {
		int clearedCount = 0;
		
		for (int row = 1; row < 13; row++) {
			for (int col = 0; col < 6; col++) {
				Player block = ((Player[])rows.get(row))[col];
				if (block != null && block.y == type && block.x == 0) {
					block.lives = 4;
					clearedCount++;
				}
			}
		}
		
		this.onPointsEarned(clearedCount);
		if(GameState.hasSound)
			GameState.soundService.play(3);
	}
	
	/**
	 * Turns a landed group into free blocks: each part gets a random color 0 to 6, x 0 and state
	 * 64, and counts toward blockCount. A group not in reserveGroups is ignored, so a second call
	 * for the same group does nothing.
	 */
	public void releaseGroup(BlockPattern group) {
		if(this.reserveGroups.contains(group)) {
			Random random = new Random();
			Iterator it = group.blocks.iterator();

			while(it.hasNext()) {
				Player block = (Player)it.next();
				block.y = random.nextInt(7);
				block.x = 0;
				block.lives = 64;
				++this.blockCount;
			}

			this.reserveGroups.remove(group);
			// addScore(0) appends 15 to the combo and adds the whole combo to score.
			this.addScore(0);
		}
	}
	
	/**
	 * Shifts every block by delta on y, then advances the tick counter and scroll; returns true
	 * only on the tick that reached 200.
	 */
	public boolean update(float delta) {
		boolean rowSpawned = false;

		for(int i = 0; i < this.blocks.size(); ++i) {
			this.blocks.get(i).move(0.0F, delta);
		}

		++this.tickCounter;
		this.elapsed += delta;
		// When boardFull is 1 after spawning, tickCounter and elapsed are not reset, so the
		// counter passes 200 and this branch stays idle until tickCounter is set back.
		if(this.tickCounter == 200) {
			this.spawnRow();
			if(GameState.boardFull != 1) {
				this.tickCounter = 0;
				this.elapsed = 0.0F;
			}

			rowSpawned = true;
		}

		return rowSpawned;
	}
	
	/**
	 * Same mapping as screenToCell, but returns the cell whatever it holds, empty cells included.
	 */
	public PendingMatch screenToCellSafe(float x, float y) {
		PendingMatch cell = null;
		float column = (float)((int)((x - GameState.boardOffsetX) / GameState.cellWidth));
		float row = (y - GameState.boardBottom - this.elapsed) / GameState.cellHeight;
		if(column >= 0.0F && column < 6.0F && row > 0.0F && row < 12.0F) {
			cell = new PendingMatch((int)column, (int)row + 1);
		}

		return cell;
	}
	
	/**
	 * Builds a row of six random blocks under the field and pushes it in at index 0, dropping row
	 * 12. When isTopRowFilled, nothing is spawned and only boardFull is set to 1.
	 */
	public void spawnRow() {
		if(!this.isTopRowFilled()) {
			Random random = new Random();
			Player[] topRow = (Player[])this.rows.get(12);
			Player[] incomingRow = (Player[])this.rows.get(0);
			Player[] newRow = new Player[6];

			for(int col = 0; col < 6; ++col) {
				++this.blockCount;
				// When the spawn row holds a block here, that block is marked not ready, and the
				// row 12 block of this column leaves blocks since row 12 is discarded below.
				if(incomingRow[col] != null) {
					incomingRow[col].ready = false;
					this.blocks.remove(topRow[col]);
				}

				// Each new cell is one cell high, just under boardBottom, within its column's x
				// range.
				FloatRect bounds = new FloatRect(GameState.boardOffsetX + GameState.cellWidth * col, GameState.boardBottom - GameState.cellHeight, GameState.boardOffsetX + GameState.cellWidth * (col + 1), GameState.boardBottom);
				Player first = ((Player[])this.rows.get(0))[col];
				Player second = ((Player[])this.rows.get(1))[col];
				int leftColor = -1;
				int belowColor = -1;
				// Old rows 0 and 1 become rows 1 and 2 next to the new block, so a color they
				// already share, or the color beside a wildcard 13 among them, is forbidden here.
				if(first != null && second != null && first.y == second.y) {
					belowColor = first.y;
				} else if(first != null && second != null && first.y == 13) {
					belowColor = second.y;
				} else if(first != null && second != null && second.y == 13) {
					belowColor = first.y;
				}

				// From column 2 on, the two new cells to the left forbid a color the same way,
				// e.g. left cells 4 and 4, or 13 and 4, forbid 4.
				if(col >= 2) {
					Player left = newRow[col - 1];
					Player leftOfLeft = newRow[col - 2];
					if(left != null && leftOfLeft != null && left.y == leftOfLeft.y) {
						leftColor = left.y;
					} else if(left != null && leftOfLeft != null && left.y == 13) {
						leftColor = leftOfLeft.y;
					} else if(left != null && leftOfLeft != null && leftOfLeft.y == 13) {
						leftColor = left.y;
					}
				}

				// reroll until the new color does not complete a run of three
				int color;
				for(color = random.nextInt(7); color == leftColor || color == belowColor; color = random.nextInt(7)) {
				}

				Player block = new Player(0, color, bounds, true);
				if(GameState.gameType != 1) {
					// Random.nextInt(n) returns 0 to n-1 and throws for n of 0 or less, so
					// levelExtra, levelBonus and levelPenalty must be positive, and the values 3,
					// 1 and 2 only come up when they exceed 3, 1 and 2. A wildcard is placed only
					// where neither direction forbids a color.
					if(random.nextInt(GameState.levelExtra) == 3) {
						if(leftColor == -1 && belowColor == -1) {
							block.misses = 13;
							block.y = 13;
						}
					} else if(random.nextInt(GameState.levelBonus) == 1) {
						block.misses = 11;
					} else if(random.nextInt(GameState.levelPenalty) == 2) {
						block.misses = 12;
					} else {
						block.misses = 10;
					}
				} else {
					block.misses = 10;
				}

				newRow[col] = block;
				this.blocks.add(block);
			}

			// Removing index 12 before inserting keeps the list at thirteen rows.
			this.rows.remove(12);
			this.rows.add(0, newRow);
		} else {
			GameState.boardFull = 1;
		}
	}

	/**
	 * Every free resting block (x 0, state 1) in the row goes to state 4, and the count is paid
	 * through onPointsEarned.
	 */
	public void markRowForClear(int row) {
		int cleared = 0;

		for(int col = 0; col < 6; ++col) {
			Player block = ((Player[])this.rows.get(row))[col];
			if(block != null && block.x == 0 && block.lives == 1) {
				block.lives = 4;
				++cleared;
			}
		}

		this.onPointsEarned(cleared);
	}
	
	/**
	 * True when any row 12 cell holds a block in state 1, group part or not; falling or marked
	 * blocks do not count.
	 */
	public Boolean isTopRowFilled() {
		Boolean filled = false;
		Player[] topRow = (Player[])this.rows.get(12);

		for(int col = 0; col < 6; ++col) {
			if(topRow[col] != null && topRow[col].lives == 1) {
				filled = true;
				break;
			}
		}

		return filled;
	}
	
	/**
	 * Column counterpart of markRowForClear over rows 1 to 12; column must be 0 to 5.
	 */
	public void markColumnForClear(int column) {
		int cleared = 0;

		for(int row = 1; row < 13; ++row) {
			Player block = ((Player[])this.rows.get(row))[column];
			if(block != null && block.x == 0 && block.lives == 1) {
				block.lives = 4;
				++cleared;
			}
		}

		this.onPointsEarned(cleared);
	}
	
	/**
	 * One settling step in three passes: delete and reset cells by state, drop each unsupported
	 * block or group by one row, then feed the head of incomingPatterns into row 12. A block with
	 * several empty rows under it falls one row per call.
	 */
	public void settle() {
		int row;
		int col;
		// Pairs row and row + 1 for row 1 to 11 cover every playable row; state 8 cells are
		// deleted from grid and blocks, and state 32 cells become state 1.
		for(row = 1; row < 12; ++row) {
			for(col = 0; col < 6; ++col) {
				Player lower = ((Player[])this.rows.get(row))[col];
				Player upper = ((Player[])this.rows.get(row + 1))[col];
				if(lower != null && lower.lives == 8) {
					((Player[])this.rows.get(row))[col] = null;
					this.blocks.remove(lower);
					--this.blockCount;
					lower = null;
				}

				if(upper != null && upper.lives == 8) {
					((Player[])this.rows.get(row + 1))[col] = null;
					this.blocks.remove(upper);
					--this.blockCount;
					upper = null;
				}

				if(lower != null && lower.lives == 32) {
					lower.lives = 1;
				}

				if(upper != null && upper.lives == 32) {
					upper.lives = 1;
				}
			}
		}

		for(row = 1; row < 12; ++row) {
			for(col = 0; col < 6; ++col) {
				Player lower = ((Player[])this.rows.get(row))[col];
				Player upper = ((Player[])this.rows.get(row + 1))[col];
				// A free block with an empty cell below drops one row and takes state 16; since 16
				// is excluded, the upward scan cannot move it again in this call, and states 2 and
				// 64 stay put.
				if(lower == null && upper != null && upper.x == 0 && upper.lives != 16 && upper.lives != 2 && upper.lives != 64) {
					((Player[])this.rows.get(row))[col] = upper;
					((Player[])this.rows.get(row + 1))[col] = null;
					upper.lives = 16;
					upper.rank = 5;
				} else if(upper != null && upper.x == 1 && this.reserveGroups.contains(upper.owner) && upper.owner.fallState == 0 && upper.lives != 16) {
					BlockPattern group = upper.owner;
					group.fallState = 1;

					int offset;
					Player part;
					// Checks blockCount cells from col rightwards in the row below.
					for(offset = 0; offset < group.blockCount; ++offset) {
						part = ((Player[])this.rows.get(row))[col + offset];
						if(part != null) {
							group.fallState = 2;
							break;
						}
					}

					if(group.fallState == 1) {
						// Group rows move down lowest first, so each part lands in a cell its own
						// group has just vacated or that was empty.
						for(offset = 0; offset < group.kind && group.kind + 1 + offset < 12; ++offset) {
							for(int partCol = 0; partCol < group.blockCount; ++partCol) {
								part = ((Player[])this.rows.get(row + 1 + offset))[col + partCol];
								if(part != null && part.x == 1 && part.owner == group) {
									((Player[])this.rows.get(row + offset))[col + partCol] = part;
									((Player[])this.rows.get(row + offset + 1))[col + partCol] = null;
									part.lives = 16;
									part.rank = 5;
								}
							}
						}
					}
				} else if(upper != null && upper.x == 1 && upper.owner.fallState == 0 && upper.lives == 1) {
					BlockPattern group = upper.owner;
					group.fallState = 1;

					int offset;
					Player part;
					for(offset = 0; offset < group.blockCount; ++offset) {
						part = ((Player[])this.rows.get(row))[col + offset];
						if(part != null) {
							group.fallState = 2;
							break;
						}
					}

					if(group.fallState == 1) {
						for(offset = 0; offset < group.blockCount; ++offset) {
							part = ((Player[])this.rows.get(row + 1))[col + offset];
							if(part != null && part.owner == group) {
								((Player[])this.rows.get(row))[col + offset] = part;
								((Player[])this.rows.get(row + 1))[col + offset] = null;
								part.lives = 16;
								part.rank = 5;
							}
						}
					}
				}
			}
		}

		// Only the head pattern is fed; its next row enters row 12 when no top cell holds a group
		// part and no free top block sits where the row has a part.
		if(GameState.incomingPatterns.size() > 0) {
			BlockPattern event = GameState.incomingPatterns.get(0);
			if(event.rows.size() > 0) {
				Player[] incoming = event.rows.get(0);
				Boolean fits = true;

				for(col = 0; col < 6; ++col) {
					Player top = ((Player[])this.rows.get(12))[col];
					Player part = incoming[col];
					if(top != null && top.x == 1) {
						fits = false;
					} else if(top != null && top.x != 1 && part != null) {
						fits = false;
					}
				}

				int eventCol;
				Player top;
				// Entering parts take state 16 and are shifted by elapsed so they line up with the
				// scrolled board before joining blocks.
				if(fits.booleanValue()) {
					for(col = 0; col < 6; ++col) {
						top = ((Player[])this.rows.get(12))[col];
						Player part = incoming[col];
						if(top == null && part != null) {
							((Player[])this.rows.get(12))[col] = part;
							part.lives = 16;
							part.rank = 5;
							part.move(0.0F, this.elapsed);
							this.blocks.add(part);
						} else if(top != null && top.x == 1 && part != null) {
							((Player[])this.rows.get(12))[col] = part;
							part.lives = 16;
							part.rank = 5;
							part.move(0.0F, this.elapsed);
							this.blocks.add(part);
							((Player[])this.rows.get(11))[col] = top;
							top.lives = 16;
							top.rank = 5;
						} else if(top != null && top.x == 1) {
							((Player[])this.rows.get(12))[col] = null;
							((Player[])this.rows.get(11))[col] = top;
							top.lives = 16;
							top.rank = 5;
						}
					}

					event.rows.remove(0);
					// A kind 1 pattern gives up two rows per call: the placed row and the next.
					if(event.kind == 1) {
						event.rows.remove(0);
					}
				} else if(this.isTopRowFilled().booleanValue()) {
					GameState.blockedPattern = event;

					for(col = 0; col < GameState.blockedPattern.rows.size(); ++col) {
						for(eventCol = 0; eventCol < 6; ++eventCol) {
							top = GameState.blockedPattern.rows.get(col)[eventCol];
							if(top != null) {
								top.move(0.0F, this.elapsed);
							}
						}
					}

					GameState.boardFull = 1;
					return;
				}
			}

			// Once every row has entered, the pattern moves from incomingPatterns to
			// reserveGroups, where releaseGroup and dropPendingGroups can reach it.
			if(event.rows.size() == 0) {
				GameState.incomingPatterns.remove(0);
				this.reserveGroups.add(event);
				if(GameState.hasSound) {
					GameState.soundService.play(2);
				}
			}
		}

		// fallState goes back to 0 for every group so each may fall again next call.
		Iterator it = this.reserveGroups.iterator();

		while(it.hasNext()) {
			BlockPattern group = (BlockPattern)it.next();
			group.fallState = 0;
		}

		it = GameState.incomingPatterns.iterator();

		while(it.hasNext()) {
			BlockPattern group = (BlockPattern)it.next();
			group.fallState = 0;
		}
	}

	/**
	 * Pays for a match of matched blocks: 3, 4 and 5 pay 5, 10 and 20, 0 pays 15, and any other
	 * count pays itself, e.g. 6 pays 6. The pay joins comboList and the whole list is added, so
	 * calls with 3 then 4 add 5 then 15.
	 */
	public void addScore(int matched) {
		this.clearedCount += matched;
		int points;
		switch(matched) {
		case 0:
			points = 15;
			break;
		case 3:
			points = 5;
			break;
		case 4:
			points = 10;
			break;
		case 5:
			points = 20;
			break;
		default:
			points = matched;
			break;
		}

		this.comboList.add(Integer.valueOf(points));
		
		// every call adds the whole running combo to the score
		for(Iterator it = this.comboList.iterator(); it.hasNext(); ) {
			this.score += ((Integer)it.next()).intValue();
		}

		// gameType 0 advances level progress; gameType 1 sends event 2 for a five-run or event 3
		// once the combo holds three entries, both sharing one 5000 ms gap through lastScoreTime.
		if(GameState.gameType == 0) {
			GameState.updateLevelProgress();
		} else if(GameState.gameType == 1) {
			if(matched == 5 && System.currentTimeMillis() - this.lastScoreTime > 5000L) {
				GameState.sendGameEvent(2);
				this.lastScoreTime = System.currentTimeMillis();
			}

			if(this.comboList.size() >= 3 && System.currentTimeMillis() - this.lastScoreTime > 5000L) {
				GameState.sendGameEvent(3);
				this.lastScoreTime = System.currentTimeMillis();
			}
		}

		// Every 100 matched blocks give one mouse, e.g. 98 plus 5 leaves 3 and adds one; at most
		// one is awarded per call.
		GameState.catForMouse += matched;
		if(GameState.catForMouse >= 100) {
			GameState.catForMouse -= 100;
			++GameState.miceCount;
		}

		// Any score restarts the blink timer at 20 seconds from now with six blinks, shown off.
		GameState.nextBlinkTime = System.currentTimeMillis() + 20000L;
		GameState.blinksLeft = 6L;
		GameState.blinkOn = false;
	}
	
	/**
	 * Scans rows 1 to 12 once, tracking a horizontal run per row and a vertical run per column,
	 * and marks each run of three or more resting free blocks with state 4. Each run pays through
	 * addScore, notes bomb (misses 11) and special (misses 12) blocks, and releases any state 1
	 * group touching it. Marks only reach cells already read, so one cell can count in a
	 * horizontal and a vertical run.
	 */
	public void checkMatches() {
		// Carry each column's vertical run color, previous cell color and run length from row to
		// row.
		int[] lastColor = new int[6];
		int[] previousColor = new int[6];
		int[] columnRun = new int[6];
		boolean matchedAny = false;
		boolean bombHit = false;
		boolean groupReleased = false;
		ArrayList specialHits = new ArrayList();

		for(int i = 0; i < 6; ++i) {
			columnRun[i] = 0;
			lastColor[i] = -1;
			previousColor[i] = -1;
		}
		
		//Check all rows
		for(int row = 1; row < 13; ++row) {
			int prevColor = -1;
			int runColor = -1;
			int runLength = 0;
			for(int col = 0; col < 6; ++col) {
				Player block = ((Player[])this.rows.get(row))[col];
				int state = -1;
				if(block != null) {
					state = block.lives;
				}

				// A resting free block extends the run if it has the run color or is a wildcard
				// (misses 13); a run begun on a wildcard (runColor 13) takes the next block's
				// color.
				if(block != null && block.x != 1 && state == 1 && (block.y == runColor || block.misses == 13)) {
					++runLength;
				} else if(block != null && block.x != 1 && state == 1 && runColor == 13) {
					runColor = block.y;
					++runLength;
				} else {
					// A run ends at the first cell that does not extend it, so it occupies the
					// runLength cells just left of col.
					if(runLength >= 3) {
						matchedAny = true;
						this.addScore(runLength);

						for(int k = 1; k <= runLength; ++k) {
							((Player[])this.rows.get(row))[col - k].lives = 4;
							if(((Player[])this.rows.get(row))[col - k].misses == 11) {
								bombHit = true;
							} else if(((Player[])this.rows.get(row))[col - k].misses == 12) {
								specialHits.add(new PendingMatch(row, col - k));
							}

							if(row > 1 && ((Player[])this.rows.get(row - 1))[col - k] != null && ((Player[])this.rows.get(row - 1))[col - k].x == 1 && ((Player[])this.rows.get(row - 1))[col - k].lives == 1) {
								this.releaseGroup(((Player[])this.rows.get(row - 1))[col - k].owner);
								groupReleased = true;
							}

							if(row < 12 && ((Player[])this.rows.get(row + 1))[col - k] != null && ((Player[])this.rows.get(row + 1))[col - k].x == 1 && ((Player[])this.rows.get(row + 1))[col - k].lives == 1) {
								this.releaseGroup(((Player[])this.rows.get(row + 1))[col - k].owner);
								groupReleased = true;
							}
						}

						// Group cells right after and just before the run are released too.
						if(col < 6 && ((Player[])this.rows.get(row))[col] != null && ((Player[])this.rows.get(row))[col].x == 1 && ((Player[])this.rows.get(row))[col].lives == 1) {
							this.releaseGroup(((Player[])this.rows.get(row))[col].owner);
							groupReleased = true;
						}

						if(col - runLength - 1 >= 0 && ((Player[])this.rows.get(row))[col - runLength - 1] != null && ((Player[])this.rows.get(row))[col - runLength - 1].x == 1 && ((Player[])this.rows.get(row))[col - runLength - 1].lives == 1) {
							this.releaseGroup(((Player[])this.rows.get(row))[col - runLength - 1].owner);
							groupReleased = true;
						}
					}

					// A new run starts here; a wildcard just before joins it, e.g. colors 2, 13, 5
					// give a run of 2 for color 2 and a run of 2 for color 5, the wildcard
					// counting in both.
					if(block != null && block.x != 1 && state == 1) {
						runColor = block.y;
						if(prevColor == 13) {
							runLength = 2;
						} else {
							runLength = 1;
						}
					} else {
						runLength = 0;
						runColor = -1;
					}
				}
				
				// Do the same checks vertically
				if(block != null && block.x != 1 && state == 1 && (block.y == lastColor[col] || block.misses == 13)) {
					++columnRun[col];
				} else if(block != null && block.x != 1 && state == 1 && lastColor[col] == 13) {
					++columnRun[col];
					lastColor[col] = block.y;
				} else {
					// A vertical run ends below this row, so its cells are rows row - 1 down to
					// row - columnRun.
					if(columnRun[col] >= 3) {
						this.addScore(columnRun[col]);

						for(int k = 1; k <= columnRun[col]; ++k) {
							((Player[])this.rows.get(row - k))[col].lives = 4;
							if(((Player[])this.rows.get(row - k))[col].misses == 11) {
								bombHit = true;
							} else if(((Player[])this.rows.get(row - k))[col].misses == 12) {
								specialHits.add(new PendingMatch(row - k, col));
							}

							if(col > 0 && ((Player[])this.rows.get(row - k))[col - 1] != null && ((Player[])this.rows.get(row - k))[col - 1].x == 1 && ((Player[])this.rows.get(row - k))[col - 1].lives == 1) {
								this.releaseGroup(((Player[])this.rows.get(row - k))[col - 1].owner);
								groupReleased = true;
							}

							if(col < 5 && ((Player[])this.rows.get(row - k))[col + 1] != null && ((Player[])this.rows.get(row - k))[col + 1].x == 1 && ((Player[])this.rows.get(row - k))[col + 1].lives == 1) {
								this.releaseGroup(((Player[])this.rows.get(row - k))[col + 1].owner);
								groupReleased = true;
							}
						}

						if(row < 13 && ((Player[])this.rows.get(row))[col] != null && ((Player[])this.rows.get(row))[col].x == 1 && ((Player[])this.rows.get(row))[col].lives == 1) {
							this.releaseGroup(((Player[])this.rows.get(row))[col].owner);
							groupReleased = true;
						}

						if(row - columnRun[col] - 1 > 1 && ((Player[])this.rows.get(row - columnRun[col] - 1))[col] != null && ((Player[])this.rows.get(row - columnRun[col] - 1))[col].x == 1 && ((Player[])this.rows.get(row - columnRun[col] - 1))[col].lives == 1) {
							this.releaseGroup(((Player[])this.rows.get(row - columnRun[col] - 1))[col].owner);
							matchedAny = true;
							groupReleased = true;
						} else {
							matchedAny = true;
						}
					}

					if(block != null && block.x != 1 && state == 1) {
						lastColor[col] = block.y;
						columnRun[col] = 1;
						if(previousColor[col] == 13) {
							columnRun[col] = 2;
						}
					} else {
						lastColor[col] = -1;
						previousColor[col] = -1;
						columnRun[col] = 0;
					}
				}

				// Records this cell's color, or -1 when empty, for the wildcard rule of the next
				// cell across and of the next row up.
				if(block != null) {
					prevColor = block.y;
					previousColor[col] = block.y;
				} else {
					prevColor = -1;
					previousColor[col] = -1;
				}
			}
			
			//Matches at row edge
			if(runLength >= 3) {
				matchedAny = true;
				this.addScore(runLength);

				// A run still open after column 5 covers columns 5 down to 6 - runLength.
				for(int k = 0; k < runLength; ++k) {
					((Player[])this.rows.get(row))[5 - k].lives = 4;
					if(((Player[])this.rows.get(row))[5 - k].misses == 11) {
						bombHit = true;
					} else if(((Player[])this.rows.get(row))[5 - k].misses == 12) {
						specialHits.add(new PendingMatch(row, 5 - k));
					}

					if(row > 1 && ((Player[])this.rows.get(row - 1))[5 - k] != null && ((Player[])this.rows.get(row - 1))[5 - k].x == 1 && ((Player[])this.rows.get(row - 1))[5 - k].lives == 1) {
						this.releaseGroup(((Player[])this.rows.get(row - 1))[5 - k].owner);
						groupReleased = true;
					}

					if(row < 12 && ((Player[])this.rows.get(row + 1))[5 - k] != null && ((Player[])this.rows.get(row + 1))[5 - k].x == 1 && ((Player[])this.rows.get(row + 1))[5 - k].lives == 1) {
						this.releaseGroup(((Player[])this.rows.get(row + 1))[5 - k].owner);
						groupReleased = true;
					}
				}

				// cell just left of a run that ends at the last column
				if(5 - runLength >= 0 && ((Player[])this.rows.get(row))[5 - runLength] != null && ((Player[])this.rows.get(row))[5 - runLength].x == 1 && ((Player[])this.rows.get(row))[5 - runLength].lives == 1) {
					this.releaseGroup(((Player[])this.rows.get(row))[5 - runLength].owner);
					matchedAny = true;
					groupReleased = true;
				}
			}
		}

		//Matches at column edge
		for(int col = 0; col < 6; ++col) {
			if(columnRun[col] >= 3) {
				this.addScore(columnRun[col]);

				// A run still open after row 12 covers rows 12 down to 13 - columnRun.
				for(int k = 0; k < columnRun[col]; ++k) {
					((Player[])this.rows.get(12 - k))[col].lives = 4;
					if(((Player[])this.rows.get(12 - k))[col].misses == 11) {
						bombHit = true;
					} else if(((Player[])this.rows.get(12 - k))[col].misses == 12) {
						specialHits.add(new PendingMatch(12 - k, col));
					}

					if(col > 0 && ((Player[])this.rows.get(12 - k))[col - 1] != null && ((Player[])this.rows.get(12 - k))[col - 1].x == 1 && ((Player[])this.rows.get(12 - k))[col - 1].lives == 1) {
						this.releaseGroup(((Player[])this.rows.get(12 - k))[col - 1].owner);
						groupReleased = true;
					}

					if(col < 5 && ((Player[])this.rows.get(12 - k))[col + 1] != null && ((Player[])this.rows.get(12 - k))[col + 1].x == 1 && ((Player[])this.rows.get(12 - k))[col + 1].lives == 1) {
						this.releaseGroup(((Player[])this.rows.get(12 - k))[col + 1].owner);
						groupReleased = true;
					}
				}

				if(((Player[])this.rows.get(12))[col] != null && ((Player[])this.rows.get(12))[col].x == 1 && ((Player[])this.rows.get(12))[col].lives == 1) {
					this.releaseGroup(((Player[])this.rows.get(12))[col].owner);
					groupReleased = true;
				}

				// cell just below a run that ends at the top row
				if(12 - columnRun[col] > 1 && ((Player[])this.rows.get(12 - columnRun[col]))[col] != null && ((Player[])this.rows.get(12 - columnRun[col]))[col].x == 1 && ((Player[])this.rows.get(12 - columnRun[col]))[col].lives == 1) {
					this.releaseGroup(((Player[])this.rows.get(12 - columnRun[col]))[col].owner);
					groupReleased = true;
					matchedAny = true;
				} else {
					matchedAny = true;
				}
			}
		}

		if(specialHits.size() > 0) {
			Iterator it = specialHits.iterator();

			// the row index was stored in the first constructor slot, the column in the second
			while(it.hasNext()) {
				PendingMatch hit = (PendingMatch)it.next();
				this.markRowForClear(hit.column);
				this.markColumnForClear(hit.row);
			}
		}

		// A bomb hit frees every reserve group, not just those touching a run.
		if(bombHit) {
			this.dropPendingGroups();
		}

		// Only one sound plays, by priority: special 6, bomb 5, group release 1, plain match 0.
		if(specialHits.size() > 0) {
			if(GameState.hasSound) {
				GameState.soundService.play(6);
			}
		} else if(bombHit) {
			if(GameState.hasSound) {
				GameState.soundService.play(5);
			}
		} else if(groupReleased) {
			if(GameState.hasSound) {
				GameState.soundService.play(1);
			}
		} else if(matchedAny && GameState.hasSound) {
			GameState.soundService.play(0);
		}
	}
	
	/**
	 * Flat pay used by row, column and type clears: two points per block, e.g. 6 blocks add 12,
	 * leaving comboList and the mouse count alone.
	 */
	public void onPointsEarned(int points) {
		this.score += points * 2;
		this.clearedCount += points;
		if(GameState.gameType == 0) {
			GameState.updateLevelProgress();
		}

		GameState.nextBlinkTime = System.currentTimeMillis() + 20000L;
		GameState.blinksLeft = 6L;
		GameState.blinkOn = false;
	}
	
	/**
	 * Releases every reserve group as releaseGroup does for one, then empties reserveGroups;
	 * addScore(0) runs even with no groups, so the combo always gains 15.
	 */
	public void dropPendingGroups() {
		Random random = new Random();
		Iterator groups = this.reserveGroups.iterator();
		
		while(groups.hasNext()) {
			BlockPattern group = (BlockPattern)groups.next();
			Iterator parts = group.blocks.iterator();
			
			while(parts.hasNext()) {
				Player block = (Player)parts.next();
				block.y = random.nextInt(7);
				block.x = 0;
				block.lives = 64;
				++this.blockCount;
			}
		}
		
		this.reserveGroups.clear();
		
		this.addScore(0);
	}
}
