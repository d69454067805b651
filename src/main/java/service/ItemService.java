/*
 * Item-level counterpart of the domain service that queries, selects, reads, saves and deletes
 * items through the injected SimpleDB client. Every public operation clears errorMessage first and
 * catches any exception into it, then returns null or does nothing more. Callers therefore check
 * isError right after each call.
 */
package service;

import annotation.AutoBind;

import com.amazonaws.sdb.model.DeleteAttributesResponse;
import com.amazonaws.sdb.model.GetAttributesResult;
import com.amazonaws.sdb.model.QueryWithAttributesResult;
import com.amazonaws.sdb.model.SelectResult;

import core.SimpleDBClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Future;

import util.FutureUtil;

public class ItemService {
	@AutoBind
	private SimpleDBClient simpleDBClient;
	private String errorMessage;
	
	public void init(){
		this.errorMessage = null;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public boolean isError() {
		if (this.errorMessage == null) {
			return false;
		}
		return true;
	}
	public QueryWithAttributesResult getQueryWithAttributesResult(String domainName, String queryStr, Integer rowCount, String nextToken) {
		this.init();
		QueryWithAttributesResult result = null;
		try {
			// rowCount and nextToken are passed straight through for paging, and the domain and
			// query string go with them.
			result = this.simpleDBClient.queryWithAttribute(domainName, null, queryStr, rowCount, nextToken);
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
		}
		return result;
	}
	public GetAttributesResult getItem(String domain, String itemName) {
		this.init();
		GetAttributesResult result = null;
		try {
			result = this.simpleDBClient.get(domain, itemName);
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
		}
		return result;
	}
	
	public SelectResult getSelectResult(String queryStr, Integer rowCount, String nextToken) {
		this.init();
		SelectResult select = null;
		try {
			select = this.simpleDBClient.select(queryStr, nextToken);
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
		}
		return select;
	}

	public void saveAttributes(String domainName, String itemName, Hashtable<String, String> attrHash, HashSet<String> deleteAttrNameSet) {
		this.init();
		try {
			// Puts the given attributes with the replace flag set to true before any deletion. The
			// delete runs only when there are names to remove, and it is skipped if the put
			// throws.
			this.simpleDBClient.putAttributes(domainName, itemName, attrHash, true);
			if (deleteAttrNameSet != null && deleteAttrNameSet.size() > 0) {
				this.simpleDBClient.deleteAttributes(domainName, itemName, deleteAttrNameSet);
			}
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
		}

	}
	public void deleteItemNameList(String domainName, List<String> itemNameList) {
		this.init();
		try {
			List<Future<?>> futureList = new ArrayList<Future<?>>();
			for (String itemName : itemNameList) {
				// Starts one asynchronous delete per item with a null attribute set, so none waits
				// on another; an empty list starts nothing.
				Future<DeleteAttributesResponse> future = this.simpleDBClient.deleteAttributesAsync(domainName, itemName, null);
				futureList.add(future);
			}
			// Waits on all the futures together, with 500 as the second argument; an exception
			// raised while waiting is stored like any other.
			FutureUtil.waitForDone(futureList, 500L);
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
		}
	}
}
