/*
 * Registers as an SWT key listener on Text widgets and holds an AttributeAssistant whose column
 * names are passed through setColumnNameList. keyPressed reads the typed character only when
 * exactly Ctrl is held, and keyReleased does nothing.
 */
package util;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Text;

/**
 * キー入力補助
 *
 */
public class KeyInputAssistant implements KeyListener {
	/** 属性名補助 */
	private AttributeAssistant attributeAssistant = new AttributeAssistant();
	
	/**
	 * カラム名一覧設定
	 * @param list 属性名一覧
	 */
	public void setColumnNameList(List<String> list){
		attributeAssistant.setColumnNameList(list);
	}
	
	/**
	 * Listener登録
	 * @param text 対象Text
	 */
	public void addListener(Text text) {
		text.addKeyListener(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		if(e.stateMask == SWT.CTRL){
			char c = e.character;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void keyReleased(KeyEvent e) {
	}


}
