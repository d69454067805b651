/*
 * Keeps SWT Text input to digits: when the field gains focus the active shell's IME input mode is
 * switched off, and when it loses focus every non-digit character is stripped from its text.
 * setListener registers one instance for both focus and key events, and the key callbacks do
 * nothing.
 */
package ui.listener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * 数字のみ入力可能なTextリスナ
 *
 */
public class NumericTextListener implements FocusListener, KeyListener {
	
	public void setListener(Text text) {
		text.addFocusListener(this);
		text.addKeyListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void focusGained(FocusEvent e) {
		//入力モードを無効!
		Display.getCurrent().getActiveShell().setImeInputMode(SWT.NONE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void focusLost(FocusEvent e) {
		Text source = (Text)e.getSource();
		String text = source.getText();
		
		// Empty text is left alone, so setText runs only when there is something to filter.
		if (text.length() != 0){
			//入力値から0-9以外を削除
			// Example: "1,234a" becomes "1234"; text with no digits becomes empty.
			source.setText(text.replaceAll("[^0-9]", ""));
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

}
