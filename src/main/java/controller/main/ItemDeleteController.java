/*
 * Shows a dialog that confirms and deletes a list of item names in one domain. The caller's open
 * stores the domain, the names and the search tab, opens the view, then init fills the domain
 * field and the single-column table and hooks up the Delete and Cancel buttons. Delete passes the
 * whole list to ItemService, shows the service's message, and on success refreshes the search
 * tab's item list and closes the dialog.
 */
package controller.main;

import annotation.AutoBind;

import java.util.List;

import org.apache.commons.lang.StringUtils;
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

import view.main.ItemDeleteView;

public class ItemDeleteController {

	private ItemDeleteView itemDeleteView = new ItemDeleteView();

	@AutoBind
	private ItemService itemService;
	private SearchTabController searchTabController;
	private String domainName;
	private List<String> itemNameList;

	/**
	 * Returns without opening anything when the domain name or the name list is null or empty; the
	 * fields are set before init because init reads them.
	 */
	public void open(SearchTabController searchTabController, String domainName, List<String> itemNameList) {
		if (domainName == null || domainName.length() == 0)
			return;
		if (itemNameList == null || itemNameList.size() == 0)
			return;
		this.searchTabController = searchTabController;
		this.domainName = domainName;
		this.itemNameList = itemNameList;
		itemDeleteView.open();
		init();
	}

	public void close() {
		itemDeleteView.close();
	}

	public void init() {
		itemDeleteView.getDomainNameText().setText(domainName);
		itemDeleteView.getDeleteButton().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				deleteAttributes();
			}
		});
		itemDeleteView.getCancelButton().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});

		initTable();
	}

	/**
	 * One 280-wide column, with one row per name in list order; the rows are for display only.
	 */
	private void initTable() {
		Table table = itemDeleteView.getItemNameTable();
		TableColumn col = new TableColumn(table, SWT.LEFT);
		col.setText("ItemName");
		col.setWidth(280);
		if (itemNameList != null) {

			for (String itemName : itemNameList) {
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(itemName);
			}
		}
	}

	/**
	 * After the service call, the message and error flag are read back from the service; on error
	 * the dialog stays open so the red message stays visible.
	 */
	public void deleteAttributes() {
		if (StringUtils.isEmpty(domainName) || itemNameList == null || itemNameList.size() == 0)
			return;
		itemService.deleteItemNameList(domainName, itemNameList);
		setResultMessage(itemService.getErrorMessage());
		if (!itemService.isError()) {
			searchTabController.refleshTableItemList();
			close();
		}
	}

	/**
	 * A null message counts as success and is shown as "Success" in blue (0,0,255); any other text
	 * is shown in red (255,0,0).
	 */
	public void setResultMessage(String errorMessage) {
		Text resultText = itemDeleteView.getResultText();
		if (errorMessage == null) {
			resultText.setText("Success");
			resultText.setForeground(new Color(Display.getDefault(), 0, 0, 255));
		} else {
			resultText.setText(errorMessage);
			resultText.setForeground(new Color(Display.getDefault(), 255, 0, 0));
		}
	}
}
