/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

import java.util.List;

public class QueryResult extends ResultPage<String> {
	public QueryResult(List<String> list, String nextToken) {
		super(list, nextToken);
	}

	public List<String> getItemName() {
		return list;
	}
}
