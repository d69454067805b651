/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb;

import com.amazonaws.sdb.model.Attribute;
import com.amazonaws.sdb.model.BatchPutAttributesRequest;
import com.amazonaws.sdb.model.CreateDomainRequest;
import com.amazonaws.sdb.model.CreateDomainResponse;
import com.amazonaws.sdb.model.DeleteAttributesRequest;
import com.amazonaws.sdb.model.DeleteAttributesResponse;
import com.amazonaws.sdb.model.DeleteDomainRequest;
import com.amazonaws.sdb.model.DeleteDomainResponse;
import com.amazonaws.sdb.model.DomainMetadataRequest;
import com.amazonaws.sdb.model.DomainMetadataResponse;
import com.amazonaws.sdb.model.DomainMetadataResult;
import com.amazonaws.sdb.model.GetAttributesRequest;
import com.amazonaws.sdb.model.GetAttributesResponse;
import com.amazonaws.sdb.model.GetAttributesResult;
import com.amazonaws.sdb.model.Item;
import com.amazonaws.sdb.model.ListDomainsRequest;
import com.amazonaws.sdb.model.ListDomainsResponse;
import com.amazonaws.sdb.model.ListDomainsResult;
import com.amazonaws.sdb.model.PutAttributesRequest;
import com.amazonaws.sdb.model.PutAttributesResponse;
import com.amazonaws.sdb.model.QueryRequest;
import com.amazonaws.sdb.model.QueryResponse;
import com.amazonaws.sdb.model.QueryResult;
import com.amazonaws.sdb.model.QueryWithAttributesRequest;
import com.amazonaws.sdb.model.QueryWithAttributesResponse;
import com.amazonaws.sdb.model.QueryWithAttributesResult;
import com.amazonaws.sdb.model.ReplaceableAttribute;
import com.amazonaws.sdb.model.ReplaceableItem;
import com.amazonaws.sdb.model.SelectRequest;
import com.amazonaws.sdb.model.SelectResponse;
import com.amazonaws.sdb.model.SelectResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Keeps SimpleDB's data in the memory of the running program. Every client made with the same
 * access key ID sees the same domains, and no other; any keys connect. Calls on one account are
 * serialised, so the async calls' threads may run side by side.
 */
public class AmazonSimpleDBAsyncClient implements AmazonSimpleDBAsync {

	/** Domains by name, in name order, of each access key ID. */
	private static final Map<String, Map<String, Items>> ACCOUNTS = new HashMap<String, Map<String, Items>>();

	private final Map<String, Items> domains;

	private final ExecutorService executor;

	/**
	 * The config is not used here, while the library's client takes its endpoint and connection
	 * settings from it; every call here stays inside the running program.
	 */
	public AmazonSimpleDBAsyncClient(String accessKeyId, String secretAccessKey,
			AmazonSimpleDBConfig config, ExecutorService executor) {
		synchronized (ACCOUNTS) {
			Map<String, Items> account = ACCOUNTS.get(accessKeyId);
			if (account == null) {
				account = new TreeMap<String, Items>();
				ACCOUNTS.put(accessKeyId, account);
			}
			this.domains = account;
		}
		this.executor = executor;
	}

	public CreateDomainResponse createDomain(CreateDomainRequest request) throws AmazonSimpleDBException {
		String name = request.getDomainName();
		if (name == null || !name.matches("[a-zA-Z0-9_.-]{3,255}")) {
			throw new AmazonSimpleDBException("Value (" + name + ") for parameter DomainName is invalid:"
					+ " 3 to 255 characters of a-z, A-Z, 0-9, '_', '-' and '.'.");
		}
		synchronized (domains) {
			if (!domains.containsKey(name)) {
				domains.put(name, new Items());
			}
		}
		return new CreateDomainResponse();
	}

	public Future<CreateDomainResponse> createDomainAsync(final CreateDomainRequest request) {
		return executor.submit(() -> createDomain(request));
	}

	public ListDomainsResponse listDomains(ListDomainsRequest request) throws AmazonSimpleDBException {
		List<String> names;
		synchronized (domains) {
			names = new ArrayList<String>(domains.keySet());
		}
		Page<String> page = new Page<String>(names, request.getMaxNumberOfDomains(), 100,
				"MaxNumberOfDomains", request.getNextToken());
		return new ListDomainsResponse(new ListDomainsResult(page.list, page.nextToken));
	}

