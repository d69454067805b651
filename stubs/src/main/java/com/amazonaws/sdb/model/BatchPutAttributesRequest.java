/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

import java.util.List;

public class BatchPutAttributesRequest {
	private String domainName;
	private List<ReplaceableItem> item;

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public List<ReplaceableItem> getItem() {
		return item;
	}

	public void setItem(List<ReplaceableItem> item) {
		this.item = item;
	}
}
