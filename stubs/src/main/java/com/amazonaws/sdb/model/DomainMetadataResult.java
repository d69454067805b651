/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb.model;

/**
 * Sizes in bytes of UTF-8 text; the timestamp in whole seconds since 1970.
 */
public class DomainMetadataResult {
	private final Integer itemCount;
	private final Long itemNamesSizeBytes;
	private final Integer attributeNameCount;
	private final Long attributeNamesSizeBytes;
	private final Integer attributeValueCount;
	private final Long attributeValuesSizeBytes;
	private final String timestamp;

	/**
	 * The stub sets every field only through this constructor and offers no setters, unlike the
	 * library class, which can also be built empty and filled through setters.
	 */
	public DomainMetadataResult(Integer itemCount, Long itemNamesSizeBytes, Integer attributeNameCount, Long attributeNamesSizeBytes, Integer attributeValueCount, Long attributeValuesSizeBytes, String timestamp) {
		this.itemCount = itemCount;
		this.itemNamesSizeBytes = itemNamesSizeBytes;
		this.attributeNameCount = attributeNameCount;
		this.attributeNamesSizeBytes = attributeNamesSizeBytes;
		this.attributeValueCount = attributeValueCount;
		this.attributeValuesSizeBytes = attributeValuesSizeBytes;
		this.timestamp = timestamp;
	}

	public Integer getItemCount() {
		return itemCount;
	}

	public Long getItemNamesSizeBytes() {
		return itemNamesSizeBytes;
	}

	public Integer getAttributeNameCount() {
		return attributeNameCount;
	}

	public Long getAttributeNamesSizeBytes() {
		return attributeNamesSizeBytes;
	}

	public Integer getAttributeValueCount() {
		return attributeValueCount;
	}

	public Long getAttributeValuesSizeBytes() {
		return attributeValuesSizeBytes;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
