/*
 * Drives the main window's domain features through the GUI: connecting and disconnecting an
 * account, listing, creating, deleting and expanding domains. Domains are created through the
 * client and then loaded into the window by pressing the update or connect button, so the tree
 * shows only what the last refresh loaded. Each test connects with its own access key. treeNames
 * and treeItem read only the tree's top-level items.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Gui.answerBox;
import static support.Gui.client;
import static support.Gui.connect;
import static support.Gui.field;
import static support.Gui.bound;
import static support.Gui.mainView;
import static support.Gui.press;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import view.DomainCreateView;
import view.DomainDeleteView;
import view.MainView;

public class DomainTest {

	static final RGB RED = new RGB(255, 0, 0);

	/**
	 * Top-level item texts in tree order, compared with strings such as [albums, books].
	 */
	static List<String> treeNames() throws Exception {
		List<String> names = new ArrayList<String>();
		for (TreeItem item : mainView().getDomainTree().getItems()) {
			names.add(item.getText());
		}
		return names;
	}

	/**
	 * Returns null when no top-level item has the name.
	 */
	static TreeItem treeItem(String name) throws Exception {
		for (TreeItem item : mainView().getDomainTree().getItems()) {
			if (item.getText().equals(name)) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void theWindowShowsTheTrialNotice() throws Exception {
		assertEquals("SimpleDBEditor Trial", mainView().getSShell().getText());
		assertTrue(mainView().getTrialInfoLabel().getText().startsWith("Trial version"));
		assertTrue(mainView().getTrialInfoLabel().getSize().x > 100);
	}

	@Test
	public void connectFillsTheListAndCloseReleasesTheAccount() throws Exception {
		// The domains are created after connecting, so the window shows them only after
		// disconnecting and connecting again; the list comes back sorted, so books, created first,
		// is listed second.
		connect("connect-key");
		client().createDomain("books");
		client().createDomain("albums");
		MainView view = mainView();
		// Disconnect re-enables the account combo and the connect button and disables itself;
		// connect reverses all three.
		press(view.getAccountDisconnectButton());
		assertTrue(view.getAccountCombo().isEnabled());
		assertTrue(view.getAccountConnectButton().isEnabled());
		assertFalse(view.getAccountDisconnectButton().isEnabled());

		press(view.getAccountConnectButton());
		assertEquals("[albums, books]", treeNames().toString());
		assertEquals("2", view.getDomainCountText().getText());
		assertEquals("Success", view.getResultText().getText());
		assertEquals(new RGB(0, 0, 255), view.getResultText().getForeground().getRGB());
		assertFalse(view.getAccountCombo().isEnabled());
		assertFalse(view.getAccountConnectButton().isEnabled());
		assertTrue(view.getAccountDisconnectButton().isEnabled());
	}

	@Test
	public void refreshShowsTheCountAndAtMostTenDomains() throws Exception {
		// Creates twelve domains, domain10 to domain21; the count text reports 12 while the tree
		// holds only 10, starting at domain10.
		connect("trial-key");
		for (int i = 10; i < 22; i++) {
			client().createDomain("domain" + i);
		}
		press(mainView().getDomainListUpdateButton());
		assertEquals("12", mainView().getDomainCountText().getText());
		Text count = mainView().getDomainCountText();
		// The count text must be at least as wide as its preferred size, so the whole number
		// shows.
		assertTrue(count.getSize().x >= count.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		assertEquals(10, mainView().getDomainTree().getItemCount());
		assertEquals("domain10", treeNames().get(0));
	}

	@Test
	public void createDomainDialog() throws Exception {
		connect("create-key");
		press(mainView().getCreateDomainButton());
		DomainCreateController controller = bound("domainCreateController");
		DomainCreateView dialog = field(controller, "domainCreateView");

		// An empty name is refused with a message; ab is refused in red with the name in
		// parentheses and the dialog stays open; my-shop.items is accepted and closes it.
		press(dialog.getCreateButton());
		assertEquals("Domain name is empty.", dialog.getResultText().getText());

		dialog.getDomainNameText().setText("ab");
		press(dialog.getCreateButton());
		assertTrue(dialog.getResultText().getText().contains("(ab)"));
		assertEquals(RED, dialog.getResultText().getForeground().getRGB());
		assertFalse(dialog.getSShell().isDisposed());

		dialog.getDomainNameText().setText("my-shop.items");
		press(dialog.getCreateButton());
		assertTrue(dialog.getSShell().isDisposed());
		assertEquals("[my-shop.items]", treeNames().toString());
	}

	@Test
	public void deleteDomainAsksFirst() throws Exception {
		connect("delete-key");
		client().createDomain("keep");
		client().createDomain("gone");
		press(mainView().getDomainListUpdateButton());
		Tree tree = mainView().getDomainTree();
		tree.setSelection(treeItem("gone"));
		press(mainView().getDeleteDomainButton());
		DomainDeleteController controller = bound("domainDeleteController");
		DomainDeleteView dialog = field(controller, "domainDeleteView");
		assertEquals("gone", dialog.getDomainNameText().getText());

		// The answer is scheduled before each press because the press opens the box; declining
		// leaves both domains and the dialog, accepting deletes gone and closes the dialog.
		answerWith(false);
		press(dialog.getDeleteButton());
		assertEquals("[gone, keep]", client().getDomainList(null, null).getDomainName().toString());
		assertFalse(dialog.getSShell().isDisposed());

		answerWith(true);
		press(dialog.getDeleteButton());
		assertEquals("[keep]", client().getDomainList(null, null).getDomainName().toString());
		assertEquals("[keep]", treeNames().toString());
		assertTrue(dialog.getSShell().isDisposed());
	}

	/** Answers the confirmation box that the next press opens. */
	private static void answerWith(final boolean ok) {
		// The timer must fire while the box opened by the next press is still showing;
		// Runnable.run cannot throw checked exceptions, so failures are wrapped in
		// IllegalStateException.
		Display.getDefault().timerExec(700, new Runnable() {
			public void run() {
				try {
					answerBox(ok);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@Test
	public void expandingADomainShowsItsMetadata() throws Exception {
		connect("details-key");
		client().createDomain("people");
		// p1 gets name=Ann and age=30, p2 only name=Ann, giving 2 items, 2 attribute names and 3
		// values.
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		attributes.put("name", "Ann");
		attributes.put("age", "30");
		client().putAttributes("people", "p1", attributes, true);
		attributes.remove("age");
		client().putAttributes("people", "p2", attributes, true);
		press(mainView().getDomainListUpdateButton());

		TreeItem item = treeItem("people");
		Event event = new Event();
		event.item = item;
		// Expansion is simulated by sending SWT.Expand to the tree with the item set, after which
		// the item's children hold one metadata row per line.
		mainView().getDomainTree().notifyListeners(SWT.Expand, event);
		List<String> rows = new ArrayList<String>();
		for (TreeItem row : item.getItems()) {
			// Runs of spaces are collapsed so the checks do not depend on the padding that aligns
			// the colons.
			rows.add(row.getText().replaceAll(" +", " "));
		}
		assertEquals(7, rows.size());
		// Worked sizes: names name and age give 4+3=7 bytes, values Ann, 30 and Ann give 3+2+3=8,
		// and item names p1 and p2 give 2+2=4.
		assertTrue(rows.contains("AttributeNameCount : 2"));
		assertTrue(rows.contains("AttributeNamesSizeBytes : 7"));
		assertTrue(rows.contains("AttributeValueCount : 3"));
		assertTrue(rows.contains("AttributeValuesSizeBytes : 8"));
		assertTrue(rows.contains("ItemCount : 2"));
		assertTrue(rows.contains("ItemNamesSizeBytes : 4"));
		// The timestamp row is the seventh and is checked only for its format.
		assertTrue(rows.get(6).matches("Timestamp : \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
