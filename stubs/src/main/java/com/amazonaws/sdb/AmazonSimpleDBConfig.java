/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb;

/**
 * Connection settings. The stand-in keeps its data in memory, so it has none to set.
 */
public class AmazonSimpleDBConfig {
}
