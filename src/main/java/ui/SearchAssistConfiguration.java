/*
 * Source viewer configuration that gives the viewer a content assistant backed by the one
 * processor passed in, with auto-activation turned on.
 */
package ui;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

public class SearchAssistConfiguration extends SourceViewerConfiguration {

	private SearchContentAssistProcessor assistProcessor;

	public SearchAssistConfiguration(SearchContentAssistProcessor assistProcessor) {
		this.assistProcessor = assistProcessor;
	}

	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		ContentAssistant assistant = new ContentAssistant();
		// Any other content type would leave the processor unused.
		assistant.setContentAssistProcessor(this.assistProcessor, IDocument.DEFAULT_CONTENT_TYPE);
		// Auto-activation lets the processor's activation characters, here a period, open
		// proposals without Ctrl+Space.
		assistant.enableAutoActivation(true);
		return assistant;
	}

}
