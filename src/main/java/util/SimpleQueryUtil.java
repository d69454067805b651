package util;

public class SimpleQueryUtil {
	public static void main(String[] args) {
		// Example input that yields "com.example.test.Account".
		String select = "select * from `com.example.test.Account`";
		System.out.println(getDomainName(select));
	}

	/**
	 * ドメイン名取得
	 * @param select クエリー
	 * @return ドメイン名
	 */
	public static String getDomainName(String select) {
		//バッククォート除去
		select = select.replaceAll("`", "");
		// Tabs and line breaks around from and after the domain name count as spaces.
		select = select.replaceAll("\\s", " ");
		//小文字に変換
		String buf = select.toLowerCase();
		//fromの位置を取得
		int index = buf.indexOf(" from ");
		//ドメイン名取得
		buf = select.substring(index + 6).trim();
		// Anything after the domain name, such as a where clause, is cut off at the first space.
		int lastIndex = buf.indexOf(" ");
		if(lastIndex >= 0){
			buf = buf.substring(0, lastIndex);
		}
		return buf;
	}
}
