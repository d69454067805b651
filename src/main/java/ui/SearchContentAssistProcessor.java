/*
 * Completion processor for a query editor that offers keywords, column names and, in SELECT mode,
 * domain names that match the word before the cursor. computeCompletionProposals reads that word
 * back to the nearest whitespace, quote or backquote, then filters each candidate list by prefix.
 * Each proposal replaces the typed prefix with the full entry. The assist type and the name lists
 * are set from outside and read on each request, so they can change between invocations. The NONE
 * type yields an empty array.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

public class SearchContentAssistProcessor implements IContentAssistProcessor {
	public static enum AssistType {QUERY, SELECT, NONE};
	/**
	 * Defaults to QUERY, so query operators and column names are offered until setAssistType
	 * changes it.
	 */
	private AssistType assistType = AssistType.QUERY;
	private String queryOperators[] = {"starts-with", "does-not-start-with", "intersection",
			"union", "sort", "and", "or", "not" };
	private String selectOperators[] = {"select", "from", "where", "limit", "count(*)", "order by",
			"like", "and", "or", "not" };

	private List<String> columnNameList = new ArrayList<String>();
	
	private List<String> domainNameList = new ArrayList<String>();

	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, // Document
            int documentOffset) { // 現在のカーソル位置
		String previousWord = getPreviousWord(viewer.getDocument(), documentOffset);
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
		// Proposals are appended in call order, keywords before names.
		if (this.assistType == AssistType.QUERY) {
			addCompletion(result, queryOperators, null, previousWord, documentOffset);
			addCompletion(result, columnNameList, "column", previousWord, documentOffset);
		} else if (this.assistType == AssistType.SELECT) {
			addCompletion(result, selectOperators, null, previousWord, documentOffset);
			addCompletion(result, domainNameList, "domain", previousWord, documentOffset);
			// itemName() is offered as a column in SELECT mode even when no column names have been
			// set.
			addCompletion(result, new String[]{"itemName()"}, "column", previousWord, documentOffset);
			addCompletion(result, columnNameList, "column", previousWord, documentOffset);
		}
		ICompletionProposal resultArray[] = new ICompletionProposal[result.size()];
		result.toArray(resultArray);
		return resultArray;
	}
	
	private void addCompletion(List<ICompletionProposal> result, String[] data, String description,
			String previousWord, int documentOffset) {
		for (int i = 0; i < data.length; i++) {
			if (data[i].startsWith(previousWord)) {
				// Matching is case-sensitive, and an empty prefix matches every entry. Example:
				// previousWord "se" at offset 10 replaces 2 characters from offset 8 with "select"
				// and puts the cursor at 6, which is relative to that offset, the end of the word.
				result.add(new CompletionProposal(
						data[i], documentOffset - previousWord.length(), previousWord.length(), data[i].length(),
						null, (description == null)? data[i] : data[i] + " - " + description, null, null));
			}
		}
	}

	private void addCompletion(List<ICompletionProposal> result, List<String> data, String description,
			String previousWord, int documentOffset) {
		// Same filter as the array overload, for the lists given by the setters; those lists are
		// iterated directly, so they must not be null.
		for (String str : data) {
			if (str.startsWith(previousWord)) {
				result.add(new CompletionProposal(
						str, documentOffset - previousWord.length(), previousWord.length(), str.length(),
						null, (description == null)? str : str + " - " + description, null, null));
			}
		}
	}
	
	private String getPreviousWord(IDocument doc, int documentOffset) {
		StringBuffer buf = new StringBuffer();

		try {
			while (true) {
				// Steps backward one character at a time and collects characters in reverse.
				// Example: with "from do" and the cursor at 7, it collects 'o' and 'd', stops at
				// the space, and returns "do".
				documentOffset--;
				char c = doc.getChar(documentOffset);
				if (Character.isWhitespace(c) || c == '\'' || c == '`') {
					break;
				}
				buf.append(c);
			}
		} catch (BadLocationException e) {
			// 文書の先頭に来た場合は、これまでに入力された単語が回答となる
			return buf.reverse().toString();
		}
		return buf.reverse().toString();
	}
	
	@Override
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset) {
		// 指定されない場合は返す必要なし
		return null;
	}

	/**
	 * Typing a period opens proposals by itself, because the configuration enables
	 * auto-activation.
	 */
	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		// 自動的にCompleationを実行したい文字があれば返す 
		return new char[] { '.' };
	}

	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		// なにを入力したときにContextInfomationを開始するかを返す
		return null;
	}

	@Override
	public String getErrorMessage() {
		// エラーメッセージを返す
		return null;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator() {
		// ContextInfomationのValidatorを返す
		return null;
	}
	
	public void setColumnNameList(List<String> columnNameList) {
		// Keeps the caller's list itself, so the caller's later changes to it show up in the next
		// proposals.
		this.columnNameList = columnNameList;
	}
	public void setDomainNameList(List<String> domainNameList) {
		this.domainNameList = domainNameList;
	}
	public void setAssistType(AssistType assistType) {
		this.assistType = assistType;
		
	}
}
