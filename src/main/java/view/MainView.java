/*
 * Builds the application's main window and runs its event loop. The shell holds a menu bar and a
 * horizontal SashForm split into two panes. The left pane stacks the account selector with connect
 * and close buttons, the list update, create and delete buttons, the domain count row and the
 * domain tree. The right pane stacks a button row, a tab folder and a read-only result text. The
 * constructor creates every widget, then open() shows the shell and blocks the calling thread in
 * the event loop until the shell is disposed, after which it disposes the default Display. Each
 * image and font created here is freed by a dispose listener on the widget that uses it, and the
 * getters expose the widgets so other code can attach behaviour.
 */
package view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

import util.ResourceUtil;

/**
 * Main application window.
 */
public class MainView {
	
	private Shell sShell = null;

	private SashForm baseForm = null;
    private Composite leftComposite = null;
	private Composite rightComposite = null;
	private Tree domainTree = null;
	private Composite buttonComposite = null;
	private Text resultText = null;
	
	private Composite domainControlComposite = null;
	private Button domainListUpdateButton = null;
	private Button createDomainButton = null;
	private Button deleteDomainButton = null;
	
	private Menu menuBar = null;
	private Menu settingSubMenu = null;
	private MenuItem accountMenuItem = null;
	private MenuItem exitMenuItem = null;

	private Composite accountComposite = null;
	private Label accountLabel = null;
	private Combo accountCombo = null;
	private Button accountConnectButton = null;
	private Button accountDisconnectButton = null;

	private CTabFolder searchTabFolder = null;
	private Button newTabButton = null;
	private Button selectDomainButton = null;

	private Label domainCountLabel = null;
	private Text domainCountText = null;
	private Composite domainInfoComposite = null;
	private Label trialInfoLabel = null;
	
	/**
	 * Builds the window.
	 */
	public MainView() {
		// Every widget exists once the constructor returns, so the getters give live widgets even
		// before open(). The constructor has to run on the thread that will later run the event
		// loop.
		this.createSShell();
	}

