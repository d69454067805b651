/*
 * Runs searches in a search tab over a domain of six fruits and compares the ItemName column with
 * the expected items. One test uses the bracketed attribute query syntax, one the select syntax,
 * and one checks the content assist proposals offered in each search mode. Failed queries are
 * checked through the red message in the main window, while the table keeps the previous result.
 */
package controller.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Gui.client;
import static support.Gui.column;
import static support.Gui.connect;
import static support.Gui.mainView;
import static support.Gui.mode;
import static support.Gui.openTab;
import static support.Gui.press;
import static support.Gui.put;
import static support.Gui.search;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

import support.Gui;
import view.main.SearchTabView;

public class QueryTest {

	private static final RGB RED = new RGB(255, 0, 0);

	/** Connects a new account whose domain "shop" holds six fruits. */
	private static SearchTabView shop(String accessKey) throws Exception {
		connect(accessKey);
		client().createDomain("shop");
		// Prices are padded to two digits so string order matches number order; for example '08'
		// sorts before '10', which the range queries below rely on.
		put("shop", "apple", "color=red", "price=15", "size=S", "name=apple");
		put("shop", "apricot", "color=orange", "price=08", "size=L", "name=apricot");
		put("shop", "banana", "color=yellow", "price=12", "size=L", "name=banana");
		put("shop", "cherry", "color=red", "price=25", "size=S", "name=cherry");
		put("shop", "grape", "color=red", "price=18", "size=M", "name=grape");
		put("shop", "kiwi", "color=brown", "price=05", "size=M", "name=kiwi");
		Hashtable<String, String> green = new Hashtable<String, String>();
		green.put("color", "green");
		// Passing false adds green to kiwi beside brown, so kiwi matches color = green while still
		// failing color = red.
		client().putAttributes("shop", "kiwi", green, false);
		return openTab("shop");
	}

	private static String names(SearchTabView tab) {
		return column(tab, "ItemName").toString();
	}

	@Test
	public void queryExpressionsInAttributeMode() throws Exception {
		SearchTabView tab = shop("query-key");
		search(tab, "['color' = 'red']");
		assertEquals("[apple, cherry, grape]", names(tab));
		search(tab, "['color' = 'green']");
		assertEquals("[kiwi]", names(tab));
		search(tab, "['price' > '10' and 'price' < '20']");
		assertEquals("[apple, banana, grape]", names(tab));
		// Price below 06 picks kiwi (05) and starts-with 2 picks cherry (25).
		search(tab, "['price' < '06' or 'price' starts-with '2']");
		assertEquals("[cherry, kiwi]", names(tab));
		search(tab, "['color' = 'red'] union ['size' = 'L']");
		assertEquals("[apple, apricot, banana, cherry, grape]", names(tab));
		// The red items are apple S, cherry S and grape M; removing size S leaves grape.
		search(tab, "['color' = 'red'] intersection not ['size' = 'S']");
		assertEquals("[grape]", names(tab));
		search(tab, "not ['color' = 'red']");
		assertEquals("[apricot, banana, kiwi]", names(tab));
		// Descending by price gives 25, 18, 15, that is cherry, grape, apple.
		search(tab, "['color' = 'red'] sort 'price' desc");
		assertEquals("[cherry, grape, apple]", names(tab));
		assertEquals("Success", mainView().getResultText().getText());

		// A malformed query leaves the previous table in place and reports the parse error in red.
		search(tab, "['color' = 'red'");
		assertTrue(mainView().getResultText().getText().contains("']' expected"));
		assertEquals(RED, mainView().getResultText().getForeground().getRGB());
		assertEquals("[cherry, grape, apple]", names(tab));
		// A bracket that compares two different attributes is refused with a message about one
		// attribute name.
		search(tab, "['color' = 'red' and 'size' = 'S']");
		assertTrue(mainView().getResultText().getText().contains("one attribute name"));
	}

