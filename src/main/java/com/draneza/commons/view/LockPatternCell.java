/*
 * Immutable row/column pair for one dot of the 3x3 grid. The nine instances are built once in the
 * static block and handed out by of().
 */
package com.draneza.commons.view;

/**
 * One dot of the 3x3 grid. Each dot has a single shared instance (of), so cells compare equal by
 * row and column and a pattern list can be compared with equals.
 */
public class LockPatternCell {

	private static final LockPatternCell[][] CELLS = new LockPatternCell[3][3];

	static {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				CELLS[row][column] = new LockPatternCell(row, column);
			}
		}
	}

	private final int row;
	private final int column;

	private LockPatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/** row and column 0..2 */
	public static LockPatternCell of(int row, int column) {
		// Rejecting here means every cell in circulation is one of the nine cached instances.
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			throw new IllegalArgumentException("row and column must be 0..2");
		}
		return CELLS[row][column];
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LockPatternCell)) {
			return false;
		}
		LockPatternCell other = (LockPatternCell) o;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		// The hash equals the dot's index 0..8, the same digit patternToString writes, so (1,2)
		// hashes to 5.
		return row * 3 + column;
	}

	@Override
	public String toString() {
		return "(row=" + row + ",clmn=" + column + ")";
	}
}
