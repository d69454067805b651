/*
 * Checks the reusable text listeners and the content-assist example window on real SWT widgets.
 * Events are fired with notifyListeners, and Gui flushes pending events and reads private fields.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import support.Gui;
import ui.listener.KeyInputTextListener;
import ui.listener.NumericTextListener;

public class UiTest {

	@Test
	public void numericTextKeepsDigitsWhenFocusLeaves() {
		Shell shell = new Shell(Display.getDefault());
		Text text = new Text(shell, SWT.BORDER);
		new NumericTextListener().setListener(text);
		// On focus-out the numeric listener keeps only the digits, so "1,234a" becomes "1234", and
		// empty text stays empty.
		text.setText("1,234a");
		text.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("1234", text.getText());
		text.setText("");
		text.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("", text.getText());

		Text keys = new Text(shell, SWT.BORDER);
		new KeyInputTextListener().addListener(keys);
		keys.setText("hello");
		Event event = new Event();
		// Ctrl together with the key code 'a', released, selects all of the text, so the selection
		// of "hello" runs from 0 to 5.
		event.stateMask = SWT.CTRL;
		event.keyCode = 'a';
		keys.notifyListeners(SWT.KeyUp, event);
		assertEquals(new Point(0, 5), keys.getSelection());
		shell.dispose();
	}

	@Test
	public void sourceViewerExampleOffersContentAssist() throws Exception {
		SourceViewerExample window = new SourceViewerExample();
		// Without blocking, open returns at once instead of running the window's event loop, and
		// flush then lets it appear.
		window.setBlockOnOpen(false);
		window.open();
		Gui.flush();
		SourceViewer viewer = Gui.field(window, "viewer");
		assertTrue(window.getShell().isVisible());
		assertTrue(viewer.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS));
		viewer.getTextWidget().setText("un");
		// With the caret after "un", the proposals are narrowed to that prefix, leaving only
		// union.
		viewer.getTextWidget().setCaretOffset(2);
		viewer.getTextWidget().forceFocus();
		viewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
		Gui.flush();
		List<String> shown = new ArrayList<String>();
		for (Shell shell : Display.getDefault().getShells()) {
			for (Control control : Gui.controls(shell)) {
				// The proposal popup is a shell whose parent is the example window; counting
				// tables only in such shells leaves out those of any other open window.
				if (control instanceof Table && shell.getParent() == window.getShell()) {
					for (TableItem item : ((Table) control).getItems()) {
						shown.add(item.getText());
					}
				}
			}
		}
		assertEquals("[union]", shown.toString());
		window.close();
	}
}
