/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

public class GetAttributesResponse {
	private final GetAttributesResult getAttributesResult;

	public GetAttributesResponse(GetAttributesResult getAttributesResult) {
		this.getAttributesResult = getAttributesResult;
	}

	public GetAttributesResult getGetAttributesResult() {
		return getAttributesResult;
	}
}
