/*
 * Wires a source viewer for content assist. It registers a Ctrl+Space key listener that requests
 * completion proposals, applies a configuration built around the given processor, and gives the
 * viewer a new empty document.
 */
package ui;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

public class SearcAssist {
	public static void setAssistConfiguration(final SourceViewer viewer, 
											  SearchContentAssistProcessor assistProcessor) {
		// ContentAssistantの設定
		SearchAssistConfiguration configuration = new SearchAssistConfiguration(assistProcessor);
		viewer.appendVerifyKeyListener(new VerifyKeyListener() {
			@Override
			public void verifyKey(VerifyEvent event) {
				if (event.stateMask == SWT.CTRL && event.character == ' ') {
					// Ctrl+Spaceの場合、Content asistの呼び出し
					if (viewer.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
						viewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
					}
					// Consumes the key event so the space is not inserted into the text, even when
					// assist cannot run.
					event.doit = false;
				}
			}
		});
		viewer.configure(configuration);
		Document document = new Document();
		viewer.setDocument(document);
	}
}
