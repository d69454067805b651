/*
 * Covers the search tab's item operations through the GUI: opening tabs and choosing domains,
 * paging attribute searches, item name search, creating and editing items in the Item入力 dialog,
 * deleting selected items, copying rows to the clipboard and searching a removed domain. Most
 * tests start from fiveItems and compare table columns, read by column name, with expected lists.
 * Results are also read back through the client, so both the table and the stored data are
 * verified.
 */
package controller.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Gui.bound;
import static support.Gui.button;
import static support.Gui.client;
import static support.Gui.column;
import static support.Gui.connect;
import static support.Gui.controls;
import static support.Gui.field;
import static support.Gui.mainView;
import static support.Gui.mode;
import static support.Gui.openTab;
import static support.Gui.press;
import static support.Gui.put;
import static support.Gui.search;
import static support.Gui.shell;
import static support.Gui.textAfter;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import view.MainView;
import view.main.ItemDeleteView;
import view.main.SearchTabView;

public class SearchTabTest {

	private static final RGB RED = new RGB(255, 0, 0);

	/** Connects a new account with the domain "items" holding i1 to i5. */
	private static SearchTabView fiveItems(String accessKey) throws Exception {
		connect(accessKey);
		client().createDomain("items");
		// Item i gets n=i and even=true for i of 2 and 4, false otherwise.
		for (int i = 1; i <= 5; i++) {
			put("items", "i" + i, "n=" + i, "even=" + (i % 2 == 0));
		}
		return openTab("items");
	}

	/**
	 * Sends a Ctrl+key KeyDown straight to the table, used below for Ctrl+C copy and Ctrl+A select
	 * all.
	 */
	private static void key(Table table, char key) {
		Event event = new Event();
		event.stateMask = SWT.CTRL;
		event.keyCode = key;
		table.notifyListeners(SWT.KeyDown, event);
	}

	@Test
	public void newTabAndDomainChoice() throws Exception {
		connect("tab-key");
		client().createDomain("alpha");
		client().createDomain("beta");
		SearchTabView tab = openTab("beta");
		MainView view = mainView();
		// A new tab's title starts with Text, and its combo shows the domain the tab was opened
		// for.
		assertTrue(view.getSearchTabFolder().getSelection().getText().startsWith("Text "));
		assertEquals("beta", tab.getDomainNameCombo().getText());

		// Select domain copies the tree's selection, here the first item alpha, into the current
		// tab's combo.
		view.getDomainTree().setSelection(view.getDomainTree().getItem(0));
		press(view.getSelectDomainButton());
		assertEquals("alpha", tab.getDomainNameCombo().getText());

		client().createDomain("gamma");
		press(view.getDomainListUpdateButton());
		// A refresh updates the combo's items while keeping its current choice.
		assertEquals("[alpha, beta, gamma]", Arrays.asList(tab.getDomainNameCombo().getItems()).toString());
		assertEquals("alpha", tab.getDomainNameCombo().getText());

		CTabItem item = view.getSearchTabFolder().getSelection();
		// The tab is closed by clicking the centre of its close button, whose bounds come from the
		// item's closeRect field; a mouse down and up at the same point make the click.
		Rectangle close = field(item, "closeRect");
		Event click = new Event();
		click.button = 1;
		click.x = close.x + close.width / 2;
		click.y = close.y + close.height / 2;
		view.getSearchTabFolder().notifyListeners(SWT.MouseDown, click);
		view.getSearchTabFolder().notifyListeners(SWT.MouseUp, click);
		assertTrue(item.isDisposed());
		assertTrue(tab.isDisposed());
		// After the tab is gone, choosing a domain still ends with Success.
		press(view.getDomainListUpdateButton());
		view.getDomainTree().setSelection(view.getDomainTree().getItem(1));
		press(view.getSelectDomainButton());
		assertEquals("Success", view.getResultText().getText());
	}

	@Test
	public void createItemInTheDialog() throws Exception {
		connect("create-item-key");
		client().createDomain("notes");
		SearchTabView tab = openTab("notes");
		search(tab, "");
		press(tab.getCreateButton());
		Shell dialog = shell("Item入力");
		assertEquals("notes", textAfter(dialog, "Domain").getText());
		// color is added twice and size is removed by name, so blue, the last color, is saved and
		// the item ends with one attribute.
		String[][] inputs = {{"color", "red"}, {"size", "L"}, {"color", "blue"}};
		for (String[] input : inputs) {
			textAfter(dialog, "Name").setText(input[0]);
			textAfter(dialog, "Value").setText(input[1]);
			press(button(dialog, "追加"));
		}
		textAfter(dialog, "Name").setText("size");
		press(button(dialog, "削除"));

		// Saving without an ItemName keeps the dialog open and shows a message naming ItemName in
		// red in its multi-line text.
		press(button(dialog, "保存"));
		assertFalse(dialog.isDisposed());
		for (Control control : controls(dialog)) {
			if (control instanceof Text && (control.getStyle() & SWT.MULTI) != 0) {
				assertTrue(((Text) control).getText().contains("ItemName"));
				assertEquals(RED, control.getForeground().getRGB());
			}
		}

		textAfter(dialog, "ItemName").setText("n1");
		press(button(dialog, "保存"));
		assertTrue(dialog.isDisposed());
		assertEquals("[n1]", column(tab, "ItemName").toString());
		assertEquals("[blue]", column(tab, "color").toString());
		assertEquals(1, client().get("notes", "n1").getAttribute().size());
	}

