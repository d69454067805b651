/*
 * Drives the account dialogs end to end through the running GUI. Each test opens the account list
 * from the main window's menu item, then pulls the list and input views out of the bound
 * controllers by field name before typing values and pressing buttons. The helpers use the shared
 * list and input fields, so save and row only work after a test has set them. Checks cover the
 * table rows, the main window's account combo, the files under data and the messages shown for bad
 * input.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Gui.bound;
import static support.Gui.field;
import static support.Gui.mainView;
import static support.Gui.press;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

import util.AccountFileUtil;

import view.AccountInputView;
import view.AccountListView;

public class AccountTest {

	private AccountListView list;
	private AccountInputView input;

	/**
	 * Fills all three inputs and presses save; the dialog then either closes or shows a message in
	 * its result text, which callers check afterwards.
	 */
	private void save(String name, String accessKey, String secretKey) {
		input.getNameText().setText(name);
		input.getAccessKeyText().setText(accessKey);
		input.getSecretKeyText().setText(secretKey);
		press(input.getSaveButton());
	}

	/**
	 * Linear scan of the first column; it returns -1 when no row has the name, which the tests use
	 * to assert that an account is gone.
	 */
	private int row(String name) {
		Table table = list.getAccountTable();
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText(0).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Whether the button shows whole: inside its row, and its row inside the dialog. */
	private static boolean whole(Button button) {
		// Both checks use intersection, so a button clipped by its row, or a row clipped by the
		// shell, fails: a 60-wide button at x=50 in a 100-wide row intersects to 50 wide, which is
		// not equal to its bounds.
		Composite row = button.getParent();
		Rectangle bounds = button.getBounds();
		return row.getClientArea().intersection(bounds).equals(bounds)
				&& row.getShell().getClientArea().intersection(row.getBounds()).equals(row.getBounds());
	}

	private List<String> comboItems() throws Exception {
		return Arrays.asList(mainView().getAccountCombo().getItems());
	}

	@Test
	public void addEditAndDeleteAnAccount() throws Exception {
		// Removes accounts left by an earlier run so the names used here start out free.
		AccountFileUtil.delete("work");
		AccountFileUtil.delete("home");
		press(mainView().getAccountMenuItem());
		AccountListController listController = bound("accountListController");
		list = field(listController, "accountListView");
		input = field(bound("accountInputController"), "accountInputView");

		press(list.getAddButton());
		assertTrue(whole(input.getSaveButton()));
		assertTrue(whole(input.getCancelButton()));
		save("work", "AKIA1", "s1");
		assertTrue(input.getSShell().isDisposed());
		// Columns 1 and 2 of the row found by name hold the access key and the secret key.
		TableItem item = list.getAccountTable().getItem(row("work"));
		assertEquals("AKIA1", item.getText(1));
		assertEquals("s1", item.getText(2));
		assertTrue(comboItems().contains("work"));

		list.getAccountTable().setSelection(row("work"));
		press(list.getEditButton());
		assertEquals("AKIA1", input.getAccessKeyText().getText());
		// Saving an edited account under a new name replaces the old one: the work row and
		// data/work.dat disappear, and the combo follows.
		save("home", "AKIA2", "s2");
		assertEquals(-1, row("work"));
		assertFalse(new File("data/work.dat").exists());
		assertEquals("AKIA2", list.getAccountTable().getItem(row("home")).getText(1));
		assertTrue(comboItems().contains("home"));
		assertFalse(comboItems().contains("work"));

		list.getAccountTable().setSelection(row("home"));
		press(list.getDeleteButton());
		assertEquals(-1, row("home"));
		assertFalse(comboItems().contains("home"));
		press(list.getCloseButton());
		assertTrue(list.getSShell().isDisposed());
	}

	@Test
	public void inputIsCheckedBeforeSaving() throws Exception {
		AccountFileUtil.delete("taken");
		press(mainView().getAccountMenuItem());
		list = field(bound("accountListController"), "accountListView");
		input = field(bound("accountInputController"), "accountInputView");
		press(list.getAddButton());
		// Creates the account that the duplicate-name check below must refuse.
		save("taken", "a", "b");

		press(list.getAddButton());
		// Empty fields are reported one at a time, name first, in red, while the dialog stays
		// open.
		save("", "a", "b");
		assertEquals("Nameが入力されていません。", input.getResultText().getText());
		assertEquals(new RGB(255, 0, 0), input.getResultText().getForeground().getRGB());
		save("x", "", "b");
		assertEquals("AccessKeyが入力されていません。", input.getResultText().getText());
		save("x", "a", "");
		assertEquals("SecretKeyが入力されていません。", input.getResultText().getText());
		save("taken", "a", "b");
		assertEquals("すでに同じ名前が存在しています", input.getResultText().getText());
		assertFalse(input.getSShell().isDisposed());
		// Moving the data directory away makes the save fail; the finally block moves it back even
		// if the press throws, so later tests still find their account files.
		File away = new File("data-away");
		assertTrue(new File("data").renameTo(away));
		try {
			save("x", "a", "b");
		} finally {
			away.renameTo(new File("data"));
		}
		assertEquals("保存に失敗しました。", input.getResultText().getText());
		assertFalse(input.getSShell().isDisposed());
		press(input.getCancelButton());
		assertTrue(input.getSShell().isDisposed());
		press(list.getCloseButton());
	}
}
