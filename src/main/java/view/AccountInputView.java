/*
 * Builds a modal, resizable account entry dialog in a two-column grid: name, access key and secret
 * key fields, save and cancel buttons, and a read-only multi-line result area. open disposes any
 * earlier shell and builds a fresh one, so the widget fields always refer to the newest dialog. No
 * listeners are attached here; the getters expose the widgets so behaviour can be attached to
 * them.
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
import org.eclipse.swt.widgets.Text;

public class AccountInputView {

	/**
	 * Null until the first open(); after close() it still refers to the disposed shell.
	 */
	private Shell sShell = null;
	private Text nameText = null;
	private Text accessKeyText = null;
	private Text secretKeyText = null;
	private Label nameLabel = null;
	private Label accessKeyLabel = null;
	private Label secretKeyLabel = null;
	private Composite buttonComposite = null;
	private Button saveButton = null;
	private Button cancelButton = null;
	private Text resultText = null;

	/**
	 * Open AccountInputView
	 */
	public void open(){
		// Closing first means repeated open() calls never leave two dialogs, and the old widgets
		// and their fonts are disposed before new ones are made.
		close();
		createSShell();
		sShell.open();
	}

	/**
	 * Close AccountInputView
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
		// Spans both columns for the result area, with a 35-pixel height hint.
		GridData gridData21 = new org.eclipse.swt.layout.GridData();
		gridData21.horizontalSpan = 2;
		gridData21.horizontalAlignment = GridData.FILL;
		gridData21.verticalAlignment = GridData.CENTER;
		gridData21.heightHint = 35;
		gridData21.grabExcessHorizontalSpace = true;
		// Each GridData goes to exactly one control, as SWT requires; only the name field's data
		// grabs extra width, which widens column 2 so the key fields filling it grow too.
		GridData gridData2 = new GridData();
		gridData2.horizontalAlignment = GridData.FILL;
		gridData2.verticalAlignment = GridData.CENTER;
		GridData gridData11 = new GridData();
		gridData11.horizontalAlignment = GridData.FILL;
		gridData11.verticalAlignment = GridData.CENTER;
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout = new GridLayout();
		// Label in column 1 and field in column 2, so the order of creation decides which row each
		// pair lands in.
		gridLayout.numColumns = 2;
		sShell = new Shell(
				SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		sShell.setText("アカウント入力");
		sShell.setLayout(gridLayout);
		// Starting size of 300 by 260 pixels; RESIZE lets the user change it.
		sShell.setSize(new Point(300, 260));
		nameLabel = new Label(sShell, SWT.NONE);
		nameLabel.setText("Name");
		nameText = new Text(sShell, SWT.BORDER);
		// Each field's font is disposed with the field, so each open() leaves none behind.
		nameText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		// The lambda reads the field at dispose time; because open() disposes the old shell before
		// createSShell reassigns the fields, it still finds the old widget and its font.
		nameText.addDisposeListener(e -> nameText.getFont().dispose());
		nameText.setLayoutData(gridData);
		accessKeyLabel = new Label(sShell, SWT.NONE);
		accessKeyLabel.setText("Access Key");
		accessKeyText = new Text(sShell, SWT.BORDER);
		accessKeyText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		accessKeyText.addDisposeListener(e -> accessKeyText.getFont().dispose());
		accessKeyText.setLayoutData(gridData11);
		secretKeyLabel = new Label(sShell, SWT.NONE);
		secretKeyLabel.setText("Secret Key");
		secretKeyText = new Text(sShell, SWT.BORDER);
		secretKeyText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		secretKeyText.addDisposeListener(e -> secretKeyText.getFont().dispose());
		secretKeyText.setLayoutData(gridData2);
		// Created after the secret key field and before the result area, so the button row takes
		// the next grid row and spans both columns.
		createButtonComposite();
		resultText = new Text(getSShell(), SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		// Read-only; WRAP with V_SCROLL lets long messages scroll within the 35-pixel height hint.
		resultText.setEditable(false);
		resultText.setLayoutData(gridData21);
	}

	/**
	 * This method initializes buttonComposite
	 */
	private void createButtonComposite() {
		GridData gridData4 = new GridData();
		gridData4.horizontalAlignment = GridData.CENTER;
		gridData4.verticalAlignment = GridData.END;
		GridData gridData1 = new GridData();
		gridData1.horizontalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		gridData1.grabExcessVerticalSpace = true;
		// Grabbing vertical space with END alignment keeps the save button at the bottom of its
		// cell as the dialog grows.
		gridData1.verticalAlignment = org.eclipse.swt.layout.GridData.END;
		GridData gridData3 = new GridData();
		gridData3.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridData3.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridData3.grabExcessHorizontalSpace = true;
		gridData3.horizontalSpan = 2;
		// The button row grabs extra height in both directions, so added dialog height goes to
		// this row rather than the fields.
		gridData3.grabExcessVerticalSpace = true;
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.numColumns = 2;
		// The parent is sShell, so createSShell must have assigned it before this runs.
		buttonComposite = new Composite(sShell, SWT.NONE);
		buttonComposite.setLayout(gridLayout1);
		buttonComposite.setLayoutData(gridData3);
		saveButton = new Button(buttonComposite, SWT.NONE);
		saveButton.setText("保存");
		saveButton.setLayoutData(gridData1);
		cancelButton = new Button(buttonComposite, SWT.NONE);
		cancelButton.setText("キャンセル");
		cancelButton.setLayoutData(gridData4);
	}

	/**
	 * Get sShell
	 * @return sShell
	 */
	public Shell getSShell() {
		return sShell;
	}

	/**
	 * Get nameText
	 * @return nameText
	 */
	public Text getNameText() {
		return nameText;
	}

	/**
	 * Get accessKeyText
	 * @return accessKeyText
	 */
	public Text getAccessKeyText() {
		return accessKeyText;
	}

	/**
	 * Get secretKeyText
	 * @return secretKeyText
	 */
	public Text getSecretKeyText() {
		return secretKeyText;
	}

	/**
	 * Get nameLabel
	 * @return nameLabel
	 */
	public Label getNameLabel() {
		return nameLabel;
	}

	/**
	 * Get accessKeyLabel
	 * @return accessKeyLabel
	 */
	public Label getAccessKeyLabel() {
		return accessKeyLabel;
	}

	/**
	 * Get secretKeyLabel
	 * @return secretKeyLabel
	 */
	public Label getSecretKeyLabel() {
		return secretKeyLabel;
	}

	/**
	 * Get buttonComposite
	 * @return buttonComposite
	 */
	public Composite getButtonComposite() {
		return buttonComposite;
	}

	/**
	 * Get saveButton
	 * @return saveButton
	 */
	public Button getSaveButton() {
		return saveButton;
	}

	/**
	 * Get cancelButton
	 * @return cancelButton
	 */
	public Button getCancelButton() {
		return cancelButton;
	}
	
	/**
	 * Get resultText
	 * @return resultText
	 */
	public Text getResultText() {
		return resultText;
	}

}
