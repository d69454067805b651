/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

public class ListDomainsRequest {
	private Integer maxNumberOfDomains;
	private String nextToken;

	public Integer getMaxNumberOfDomains() {
		return maxNumberOfDomains;
	}

	public void setMaxNumberOfDomains(Integer maxNumberOfDomains) {
		this.maxNumberOfDomains = maxNumberOfDomains;
	}

	public String getNextToken() {
		return nextToken;
	}

	public void setNextToken(String nextToken) {
		this.nextToken = nextToken;
	}
}
