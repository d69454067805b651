package ui;

import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/**
 * Registers the given processor for the default partition, so it serves the whole document.
 */
public class SearchAssistConfiguration extends SourceViewerConfiguration {

	private SearchContentAssistProcessor assistProcessor;

	public SearchAssistConfiguration(SearchContentAssistProcessor assistProcessor) {
		this.assistProcessor = assistProcessor;
	}

	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		ContentAssistant assistant = new ContentAssistant();
		// The literal equals IDocument.DEFAULT_CONTENT_TYPE; any other value would leave the
		// processor unused.
		assistant.setContentAssistProcessor(this.assistProcessor,  "__dftl_partition_content_type"); // IDocument.DEFAULT_CONTENT_TYPE
		// Lets the processor's activation characters open proposals without Ctrl+Space.
		assistant.enableAutoActivation(true);
		return assistant;
	}

}
