package util;

/**
 * リストループカウンタ
 *
 */
public class ListLoopCounter {

	/** ループ回数 */
	private int count;
	/** 余り */
	private int rest;
	/** 分割するサイズ */
	private int size;
	/** 対象メソッドFrom位置 */
	private int fromIndex;
	/** 対象メソッドTo位置 */
	private int toIndex;
	/** カウンタ位置 */
	private int index;
	
	/** テスト用メソッド */
	public static void main(String[] args) {
		ListLoopCounter llc = new ListLoopCounter(0, 1);
		while(llc.next()){
			System.out.println(llc.getFromCount() + "～" + llc.getToCount());
		}
	}

	/**
	 * コンストラクタ
	 * @param size 分割サイズ
	 * @param max リスト要素数
	 */
	public ListLoopCounter(int size, int max) {
		// With size <= 0 or max < 0 the counts stay 0, and next() returns false immediately.
		if(size > 0 && max >= 0){
			//ループ回数
			count = (int)Math.ceil((float)max / size);
			//余り
			rest = max % size;
			//分割サイズ
			this.size = size;
		}
	}
	
	/**
	 * Returns false once all chunks are used. The to index is inclusive, e.g. size 5 and max 12
	 * give 0-4, 5-9, 10-11.
	 */
	public boolean next(){
		if(index >= count){
			return false;
		}
		//from
		fromIndex = index * size;
		//to
		if(index == count - 1 && rest > 0){
			// The last chunk holds only the remainder when max is not a multiple of size.
			toIndex = fromIndex + rest - 1;
		}else{
			toIndex = fromIndex + size - 1;
		}
		index++;
		return true;
	}
	
	/**
	 * リストから取得する位置
	 * @return 位置
	 */
	public int getFromCount(){
		return fromIndex;
	}
	
	/**
	 * リストから取得する位置。<br />
	 * subList()メソッドに渡す数字はそのまま使えないので補正済み
	 * @return 位置
	 */
	public int getToCount(){
		return toIndex;
	}

}
