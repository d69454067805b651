/*
 * Drives the main window: the static entry point sets up the object container and opens the bound
 * controller, and construction attaches every menu, button, tree and tab listener before loading
 * saved accounts into the account combo. Connecting an account fetches the domain names, fills the
 * tree (capped at ten in trial mode) and pushes the same list to each open search tab. Search tabs
 * are tracked in a map from tab item to controller, and the selected tab's controller receives the
 * domain picked in the tree. Domain queries report through the result text, which turns blue on
 * success and red with the error message.
 */
package controller;

import annotation.AutoBind;

import com.amazonaws.sdb.model.DomainMetadataResult;

import controller.main.SearchTabController;

import core.ObjectContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import model.AccountData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import service.AccountService;
import service.DomainService;

import util.AccountFileUtil;

import view.MainView;

public class MainController {

	/**
	 * Starts true; while set, the window title and a notice label mark trial mode and
	 * showDomainList keeps at most ten domains.
	 */
	private boolean isTrial = true;

	private MainView mainView;

	@AutoBind
	private DomainService domainService;

	@AutoBind
	private AccountService accountService;

	@AutoBind
	private AccountListController accountListController;

	@AutoBind
	private DomainCreateController domainCreateController;

	@AutoBind
	private DomainDeleteController domainDeleteController;

	/**
	 * Filled by loadAccount in the same order as the combo entries, so a combo selection index is
	 * also an index into this list.
	 */
	private List<AccountData> accountDataList;

	/**
	 * Last successfully fetched, possibly trimmed, domain list; handed to each new search tab, and
	 * still null until the first successful fetch.
	 */
	private List<String> domainNameList;

	/**
	 * Maps each open tab to its controller; entries are added in createSearchTab and removed when
	 * the tab closes, and every showDomainList refresh walks its values.
	 */
	private Map<CTabItem, SearchTabController> searchTabMap = new Hashtable<CTabItem, SearchTabController>();

	/**
	 * Target of the select-domain button; set when a tab is created or selected, cleared when that
	 * tab closes, and the button does nothing while it is null.
	 */
	private SearchTabController selectedSearchTabController;

	/**
	 * Only ever increases, so labels are not reused: opening three tabs and closing the second
	 * leaves "Text 1" and "Text 3", and the next tab is "Text 4".
	 */
	private int searchTabIndex = 0;

	public static void main(String[] args) throws Exception {

		ObjectContainer.init();

		// Fetches the controller by its bind name from the container instead of calling the
		// constructor directly.
		MainController mainController = (MainController)ObjectContainer.getInstance().getBindObject("mainController");

		mainController.open();
	}

	public MainController() {
		// The view must exist before init, because init reads its widgets to set the title and
		// attach listeners.
		mainView = new MainView();

		init();
	}

	public void open() {
		mainView.open();
	}

	public void close() {
		mainView.getSShell().close();
	}

	public void init() {

		String title = "SimpleDBEditor";

		if(isTrial){
			title += " Trial";

			mainView.getTrialInfoLabel().setText("Trial version\u306e\u8868\u793a\u30c9\u30e1\u30a4\u30f3\u6570\u306f\n10\u307e\u3067\u3067\u3059\u3002");
			// The label was laid out empty: lay the window out again so the text shows.
			mainView.getSShell().layout(true, true);
		}

		mainView.getSShell().setText(title);


		//イベント初期化
		initMenu();
		initLeftArea();
		initRightArea();


		//画面再描画

		loadAccount();
	}

