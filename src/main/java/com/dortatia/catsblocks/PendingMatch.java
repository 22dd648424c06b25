package com.dortatia.catsblocks;

/**
 * A board cell: its column and its row.
 */
public class PendingMatch {
	public int column, row;

	public PendingMatch() {
	}

	public PendingMatch(int column, int row) {
		set(column, row);
	}

	public void set(int column, int row) {
		this.column = column;
		this.row = row;
	}
}
