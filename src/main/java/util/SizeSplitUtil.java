package util;

/**
 * サイズ指定分割ユーティリティ
 *
 */
public class SizeSplitUtil {

	/** ループ回数 */
	private int count;
	/** 余り */
	private int rest;
	/** 分割するサイズ */
	private int size;
	/** From位置 */
	private int fromIndex;
	/** To位置 */
	private int toIndex;
	/** カウンタ位置 */
	private int index;
	
	/** テスト用メソッド */
	public static void main(String[] args) {
		SizeSplitUtil llc = new SizeSplitUtil(5, 30);
		while(llc.next()){
			System.out.println(llc.fromIndex + "～" + llc.toIndex);
		}
	}

	/**
	 * コンストラクタ
	 * @param size 分割サイズ
	 * @param max リスト要素数
	 */
	public SizeSplitUtil(int size, int max) {
		reset(size, max);
	}
	
	/**
	 * リセット
	 * @param size 分割サイズ
	 * @param max リスト要素数
	 */
	public void reset(int size, int max){
		// Every field is cleared first, so a reset with invalid arguments leaves an empty counter
		// rather than the previous state.
		count = 0;
		rest = 0;
		this.size = 0;
		fromIndex = 0;
		toIndex = 0;
		index = 0;
		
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
	 * リスト位置更新
	 * @return 次の範囲がある場合（true）
	 */
	public boolean next(){
		// The to index is exclusive, matching subList. For example, size 5 and max 12 give 0-5,
		// 5-10, 10-12.
		if(index >= count){
			return false;
		}
		//from
		fromIndex = index * size;
		//余りある場合
		if(index == count - 1 && rest > 0){
			// The last chunk holds only the remainder when max is not a multiple of size.
			toIndex = fromIndex + rest;
		}else{
			toIndex = fromIndex + size;
		}
		index++;
		return true;
	}
	
	/**
	 * リストから取得する位置
	 * @return 位置
	 */
	public int getFromIndex(){
		return fromIndex;
	}
	
	/**
	 * リストから取得する位置。<br />
	 * subList()メソッドに渡す数字はそのまま使えないので補正済み
	 * @return 位置
	 */
	public int getToIndex(){
		return toIndex;
	}

}
