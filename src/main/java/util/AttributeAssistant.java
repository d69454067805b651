/*
 * Suggests completion words for a query being typed. getTextList finds the last non-space
 * character before the cursor and returns set operators after ']', comparison operators after a
 * quote, and otherwise the column name list given to setColumnNameList.
 */
package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 属性名入力補助
 *
 */
public class AttributeAssistant {
	/** カラム名一覧 */
	private List<String> columnNameList = new ArrayList<String>();
	
	/**
	 * カラム名一覧設定
	 * @param list カラム名一覧
	 */
	public void setColumnNameList(List<String> list){
		// The list is kept as passed and is what getTextList returns in the default case.
		columnNameList = list;
	}
	
	public List<String> getTextList(String text, int currentIndex){
		String[] textList = null;
		
		// Example: for "a ] " with currentIndex 4, index 3 is a space and is skipped, and index 2
		// gives ']'; with currentIndex 0 the result is '\0' and column names are returned.
		char noBlankChar = getPreviousNonBlankChar(text, currentIndex);
		
		switch (noBlankChar) {
			case ']':
				//演算子を候補表示
				textList = new String[]{
						"intersection",
						"union",
						"not"
				};
				return Arrays.asList(textList);
				
			case '\'':
				//文字列比較の候補を表示
				textList = new String[]{
						"starts-with",
						"does-not-start-with",
						"=",
						"!=",
						">",
						">=",
						"<",
						"<="
				};
				return Arrays.asList(textList);

			default:
				break;
		}
		
		return columnNameList;
	}

	/**
	 * 空白以外の前の文字を取得
	 * @param text テキスト
	 * @param start 検索開始位置
	 * @return 空白以外の文字
	 */
	private char getPreviousNonBlankChar(String text, int start) {
			// Only the space character is skipped; a tab or newline ends the search as a non-blank
			// character.
			for (int i = start - 1; i >= 0; i--) {
				char c = text.charAt(i);
				
				switch (c) {
				case ' ':
					continue;

				default:
					return text.charAt(i);
				}
			}
		return '\0';
	}

}
