/*
 * Edits the name/value attributes of one item in a domain. open stores the caller's data and opens
 * the view, then init fills the domain and item fields, builds a two-column table from attrList
 * and hooks up the buttons. Add and Delete change only the table, and Delete also records each
 * removed name in deleteAttrSet. Save sends every remaining row, plus the removed names, to
 * ItemService.saveAttributes. On success it refreshes the search tab and closes the dialog.
 */
package controller.main;

import annotation.AutoBind;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import service.ItemService;

import view.main.ItemInputView;

public class ItemInputController {

	private ItemInputView itemInputView = new ItemInputView();

	@AutoBind
	private ItemService itemService;
	private SearchTabController searchTabController;
	private String selectedItemName;
	private String selectedDomainName;
	/**
	 * Holds the names removed from the table; saveAttribute drops any name that is back in the
	 * table before passing the set to the service as names to delete.
	 */
	private HashSet<String> deleteAttrSet = new HashSet<String>();
	/**
	 * Each entry holds the attribute name at index 0 and its value at index 1; null leaves the
	 * table empty.
	 */
	private List<String[]> attrList = null;

	/**
	 * When itemName is null or empty, init leaves the item name field as the view provides it.
	 */
	public void open(SearchTabController searchTabController, String domainName, String itemName,
			List<String[]> attrList) {
		this.searchTabController = searchTabController;
		this.attrList = attrList;
		selectedItemName = itemName;
		selectedDomainName = domainName;
		itemInputView.open();
		init();
	}

	public void close() {
		itemInputView.close();
	}

	public void init() {
		itemInputView.getDomainNameText().setText(selectedDomainName);
		if (selectedItemName != null && selectedItemName.length() > 0) {
			itemInputView.getItemNameText().setText(selectedItemName);
		}

		itemInputView.getAddAttrButton().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				addAttribute();
			}
		});

		itemInputView.getDeleteAttrButton().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				deleteAttribute();
			}
		});

		initTable();

		itemInputView.getSaveButton().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				saveAttribute();
			}
		});

		itemInputView.getCancelButton().addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
	}

	private void initTable() {
		Table table = itemInputView.getAttributeTable();
		TableColumn col = new TableColumn(table, SWT.LEFT);
		col.setText("Name");
		col.setWidth(100);
		col = new TableColumn(table, SWT.LEFT);
		col.setText("Value");
		col.setWidth(270);
		// Each array needs at least two elements, or the index 1 read throws.
		if (attrList != null) {
			for (int i = 0; i < attrList.size(); i++) {
				TableItem item = new TableItem(table, SWT.NONE);
				String[] attr = attrList.get(i);
				item.setText(0, attr[0]);
				item.setText(1, attr[1]);
			}
		}

		// Selecting a row copies its name and value into the input fields
		table.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				TableItem[] selection = table.getSelection();
				// Nothing happens when no row or more than one row is selected, so the input
				// fields are only overwritten from a single row.
				if (selection == null || selection.length != 1) {
					return;
				}
				TableItem tableItem = selection[0];
				itemInputView.getInputAttrNameText().setText(tableItem.getText(0));
				itemInputView.getInputAttrValueText().setText(tableItem.getText(1));
			}
		});
	}

	/**
	 * The name must be non-empty, but the value may be empty. Matching uses exact, case-sensitive
	 * equals. With a row "color"="red", entering "color"/"blue" updates that row, while
	 * "Color"/"blue" adds a new row.
	 */
	private void addAttribute() {
		Text nameText = itemInputView.getInputAttrNameText();
		Text valueText = itemInputView.getInputAttrValueText();
		if (nameText.getText() == null || nameText.getText().length() == 0)
			return;

		Table table = itemInputView.getAttributeTable();
		// An existing attribute with the same name only gets its value updated
		for (TableItem item : table.getItems()) {
			String text = item.getText(0);
			if (text.equals(nameText.getText())) {
				item.setText(1, valueText.getText());
				return;
			}
		}

		TableItem item = new TableItem(table, SWT.BORDER);
		item.setText(new String[] { nameText.getText(), valueText.getText(),});
	}

	/**
	 * Removes only the first row whose name equals the name field and records that name. If no row
	 * matches, nothing is recorded.
	 */
	private void deleteAttribute() {
		String name = itemInputView.getInputAttrNameText().getText();
		if (name == null || name.length() == 0)
			return;

		Table table = itemInputView.getAttributeTable();
		for (TableItem item : table.getItems()) {
			String text = item.getText(0);
			if (text.equals(name)) {
				item.dispose();
				deleteAttrSet.add(name);
				break;
			}
		}
	}

	/**
	 * Sends the table's current contents, not attrList. For example, if "size" is deleted and then
	 * re-added as "L", the loop removes "size" from deleteAttrSet and puts size=L in the hash, so
	 * it is saved instead of deleted. If two rows share a name, the later row's value wins. The
	 * domain and item names are read from the text fields, so an edited item name is what gets
	 * saved.
	 */
	private void saveAttribute() {
		TableItem[] items = itemInputView.getAttributeTable().getItems();
		Hashtable<String, String> attrHash = new Hashtable<String, String>();
		for (TableItem item : items) {
			deleteAttrSet.remove(item.getText(0));
			attrHash.put(item.getText(0), item.getText(1));
		}
		String domainName = itemInputView.getDomainNameText().getText();
		String itemName = itemInputView.getItemNameText().getText();
		itemService.saveAttributes(domainName, itemName, attrHash, deleteAttrSet);
		setResultMessage(itemService.getErrorMessage());
		if (!itemService.isError()) {
			searchTabController.refleshTableItemList();
			close();
		}
	}

	/**
	 * A null message means success and is shown as "Success" in blue; anything else is shown as
	 * error text in red.
	 */
	public void setResultMessage(String errorMessage) {
		Text resultText = itemInputView.getResultText();
		if (errorMessage == null) {
			resultText.setText("Success");
			resultText.setForeground(new Color(Display.getDefault(), 0, 0, 255));
		} else {
			resultText.setText(errorMessage);
			resultText.setForeground(new Color(Display.getDefault(), 255, 0, 0));
		}
	}
}
