/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

import java.util.List;

/**
 * One page of a listing: its entries and the token that goes on after them, null on the last page.
 */
class ResultPage<T> {
	protected final List<T> list;
	private final String nextToken;

	ResultPage(List<T> list, String nextToken) {
		this.list = list;
		this.nextToken = nextToken;
	}

	public String getNextToken() {
		return nextToken;
	}
}
