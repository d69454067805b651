package model;

/**
 * Account saved as ./data/<name>.dat: its name with the access key and secret key.
 */
public class AccountData {
	/**
	 * The name also names the file, so renaming an account leaves no file under the old name.
	 */
	private String name;
	private String accessKey;
	private String secretKey;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
}
