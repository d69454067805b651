/*
 * Adds select-all on Ctrl+A to SWT Text widgets: addListener registers this one instance as a key
 * listener, and keyReleased acts on whichever widget raised the event.
 */
package ui.listener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Text;

/**
 * キー入力補助Listener
 *
 */
public class KeyInputTextListener implements KeyListener {
	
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
	}

	/**
	 * {@inheritDoc}
	 * ctrl-a: 全選択
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		Text text = (Text)e.getSource();
		
		// stateMask must equal CTRL exactly, so Ctrl+Shift+A or any other added modifier selects
		// nothing.
		if (e.stateMask == SWT.CTRL && e.keyCode == 'a') {
			text.selectAll();
		}
	}
}
