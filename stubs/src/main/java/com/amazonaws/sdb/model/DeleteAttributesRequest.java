/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

import java.util.List;

/**
 * No attribute deletes the whole item; an attribute without a value deletes every value of that name.
 */
public class DeleteAttributesRequest extends ItemRequest {
	private List<Attribute> attribute;

	public List<Attribute> getAttribute() {
		return attribute;
	}

	public void setAttribute(List<Attribute> attribute) {
		this.attribute = attribute;
	}
}
