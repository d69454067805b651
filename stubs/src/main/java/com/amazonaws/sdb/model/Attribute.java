/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

/**
 * One value of an attribute; a DeleteAttributes request may leave the value null.
 */
public class Attribute {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
