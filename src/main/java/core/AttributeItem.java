/*
 * Holds one item's name, its attribute name-to-value table and a replace flag, which defaults to
 * true, for building batched put requests.
 */
package core;

import java.util.Hashtable;

/**
 * 属性情報をまとめるクラスです。
 * 一括書き込み処理のときに用います。
 *
 */
public class AttributeItem {

	/** アイテム名 */
	private String itemName;

	/** 属性ハッシュ */
	private Hashtable<String, String> attrHash;

	/** 上書きフラグ */
	private boolean replace = true;


	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * Returns the stored table itself, or null until setAttrHash is called.
	 */
	public Hashtable<String, String> getAttrHash() {
		return attrHash;
	}
	public void setAttrHash(Hashtable<String, String> attrHash) {
		this.attrHash = attrHash;
	}
	public boolean isReplace() {
		return replace;
	}
	public void setReplace(boolean replace) {
		this.replace = replace;
	}
}
