/*
 * Builds a small application-modal dialog for typing a domain name. The top row holds a label and
 * a text field, the middle row create and cancel buttons, and the bottom row a read-only
 * multi-line text. Each open() disposes the previous shell and rebuilds every widget, so the
 * fields point to fresh widgets after each call. Every getter therefore returns null before the
 * first open() and a disposed widget after close(). The only listeners added here free the fonts
 * this class creates; the getters hand the widgets to other code for any further handling.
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

public class DomainCreateView {

  
	/**
	 * Null until the first open(); each later open() replaces it, so a caller still holding an
	 * older reference keeps a disposed shell.
	 */
	private Shell sShell = null;

	private Composite topComposite = null;  //  @jve:decl-index=0:visual-constraint="10,10"
	private Label domainNameLabel = null;
	private Text domainNameText = null;
	private Composite bottomComposite = null;
	private Button createButton = null;
	private Button cancelButton = null;
	private Text resultText = null;


	/**
	 * Disposes any previous shell, then creates and opens a new one.
	 */
	public void open() {
		// Disposing the old shell first keeps at most one dialog per instance alive; the disposal
		// also reaches every child widget and fires the listeners that free their fonts.
		this.close();
		createSShell();
		sShell.open();
	}

	public void close(){

		// The null check covers the first open(), when no shell has been built yet.
		if(this.sShell != null){
			this.sShell.dispose();
		}
	}




	/**
	 * This method initializes sShell
	 */
	private void createSShell() {
		
		// Bottom row: it spans the full width, is 35 pixels high and sits at the bottom of its
		// cell.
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
		
		
		// The shell has no parent. APPLICATION_MODAL blocks input to the application's other
		// windows while it is open, and RESIZE lets the user change the 300x180 size.
		sShell = new Shell(SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.RESIZE | SWT.APPLICATION_MODAL );
		sShell.setText("Domain作成");
		sShell.setLayout(shellLayout);
		sShell.setSize(new Point(300,180));
		
		
		
		// Children of a one-column GridLayout stack in creation order. These two calls, followed
		// by the result text, give the order from top to bottom: name row, buttons, result.
		createTopComposite();
		createBottomComposite();
		
		// getSShell() returns the shell assigned just above, so the text becomes the shell's third
		// and last child.
		resultText = new Text(getSShell(), SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		// A new Font is created on every open() and is disposed along with the shell.
		resultText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		// SWT does not dispose a Font when the widget using it is disposed, so this listener frees
		// it; the name field uses the same pattern.
		resultText.addDisposeListener(e -> resultText.getFont().dispose());
		resultText.setLayoutData(resultData);
		// Read-only for the user, though setText from code still works.
		resultText.setEditable(false);

	}

	/**
	 * This method initializes topComposite	
	 *
	 */
	private void createTopComposite() {
		
		
		// Two columns place the label and the name field side by side in a single row.
		GridLayout domainNameLayout = new GridLayout();
		domainNameLayout.numColumns = 2;
		
		GridData topData = new org.eclipse.swt.layout.GridData();
		topData.grabExcessHorizontalSpace = true;
		topData.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		// The width comes from the content. The 30 pixel height keeps the name row compact.
		topData.widthHint = SWT.DEFAULT;
		topData.heightHint = 30;
		topData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		
		GridData domainNameTextData = new org.eclipse.swt.layout.GridData();
		domainNameTextData.grabExcessHorizontalSpace = true;
		domainNameTextData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		domainNameTextData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		
		
		topComposite = new Composite(sShell, SWT.NONE);
		topComposite.setLayout(domainNameLayout);
		topComposite.setLayoutData(topData);
		domainNameLabel = new Label(topComposite, SWT.NONE);
		domainNameLabel.setText("Domain");
		
		
		domainNameText = new Text(topComposite, SWT.BORDER);
		domainNameText.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		domainNameText.addDisposeListener(e -> domainNameText.getFont().dispose());
		domainNameText.setLayoutData(domainNameTextData);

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
		
		GridData createButtonData = new GridData(80,25);
		createButtonData.grabExcessHorizontalSpace = false;
		createButtonData.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		createButtonData.heightHint = SWT.DEFAULT;
		createButtonData.widthHint = SWT.DEFAULT;
		createButtonData.horizontalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		
		// Grabbing spare vertical space and aligning to END sends the dialog's extra height to
		// this row's cell. The buttons stay at the bottom of that cell, right above the result
		// text.
		GridData bottomData = new org.eclipse.swt.layout.GridData();
		bottomData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		bottomData.grabExcessVerticalSpace = true;
		bottomData.grabExcessHorizontalSpace = true;
		bottomData.verticalAlignment = org.eclipse.swt.layout.GridData.END;
		
		GridLayout bottomLayout = new GridLayout();
		bottomLayout.numColumns = 2;
		bottomLayout.marginWidth = 5;
		bottomLayout.horizontalSpacing = 5;
		// Unequal columns let each button keep the width of its own caption.
		bottomLayout.makeColumnsEqualWidth = false;
		
		
		bottomComposite = new Composite(sShell, SWT.NONE);
		bottomComposite.setLayout(bottomLayout);
		bottomComposite.setLayoutData(bottomData);
		
		
		// Created first, so it takes the left column and the cancel button the right one.
		createButton = new Button(bottomComposite, SWT.NONE);
		createButton.setText("作成");
		createButton.setLayoutData(createButtonData);
		
		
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
	 * @return the domainNameText
	 */
	public Text getDomainNameText() {
		return domainNameText;
	}

	/**
	 * @return the bottomComposite
	 */
	public Composite getBottomComposite() {
		return bottomComposite;
	}

	/**
	 * @return the createButton
	 */
	public Button getCreateButton() {
		return createButton;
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
}  //  @jve:decl-index=0:visual-constraint="10,10"
