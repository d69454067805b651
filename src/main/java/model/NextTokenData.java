/*
 * Immutable holder for a paging token together with the starting row number and row count that go
 * with it, all set once in the constructor.
 */
package model;

public class NextTokenData {
	private String nextToken;
	private int startRowNo;
	private int rowCount;
	public NextTokenData(String nextToken, int startRowNo, int rowCount) {
		this.nextToken = nextToken;
		this.startRowNo = startRowNo;
		this.rowCount = rowCount;
	}
	public String getNextToken() {
		return nextToken;
	}
	public int getStartRowNo() {
		return startRowNo;
	}
	public int getRowCount() {
		return rowCount;
	}
}
