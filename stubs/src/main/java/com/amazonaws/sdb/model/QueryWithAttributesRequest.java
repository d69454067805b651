/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

import java.util.List;

/**
 * An empty attribute name list returns every attribute of the items found.
 */
public class QueryWithAttributesRequest extends QueryRequest {
	private List<String> attributeName;

	public List<String> getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(List<String> attributeName) {
		this.attributeName = attributeName;
	}
}