	@Test
	public void attributeSearchPagesThroughTheItems() throws Exception {
		SearchTabView tab = fiveItems("paging-key");
		// A page size of 2 splits five items into pages of 2, 2 and 1; No keeps counting across
		// pages, so the second page shows 3 and 4.
		tab.getSearchCountText().setText("2");
		search(tab, "");
		assertEquals("items", tab.getResultDomainNameText().getText());
		assertEquals("[1, 2]", column(tab, "No").toString());
		assertEquals("[i1, i2]", column(tab, "ItemName").toString());
		assertEquals("[1, 2]", column(tab, "n").toString());
		assertEquals("[false, true]", column(tab, "even").toString());
		// Previous is disabled on the first page and next on the last.
		assertFalse(tab.getPreviousButton().isEnabled());

		press(tab.getNextButton());
		assertEquals("[3, 4]", column(tab, "No").toString());
		assertEquals("[i3, i4]", column(tab, "ItemName").toString());
		press(tab.getNextButton());
		assertEquals("[i5]", column(tab, "ItemName").toString());
		assertFalse(tab.getNextButton().isEnabled());
		assertTrue(tab.getPreviousButton().isEnabled());

		press(tab.getPreviousButton());
		assertEquals("[3, 4]", column(tab, "No").toString());
		assertTrue(tab.getNextButton().isEnabled());
	}

	@Test
	public void itemNameSearch() throws Exception {
		SearchTabView tab = fiveItems("item-name-key");
		// Item name mode finds the item with the typed name; an unknown name empties the table.
		mode(tab, tab.getItemNameSearchRadioButton());
		search(tab, "i3");
		assertEquals("[i3]", column(tab, "ItemName").toString());
		assertEquals("[3]", column(tab, "n").toString());
		search(tab, "nope");
		assertEquals(0, tab.getResultTable().getItemCount());
	}

	@Test
	public void editItemByDoubleClick() throws Exception {
		SearchTabView tab = fiveItems("edit-key");
		search(tab, "");
		// Double-clicking the second row opens the dialog for i2; adding n=22 replaces 2, and
		// removing even leaves one attribute.
		tab.getResultTable().setSelection(1);
		tab.getResultTable().notifyListeners(SWT.MouseDoubleClick, new Event());
		Shell dialog = shell("Item入力");
		assertEquals("i2", textAfter(dialog, "ItemName").getText());
		textAfter(dialog, "Name").setText("n");
		textAfter(dialog, "Value").setText("22");
		press(button(dialog, "追加"));
		textAfter(dialog, "Name").setText("even");
		press(button(dialog, "削除"));
		press(button(dialog, "保存"));

		assertTrue(dialog.isDisposed());
		assertEquals("[1, 22, 3, 4, 5]", column(tab, "n").toString());
		assertEquals(1, client().get("items", "i2").getAttribute().size());
	}

	@Test
	public void deleteSelectedItems() throws Exception {
		SearchTabView tab = fiveItems("delete-items-key");
		search(tab, "");
		// Rows 0 and 2 are i1 and i3; cancel leaves all five stored, while delete removes both and
		// the table shows the rest.
		tab.getResultTable().setSelection(new int[] {0, 2});
		press(tab.getDeleteButton());
		ItemDeleteView dialog = field(bound("itemDeleteController"), "itemDeleteView");
		assertEquals("items", dialog.getDomainNameText().getText());
		assertEquals("i1", dialog.getItemNameTable().getItem(0).getText());
		assertEquals("i3", dialog.getItemNameTable().getItem(1).getText());
		press(dialog.getCancelButton());
		assertTrue(dialog.getSShell().isDisposed());
		assertEquals(5, client().queryWithAttribute("items", null, null, null, null).getItem().size());

		press(tab.getDeleteButton());
		dialog = field(bound("itemDeleteController"), "itemDeleteView");
		press(dialog.getDeleteButton());
		assertTrue(dialog.getSShell().isDisposed());
		assertEquals("[i2, i4, i5]", column(tab, "ItemName").toString());
		assertEquals(3, client().queryWithAttribute("items", null, null, null, null).getItem().size());
	}

	@Test
	public void copySelectAllAndClear() throws Exception {
		SearchTabView tab = fiveItems("copy-key");
		search(tab, "");
		Table table = tab.getResultTable();
		table.setSelection(new int[] {1, 2});
		// Copy puts a header row and each selected row on the clipboard, tab separated with CRLF
		// line ends; the attribute columns may come in either order, so both are accepted.
		key(table, 'c');
		Clipboard clipboard = new Clipboard(Display.getDefault());
		String[] lines = ((String) clipboard.getContents(TextTransfer.getInstance())).split("\r\n");
		assertEquals(3, lines.length);
		assertTrue(lines[0].matches("No\tItemName\t(n\teven|even\tn)"));
		assertTrue(lines[1].matches("2\ti2\t(2\ttrue|true\t2)"));
		assertTrue(lines[2].matches("3\ti3\t(3\tfalse|false\t3)"));
		// The test created this Clipboard, so it disposes it.
		clipboard.dispose();
		key(table, 'a');
		assertEquals(5, table.getSelectionCount());

		press(tab.getClearButton());
		assertEquals("", tab.getInputTextArea().getTextWidget().getText());
	}

	@Test
	public void searchNeedsAnExistingDomain() throws Exception {
		SearchTabView tab = fiveItems("no-domain-key");
		search(tab, "");
		TableItem[] before = tab.getResultTable().getItems();
		// With no domain chosen a search changes nothing: the same TableItem objects remain.
		tab.getDomainNameCombo().deselectAll();
		search(tab, "");
		assertTrue(Arrays.equals(before, tab.getResultTable().getItems()));

		tab.getDomainNameCombo().select(0);
		// Once the domain is deleted through the client, a search reports an error naming items,
		// in red.
		client().deleteDomain("items");
		search(tab, "");
		assertTrue(mainView().getResultText().getText().contains("items"));
		assertEquals(RED, mainView().getResultText().getForeground().getRGB());
	}
}
