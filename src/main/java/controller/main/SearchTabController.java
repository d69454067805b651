/*
 * Runs lookups against Amazon SimpleDB through ItemService in one of three modes (query with
 * attributes, get attributes of one named item, or a select expression) and shows the returned
 * items in a table whose columns are built from the attribute names found. open builds the view
 * and wires the listeners. Each search passes through searchItem, which reports the service's
 * error message to mainController and, on success, hands the items to setSearchResult to rebuild
 * the table. Paging state is shared by nextToken, rowNo and nextTokenList: each page shown pushes
 * one NextTokenData, Next resumes from the last entry, and Previous drops two entries and
 * re-fetches. Creating and deleting items is handed to ItemInputController and
 * itemDeleteController, with this controller passed in.
 */
package controller.main;

import annotation.AutoBind;

import com.amazonaws.sdb.model.Attribute;
import com.amazonaws.sdb.model.GetAttributesResult;
import com.amazonaws.sdb.model.Item;
import com.amazonaws.sdb.model.QueryWithAttributesResult;
import com.amazonaws.sdb.model.SelectResult;

import controller.MainController;

import core.ObjectContainer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import model.NextTokenData;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import service.ItemService;

import ui.SearcAssist;
import ui.SearchContentAssistProcessor;
import ui.SearchContentAssistProcessor.AssistType;

import util.SimpleQueryUtil;

import view.main.SearchTabView;

public class SearchTabController {
	private SearchTabView searchTabView;

	@AutoBind
	private ItemService itemService;

	@AutoBind
	private MainController mainController;

	@AutoBind
	private ItemDeleteController itemDeleteController;

	private CTabItem tabItem;

	/**
	 * Radio button of the current search mode; searchItem picks its branch by comparing this
	 * reference with the view's three radio buttons.
	 */
	private Button selectedSearchTypeButton = null;

	/**
	 * Remembered so setDomainNameList can reselect the same domain after it refills the combo.
	 */
	private String selectedDomainName;

	/**
	 * Maps an attribute name to its table column index for the page on screen; it is replaced on
	 * every setSearchResult, and its keys feed the content assist.
	 */
	private Hashtable<String, Integer> columnHash = new Hashtable();
	
	/**
	 * Running row number of the last row shown; it carries across pages, so page two of 100-row
	 * pages is numbered from 101.
	 */
	private int rowNo;

	/**
	 * Token sent with the next service call; null asks for the first page.
	 */
	private String nextToken;
	
	/**
	 * One entry per page shown, in order: the token that leads past that page, the row count
	 * before it, and its row count. The last entry is the page on screen.
	 */
	private List<NextTokenData> nextTokenList = new ArrayList();
	
	private SearchContentAssistProcessor assistProcessor = new SearchContentAssistProcessor();

	/**
	 * The view must be created first, because every init method below and setDomainNameList read
	 * their widgets from searchTabView.
	 */
	public void open(CTabItem tabItem, List<String> domainNameList) {
		this.tabItem = tabItem;
		this.searchTabView = new SearchTabView(tabItem.getParent(), SWT.NONE);
		tabItem.setControl(searchTabView);
		
		this.setDomainNameList(domainNameList);
		this.initControllButton();
		this.initSearchType();
		this.initSearchCondition();
		this.initResult();
	}

