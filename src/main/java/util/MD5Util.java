package util;

/**
 * MD5 Util
 *
 */
public class MD5Util {
	/**
	 * 暗号化
	 */
	public void encrypt(){
		
	}
	
	/**
	 * 復号
	 */
	public void decrypt(){
		
	}
}
