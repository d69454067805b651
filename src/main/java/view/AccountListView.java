/*
 * Builds a modal, resizable account list dialog in a one-column grid: a label, a table with header
 * and grid lines, and a row of add, edit, delete and cancel buttons. open disposes any earlier
 * shell before building a new one. The getters expose the widgets so the table can be filled and
 * the buttons given handlers; no columns, rows or listeners are created here.
 */
package view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * アカウント一覧
 *
 */
public class AccountListView {

	/**
	 * Null until the first open(); after close() it still refers to the disposed shell.
	 */
	private Shell sShell = null;
	private Table accountTable = null;
	private Composite buttonComposite = null;
	private Button addButton = null;
	private Button editButton = null;
	private Button deleteButton = null;
	private Label accountListLabel = null;

	private Button closeButton = null;

	/**
	 * Open AccountListView
	 */
	public void open(){
		// Closing first means repeated open() calls never leave two dialogs, and the old table
		// font is disposed with the old table.
		close();
		createSShell();
		sShell.open();
	}
	
	/**
	 * Close AccountListView
	 */
	public void close(){
		if(sShell != null){
			sShell.dispose();
		}
	}


	/**
	 * This method initializes sShell
	 */
	private void createSShell() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		// Only the table gets data that grabs and fills both directions, so it takes all extra
		// width and height on resize while the label keeps its preferred size.
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		sShell = new Shell(
				SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		sShell.setText("アカウント設定");
		sShell.setLayout(gridLayout);
		// Starting size of 320 by 200 pixels; RESIZE lets the user change it.
		sShell.setSize(new Point(320, 200));
		accountListLabel = new Label(sShell, SWT.NONE);
		accountListLabel.setText("AWS Account");
		accountTable = new Table(sShell, SWT.NONE);
		accountTable.setHeaderVisible(true);
		// The font is disposed with the table, so each open() leaves none behind.
		accountTable.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		// The lambda reads the field at dispose time; because open() disposes the old shell before
		// createSShell reassigns the field, it still finds the old table.
		accountTable.addDisposeListener(e -> accountTable.getFont().dispose());
		accountTable.setLayoutData(gridData);
		accountTable.setLinesVisible(true);
		createButtonComposite();
	}

	/**
	 * This method initializes buttonComposite
	 */
	private void createButtonComposite() {
		// Only the cancel button gets this data; END alignment pushes it to the right edge of its
		// cell, while the other three buttons use default layout data.
		GridData gridData2 = new GridData();
		gridData2.horizontalAlignment = GridData.END;
		gridData2.grabExcessHorizontalSpace = false;
		gridData2.horizontalIndent = 0;
		gridData2.verticalAlignment = GridData.CENTER;
		GridData gridData1 = new GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.verticalAlignment = GridData.CENTER;
		// The button row fills the shell's width and takes extra horizontal space.
		gridData1.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout1 = new GridLayout();
		// Four columns hold all four buttons in a single row, in creation order.
		gridLayout1.numColumns = 4;
		buttonComposite = new Composite(sShell, SWT.NONE);
		buttonComposite.setLayout(gridLayout1);
		buttonComposite.setLayoutData(gridData1);
		addButton = new Button(buttonComposite, SWT.NONE);
		addButton.setText("追加");
		editButton = new Button(buttonComposite, SWT.NONE);
		editButton.setText("編集");
		deleteButton = new Button(buttonComposite, SWT.NONE);
		deleteButton.setText("削除");
		// getButtonComposite() returns the composite assigned above, so cancel has the same parent
		// as the other buttons.
		closeButton = new Button(getButtonComposite(), SWT.NONE);
		closeButton.setText("キャンセル");
		closeButton.setLayoutData(gridData2);
	}

	/**
	 * Get sShell
	 * @return sShell
	 */
	public Shell getSShell() {
		return sShell;
	}

	/**
	 * Get accountTable
	 * @return accountTable
	 */
	public Table getAccountTable() {
		return accountTable;
	}

	/**
	 * Get buttonComposite
	 * @return buttonComposite
	 */
	public Composite getButtonComposite() {
		return buttonComposite;
	}

	/**
	 * Get addButton
	 * @return addButton
	 */
	public Button getAddButton() {
		return addButton;
	}

	/**
	 * Get editButton
	 * @return editButton
	 */
	public Button getEditButton() {
		return editButton;
	}

	/**
	 * Get deleteButton
	 * @return deleteButton
	 */
	public Button getDeleteButton() {
		return deleteButton;
	}
	
	/**
	 * Get accountListLabel
	 * @return accountListLabel
	 */
	public Label getAccountListLabel() {
		return accountListLabel;
	}

	/**
	 * Get closeButton
	 * @return closeButton
	 */
	public Button getCloseButton() {
		return closeButton;
	}

}