	/**
	 * Opens the shell and runs the event loop until it is disposed.
	 */
	public void open() {
		// getDefault() returns the same Display that new Shell() used in createSShell, so this
		// loop serves this shell's events.
		Display display = Display.getDefault();
		sShell.open();
		while (!sShell.isDisposed()) {
			// readAndDispatch returns false when no event is waiting, and sleep then parks the
			// thread until one arrives, so the loop does not spin.
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Disposing the Display also disposes every shell still open on it, dialogs included.
		display.dispose();
	}
	
	/**
	 * This method initializes baseForm	
	 *
	 */
	private void createBaseForm() {
		
		// SWT.NONE leaves the SashForm in its default horizontal orientation, so the two panes sit
		// side by side.
		baseForm = new SashForm(sShell, SWT.NONE);
		baseForm.setLayout(new RowLayout());
		
		createLeftComposite();
		createRightComposite();
		// setWeights needs exactly one weight per pane, so it can only run after both panes exist.
		// The weights 3 and 5 split the width into 3/8 and 5/8; for example, an 800 pixel form
		// gives about 300 and 500 pixels.
		baseForm.setWeights(new int[]{3, 5});
	}
	private void createLeftComposite() {
		
		// A single column stacks the left pane's children in creation order: account row, control
		// buttons, count row, then the tree.
		GridLayout leftLayout = new GridLayout();
		leftLayout.numColumns = 1;

		
		// The tree fills all remaining space in the left column.
		GridData treeData = new GridData();
		treeData.grabExcessHorizontalSpace = true;
		treeData.horizontalAlignment = GridData.FILL;
		treeData.verticalAlignment = GridData.FILL;
		treeData.grabExcessVerticalSpace = true;
		
		
		
		leftComposite = new Composite(baseForm, SWT.BORDER);
		leftComposite.setLayout(leftLayout);
		
		createAccountComposite();

		createDomainControlComposite();
		// create Domain Infomation Composite!!
		createDomainInfoComposite();
		
		// SINGLE allows at most one selected node at a time.
		domainTree = new Tree(leftComposite,SWT.SINGLE | SWT.BORDER);
		domainTree.setFont(new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
		// SWT does not free a Font with the widget using it, so this listener disposes the one
		// created just above.
		domainTree.addDisposeListener(e -> domainTree.getFont().dispose());
		domainTree.setLayoutData(treeData);
		
	}
	private void createRightComposite() {
		
		GridLayout rightLayout = new GridLayout();
		rightLayout.numColumns = 1;
		
		// The result text gets a fixed 35 pixel height and no extra vertical space; that space
		// goes to the tab folder instead.
		GridData resultData = new GridData();
		resultData.grabExcessHorizontalSpace = true;
		resultData.verticalAlignment = GridData.CENTER;
		resultData.heightHint = 35;
		resultData.horizontalAlignment = GridData.FILL;

		rightComposite = new Composite(baseForm, SWT.BORDER);
		// The button row is the right pane's first child, so it sits above the tab folder and the
		// result text created after it.
		createButtonComposite();
		
		rightComposite.setLayout(rightLayout);
		
		createSearchTabFolder();
		
		resultText = new Text(getRightComposite(), SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		resultText.setEditable(false);
		resultText.setLayoutData(resultData);

	}

	/**
	 * This method initializes buttonComposite	
	 *
	 */
	private void createButtonComposite() {
		
		// A GridData with all defaults keeps the button row at its preferred size, against the
		// left of the pane.
		GridData buttonData = new GridData();

		RowLayout buttonRowLayout = new RowLayout();
		
		buttonRowLayout.marginWidth = 0;
		buttonRowLayout.marginRight = 5;
		buttonRowLayout.justify = false;
		// fill makes every button in the row as tall as the tallest one.
		buttonRowLayout.fill = true;
		buttonRowLayout.spacing = 5;
		buttonRowLayout.marginLeft = 5;

		buttonComposite = new Composite(rightComposite, SWT.NONE);
		
		buttonComposite.setLayoutData(buttonData);
		buttonComposite.setLayout(buttonRowLayout);
		
		// getButtonComposite() returns the composite assigned above, so both buttons land in this
		// row in creation order.
		newTabButton = new Button(getButtonComposite(), SWT.NONE);
		newTabButton.setText("新規タブ");
		// getResourceAsStream returns null if the resource is missing from the classpath, and then
		// building the Image throws, so all image files must be packaged under /img.
		newTabButton.setImage(new ResourceUtil(Display.getCurrent()).getImage("/img/new_tab.png"));
		// SWT does not free an image set on a widget, so the listener disposes it together with
		// the button.
		newTabButton.addDisposeListener(e -> newTabButton.getImage().dispose());
		
		selectDomainButton = new Button(getButtonComposite(), SWT.NONE);
		selectDomainButton.setText("ドメインの選択");
		selectDomainButton.setImage(new ResourceUtil(Display.getCurrent()).getImage("/img/select_domain.png"));
		selectDomainButton.addDisposeListener(e -> selectDomainButton.getImage().dispose());
	}

	/**
	 * This method initializes sShell
	 */
	private void createSShell() {

		// The no-argument constructor makes a top-level shell on the current thread's Display,
		// creating the default one if none exists yet.
		sShell = new Shell();
		sShell.setText("SimpleDB Editor");
		// Display.getCurrent() finds a Display only on a thread that has one, and the Shell built
		// just above ensures that, so images must be loaded after it.
		sShell.setImage(new ResourceUtil(Display.getCurrent()).getImage("/img/favicon.png"));
		sShell.addDisposeListener(e -> sShell.getImage().dispose());
		// create baseForm 
		this.createBaseForm();
		
		sShell.setSize(new Point(850, 650));
		// FillLayout stretches the SashForm over the whole client area; the menu bar is not a
		// layout child.
		sShell.setLayout(new FillLayout());
		
		menuBar = new Menu(this.getSShell(),SWT.BAR);
        sShell.setMenuBar(menuBar);
        
        MenuItem settingMenuItem = new MenuItem(menuBar, SWT.CASCADE);
        settingMenuItem.setText("設定");
        
        // A Menu built on a MenuItem is a drop-down in the same shell. It opens from the cascade
        // item only after setMenu links the two at the end.
        settingSubMenu = new Menu(settingMenuItem);
        
        accountMenuItem = new MenuItem(settingSubMenu, SWT.PUSH);
        accountMenuItem.setText("アカウント");
        
        // getSettingSubMenu() returns the submenu assigned above, so the exit item appears below
        // the account item.
        exitMenuItem = new MenuItem(this.getSettingSubMenu(), SWT.PUSH);
        exitMenuItem.setText("終了");
        
        settingMenuItem.setMenu(settingSubMenu);
	}

	/**
	 * @return the sShell
	 */
	public Shell getSShell() {
		return sShell;
	}

	/**
	 * @return the baseForm
	 */
	public SashForm getBaseForm() {
		return baseForm;
	}

	/**
	 * @return the leftComposite
	 */
	public Composite getLeftComposite() {
		return leftComposite;
	}

	/**
	 * @return the rightComposite
	 */
	public Composite getRightComposite() {
		return rightComposite;
	}

	/**
	 * @return the domainTree
	 */
	public Tree getDomainTree() {
		return domainTree;
	}

	/**
	 * @return the buttonComposite
	 */
	public Composite getButtonComposite() {
		return buttonComposite;
	}

	/**
	 * This method initializes domainControlComposite	
	 *
	 */
	private void createDomainControlComposite() {
		
		GridData fixedWidthData = new GridData();
		fixedWidthData.widthHint = 30;
		
		GridLayout controlLayout = new GridLayout();
		// With five columns and three buttons, all the buttons stay in one row, each in its own
		// column from the left.
		controlLayout.numColumns = 5;
		
		GridData controlData = new GridData();
		controlData.grabExcessHorizontalSpace = true;
		controlData.verticalAlignment = GridData.CENTER;
		controlData.horizontalAlignment = GridData.FILL;
		
		// Needs leftComposite to exist, which createLeftComposite ensures by creating it before
		// calling this method.
		domainControlComposite = new Composite(this.getLeftComposite(), SWT.NONE);
		domainControlComposite.setLayoutData(controlData);
		domainControlComposite.setLayout(controlLayout);

		// First child, so the list update button is leftmost, followed by create and delete.
		domainListUpdateButton = new Button(domainControlComposite, SWT.NONE);
		domainListUpdateButton.setText("一覧の更新");
		domainListUpdateButton.setImage(new ResourceUtil(Display.getCurrent()).getImage("/img/refresh.png"));
		domainListUpdateButton.addDisposeListener(e -> domainListUpdateButton.getImage().dispose());
		
		createDomainButton = new Button(this.getDomainControlComposite(), SWT.NONE);
		createDomainButton.setText("作成");
		createDomainButton.setImage(new ResourceUtil(Display.getCurrent()).getImage("/img/create.png"));
		createDomainButton.addDisposeListener(e -> createDomainButton.getImage().dispose());
		
		deleteDomainButton = new Button(this.getDomainControlComposite(), SWT.NONE);
		deleteDomainButton.setText("削除");
		deleteDomainButton.setImage(new ResourceUtil(Display.getCurrent()).getImage("/img/delete.png"));
		deleteDomainButton.addDisposeListener(e -> deleteDomainButton.getImage().dispose());

	}

	/**
	 * @return the domainControlComposite
	 */
	public Composite getDomainControlComposite() {
		return domainControlComposite;
	}

	/**
	 * @return the domainListUpdateButton
	 */
	public Button getDomainListUpdateButton() {
		return domainListUpdateButton;
	}

	/**
	 * @return the createDomainButton
	 */
	public Button getCreateDomainButton() {
		return createDomainButton;
	}

	/**
	 * @return the deleteDomainButton
	 */
	public Button getDeleteDomainButton() {
		return deleteDomainButton;
	}

	/**
	 * @return the menuBar
	 */
	public Menu getMenuBar() {
		return menuBar;
	}

	/**
	 * @return the settingSubMenu
	 */
	public Menu getSettingSubMenu() {
		return settingSubMenu;
	}

	/**
	 * @return the accountMenuItem
	 */
	public MenuItem getAccountMenuItem() {
		return accountMenuItem;
	}

	/**
	 * This method initializes accountComposite	
	 *
	 */
	private void createAccountComposite() {
		
		// Four columns hold the label, the combo and both buttons in one row.
		GridLayout accountLayout = new GridLayout();
		accountLayout.numColumns = 4;
		
		GridData accountData = new GridData();
		accountData.grabExcessHorizontalSpace = true;
		accountData.verticalAlignment = GridData.CENTER;
		accountData.horizontalAlignment = GridData.FILL;
		
		accountComposite = new Composite(this.getLeftComposite(), SWT.NONE);
		accountLabel = new Label(accountComposite, SWT.NONE);
		accountLabel.setText("アカウント");
		// The combo must be created after the label and before the buttons to land in the second
		// column, and it relies on accountComposite being assigned above.
		this.createAccountCombo();
		accountComposite.setLayout(accountLayout);
		accountComposite.setLayoutData(accountData);

		accountConnectButton = new Button(accountComposite, SWT.NONE);
		accountConnectButton.setText("接続");
		accountDisconnectButton = new Button(this.getAccountComposite(), SWT.NONE);
		accountDisconnectButton.setText("閉じる");
	}

	/**
	 * This method initializes accountCombo	
	 *
	 */
	private void createAccountCombo() {
		// READ_ONLY lets the user only pick one of the combo's items, not type free text.
		accountCombo = new Combo(accountComposite, SWT.READ_ONLY);
	}

	/**
	 * @return the accountComposite
	 */
	public Composite getAccountComposite() {
		return accountComposite;
	}

	/**
	 * @return the accountLabel
	 */
	public Label getAccountLabel() {
		return accountLabel;
	}

	/**
	 * @return the accountCombo
	 */
	public Combo getAccountCombo() {
		return accountCombo;
	}

	/**
	 * @return the accountConnectButton
	 */
	public Button getAccountConnectButton() {
		return accountConnectButton;
	}

	/**
	 * @return the accountDisconnectButton
	 */
	public Button getAccountDisconnectButton() {
		return accountDisconnectButton;
	}


	private void createSearchTabFolder() {
		
		GridData tabData = new GridData();
		tabData.horizontalAlignment = GridData.FILL;
		tabData.grabExcessHorizontalSpace = true;
		tabData.grabExcessVerticalSpace = true;
		tabData.verticalAlignment = GridData.FILL;
		
		
		// The tab folder takes all spare width and height of the right pane, between the button
		// row and the result text.
		searchTabFolder = new CTabFolder(getRightComposite(), SWT.BORDER);
		// Tabs are fixed at 20 pixels high.
		searchTabFolder.setTabHeight(20);
		searchTabFolder.setLayout(new RowLayout());
		searchTabFolder.setLayoutData(tabData);
	}

	/**
	 * @return the searchTabFolder
	 */
	public CTabFolder getSearchTabFolder() {
		return searchTabFolder;
	}

	/**
	 * @return the newTabButton
	 */
	public Button getNewTabButton() {
		return newTabButton;
	}

	/**
	 * @return the selectDomainButton
	 */
	public Button getSelectDomainButton() {
		return selectDomainButton;
	}

	/**
	 * @return the resultText
	 */
	public Text getResultText() {
		return resultText;
	}

	/**
	 * @return the exitMenuItem
	 */
	public MenuItem getExitMenuItem() {
		return exitMenuItem;
	}

	/**
	 * @return the domainCountText
	 */
	public Text getDomainCountText() {
		return domainCountText;
	}

	/**
	 * This method initializes domainInfoComposite	
	 *
	 */
	private void createDomainInfoComposite() {
		
		GridLayout infoLayout = new GridLayout();
		// Three columns put the caption, the count field and the trial label in one row.
		infoLayout.numColumns = 3;
		
		GridData infoData = new GridData();
		infoData.grabExcessHorizontalSpace = true;
		infoData.verticalAlignment = GridData.CENTER;
		// BEGINNING keeps the row at its preferred width against the left edge, even though it
		// grabs the spare horizontal space.
		infoData.horizontalAlignment = GridData.BEGINNING;
		
		domainInfoComposite = new Composite(this.getLeftComposite(), SWT.NONE);
		domainInfoComposite.setLayoutData(infoData);
		domainInfoComposite.setLayout(infoLayout);
		
		domainCountLabel = new Label(domainInfoComposite, SWT.NONE);
		domainCountLabel.setText("ドメイン数");
		
		domainCountText = new Text(domainInfoComposite,SWT.BORDER);
		// The count text has layout data of its own: one GridData shared with the composite
		// mixed up their cached sizes.
		GridData countData = new GridData();
		// The count field's preferred width is 20 pixels whatever its text.
		countData.widthHint = 20;
		domainCountText.setLayoutData(countData);
		// The field is read-only for the user, so the count can only be written from code.
		domainCountText.setEditable(false);
		
		trialInfoLabel = new Label(domainInfoComposite, SWT.NONE);
		// The label starts empty. After its text changes, the composite has to be laid out again
		// for the label's width to follow.
		trialInfoLabel.setText("");
	}

	/**
	 * @return the trialInfoLabel
	 */
	public Label getTrialInfoLabel() {
		return trialInfoLabel;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