	@Test
	public void selectInQueryMode() throws Exception {
		SearchTabView tab = shop("select-key");
		mode(tab, tab.getSelectSearchRadioButton());
		// In select mode an empty input is filled in with a select-all query on the chosen domain,
		// with the name in backquotes.
		search(tab, "");
		assertEquals("select * from `shop`", tab.getInputTextArea().getTextWidget().getText());
		assertEquals("[apple, apricot, banana, cherry, grape, kiwi]", names(tab));
		assertEquals("shop", tab.getResultDomainNameText().getText());

		// Newlines and tabs count as whitespace, and the domain name may appear without quotes.
		search(tab, "select *\nfrom shop\twhere color = 'red'");
		assertEquals("[apple, cherry, grape]", names(tab));
		assertEquals("shop", tab.getResultDomainNameText().getText());

		// limit 2 returns the first two red items by price, apple 15 and grape 18; next then
		// fetches the remaining cherry.
		search(tab, "select * from shop where color = 'red' order by price limit 2");
		assertEquals("[apple, grape]", names(tab));
		assertTrue(tab.getNextButton().isEnabled());
		press(tab.getNextButton());
		assertEquals("[cherry]", names(tab));

		// count(*) yields one row named Domain with a Count column; sizes S and M match apple,
		// cherry, grape and kiwi, so 4.
		search(tab, "SELECT count(*) FROM `shop` WHERE size IN ('S', 'M')");
		assertEquals("[Domain]", names(tab));
		assertEquals("[4]", column(tab, "Count").toString());
		// Only the item name is selected, so the table has two columns.
		search(tab, "select itemName() from shop where name like 'ap%'");
		assertEquals("[apple, apricot]", names(tab));
		assertEquals(2, tab.getResultTable().getColumnCount());
		// A double-quoted literal is accepted too; prices 10 to 20 give apple, banana and grape,
		// and banana is then excluded by name.
		search(tab, "select color from shop where price between \"10\" and '20' and not itemName() = 'banana'");
		assertEquals("[apple, grape]", names(tab));
		assertEquals("[red, red]", column(tab, "color").toString());
		// Every item has a size, so only kiwi matches, through its green color.
		search(tab, "select * from shop where (size is null or color = 'green') order by itemName() desc");
		assertEquals("[kiwi]", names(tab));

		search(tab, "select * frm shop");
		assertTrue(mainView().getResultText().getText().contains("'from' expected"));
		assertEquals(RED, mainView().getResultText().getForeground().getRGB());
	}

	/** Types the text into the tab's input, presses Ctrl+Space and reads the proposals shown. */
	private static List<String> proposals(SearchTabView tab, String text) {
		StyledText input = tab.getInputTextArea().getTextWidget();
		input.setText(text);
		input.setCaretOffset(text.length());
		// The caret is placed at the end and the widget focused before the key event, so the
		// proposals are for the whole typed text.
		input.forceFocus();
		Event event = new Event();
		// Ctrl+Space is sent as a raw KeyDown event, then pending events are flushed so the popup
		// can open.
		event.stateMask = SWT.CTRL;
		event.character = ' ';
		event.keyCode = ' ';
		input.notifyListeners(SWT.KeyDown, event);
		Gui.flush();
		List<String> shown = new ArrayList<String>();
		for (Shell shell : Display.getDefault().getShells()) {
			for (Control control : Gui.controls(shell)) {
				// Any visible shell other than the tab's own that holds a table is read as the
				// proposal popup; its rows are collected and it is closed so the next call starts
				// without one.
				if (control instanceof Table && shell.isVisible() && shell != tab.getShell()) {
					for (TableItem item : ((Table) control).getItems()) {
						shown.add(item.getText());
					}
					shell.close();
				}
			}
		}
		return shown;
	}

	@Test
	public void contentAssistFollowsTheMode() throws Exception {
		SearchTabView tab = shop("assist-key");
		search(tab, "");
		// Attribute mode offers keywords and column names, select mode adds select and domain
		// names, and item name mode offers nothing.
		assertEquals("[starts-with, sort, size - column]", proposals(tab, "s").toString());
		assertEquals("[color - column]", proposals(tab, "['c").toString());
		mode(tab, tab.getSelectSearchRadioButton());
		assertEquals("[select, shop - domain, size - column]", proposals(tab, "s").toString());
		assertEquals("[itemName() - column]", proposals(tab, "select item").toString());
		mode(tab, tab.getItemNameSearchRadioButton());
		assertEquals("[]", proposals(tab, "s").toString());
	}
}
