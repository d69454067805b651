/*
 * Builds an application-modal, always-on-top dialog for deleting a domain whose name is shown in a
 * read-only field under its label, with delete and cancel buttons and a read-only multi-line text
 * at the bottom. Because the name field cannot be typed into, its value has to be set from code
 * through getDomainNameText(). As in the create dialog, open() disposes any earlier shell and
 * rebuilds every widget, so the getters return null before the first open(). The fonts made for
 * the text fields are freed by dispose listeners when the shell goes away.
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

public class DomainDeleteView {


	/**
	 * Null until the first open() and replaced by each later one.
	 */
	private Shell sShell = null;

	private Composite topComposite = null;  //  @jve:decl-index=0:visual-constraint="10,10"
	private Label domainNameLabel = null;
	private Composite bottomComposite = null;
	private Button deleteButton = null;
	private Button cancelButton = null;
	private Text resultText = null;
	/**
	 * Its content comes from code, since createTopComposite makes the field read-only.
	 */
	private Text domainNameText = null;
	
	/**
	 * Disposes any previous shell, then creates and opens a new one.
	 */
	public void open() {
		// Disposing first keeps at most one dialog per instance open, and the child widgets'
		// dispose listeners free their fonts along the way.
		this.close();
		createSShell();
		sShell.open();
	}

	public void close(){

		if(this.sShell != null){
			this.sShell.dispose();
		}
	}




	/**
	 * This method initializes sShell
	 */
	private void createSShell() {
		
		GridData resultData = new org.eclipse.swt.layout.GridData();
		resultData.grabExcessHorizontalSpace = true;
		resultData.verticalAlignment = org.eclipse.swt.layout.GridData.END;
		resultData.heightHint = 35;
		resultData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		
		
		GridLayout shellLayout = new GridLayout();
		shellLayout.numColumns = 1;
		shellLayout.verticalSpacing = 5;
		shellLayout.marginHeight = 5;
		shellLayout.horizontalSpacing = 5;
		
		
		// Without RESIZE the dialog stays at 300x180. ON_TOP keeps it above other windows, and
		// APPLICATION_MODAL blocks input elsewhere in the application.
		sShell = new Shell(SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.ON_TOP | SWT.APPLICATION_MODAL );
		sShell.setText("Domain削除");
		sShell.setLayout(shellLayout);
		sShell.setSize(new Point(300,180));
		
		// The one-column shell layout stacks children in creation order: name block, buttons, then
		// the result text made below.
		createTopComposite();
		createBottomComposite();
		
		resultText = new Text(getSShell(), SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		// A new Font is created on every open() and is disposed along with the shell.
		resultText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		// SWT does not free a Font together with the widget using it, so this listener disposes
		// this one.
		resultText.addDisposeListener(e -> resultText.getFont().dispose());
		resultText.setLayoutData(resultData);
		resultText.setEditable(false);


	}

	/**
	 * This method initializes topComposite	
	 *
	 */
	private void createTopComposite() {
		
		GridData domainNameTextData = new org.eclipse.swt.layout.GridData();
		domainNameTextData.grabExcessHorizontalSpace = true;
		domainNameTextData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		domainNameTextData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		
		GridData topData = new org.eclipse.swt.layout.GridData();
		topData.grabExcessHorizontalSpace = true;
		topData.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		topData.widthHint = SWT.DEFAULT;
		// The create dialog fixes this row at 30 pixels; here the height comes from the content
		// because the label and field are stacked in two rows.
		topData.heightHint = SWT.DEFAULT;
		topData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		
		GridData labelData = new org.eclipse.swt.layout.GridData();
		labelData.grabExcessHorizontalSpace = true;
		labelData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		labelData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;

		
		GridLayout topLayout = new GridLayout();
		// One column puts the label above the name field.
		topLayout.numColumns = 1;
		
		topComposite = new Composite(sShell, SWT.NONE);
		topComposite.setLayout(topLayout);
		topComposite.setLayoutData(topData);
		domainNameLabel = new Label(topComposite, SWT.NONE);
		domainNameLabel.setText("Domain");
		
		// getTopComposite() returns the composite assigned a few lines above, so this must run
		// after that composite is created.
		domainNameText = new Text(getTopComposite(), SWT.BORDER);
		domainNameText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		domainNameText.addDisposeListener(e -> domainNameText.getFont().dispose());
		domainNameText.setLayoutData(domainNameTextData);
		// This blocks only typing; setText from code still shows the domain to delete.
		domainNameText.setEditable(false);

	}

	/**
	 * This method initializes bottomComposite	
	 *
	 */
	private void createBottomComposite() {
		
		// The 80x25 given to the constructor is replaced by the SWT.DEFAULT hints set below, so the
		// button takes its natural size.
		GridData cancelButtonData = new GridData(80,25);
		cancelButtonData.grabExcessHorizontalSpace = false;
		cancelButtonData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		cancelButtonData.heightHint = SWT.DEFAULT;
		cancelButtonData.widthHint = SWT.DEFAULT;
		cancelButtonData.horizontalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		
		GridData deleteButtonData = new GridData(80,25);
		deleteButtonData.grabExcessHorizontalSpace = false;
		deleteButtonData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		deleteButtonData.heightHint = SWT.DEFAULT;
		deleteButtonData.widthHint = SWT.DEFAULT;
		deleteButtonData.horizontalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		
		GridData bottomData = new org.eclipse.swt.layout.GridData();
		bottomData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		// The dialog's spare height goes to this row's cell, and END keeps the buttons at its
		// bottom, just above the result text.
		bottomData.grabExcessVerticalSpace = true;
		bottomData.grabExcessHorizontalSpace = true;
		bottomData.verticalAlignment = org.eclipse.swt.layout.GridData.END;
		
		GridLayout bottomLayout = new GridLayout();
		bottomLayout.numColumns = 2;
		bottomLayout.marginWidth = 5;
		bottomLayout.horizontalSpacing = 5;
		// Equal columns make both cells as wide as the wider button. With CENTER alignment and
		// default width hints, each button keeps its natural width and sits centred in its cell.
		bottomLayout.makeColumnsEqualWidth = true;
		
		
		bottomComposite = new Composite(sShell, SWT.NONE);
		bottomComposite.setLayout(bottomLayout);
		bottomComposite.setLayoutData(bottomData);
		
		
		// Created first, so it takes the left column, with cancel on the right.
		deleteButton = new Button(bottomComposite, SWT.NONE);
		deleteButton.setText("削除");
		deleteButton.setLayoutData(deleteButtonData);
		cancelButton = new Button(bottomComposite, SWT.NONE);
		cancelButton.setText("キャンセル");
		cancelButton.setLayoutData(cancelButtonData);

	}

	/**
	 * @return the sShell
	 */
	public Shell getSShell() {
		return sShell;
	}

	/**
	 * @return the topComposite
	 */
	public Composite getTopComposite() {
		return topComposite;
	}

	/**
	 * @return the domainNameLabel
	 */
	public Label getDomainNameLabel() {
		return domainNameLabel;
	}

	/**
	 * @return the bottomComposite
	 */
	public Composite getBottomComposite() {
		return bottomComposite;
	}

	/**
	 * @return the deleteButton
	 */
	public Button getDeleteButton() {
		return deleteButton;
	}

	/**
	 * @return the cancelButton
	 */
	public Button getCancelButton() {
		return cancelButton;
	}

	/**
	 * @return the resultText
	 */
	public Text getResultText() {
		return resultText;
	}

	/**
	 * @return the domainNameText
	 */
	public Text getDomainNameText() {
		return domainNameText;
	}
}  //  @jve:decl-index=0:visual-constraint="10,10"
