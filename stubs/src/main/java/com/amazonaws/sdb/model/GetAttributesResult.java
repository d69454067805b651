/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

import java.util.List;

public class GetAttributesResult {
	private final List<Attribute> attribute;

	public GetAttributesResult(List<Attribute> attribute) {
		this.attribute = attribute;
	}

	public List<Attribute> getAttribute() {
		return attribute;
	}
}
