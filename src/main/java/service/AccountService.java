/*
 * Connects and disconnects the injected SimpleDB client, clearing the error message before each
 * call. Neither method catches exceptions, so a failure reaches the caller directly.
 */
package service;

import annotation.AutoBind;

import core.SimpleDBClient;

public class AccountService {
	@AutoBind
	private SimpleDBClient simpleDBClient;
	private String errorMessage;
	
	public void init(){
		this.errorMessage = null;
	}
	public void connectAccount(String accessKeyId, String secretAccessKey) {
		this.init();
		this.simpleDBClient.connect(accessKeyId, secretAccessKey);
	}
	public void disconnectAccount() {
		this.init();
		this.simpleDBClient.disconnect();
	}
	public String getErrorMessage() {
		return errorMessage;
	}
}