	/**
	 * Wires search, clear, create and delete; only widgetSelected does anything.
	 */
	private void initControllButton() {
		// 検索
		searchTabView.getExecuteButton().addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				search();
			}
		});
		// クリア
		searchTabView.getClearButton().addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				searchTabView.getInputTextArea().getTextWidget().setText("");
			}
		});
		// アイテム作成
		searchTabView.getCreateButton().addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				createItem();
			}
		});
		// アイテム削除
		searchTabView.getDeleteButton().addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				deleteItem();
			}
		});
	}

	/**
	 * A single listener serves all three radios. Select mode disables the count and domain fields,
	 * because the domain is taken from the expression itself.
	 */
	private void initSearchType(){
		selectedSearchTypeButton = searchTabView.getQuerySearchRadioButton();
		SelectionListener selectionListener = new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				Button button = (Button)e.widget;
				// SWT also sends a selection event to the radio being unselected, so that event is
				// ignored here.
				if (!button.getSelection()) return;
				selectedSearchTypeButton = button;

				if (button == searchTabView.getQuerySearchRadioButton()) {
					searchTabView.getSearchCountText().setEnabled(true);
					searchTabView.getDomainNameCombo().setEnabled(true);
					assistProcessor.setAssistType(AssistType.QUERY);
				} else if (button == searchTabView.getItemNameSearchRadioButton()) {
					searchTabView.getSearchCountText().setEnabled(true);
					searchTabView.getDomainNameCombo().setEnabled(true);
					assistProcessor.setAssistType(AssistType.NONE);
				} else {
					searchTabView.getSearchCountText().setEnabled(false);
					searchTabView.getDomainNameCombo().setEnabled(false);
					assistProcessor.setAssistType(AssistType.SELECT);
				}
			}
		};
		searchTabView.getQuerySearchRadioButton().addSelectionListener(selectionListener);
		searchTabView.getItemNameSearchRadioButton().addSelectionListener(selectionListener);
		searchTabView.getSelectSearchRadioButton().addSelectionListener(selectionListener);
	}
	
	/**
	 * Previous and Next adjust the paging state and then call searchItem directly, not search,
	 * which would clear that state.
	 */
	private void initSearchCondition(){
		// 前へ
		searchTabView.getPreviousButton().addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				setPrevNextTokenData();
				searchItem();
			}
		});

		// 次へ
		searchTabView.getNextButton().addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				setNextTokenData();
				searchItem();
			}
		});
		SourceViewer viewer = searchTabView.getInputTextArea();
		SearcAssist.setAssistConfiguration(viewer, assistProcessor);
	}

	private void initResult() {
		searchTabView.getResultTable().addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {
				// The stateMask equality matches Ctrl alone, so Ctrl+Shift+C or Ctrl+Shift+A is
				// ignored.
				if (e.stateMask == SWT.CTRL && e.keyCode == 'c') {
					copyToClipboardSelectedResult();
				} else if (e.stateMask == SWT.CTRL && e.keyCode == 'a') {
					searchTabView.getResultTable().selectAll();
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});
				
		searchTabView.getResultTable().addMouseListener(new MouseListener(){
			public void mouseDoubleClick(MouseEvent e) {
				openInputAttributeView();
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseUp(MouseEvent e) {
			}
		});
	}
	
	/**
	 * Builds tab-separated text with a header row of column titles followed by one CRLF-ended line
	 * per selected row. With columns No, ItemName, color and one selected row this gives
	 * "No\tItemName\tcolor\r\n1\tfoo\tred\r\n". With no selection only the header line is copied.
	 */
	private void copyToClipboardSelectedResult() {
		StringBuilder sb = new StringBuilder("");
		
		TableColumn[] columns = searchTabView.getResultTable().getColumns();
		for (TableColumn column : columns) {
			if (sb.length() > 0) sb.append("\t");
			sb.append(column.getText());
		}		
		
		TableItem[] items = searchTabView.getResultTable().getSelection();
		if (items != null && items.length > 0) {
			sb.append("\r\n");
			for (TableItem item : items) {
				for (int i = 0; i < columns.length; i++) {
					if (i != 0) sb.append("\t");
					sb.append(item.getText(i));
				}
				sb.append("\r\n");
			}
		}
		
		if (sb.length() > 0) {
			Clipboard clipboard = new Clipboard(Display.getDefault());
			clipboard.setContents(new Object[]{sb.toString()}, new Transfer[]{TextTransfer.getInstance()});
			clipboard.dispose();
		}
	}

	/**
	 * Opens the input dialog for exactly one selected row. Column 1 holds the item name and each
	 * column from index 2 onward becomes a name/value pair; cells the item has no value for give
	 * an empty string.
	 */
	private void openInputAttributeView() {
		Table table = searchTabView.getResultTable();
		TableItem[] selectedItems = table.getSelection();
		
		if (selectedItems == null || selectedItems.length != 1) return;
		
		String domainName = searchTabView.getResultDomainNameText().getText();
		// An empty result domain means no search has succeeded yet, so there is nothing to edit.
		if (domainName == null || domainName.length() == 0) return;
		
		String itemName = selectedItems[0].getText(1);
		TableColumn[] columns = searchTabView.getResultTable().getColumns();
		
		List<String[]> attrList = new ArrayList();
		for (int i = 2; i < columns.length; i++) {
			TableColumn col = columns[i];
			attrList.add(new String[]{col.getText(), selectedItems[0].getText(i)});
		}
		
		ItemInputController itemInputController = null;
		try {
			itemInputController = ObjectContainer.createObject(ItemInputController.class);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		itemInputController.open(this, domainName, itemName, attrList);
	}

	/**
	 * Starts a new search from page one, with row numbers starting again at 1.
	 */
	public void search() {
		clearNextToken();
		
		searchItem();
	}
	
	/**
	 * Reloads the first 100 items of the domain shown in the result label, using no expression and
	 * no token, whatever the current search mode or input text. On error the message is shown and
	 * the table is left as it was.
	 */
	public void refleshTableItemList() {
		String resultDomainName = searchTabView.getResultDomainNameText().getText();
		if (StringUtils.isEmpty(resultDomainName)) return;
		
		clearNextToken();
		
		ArrayList<Item> itemList = new ArrayList();
		String resultNextToken = null;
		QueryWithAttributesResult queryResult = itemService.getQueryWithAttributesResult(resultDomainName, null, 100, null);
		// ItemService reports failure through getErrorMessage after the call rather than by its
		// return value, so the result is read only when that message is null.
		String errorMessage = itemService.getErrorMessage();
		if (errorMessage == null) {
			itemList.addAll(queryResult.getItem());
			resultNextToken = queryResult.getNextToken();
		}
		
		mainController.setResultMessage(errorMessage);
		if (errorMessage == null) {
			setSearchResult(resultDomainName, itemList, resultNextToken);
		}
	}

	/**
	 * Dispatches on the selected mode, then shows the message and, on success, the result. Query
	 * and item-name modes return silently, with no message, when no domain is selected.
	 */
	private void searchItem(){
		String resultDomainName = null;
		ArrayList<Item> itemList = new ArrayList();
		String resultNextToken = null;
		String errorMessage = null;
		
		// clause
		if (this.selectedSearchTypeButton == searchTabView.getQuerySearchRadioButton()) {
			String searchDomainName = getSearchDomainName();
			if (searchDomainName == null || searchDomainName.length() == 0) {
				return;
			}
			
			QueryWithAttributesResult queryResult = itemService.getQueryWithAttributesResult(
					searchDomainName,
					searchTabView.getInputTextArea().getTextWidget().getText(),
					this.toInteger(searchTabView.getSearchCountText().getText()),
					this.nextToken);
			errorMessage = itemService.getErrorMessage();
			
			if (errorMessage == null) {
				itemList.addAll(queryResult.getItem());
				resultDomainName = searchDomainName;
				resultNextToken = queryResult.getNextToken();
			}
			// item
		} else if (this.selectedSearchTypeButton == searchTabView.getItemNameSearchRadioButton()) {
			String searchDomainName = getSearchDomainName();
			if (searchDomainName == null || searchDomainName.length() == 0) {
				return;
			}
			
			GetAttributesResult itemResult = itemService.getItem(searchDomainName, searchTabView.getInputTextArea().getTextWidget().getText());
			errorMessage = itemService.getErrorMessage();
			
			if (errorMessage == null) {
				List<Attribute> attribute = itemResult.getAttribute();
				if (attribute != null && attribute.size() > 0) {
					// GetAttributes returns only attributes, so an Item is assembled here with the
					// typed text as its name. An item with no attributes adds no row, so a missing
					// item gives an empty table rather than an error, and the null token disables
					// Next.
					Item item = new Item();
					item.setAttribute(attribute);
					if (itemResult.getAttribute().size() > 0) {
						item.setName(searchTabView.getInputTextArea().getTextWidget().getText());
					}
					itemList.add(item);
				}
				resultDomainName = searchDomainName;
				resultNextToken = null;
			}
		} else {
			String expression = searchTabView.getInputTextArea().getTextWidget().getText();
			// With an empty expression and a domain in the combo, the expression becomes "select *
			// from `name`" and is written back to the input. If both are empty, the empty
			// expression is still sent.
			if (expression.length() == 0) {
				String domainName = searchTabView.getDomainNameCombo().getText();
				if (domainName.length() != 0) {
					expression = new StringBuilder("select * from `").append(domainName).append("`").toString();
					searchTabView.getInputTextArea().getTextWidget().setText(expression);
				}
			}
			SelectResult selectResult = itemService.getSelectResult(
					expression,
					toInteger(searchTabView.getSearchCountText().getText()),
					nextToken);
			errorMessage = itemService.getErrorMessage();
			if (errorMessage == null) {
				itemList.addAll(selectResult.getItem());
				resultDomainName = SimpleQueryUtil.getDomainName(expression);
				resultNextToken = selectResult.getNextToken();
			}
		}
		
		// The message is passed even when it is null, on success.
		mainController.setResultMessage(errorMessage);
		if (errorMessage == null) {
			this.setSearchResult(resultDomainName, itemList, resultNextToken);
		}
	}
	
	/**
	 * Removes all rows and disposes every column before rebuilding. The NextTokenData is pushed
	 * before rows are added, so its start value is the rowNo left by the previous page: 0 for the
	 * first page, then 100 for the second of 100-row pages.
	 */
	private void setSearchResult(String resultDomainName, ArrayList<Item> itemList, String resultNextToken) {
		Table resultTable = searchTabView.getResultTable();
		columnHash = new Hashtable<String, Integer>();
		searchTabView.getResultTable().removeAll();
		TableColumn[] columns = searchTabView.getResultTable().getColumns();
		for (TableColumn column : columns) {
			column.dispose();
		}
		searchTabView.getResultDomainNameText().setText(resultDomainName);
		
		this.nextToken = resultNextToken;
		NextTokenData nextTokenData = new NextTokenData(resultNextToken, rowNo, itemList.size());
		nextTokenList.add(nextTokenData);
		this.setSearchConditionEnable();
		
		this.createResultTableColumn("No");
		this.createResultTableColumn("ItemName");

		// Table Item設定
		int colIndex = 2;
		for (Item item : itemList) {
			TableItem tableItem = new TableItem(resultTable, SWT.NONE);
			rowNo++;
			tableItem.setText(0, "" + rowNo);
			tableItem.setText(1, item.getName());
			for (Attribute attr : item.getAttribute()) {
				Integer targetIndex = columnHash.get(attr.getName());
				if (targetIndex == null) {
					targetIndex = colIndex;
					columnHash.put(attr.getName(), colIndex);
					colIndex++;
					this.createResultTableColumn(attr.getName());
				}
				tableItem.setText(targetIndex, attr.getValue());
			}
		}
		// Packing after every row is filled sizes each column to its widest content.
		columns = resultTable.getColumns();
		for (int i = 0; i < columns.length; i++) {
			TableColumn column = columns[i];
			column.pack();
		}
		
		List<String> columnList = new ArrayList();
		for (String column : columnHash.keySet()) {
			columnList.add(column);
		}
		assistProcessor.setColumnNameList(columnList);
	}

	/**
	 * Previous is enabled only when the current page is not the first, that is, when two or more
	 * entries exist. Next is enabled only when the last call returned a token.
	 */
	private void setSearchConditionEnable() {
		int size = nextTokenList.size();
		if (size < 2) {
			searchTabView.getPreviousButton().setEnabled(false);
		} else {
			searchTabView.getPreviousButton().setEnabled(true);
		}
		if (this.nextToken == null) {
			searchTabView.getNextButton().setEnabled(false);
		} else {
			searchTabView.getNextButton().setEnabled(true);
		}
	}

	/**
	 * Returns the entry of the page on screen, or null before any search.
	 */
	private NextTokenData getNextTokenData() {
		int size = nextTokenList.size();
		if (size == 0) return null;
		
		return nextTokenList.get(nextTokenList.size() - 1);
	}

	private void clearNextToken() {
		nextTokenList.clear();
		rowNo = 0;
		nextToken = null;
	}
	
	/**
	 * Resumes after the current page. If page one of 100 rows was stored as (t1, 0, 100), rowNo
	 * becomes 100 and t1 is sent, so the next rows are numbered from 101.
	 */
	private void setNextTokenData() {
		NextTokenData nextTokenData = getNextTokenData();
		if (nextTokenData == null) return;
		
		rowNo = nextTokenData.getStartRowNo() + nextTokenData.getRowCount();
		nextToken = nextTokenData.getNextToken();
		this.setSearchConditionEnable();
	}

	/**
	 * Needs at least two entries, which setSearchConditionEnable ensures by enabling Previous only
	 * then. From [p1, p2, p3] it leaves [p1] and resumes from p1's token and count, so searchItem
	 * re-fetches page two and pushes it again.
	 */
	private void setPrevNextTokenData() {
		int size = nextTokenList.size();
		if (size == 0) return;
		
		// drop the current page and the previous page; the previous page is re-added by the search
		nextTokenList.remove(nextTokenList.size() - 1);
		nextTokenList.remove(nextTokenList.size() - 1);
		nextToken = null;
		rowNo = 0;
		// get
		NextTokenData nextTokenData = getNextTokenData();
		// If the target is page one, the null token and zero rowNo left above make searchItem
		// fetch from the start.
		if (nextTokenData == null) {
			this.setSearchConditionEnable();
			return;
		}
		
		rowNo = nextTokenData.getStartRowNo() + nextTokenData.getRowCount();
		nextToken = nextTokenData.getNextToken();
		this.setSearchConditionEnable();
	}
	
	/**
	 * Takes the item names from column 1 of each selected row and the domain from the result
	 * label, so deletion applies to the domain the rows came from, not to the combo selection.
	 */
	public void deleteItem(){
		Table resultTable = searchTabView.getResultTable();
		TableItem[] selection = resultTable.getSelection();
		if (selection != null && selection.length != 0) {
			String domainName = searchTabView.getResultDomainNameText().getText();
			List<String> itemNameList = new ArrayList<String>();
			for (TableItem item : selection) {
				itemNameList.add(item.getText(1));
			}
			itemDeleteController.open(this, domainName, itemNameList);
		}
	}

	/**
	 * A new item goes to the domain selected in the combo, and the null item name marks it as new.
	 * When that domain is also the one on screen, the current attribute columns are offered as
	 * empty fields.
	 */
	public void createItem(){
		ItemInputController itemInputController = null;
		try {
			itemInputController = ObjectContainer.createObject(ItemInputController.class);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		int selectionIndex = searchTabView.getDomainNameCombo().getSelectionIndex();
		if (selectionIndex < 0) return;
		String domainName = searchTabView.getDomainNameCombo().getItem(selectionIndex);
		if (domainName == null || domainName.length() == 0) return;

		String resultDomainName = searchTabView.getResultDomainNameText().getText();
		ArrayList<String[]> attrList = new ArrayList();
		if (domainName.equals(resultDomainName)) {
			TableColumn[] columns = searchTabView.getResultTable().getColumns();
			for (int i = 2; i < columns.length; i++) {
				TableColumn col = columns[i];
				attrList.add(new String[]{col.getText(), ""});
			}
		}
		
		itemInputController.open(this, domainName, null, attrList);
	}

	/**
	 * Selects the combo entry equal to the given name and remembers it. With no match, both stay
	 * unchanged.
	 */
	public void setSelectedDomainName(String domainName) {
		String[] items = searchTabView.getDomainNameCombo().getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(domainName)) {
				searchTabView.getDomainNameCombo().select(i);
				selectedDomainName = items[i];
			}
		}
	}
	
	/**
	 * New columns are always added after the existing ones, which keeps the indexes recorded in
	 * columnHash valid.
	 */
	private void createResultTableColumn(String name) {
		TableColumn column = new TableColumn(searchTabView.getResultTable(), SWT.LEFT);
		column.setText(name);
	}
	
	/**
	 * Returns null for empty or non-numeric text such as "abc"; that null is passed on to the
	 * service as the count.
	 */
	private Integer toInteger(String str) {
		try {
			return Integer.valueOf(str);
		} catch (Exception e) {}
		
		return null;
	}
	
	/**
	 * A null list is ignored and leaves both the combo and the assist unchanged. Otherwise the
	 * combo is refilled and the remembered domain is reselected if it is still listed, or
	 * forgotten if it is not.
	 */
	public void setDomainNameList(List<String> domainNameList){
		if (domainNameList == null) return;
		
		assistProcessor.setDomainNameList(domainNameList);
		
		Combo combo = searchTabView.getDomainNameCombo();
		combo.removeAll();
		int selectedIndex = -1;
		for (int i = 0; i < domainNameList.size(); i++) {
			String itemName = domainNameList.get(i);
			if (itemName.equals(this.selectedDomainName)) {
				selectedIndex = i;
			}
			combo.add(itemName);
		}
		if (selectedIndex >= 0) {
			combo.select(selectedIndex);
			this.selectedDomainName = combo.getItem(selectedIndex);
		} else {
			this.selectedDomainName = null;
		}
	}
	
	/**
	 * Returns null when no combo entry is selected; query and item-name searches stop on that.
	 */
	public String getSearchDomainName(){
		Combo domainNameCombo = searchTabView.getDomainNameCombo();
		int selectedDomainIndex = domainNameCombo.getSelectionIndex();
		if (selectedDomainIndex < 0) {
			return null;
		}
		return domainNameCombo.getItem(selectedDomainIndex);
	}
	
	public CTabItem getTabItem() {
		return tabItem;
	}
}
