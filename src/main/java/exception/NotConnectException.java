/*
 * Checked exception that carries only a message string and adds no fields or behavior.
 */
package exception;

public class NotConnectException extends Exception {
	private static final long serialVersionUID = 1L;
	public NotConnectException(String str) {
		super(str);
	}
}
