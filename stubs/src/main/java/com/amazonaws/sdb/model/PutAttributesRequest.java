/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

import java.util.List;

public class PutAttributesRequest extends ItemRequest {
	private List<ReplaceableAttribute> attribute;

	public List<ReplaceableAttribute> getAttribute() {
		return attribute;
	}

	public void setAttribute(List<ReplaceableAttribute> attribute) {
		this.attribute = attribute;
	}
}
