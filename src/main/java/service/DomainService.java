/*
 * Wraps the SimpleDB client for domain create, delete, list and metadata calls, turning any
 * exception into a stored error message instead of throwing it. Each call first clears the message
 * through init, so getErrorMessage and isError describe only the most recent call, and callers
 * must check them right after it.
 */
package service;

import annotation.AutoBind;

import com.amazonaws.sdb.model.DomainMetadataResult;
import com.amazonaws.sdb.model.ListDomainsResult;

import core.SimpleDBClient;

import java.util.ArrayList;
import java.util.List;

public class DomainService {
	@AutoBind
	private SimpleDBClient simpleDBClient;
	private String errorMessage;
	
	public void init(){
		this.errorMessage = null;
	}
	public void createDomain(String domainName) {
		this.init();
		try {
			this.simpleDBClient.createDomain(domainName);
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
		}
	}
	public void deleteDomain(String domainName) {
		this.init();
		try {
			this.simpleDBClient.deleteDomain(domainName);
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
		}
	}
	/**
	 * ドメイン名のリストを全て返す。
	 * @return　ドメイン名のリスト
	 */
	public List<String> getDomainNameList() {
		this.init();
		List<String> domainList = new ArrayList<String>();
		String nextToken = null;
		try {
			while (true) {
				// Requests up to 100 names per page and follows the next token until none comes
				// back; if a later page fails, the names from earlier pages are still returned.
				ListDomainsResult result = this.simpleDBClient.getDomainList(100, nextToken);
				domainList.addAll(result.getDomainName());
				nextToken = result.getNextToken();
				if (nextToken == null) break;
			}
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
		}
		return domainList;
	}
	
	public DomainMetadataResult getDomainInfo(String domainName) {
		this.init();
		DomainMetadataResult result = null;
		try {
			result = this.simpleDBClient.getDomainMetadataResult(domainName);
		} catch (Exception e) {
			// Stores toString rather than getMessage, so the text includes the exception class
			// name; the method returns null on failure.
			this.errorMessage = e.toString();
		}
		return result;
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
}
