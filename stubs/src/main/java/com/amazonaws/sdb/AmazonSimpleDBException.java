/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb;

/**
 * A call that SimpleDB refuses; the message says why.
 */
public class AmazonSimpleDBException extends Exception {
	private static final long serialVersionUID = 1L;

	public AmazonSimpleDBException(String message) {
		// Message only here; the library's exception also reports an error code and HTTP status.
		super(message);
	}
}