	public void initMenu(){
		mainView.getAccountMenuItem().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				accountListController.open();
			}
		});

		mainView.getExitMenuItem().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
	}

	public void initLeftArea(){
		mainView.getAccountConnectButton().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				connectAccount();
			}
		});

		mainView.getAccountDisconnectButton().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				disconnectAccount();
			}
		});
		// Disconnect stays disabled until connectAccount succeeds in fetching the domain list.
		mainView.getAccountDisconnectButton().setEnabled(false);

		mainView.getDomainListUpdateButton().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				showDomainList();
			}
		});

		mainView.getCreateDomainButton().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				domainCreateController.open();
			}
		});

		mainView.getDeleteDomainButton().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {

				//選択されたTreeItemを取得
				TreeItem[] items = mainView.getDomainTree().getSelection();
				if (items == null || items.length == 0) {
					return;
				}
				// Uses the text of the first selected item, at whatever level of the tree it sits.
				domainDeleteController.open(items[0].getText());
			}
		});

		mainView.getDomainTree().addTreeListener(new TreeListener() {
			public void treeCollapsed(TreeEvent e) {
			}
			public void treeExpanded(TreeEvent e) {
				TreeItem item = (TreeItem)e.item;
				// Each expansion fetches the metadata again and replaces the children built
				// earlier.
				showDomainInfo(item);
			}
		});
	}

	public void initRightArea(){

		mainView.getNewTabButton().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				//選択されたTreeItemを取得

				TreeItem[] items = mainView.getDomainTree().getSelection();
				if(items == null || items.length == 0) {
					return;
				}

				// Returns null if the controller could not be created, in which case no tab was
				// added.
				SearchTabController ctrl = createSearchTab();

				if (ctrl != null) {
					ctrl.setSelectedDomainName(items[0].getText());
				}
			}
		});

		mainView.getSelectDomainButton().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {

				TreeItem[] items = mainView.getDomainTree().getSelection();
				if(items == null || items.length == 0) {
					return;
				}

				if(selectedSearchTabController == null ) {
					return;
				}

				String domainName = items[0].getText();
				selectedSearchTabController.setSelectedDomainName(domainName);
			}
		});

		mainView.getSearchTabFolder().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e)	{
			}
			public void widgetSelected(SelectionEvent e) {

				CTabItem tabItem = mainView.getSearchTabFolder().getSelection();

				// This lookup is what makes a tab the target of the select-domain button.
				selectedSearchTabController = searchTabMap.get(tabItem);
			}
		});

		mainView.getSearchTabFolder().addCTabFolder2Listener(new CTabFolder2Listener() {
			public void close(CTabFolderEvent e) {
				// The closed tab's controller gets no more domain updates, and its view is released.
				if (searchTabMap.remove(e.item) == selectedSearchTabController) {
					selectedSearchTabController = null;
				}
				((CTabItem) e.item).getControl().dispose();
			}
			public void maximize(CTabFolderEvent e) {
			}
			public void minimize(CTabFolderEvent e) {
			}

			public void restore(CTabFolderEvent e) {
			}
			public void showList(CTabFolderEvent e) {
			}

		});
	}

	public void loadAccount() {
		accountDataList = AccountFileUtil.loadList();

		Combo accountCombo = mainView.getAccountCombo();
		int selectionIndex = accountCombo.getSelectionIndex();
		String oldName = null;

		// Remembers the selected name so it can be reselected after the combo is rebuilt; on the
		// first call nothing is selected, oldName stays null and no entry matches.
		if (selectionIndex >= 0) {
			oldName = accountCombo.getItem(selectionIndex);
		}

		accountCombo.removeAll();

		int index = -1;
		int size = accountDataList.size();
		for (int i = 0; i < size; i++) {
			AccountData data = accountDataList.get(i);
			accountCombo.add(data.getName());

			if(data.getName().equals(oldName)) {
				// With duplicate names the last match wins: entries A, B, A with A selected
				// reselect index 2.
				index = i;
			}
		}

		if (index >= 0) {
			accountCombo.select(index);
		}
	}

	public void connectAccount(){
		//選択中のAccountを取得
		Combo accountCombo = mainView.getAccountCombo();
		if (accountCombo.getSelectionIndex() == -1) {
			return ;
		}

		// Valid because loadAccount added the combo items in list order.
		AccountData accountData = accountDataList.get(accountCombo.getSelectionIndex());

		accountService.connectAccount(
				accountData.getAccessKey(),
				accountData.getSecretKey());

		boolean ret = showDomainList();

		// On a failed fetch the combo and connect button stay enabled so another account can be
		// picked; the error text is already shown.
		if (ret) {
			//接続ボタンの押下不可
			accountCombo.setEnabled(false);
			mainView.getAccountConnectButton().setEnabled(false);
			mainView.getAccountDisconnectButton().setEnabled(true);
		}
	}

	public void disconnectAccount(){
		//接続Accountを解除
		accountService.disconnectAccount();

		//接続ボタンの押下可
		mainView.getAccountCombo().setEnabled(true);
		mainView.getAccountConnectButton().setEnabled(true);
		mainView.getAccountDisconnectButton().setEnabled(false);
	}

	/**
	 * Domain一覧表示
	 * @return 取得に成功した場合true
	 */
	public boolean showDomainList(){

		List<String> newDomainNameList = domainService.getDomainNameList();

		// Called before the check so that a success also replaces any earlier error text.
		setResultMessage(domainService.getErrorMessage());

		if (domainService.getErrorMessage() != null) {
			//サービスの呼び出しに失敗
			return false;
		}

		// The count shows the real total before the trial cap: with 15 domains it reads 15 while
		// the tree lists only the first ten.
		mainView.getDomainCountText().setText("" + newDomainNameList.size());

		if (isTrial && newDomainNameList.size() > 10) {
			newDomainNameList = newDomainNameList.subList(0, 10);
		}

		//フィールドに保持
		domainNameList = newDomainNameList;

		//一度削除
		mainView.getDomainTree().removeAll();

		// Each top-level item gets one empty child so the tree shows an expand arrow; expanding it
		// fires showDomainInfo, which replaces that child.
		for(String domainName : newDomainNameList){
			TreeItem item = createTreeItem(mainView.getDomainTree());
			item.setText(domainName);
			item.setExpanded(false);

			//展開可能にするためのダミー子要素
			createTreeItem(item);
		}

		Collection<SearchTabController> searchTabControllerList = searchTabMap.values();

		for (SearchTabController searchTabController : searchTabControllerList) {
			// Open tabs receive the trimmed list, the same one kept in domainNameList.
			searchTabController.setDomainNameList(newDomainNameList);
		}

		return true;
	}

	private void showDomainInfo(TreeItem treeItem){
		DomainMetadataResult domainInfo = domainService.getDomainInfo(treeItem.getText());
		setResultMessage(domainService.getErrorMessage());

		// On failure the tree item keeps its current children, including the empty placeholder.
		if (domainService.getErrorMessage() != null) {
			return;
		}

		// Clears the placeholder or the rows from an earlier expansion before adding the seven
		// metadata rows.
		treeItem.removeAll();
		TreeItem item = createTreeItem(treeItem);
		item.setText("AttributeNameCount       : " + domainInfo.getAttributeNameCount());
		item = createTreeItem(treeItem);
		item.setText("AttributeNamesSizeBytes  : " + domainInfo.getAttributeNamesSizeBytes());
		item = createTreeItem(treeItem);
		item.setText("AttributeValueCount      : " + domainInfo.getAttributeValueCount());
		item = createTreeItem(treeItem);
		item.setText("AttributeValuesSizeBytes : " + domainInfo.getAttributeValuesSizeBytes());
		item = createTreeItem(treeItem);
		item.setText("ItemCount                : " + domainInfo.getItemCount());
		item = createTreeItem(treeItem);
		item.setText("ItemNamesSizeBytes       : " + domainInfo.getItemNamesSizeBytes());
		item = createTreeItem(treeItem);
		Calendar cal = Calendar.getInstance();
		// Appending three zeros turns a seconds value into milliseconds as text, e.g. "1300000000"
		// becomes 1300000000000.
		cal.setTimeInMillis(Long.parseLong(domainInfo.getTimestamp()+"000"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		item.setText("Timestamp                : " + sdf.format(cal.getTime()));
	}

	public void setResultMessage(String errorMessage) {
		Text resultText = mainView.getResultText();

		// A null message means the last call succeeded: RGB 0,0,255 (blue) for "Success",
		// otherwise 255,0,0 (red) with the message itself.
		if (errorMessage == null) {
			resultText.setText("Success");
			resultText.setForeground(new Color(Display.getDefault(), 0, 0, 255));
		} else {
			resultText.setText(errorMessage);
			resultText.setForeground(new Color(Display.getDefault(), 255, 0, 0));
		}

	}

	private TreeItem createTreeItem(Tree tree) {
		return new TreeItem(tree, SWT.NONE);
	}

	private TreeItem createTreeItem(TreeItem treeItem) {
		return new TreeItem(treeItem, SWT.NONE);
	}

	private SearchTabController createSearchTab() {
		SearchTabController searchTabController;

		try {
			// Any exception here is printed and ends tab creation before a tab item exists.
			searchTabController = ObjectContainer.createObject(SearchTabController.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		CTabItem tabItem = new CTabItem(mainView.getSearchTabFolder(), SWT.CLOSE);
		// The new tab is selected here and its controller becomes the target below, the same
		// effect a tab selection event has.
		mainView.getSearchTabFolder().setSelection(tabItem);

		searchTabIndex++;
		tabItem.setText("Text " + searchTabIndex + "  ");

		//SearchTabを開く
		searchTabController.open(tabItem, domainNameList);

		searchTabMap.put(tabItem, searchTabController);
		selectedSearchTabController = searchTabController;

		return searchTabController;
	}

}
