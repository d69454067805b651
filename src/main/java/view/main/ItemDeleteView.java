/*
 * Builds a fixed 300x400 window for deleting items. From top to bottom it holds a read-only Domain
 * field, a table with a header that takes the spare height, a Delete/Cancel button row and a
 * read-only multi-line result box. The class only lays out widgets, and callers fill them and
 * attach behaviour through the getters. The getters return null until open() has run, and they
 * return new widgets after each later open().
 */
package view.main;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class ItemDeleteView {

	private Shell sShell = null;
	private Composite domainNameComposite = null;
	private Text domainNameText = null;
	private Label domainNameLabel = null;
	private Table itemNameTable = null;
	private Composite buttonComposite = null;
	private Button deleteButton = null;
	private Button cancelButton = null;
	private Text resultText = null;
	
	/**
	 * Disposes any earlier window first, so each call builds a new set of widgets. Contents and
	 * listeners set on the old widgets are lost and must be attached again after every call.
	 */
	public void open(){
		close();
		createSShell();
		sShell.open();
	}
	
	public void close(){
		if(sShell != null){
			sShell.dispose();
		}
	}
	
	private void createSShell() {
		// Fixes the result box at 40 pixels high while stretching it across the width.
		GridData gridData6 = new GridData();
		gridData6.grabExcessHorizontalSpace = true;
		gridData6.verticalAlignment = GridData.CENTER;
		gridData6.heightHint = 40;
		gridData6.horizontalAlignment = GridData.FILL;
		
		// Grabs space in both directions, so the table absorbs all height left over after the
		// other rows.
		GridData gridData2 = new GridData();
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.verticalAlignment = GridData.FILL;
		gridData2.grabExcessVerticalSpace = true;
		gridData2.horizontalAlignment = GridData.FILL;
		
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.numColumns = 1;
		
		// The one-column shell grid stacks children in creation order, so the calls below fix the
		// rows: domain row, table, buttons, result text.
		sShell = new Shell();
		sShell.setText("Item削除");
		// Runs before the shell has a layout. That works because GridLayout reads layout data only
		// when the shell is laid out, and creating this composite first makes it the top row.
		createDomainNameComposite();
		sShell.setLayout(gridLayout1);
		sShell.setSize(new Point(300, 400));
		itemNameTable = new Table(sShell, SWT.NONE);
		itemNameTable.setHeaderVisible(true);
		// A Font is an operating-system resource that SWT does not free on garbage collection, so
		// the dispose listener releases it when the table is disposed along with the shell.
		itemNameTable.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		itemNameTable.addDisposeListener(e -> itemNameTable.getFont().dispose());
		itemNameTable.setLayoutData(gridData2);
		itemNameTable.setLinesVisible(true);
		createButtonComposite();
		resultText = new Text(getSShell(), SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		resultText.setLayoutData(gridData6);
		resultText.setEditable(false);
	}

	private void createDomainNameComposite() {
		GridData gridData1 = new GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.verticalAlignment = GridData.CENTER;
		gridData1.horizontalAlignment = GridData.FILL;
		
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.horizontalAlignment = GridData.FILL;
		
		GridLayout gridLayout = new GridLayout();
		// Two columns put the label and the text side by side, and the text's layout data grabs
		// the extra width.
		gridLayout.numColumns = 2;
		gridLayout.horizontalSpacing = 10;
		
		domainNameComposite = new Composite(sShell, SWT.NONE);
		domainNameComposite.setLayout(gridLayout);
		domainNameComposite.setLayoutData(gridData);
		domainNameLabel = new Label(domainNameComposite, SWT.NONE);
		domainNameLabel.setText("Domain");
		
		domainNameText = new Text(domainNameComposite, SWT.BORDER);
		domainNameText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		domainNameText.addDisposeListener(e -> domainNameText.getFont().dispose());
		domainNameText.setLayoutData(gridData1);
		// Shown but not editable, so the domain is displayed here rather than entered.
		domainNameText.setEditable(false);
	}
	
	private void createButtonComposite(){
		buttonComposite = new Composite(sShell, SWT.NONE);
		// RowLayout places Delete then Cancel left to right at their natural sizes.
		buttonComposite.setLayout(new RowLayout());
		deleteButton = new Button(buttonComposite, SWT.NONE);
		deleteButton.setText("削除");
		cancelButton = new Button(buttonComposite, SWT.NONE);
		cancelButton.setText("キャンセル");
	}

	public Shell getSShell() {
		return sShell;
	}

	public Composite getDomainNameComposite() {
		return domainNameComposite;
	}

	public Text getDomainNameText() {
		return domainNameText;
	}
	
	public Label getDomainNameLabel() {
		return domainNameLabel;
	}

	public Table getItemNameTable() {
		return itemNameTable;
	}

	public Composite getButtonComposite() {
		return buttonComposite;
	}

	public Button getDeleteButton() {
		return deleteButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public Text getResultText() {
		return resultText;
	}
}