	public DomainMetadataResponse domainMetadata(DomainMetadataRequest request) throws AmazonSimpleDBException {
		int valueCount = 0;
		long itemBytes = 0;
		long valueBytes = 0;
		Set<String> names = new HashSet<String>();
		synchronized (domains) {
			Items items = getItems(request.getDomainName());
			for (Map.Entry<String, Map<String, Set<String>>> item : items.entrySet()) {
				itemBytes += bytes(item.getKey());
				names.addAll(item.getValue().keySet());
				for (Set<String> values : item.getValue().values()) {
					for (String value : values) {
						valueCount++;
						valueBytes += bytes(value);
					}
				}
			}
			long nameBytes = 0;
			for (String name : names) {
				nameBytes += bytes(name);
			}
			return new DomainMetadataResponse(new DomainMetadataResult(items.size(), itemBytes,
					names.size(), nameBytes, valueCount, valueBytes,
					String.valueOf(System.currentTimeMillis() / 1000)));
		}
	}

	public DeleteDomainResponse deleteDomain(DeleteDomainRequest request) throws AmazonSimpleDBException {
		synchronized (domains) {
			domains.remove(request.getDomainName());
		}
		return new DeleteDomainResponse();
	}

	public Future<DeleteDomainResponse> deleteDomainAsync(final DeleteDomainRequest request) {
		return executor.submit(() -> deleteDomain(request));
	}

	public PutAttributesResponse putAttributes(PutAttributesRequest request) throws AmazonSimpleDBException {
		ReplaceableItem item = new ReplaceableItem();
		item.setItemName(request.getItemName());
		item.setAttribute(request.getAttribute());
		put(request.getDomainName(), Collections.singletonList(item));
		return new PutAttributesResponse();
	}

	public Future<PutAttributesResponse> putAttributesAsync(final PutAttributesRequest request) {
		return executor.submit(() -> putAttributes(request));
	}

	public void batchPutAttributes(BatchPutAttributesRequest request) throws AmazonSimpleDBException {
		if (request.getItem().size() > 25) {
			throw new AmazonSimpleDBException("Too many items in a single call: up to 25 items per call allowed.");
		}
		put(request.getDomainName(), request.getItem());
	}

	public Future<Void> batchPutAttributesAsync(final BatchPutAttributesRequest request) {
		return executor.submit(() -> {
			batchPutAttributes(request);
			return null;
		});
	}

	/**
	 * Stores the items' attributes: a replacing one first drops the values stored under its
	 * name. A name and value already stored are kept once.
	 */
	private void put(String domainName, List<ReplaceableItem> putItems) throws AmazonSimpleDBException {
		// A put is visible to the very next read here, while the service is eventually consistent,
		// so there a read right after a put may not show it yet.
		synchronized (domains) {
			Items items = getItems(domainName);
			for (ReplaceableItem putItem : putItems) {
				if (putItem.getItemName() == null || putItem.getItemName().length() == 0) {
					throw new AmazonSimpleDBException("Value () for parameter ItemName is invalid: an item name is required.");
				}
			}
			for (ReplaceableItem putItem : putItems) {
				if (putItem.getAttribute() == null || putItem.getAttribute().isEmpty()) {
					continue;
				}
				Map<String, Set<String>> attributes = items.get(putItem.getItemName());
				if (attributes == null) {
					attributes = new LinkedHashMap<String, Set<String>>();
					items.put(putItem.getItemName(), attributes);
				}
				for (ReplaceableAttribute attribute : putItem.getAttribute()) {
					if (attribute.isReplace()) {
						attributes.remove(attribute.getName());
					}
				}
				for (ReplaceableAttribute attribute : putItem.getAttribute()) {
					Set<String> values = attributes.get(attribute.getName());
					if (values == null) {
						values = new LinkedHashSet<String>();
						attributes.put(attribute.getName(), values);
					}
					values.add(attribute.getValue());
				}
			}
		}
	}

	public GetAttributesResponse getAttributes(GetAttributesRequest request) throws AmazonSimpleDBException {
		synchronized (domains) {
			Map<String, Set<String>> attributes = getItems(request.getDomainName()).get(request.getItemName());
			// Any attribute names the request carries are not applied here, so every attribute of
			// the item comes back, while the service returns only the named ones.
			return new GetAttributesResponse(new GetAttributesResult(toAttributes(attributes, null)));
		}
	}

	public DeleteAttributesResponse deleteAttributes(DeleteAttributesRequest request) throws AmazonSimpleDBException {
		synchronized (domains) {
			Items items = getItems(request.getDomainName());
			Map<String, Set<String>> attributes = items.get(request.getItemName());
			if (attributes == null) {
				return new DeleteAttributesResponse();
			}
			if (request.getAttribute() == null || request.getAttribute().isEmpty()) {
				attributes.clear();
			} else {
				for (Attribute attribute : request.getAttribute()) {
					Set<String> values = attributes.get(attribute.getName());
					if (values != null && attribute.getValue() != null) {
						values.remove(attribute.getValue());
					}
					if (values != null && (attribute.getValue() == null || values.isEmpty())) {
						attributes.remove(attribute.getName());
					}
				}
			}
			if (attributes.isEmpty()) {
				items.remove(request.getItemName());
			}
		}
		return new DeleteAttributesResponse();
	}

