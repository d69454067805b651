/*
 * Loads SWT images from classpath resources for the display given to the constructor; getImage
 * builds a new Image from the resource stream and then closes the stream, and the Image must be
 * disposed by whoever receives it.
 */
package util;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * リソース操作
 *
 */
public class ResourceUtil {
	/** ディスプレイ */
	private Display display;
	
	public ResourceUtil(Display display) {
		this.display = display;
	}
	
	/**
	 * イメージ取得
	 * @param filePath イメージファイルパス
	 * @return イメージ
	 */
	public Image getImage(String filePath){
		InputStream is = getClass().getResourceAsStream(filePath);
		Image image = new Image(display, is);
		try {
			is.close();
		} catch (IOException e) {
			//無視する
		}
		return image;
	}
}
