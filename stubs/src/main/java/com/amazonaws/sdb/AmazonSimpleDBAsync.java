/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb;

import com.amazonaws.sdb.model.BatchPutAttributesRequest;
import com.amazonaws.sdb.model.CreateDomainRequest;
import com.amazonaws.sdb.model.CreateDomainResponse;
import com.amazonaws.sdb.model.DeleteAttributesRequest;
import com.amazonaws.sdb.model.DeleteAttributesResponse;
import com.amazonaws.sdb.model.DeleteDomainRequest;
import com.amazonaws.sdb.model.DeleteDomainResponse;
import com.amazonaws.sdb.model.DomainMetadataRequest;
import com.amazonaws.sdb.model.DomainMetadataResponse;
import com.amazonaws.sdb.model.GetAttributesRequest;
import com.amazonaws.sdb.model.GetAttributesResponse;
import com.amazonaws.sdb.model.ListDomainsRequest;
import com.amazonaws.sdb.model.ListDomainsResponse;
import com.amazonaws.sdb.model.PutAttributesRequest;
import com.amazonaws.sdb.model.PutAttributesResponse;
import com.amazonaws.sdb.model.QueryRequest;
import com.amazonaws.sdb.model.QueryResponse;
import com.amazonaws.sdb.model.QueryWithAttributesRequest;
import com.amazonaws.sdb.model.QueryWithAttributesResponse;
import com.amazonaws.sdb.model.SelectRequest;
import com.amazonaws.sdb.model.SelectResponse;

import java.util.concurrent.Future;

/**
 * SimpleDB calls: each blocks until it is answered, and each ...Async form runs the same call on
 * the client's executor, its Future giving the response or the exception as its cause.
 */
public interface AmazonSimpleDBAsync {
	CreateDomainResponse createDomain(CreateDomainRequest request) throws AmazonSimpleDBException;

	Future<CreateDomainResponse> createDomainAsync(CreateDomainRequest request);

	/**
	 * This call has no ...Async form here, while the library's interface declares one for every
	 * call.
	 */
	ListDomainsResponse listDomains(ListDomainsRequest request) throws AmazonSimpleDBException;

	DomainMetadataResponse domainMetadata(DomainMetadataRequest request) throws AmazonSimpleDBException;

	DeleteDomainResponse deleteDomain(DeleteDomainRequest request) throws AmazonSimpleDBException;

	Future<DeleteDomainResponse> deleteDomainAsync(DeleteDomainRequest request);

	PutAttributesResponse putAttributes(PutAttributesRequest request) throws AmazonSimpleDBException;

	Future<PutAttributesResponse> putAttributesAsync(PutAttributesRequest request);

	void batchPutAttributes(BatchPutAttributesRequest request) throws AmazonSimpleDBException;

	Future<Void> batchPutAttributesAsync(BatchPutAttributesRequest request);

	GetAttributesResponse getAttributes(GetAttributesRequest request) throws AmazonSimpleDBException;

	DeleteAttributesResponse deleteAttributes(DeleteAttributesRequest request) throws AmazonSimpleDBException;

	Future<DeleteAttributesResponse> deleteAttributesAsync(DeleteAttributesRequest request);

	QueryResponse query(QueryRequest request) throws AmazonSimpleDBException;

	QueryWithAttributesResponse queryWithAttributes(QueryWithAttributesRequest request) throws AmazonSimpleDBException;

	SelectResponse select(SelectRequest request) throws AmazonSimpleDBException;
}