	public Future<DeleteAttributesResponse> deleteAttributesAsync(final DeleteAttributesRequest request) {
		return executor.submit(() -> deleteAttributes(request));
	}

	public QueryResponse query(QueryRequest request) throws AmazonSimpleDBException {
		Page<String> page;
		synchronized (domains) {
			page = queryPage(getItems(request.getDomainName()), request.getQueryExpression(),
					request.getMaxNumberOfItems(), request.getNextToken());
		}
		return new QueryResponse(new QueryResult(page.list, page.nextToken));
	}

	public QueryWithAttributesResponse queryWithAttributes(QueryWithAttributesRequest request) throws AmazonSimpleDBException {
		List<Item> found = new ArrayList<Item>();
		Page<String> page;
		synchronized (domains) {
			Items items = getItems(request.getDomainName());
			page = queryPage(items, request.getQueryExpression(),
					request.getMaxNumberOfItems(), request.getNextToken());
			for (String itemName : page.list) {
				found.add(toItem(itemName, items.get(itemName), request.getAttributeName()));
			}
		}
		return new QueryWithAttributesResponse(new QueryWithAttributesResult(found, page.nextToken));
	}

	private Page<String> queryPage(Items items, String expression, Integer max, String nextToken)
			throws AmazonSimpleDBException {
		List<String> names = QueryLanguage.query(items, expression);
		return new Page<String>(names, max, 250, "MaxNumberOfItems", nextToken);
	}

	public SelectResponse select(SelectRequest request) throws AmazonSimpleDBException {
		QueryLanguage.Select select = QueryLanguage.parseSelect(request.getSelectExpression());
		List<Item> found;
		synchronized (domains) {
			found = select.run(getItems(select.domainName));
		}
		Page<Item> page = new Page<Item>(found, select.limit, 2500, "limit", request.getNextToken());
		return new SelectResponse(new SelectResult(page.list, page.nextToken));
	}

	private Items getItems(String domainName) throws AmazonSimpleDBException {
		Items items = domains.get(domainName);
		if (items == null) {
			throw new AmazonSimpleDBException("The specified domain does not exist: " + domainName);
		}
		return items;
	}

	/**
	 * One Attribute a stored value, of the names asked for, or of every name when none is asked
	 * for.
	 */
	static List<Attribute> toAttributes(Map<String, Set<String>> attributes, List<String> names) {
		List<Attribute> list = new ArrayList<Attribute>();
		if (attributes == null) {
			return list;
		}
		for (Map.Entry<String, Set<String>> entry : attributes.entrySet()) {
			if (names != null && !names.isEmpty() && !names.contains(entry.getKey())) {
				continue;
			}
			for (String value : entry.getValue()) {
				Attribute attribute = new Attribute();
				attribute.setName(entry.getKey());
				attribute.setValue(value);
				list.add(attribute);
			}
		}
		return list;
	}

	static Item toItem(String name, Map<String, Set<String>> attributes, List<String> names) {
		Item item = new Item();
		item.setName(name);
		item.setAttribute(toAttributes(attributes, names));
		return item;
	}

	private static long bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8).length;
	}

	/**
	 * A domain's items by name, in name order; each item's values by attribute name, in the
	 * order they were first put. An item with no attribute left is removed.
	 */
	static class Items extends TreeMap<String, Map<String, Set<String>>> {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * The part of a listing that one call returns: at most max entries (1 to limit, 100 when not
	 * given) from the position that the token names, and the token of the rest.
	 */
	private static class Page<T> {
		final List<T> list;
		final String nextToken;

		Page(List<T> all, Integer max, int limit, String maxName, String token) throws AmazonSimpleDBException {
			int count = (max == null) ? 100 : max;
			if (count < 1 || count > limit) {
				throw new AmazonSimpleDBException("Value (" + max + ") for parameter " + maxName
						+ " is invalid: it must be between 1 and " + limit + ".");
			}
			int from = 0;
			if (token != null) {
				try {
					from = Integer.parseInt(token);
				} catch (NumberFormatException e) {
					from = -1;
				}
				if (from < 0) {
					throw new AmazonSimpleDBException("The specified next token is not valid: " + token);
				}
			}
			int to = Math.min(all.size(), from + count);
			list = new ArrayList<T>(all.subList(Math.min(from, to), to));
			// The token here is the decimal index of the next entry; the service's tokens are
			// opaque strings, so callers should only pass back what they received.
			nextToken = (to < all.size()) ? String.valueOf(to) : null;
		}
	}
}
