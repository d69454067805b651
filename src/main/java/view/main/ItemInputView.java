/*
 * Builds a 400x500 window for entering one item. It has a read-only Domain field, an ItemName
 * field, Name and Value fields for an attribute, Add/Delete buttons, an attribute table,
 * Save/Cancel buttons and a read-only result box. The shell holds one base composite under a
 * FillLayout, and that composite's one-column grid stacks the sections in the order
 * createBaseComposite creates them. open() disposes any earlier shell and rebuilds everything, so
 * widgets fetched through the getters before a call are disposed after it. The class adds no
 * listeners, and callers wire up behaviour through the getters.
 */
package view.main;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class ItemInputView {

	private Shell sShell = null;
	private Composite baseComposite = null;
	private Composite inputAttrComposite = null;
	private Text inputAttrNameText = null;
	private Text inputAttrValueText = null;
	private Composite actionComposite = null;
	private Button saveButton = null;
	private Button cancelButton = null;
	private Composite basicComposite = null;
	private Label domainNameLabel = null;
	private Text domainNameText = null;
	private Label itemNameLabel = null;
	private Text itemNameText = null;
	private Table attributeTable = null;
	private Display display = null;
	private Label attrNameLabel = null;
	private Label attrValueLabel = null;
	private Composite buttonComposite = null;
	private Button addAttrButton = null;
	private Button deleteAttrButton = null;
	private Text resultText = null;
	
	/**
	 * The shell is built hidden in createSShell and becomes visible only through the open call
	 * here. Each call replaces every widget, so callers must fetch widgets and attach listeners
	 * again afterwards.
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
	
	/**
	 * Two-column grid with Name and its text on the first row and Value and its text on the
	 * second. GridLayout sizes a column to its widest child, so the 55-pixel width hint on the
	 * Name label widens the whole first column and the Value label lines up under it.
	 */
	private void createAddAttrComposite() {
		// GridData(80, 15) sets width and height hints of 80 and 15. With FILL and grabbed
		// horizontal space, the text still stretches when the window is wider.
		GridData gridData8 = new GridData(80, 15);
		gridData8.grabExcessHorizontalSpace = true;
		gridData8.verticalAlignment = GridData.CENTER;
		gridData8.horizontalAlignment = GridData.FILL;
		
		GridData gridData7 = new GridData(80, 15);
		gridData7.grabExcessHorizontalSpace = true;
		gridData7.verticalAlignment = GridData.CENTER;
		gridData7.horizontalAlignment = GridData.FILL;
		
		GridData gridData6 = new GridData();
		gridData6.widthHint = 55;
		
		GridData gridData5 = new GridData();
		gridData5.grabExcessHorizontalSpace = true;
		gridData5.verticalAlignment = GridData.CENTER;
		gridData5.grabExcessVerticalSpace = false;
		gridData5.horizontalAlignment = GridData.FILL;
		
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 2;
		gridLayout2.makeColumnsEqualWidth = false;
		
		inputAttrComposite = new Composite(baseComposite, SWT.NONE);
		inputAttrComposite.setLayout(gridLayout2);
		inputAttrComposite.setLayoutData(gridData5);
		attrNameLabel = new Label(getInputAttrComposite(), SWT.NONE);
		attrNameLabel.setText("Name");
		attrNameLabel.setLayoutData(gridData6);
		inputAttrNameText = new Text(inputAttrComposite, SWT.BORDER);
		// Each text gets its own Font, which SWT does not free on garbage collection, so the
		// paired dispose listener releases it when the widget is disposed with the shell.
		inputAttrNameText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		inputAttrNameText.addDisposeListener(e -> inputAttrNameText.getFont().dispose());
		inputAttrNameText.setLayoutData(gridData7);
		attrValueLabel = new Label(getInputAttrComposite(), SWT.NONE);
		attrValueLabel.setText("Value");
		inputAttrValueText = new Text(inputAttrComposite, SWT.BORDER);
		inputAttrValueText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		inputAttrValueText.addDisposeListener(e -> inputAttrValueText.getFont().dispose());
		inputAttrValueText.setLayoutData(gridData8);
	}

	/**
	 * Save and Cancel sit on one row of a two-column grid. The composite stretches across the
	 * width, but the buttons keep their natural size.
	 */
	private void createActionComposite() {
		FillLayout fillLayout1 = new FillLayout();
		fillLayout1.spacing = 5;
		
		GridLayout gridLayout4 = new GridLayout();
		gridLayout4.numColumns = 2;
		
		GridData gridData1 = new GridData();
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.verticalAlignment = GridData.CENTER;
		
		actionComposite = new Composite(baseComposite, SWT.NONE);
		actionComposite.setLayoutData(gridData1);
		actionComposite.setLayout(gridLayout4);
		saveButton = new Button(actionComposite, SWT.NONE);
		saveButton.setText("保存");
		cancelButton = new Button(actionComposite, SWT.NONE);
		cancelButton.setText("キャンセル");
	}

	/**
	 * SWT.BORDER frames the Domain/ItemName block, which uses the same two-column scheme with a
	 * 55-pixel label column set on the Domain label.
	 */
	private void createBasicComposite() {
		GridData gridData9 = new GridData();
		gridData9.widthHint = 55;
		
		GridData gridData4 = new GridData(80, 15);
		gridData4.grabExcessHorizontalSpace = true;
		gridData4.verticalAlignment = GridData.CENTER;
		gridData4.horizontalAlignment = GridData.FILL;
		
		GridData gridData3 = new GridData(80, 15);
		gridData3.grabExcessHorizontalSpace = true;
		gridData3.verticalAlignment = GridData.CENTER;
		gridData3.horizontalAlignment = GridData.FILL;
		
		GridData gridData2 = new GridData();
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.verticalAlignment = GridData.CENTER;
		gridData2.horizontalAlignment = GridData.FILL;
		
		GridLayout gridLayout3 = new GridLayout();
		gridLayout3.numColumns = 2;
		
		basicComposite = new Composite(baseComposite, SWT.BORDER);
		basicComposite.setLayout(gridLayout3);
		basicComposite.setLayoutData(gridData2);
		
		domainNameLabel = new Label(basicComposite, SWT.NONE);
		domainNameLabel.setText("Domain");
		domainNameLabel.setLayoutData(gridData9);
		domainNameText = new Text(basicComposite, SWT.BORDER);
		// Domain is shown but not editable, while ItemName below is left editable for input.
		domainNameText.setEditable(false);
		domainNameText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		domainNameText.addDisposeListener(e -> domainNameText.getFont().dispose());
		domainNameText.setLayoutData(gridData3);
		itemNameLabel = new Label(basicComposite, SWT.NONE);
		itemNameLabel.setText("ItemName");
		itemNameText = new Text(basicComposite, SWT.BORDER);
		itemNameText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		itemNameText.addDisposeListener(e -> itemNameText.getFont().dispose());
		itemNameText.setLayoutData(gridData4);
	}

	/**
	 * Creation order here fixes the vertical order of the sections: basic fields, attribute
	 * inputs, Add/Delete row, table, Save/Cancel row, result box.
	 */
	private void createBaseComposite() {
		GridData gridData11 = new GridData();
		gridData11.grabExcessHorizontalSpace = true;
		gridData11.verticalAlignment = GridData.CENTER;
		// Fixes the result box at 35 pixels high across the full width.
		gridData11.heightHint = 35;
		gridData11.horizontalAlignment = GridData.FILL;
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;

		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		// GridLayout honours minimumHeight only because this row grabs vertical space, so the
		// table keeps at least 30 pixels when the window shrinks.
		gridData.minimumHeight = 30;
		// baseComposite must be assigned before the helpers below run, because each passes it as
		// the parent. Creating children before setLayout is fine because layout happens later.
		baseComposite = new Composite(sShell, SWT.NONE);
		createBasicComposite();
		baseComposite.setLayout(gridLayout);
		createAddAttrComposite();
		createButtonComposite();
		// The table is the only section that grabs vertical space, so it takes all height that the
		// fixed rows leave.
		attributeTable = new Table(getBaseComposite(), SWT.BORDER);
		attributeTable.setHeaderVisible(true);
		attributeTable.setLayoutData(gridData);
		attributeTable.setLinesVisible(true);
		createActionComposite();
		resultText = new Text(getBaseComposite(), SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		resultText.setLayoutData(gridData11);
		resultText.setEditable(false);
	}

	private void createSShell() {
		sShell = new Shell();
		sShell.setText("Item入力");
		// FillLayout makes the single base composite cover the shell's whole client area.
		sShell.setLayout(new FillLayout());
		createBaseComposite();
		sShell.setSize(new Point(400, 500));
		sShell.setVisible(false);
		// Records the display for getDisplay(), which returns null until the first open().
		display = Display.getDefault();
	}

	public Shell getSShell() {
		return sShell;
	}

	public Composite getBaseComposite() {
		return baseComposite;
	}

	public Composite getInputAttrComposite() {
		return inputAttrComposite;
	}

	public Text getInputAttrNameText() {
		return inputAttrNameText;
	}

	public Text getInputAttrValueText() {
		return inputAttrValueText;
	}

	public Composite getActionComposite() {
		return actionComposite;
	}

	public Button getSaveButton() {
		return saveButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public Composite getBasicComposite() {
		return basicComposite;
	}

	public Label getDomainNameLabel() {
		return domainNameLabel;
	}

	public Text getDomainNameText() {
		return domainNameText;
	}

	public Label getItemNameLabel() {
		return itemNameLabel;
	}

	public Text getItemNameText() {
		return itemNameText;
	}

	public Table getAttributeTable() {
		return attributeTable;
	}

	public Display getDisplay() {
		return display;
	}
	
	/**
	 * Created after the attribute inputs and before the table, so Add and Delete sit between them,
	 * side by side in a two-column grid.
	 */
	private void createButtonComposite(){
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.numColumns = 2;

		GridData gridData10 = new GridData();
		gridData10.grabExcessHorizontalSpace = true;
		gridData10.verticalAlignment = GridData.CENTER;
		gridData10.horizontalAlignment = GridData.FILL;
		buttonComposite = new Composite(getBaseComposite(), SWT.NONE);
		buttonComposite.setLayoutData(gridData10);
		buttonComposite.setLayout(gridLayout1);
		addAttrButton = new Button(buttonComposite, SWT.NONE);
		addAttrButton.setText("追加");
		deleteAttrButton = new Button(buttonComposite, SWT.NONE);
		deleteAttrButton.setText("削除");
	}

	public Label getAttrNameLabel() {
		return attrNameLabel;
	}
	
	public Label getAttrValueLabel(){
		return attrValueLabel;
	}

	public Composite getButtonComposite() {
		return buttonComposite;
	}

	public Button getAddAttrButton() {
		return addAttrButton;
	}

	public Button getDeleteAttrButton() {
		return deleteAttrButton;
	}

	public Text getResultText() {
		return resultText;
	}
}
