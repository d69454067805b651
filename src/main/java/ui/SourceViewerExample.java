/*
 * Standalone window for trying the search content assist. main opens an application window that
 * blocks until it is closed, then disposes the display. createContents builds a scrollable
 * multi-line source viewer, adds the same Ctrl+Space handling as the assist helper, and configures
 * the viewer with a fresh processor. That processor keeps its default QUERY type and empty name
 * lists, so only query operators are proposed.
 */
package ui;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SourceViewerExample extends ApplicationWindow {
	private SourceViewer viewer;
	public SourceViewerExample() {
		super(null);
	}
	public static void main(String argv[]) {
		SourceViewerExample window = new SourceViewerExample();
		window.setBlockOnOpen(true);
		window.open();
		// Runs only after the blocking open returns, once the window has closed.
		Display.getCurrent().dispose();
	}
	@Override
	protected Control createContents(Composite parent) {
		viewer = new SourceViewer(parent, null,
			SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		viewer.appendVerifyKeyListener(new VerifyKeyListener() {
			@Override
			public void verifyKey(VerifyEvent event) {
				if (event.stateMask == SWT.CTRL && event.character == ' ') {
					// Ctrl+Spaceの場合、Content asistの呼び出し
					if (viewer.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
						viewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
					}
					// Don't add the character to the text
					event.doit = false;
				}
			}
		});
		SearchContentAssistProcessor assistProcessor = new SearchContentAssistProcessor();
		viewer.configure(new SearchAssistConfiguration(assistProcessor));
		Document document = new Document();
		viewer.setDocument(document);
		return viewer.getControl();
	}
}
