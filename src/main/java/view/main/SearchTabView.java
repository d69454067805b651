/*
 * Builds a search tab as an SWT composite and lays out all of its widgets, but attaches no action
 * listeners; its public getters expose each widget so other code can fill it and wire its
 * behavior. The constructor creates one single-column inner composite and adds seven children to
 * it, one below another in the order they are created: a row of control buttons, a group of
 * search-type radio buttons, a domain-name row, a paging and count row, a text input area, a
 * result-domain row, and a result table. Fonts and images created here are freed by dispose
 * listeners on the widgets that show them.
 */
package view.main;

import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

import util.ResourceUtil;

public class SearchTabView extends Composite {

    /**
     * Single-column container holding every section composite and the result table; getComposite
     * returns it, so it must be assigned before any child section is created.
     */
    private Composite composite = null;

    private Composite domainNameComposite = null;

    private Composite mainComposite = null;

    private Label domainNameLabel = null;

    /**
     * Multi-line wrapping input area with a vertical scroll bar, shown in a fixed-height section
     * above the results.
     */
    private SourceViewer inputTextArea = null;

    private Table resultTable = null;

    private Composite searchTypeComposite = null;

    private Group searchTypeGroup = null;

    /**
     * Radio labelled "Attribute", the only search type selected when the view opens.
     */
    private Button querySearchRadioButton = null;

    private Button itemNameSearchRadioButton = null;

    /**
     * Radio labelled "Query".
     */
    private Button selectSearchRadioButton = null;

    private Composite searchConditionComposite = null;

    private Button nextButton = null;

    private Button previousButton = null;

    /**
     * Bordered count field that stretches to fill the rest of the paging row.
     */
    private Text searchCountText = null;

    private Label searchCountLabel = null;

    private Composite controllButtonComposite = null;

    private Button executeButton = null;

    private Button createButton = null;

    private Button deleteButton = null;

    private Combo domainNameCombo = null;

    private Composite resultComposite = null;

    private Label resultDomainNameLabel = null;

    /**
     * Read-only field in the result-domain row, set up by createResultComposite.
     */
    private Text resultDomainNameText = null;

    private Button clearButton = null;

    public SearchTabView(Composite parent, int style) {
        super(parent, style);
        initialize();
    }

    /**
     * createComposite runs first, so every child exists before this composite gets its default
     * one-column grid layout and its initial 400 by 400 bounds.
     */
    private void initialize() {
        createComposite();
        setLayout(new GridLayout());
        setBounds(new Rectangle(0, 0, 400, 400));
    }

    private void createComposite() {
        GridData resultTableData = new GridData();
        resultTableData.grabExcessHorizontalSpace = true;
        resultTableData.verticalAlignment = GridData.FILL;
        resultTableData.grabExcessVerticalSpace = true;
        resultTableData.horizontalAlignment = GridData.FILL;
        GridLayout compositeLayout = new GridLayout();
        compositeLayout.numColumns = 1;
        compositeLayout.verticalSpacing = 1;
        compositeLayout.marginWidth = 1;
        compositeLayout.marginHeight = 1;
        compositeLayout.horizontalSpacing = 1;
        GridData compositeData = new GridData();
        compositeData.horizontalAlignment = GridData.FILL;
        compositeData.grabExcessHorizontalSpace = true;
        compositeData.grabExcessVerticalSpace = true;
        compositeData.verticalAlignment = GridData.FILL;
        // Fills this view in both directions because compositeData sets FILL alignment and grabs
        // excess space on both axes.
        this.composite = new Composite(this, SWT.NONE);
        // With a one-column GridLayout the sections stack in the order they are created, so the
        // order of these calls is the top-to-bottom order on screen, and reordering them moves the
        // rows.
        createControllButtonComposite();
        createSearchTypeComposite();
        createDomainNameComposite();
        // Setting the layout after some children exist is harmless, because GridLayout places
        // children only when a layout pass runs.
        this.composite.setLayout(compositeLayout);
        createSearchConditionComposite();
        createMainComposite();
        this.composite.setLayoutData(compositeData);
        createResultComposite();
        // The table is created last, so it sits at the bottom and takes all leftover height. The
        // input section is fixed at 100 pixels and does not grab vertical space, so the table
        // alone grows when the tab is made taller.
        this.resultTable = new Table(getComposite(), SWT.BORDER
                | SWT.MULTI | SWT.FULL_SELECTION);
        this.resultTable.setHeaderVisible(true);
        this.resultTable.setLayoutData(resultTableData);
        this.resultTable.setLinesVisible(true);
    }

    /**
     * Two-column row: the label keeps its natural width and the combo created by
     * createDomainNameCombo fills the remaining width.
     */
    private void createDomainNameComposite() {
        GridData domainNameLabelData = new GridData();
        domainNameLabelData.grabExcessHorizontalSpace = false;
        domainNameLabelData.verticalAlignment = GridData.CENTER;
        domainNameLabelData.horizontalAlignment = GridData.CENTER;
        GridData menuCompositeData = new GridData();
        menuCompositeData.grabExcessHorizontalSpace = true;
        menuCompositeData.verticalAlignment = GridData.CENTER;
        menuCompositeData.horizontalAlignment = GridData.FILL;
        GridLayout domainNameLayout = new GridLayout();
        domainNameLayout.numColumns = 2;
        GridData domainNameCompositeData = new GridData();
        domainNameCompositeData.grabExcessHorizontalSpace = true;
        domainNameCompositeData.verticalAlignment = GridData.CENTER;
        domainNameCompositeData.horizontalAlignment = GridData.FILL;
        this.domainNameComposite = new Composite(this.composite, SWT.NONE);
        this.domainNameComposite.setLayoutData(domainNameCompositeData);
        this.domainNameComposite.setLayout(domainNameLayout);
        this.domainNameLabel = new Label(this.domainNameComposite, SWT.NONE);
        this.domainNameLabel.setText("ドメイン名");
        this.domainNameLabel.setLayoutData(domainNameLabelData);
        createDomainNameCombo();
    }

    /**
     * The section has a height hint of 100 and does not grab vertical space, so the input area
     * stays at that height while the text widget fills the section.
     */
    private void createMainComposite() {
        GridLayout mainLayout = new GridLayout();
        mainLayout.horizontalSpacing = 1;
        mainLayout.marginWidth = 1;
        mainLayout.marginHeight = 1;
        mainLayout.numColumns = 1;
        mainLayout.verticalSpacing = 1;
        GridData inputTextAreaData = new GridData();
        inputTextAreaData.grabExcessHorizontalSpace = true;
        inputTextAreaData.verticalAlignment = GridData.FILL;
        inputTextAreaData.grabExcessVerticalSpace = true;
        inputTextAreaData.horizontalAlignment = GridData.FILL;
        GridData mainCompositeData = new GridData();
        mainCompositeData.grabExcessHorizontalSpace = true;
        mainCompositeData.verticalAlignment = GridData.CENTER;
        mainCompositeData.grabExcessVerticalSpace = false;
        mainCompositeData.heightHint = 100;
        mainCompositeData.horizontalAlignment = GridData.FILL;
        this.mainComposite = new Composite(this.composite, SWT.NONE);
        this.mainComposite.setLayoutData(mainCompositeData);
        this.mainComposite.setLayout(mainLayout);
        // Passing null as the vertical ruler creates the viewer without a ruler column; the layout
        // data goes on its text widget, because that is the control placed in mainComposite.
        this.inputTextArea = new SourceViewer(this.mainComposite, null,
                SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        this.inputTextArea.getTextWidget().setFont(
                new Font(Display.getDefault(), "ＭＳ ゴシック", 9, SWT.NORMAL));
        // The listener frees whatever font the text widget holds when it is disposed, so code that
        // replaces this font with one it does not own would have that font freed as well.
        this.inputTextArea.getTextWidget().addDisposeListener(
                e -> ((Control) e.widget).getFont().dispose());
        this.inputTextArea.getTextWidget().setLayoutData(inputTextAreaData);
    }

    /**
     * Also called during construction by the create methods, so it returns the inner composite
     * only after createComposite has assigned it.
     */
    public Composite getComposite() {
        return this.composite;
    }

    public Composite getDomainNameComposite() {
        return domainNameComposite;
    }

    public Composite getMainComposite() {
        return mainComposite;
    }

    public Label getDomainNameLabel() {
        return domainNameLabel;
    }

    public SourceViewer getInputTextArea() {
        return inputTextArea;
    }

    /**
     * Wraps the radio group in its own composite so the group sits inside a default grid layout
     * and the row stretches across the full width.
     */
    private void createSearchTypeComposite() {
        GridData searchTypeCompositeData = new GridData();
        searchTypeCompositeData.grabExcessHorizontalSpace = true;
        searchTypeCompositeData.verticalAlignment = GridData.CENTER;
        searchTypeCompositeData.horizontalAlignment = GridData.FILL;
        this.searchTypeComposite = new Composite(getComposite(), SWT.NONE);
        this.searchTypeComposite.setLayout(new GridLayout());
        createSearchTypeGroup();
        this.searchTypeComposite.setLayoutData(searchTypeCompositeData);
    }

    /**
     * Three equal-width columns put the three radios on one row. SWT radio buttons that share a
     * parent exclude each other, so selecting one clears the others without any listener.
     */
    private void createSearchTypeGroup() {
        GridLayout searchTypeGroupLayout = new GridLayout();
        searchTypeGroupLayout.numColumns = 3;
        searchTypeGroupLayout.makeColumnsEqualWidth = true;
        this.searchTypeGroup = new Group(this.searchTypeComposite, SWT.NONE);
        this.searchTypeGroup.setLayout(searchTypeGroupLayout);
        this.querySearchRadioButton = new Button(this.searchTypeGroup,
                SWT.RADIO);
        this.querySearchRadioButton.setText("Attribute");
        this.querySearchRadioButton.setSelection(true);
        this.itemNameSearchRadioButton = new Button(this.searchTypeGroup,
                SWT.RADIO);
        this.itemNameSearchRadioButton.setText("ItemName");
        this.selectSearchRadioButton = new Button(this.searchTypeGroup,
                SWT.RADIO);
        this.selectSearchRadioButton.setText("Query");
    }

    /**
     * Four columns make a single row: previous button, next button, count label, then the count
     * field, which is the only control that grabs the extra width.
     */
    private void createSearchConditionComposite() {
        GridData searchCountTextData = new GridData();
        searchCountTextData.grabExcessHorizontalSpace = true;
        searchCountTextData.verticalAlignment = GridData.CENTER;
        searchCountTextData.horizontalAlignment = GridData.FILL;
        GridLayout searchConditionLayout = new GridLayout();
        searchConditionLayout.numColumns = 4;
        this.searchConditionComposite = new Composite(getComposite(),
                SWT.NONE);
        this.searchConditionComposite.setLayout(searchConditionLayout);
        this.previousButton = new Button(this.searchConditionComposite,
                SWT.NONE);
        this.previousButton.setText("前へ");
        // A new ResourceUtil is made for each image. The dispose listener frees the image the
        // button holds when the button is disposed, so any image set later by other code is freed
        // there as well.
        this.previousButton.setImage(new ResourceUtil(Display.getCurrent())
                .getImage("/img/arrow_left.png"));
        this.previousButton.addDisposeListener(
                e -> previousButton.getImage().dispose());
        this.nextButton = new Button(this.searchConditionComposite, SWT.NONE);
        this.nextButton.setText("次へ");
        this.nextButton.setImage(new ResourceUtil(Display.getCurrent())
                .getImage("/img/arrow_right.png"));
        this.nextButton.addDisposeListener(
                e -> nextButton.getImage().dispose());
        this.searchCountLabel = new Label(this.searchConditionComposite,
                SWT.NONE);
        this.searchCountLabel.setText("件数");
        this.searchCountText = new Text(this.searchConditionComposite,
                SWT.BORDER);
        this.searchCountText.setFont(new Font(Display.getDefault(),
                "ＭＳ ゴシック", 9, SWT.NORMAL));
        this.searchCountText.addDisposeListener(
                e -> searchCountText.getFont().dispose());
        this.searchCountText.setLayoutData(searchCountTextData);
    }

    /**
     * Four columns make a single row of execute, clear, create and delete buttons. Each button's
     * image is freed by its own dispose listener.
     */
    private void createControllButtonComposite() {
        GridData createButtonData = new GridData();
        createButtonData.horizontalIndent = 20;
        GridData controllButtonCompositeData = new GridData();
        controllButtonCompositeData.grabExcessHorizontalSpace = true;
        controllButtonCompositeData.verticalAlignment = GridData.CENTER;
        controllButtonCompositeData.horizontalAlignment = GridData.FILL;
        GridLayout controllButtonLayout = new GridLayout();
        controllButtonLayout.numColumns = 4;
        this.controllButtonComposite = new Composite(getComposite(), SWT.NONE);
        this.controllButtonComposite.setLayout(controllButtonLayout);
        this.controllButtonComposite
                .setLayoutData(controllButtonCompositeData);
        this.executeButton = new Button(this.controllButtonComposite, SWT.NONE);
        this.executeButton.setText("実行");
        this.executeButton.setImage(new ResourceUtil(Display.getCurrent())
                .getImage("/img/execute.png"));
        this.executeButton.addDisposeListener(
                e -> executeButton.getImage().dispose());
        // getControllButtonComposite returns the field assigned a few lines above, so this call
        // must stay after that assignment or the button would get a null parent.
        this.clearButton = new Button(getControllButtonComposite(), SWT.NONE);
        this.clearButton.setText("クリア");
        this.clearButton.setImage(new ResourceUtil(Display.getCurrent())
                .getImage("/img/clear_input.png"));
        this.clearButton.addDisposeListener(
                e -> clearButton.getImage().dispose());
        this.createButton = new Button(this.controllButtonComposite, SWT.NONE);
        this.createButton.setText("作成");
        this.createButton.setImage(new ResourceUtil(Display.getCurrent())
                .getImage("/img/create.png"));
        this.createButton.addDisposeListener(
                e -> createButton.getImage().dispose());
        // A 20-pixel horizontal indent on the create button opens a gap between execute and clear
        // on one side and create and delete on the other.
        this.createButton.setLayoutData(createButtonData);
        this.deleteButton = new Button(this.controllButtonComposite, SWT.NONE);
        this.deleteButton.setText("削除");
        this.deleteButton.setImage(new ResourceUtil(Display.getCurrent())
                .getImage("/img/delete.png"));
        this.deleteButton.addDisposeListener(
                e -> deleteButton.getImage().dispose());
    }

    /**
     * The table shows column headers and grid lines and allows multiple full-row selection. No
     * columns are created here, so the code that fills it must add them.
     */
    public Table getResultTable() {
        return resultTable;
    }

    public Composite getSearchTypeComposite() {
        return searchTypeComposite;
    }

    public Group getSearchTypeGroup() {
        return searchTypeGroup;
    }

    public Button getQuerySearchRadioButton() {
        return querySearchRadioButton;
    }

    public Button getItemNameSearchRadioButton() {
        return itemNameSearchRadioButton;
    }

    public Button getSelectSearchRadioButton() {
        return selectSearchRadioButton;
    }

    public Composite getSearchConditionComposite() {
        return searchConditionComposite;
    }

    public Button getNextButton() {
        return nextButton;
    }

    public Button getPreviousButton() {
        return previousButton;
    }

    public Text getSearchCountText() {
        return searchCountText;
    }

    public Label getSearchCountLabel() {
        return searchCountLabel;
    }

    public Composite getControllButtonComposite() {
        return controllButtonComposite;
    }

    public Button getExecuteButton() {
        return executeButton;
    }

    public Button getCreateButton() {
        return createButton;
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    /**
     * READ_ONLY limits the combo to items added by other code, because the user cannot type a
     * value; no items are added here. The black foreground and white background are set explicitly
     * and are not tied to a dispose listener.
     */
    private void createDomainNameCombo() {
        GridData domainNameComboData = new GridData();
        domainNameComboData.grabExcessHorizontalSpace = true;
        domainNameComboData.verticalAlignment = GridData.CENTER;
        domainNameComboData.horizontalAlignment = GridData.FILL;
        this.domainNameCombo = new Combo(getDomainNameComposite(), SWT.READ_ONLY);
        this.domainNameCombo.setLayoutData(domainNameComboData);
        this.domainNameCombo.setForeground(new Color(Display.getDefault(), 0,
                0, 0));
        this.domainNameCombo.setBackground(new Color(Display.getDefault(),
                255, 255, 255));
    }

    public Combo getDomainNameCombo() {
        return domainNameCombo;
    }

    /**
     * Two-column row: a label, then a bordered text field that fills the remaining width.
     */
    private void createResultComposite() {
        GridData resultDomainNameTextData = new GridData();
        resultDomainNameTextData.grabExcessHorizontalSpace = true;
        resultDomainNameTextData.verticalAlignment = GridData.CENTER;
        resultDomainNameTextData.horizontalAlignment = GridData.FILL;
        GridData resultCompositeData = new GridData();
        resultCompositeData.grabExcessHorizontalSpace = true;
        resultCompositeData.verticalAlignment = GridData.CENTER;
        resultCompositeData.horizontalAlignment = GridData.FILL;
        GridLayout resultCompositeLayout = new GridLayout();
        resultCompositeLayout.numColumns = 2;
        this.resultComposite = new Composite(getComposite(), SWT.NONE);
        this.resultComposite.setLayout(resultCompositeLayout);
        this.resultComposite.setLayoutData(resultCompositeData);
        this.resultDomainNameLabel = new Label(this.resultComposite, SWT.NONE);
        this.resultDomainNameLabel.setText("結果ドメイン名");
        this.resultDomainNameText = new Text(this.resultComposite, SWT.BORDER);
        this.resultDomainNameText.setLayoutData(resultDomainNameTextData);
        // Not editable, so the user can select and copy the text but not change it; only code
        // calling setText updates the value.
        this.resultDomainNameText.setEditable(false);
    }

    public Composite getResultComposite() {
        return resultComposite;
    }

    public Label getResultDomainNameLabel() {
        return resultDomainNameLabel;
    }

    public Text getResultDomainNameText() {
        return resultDomainNameText;
    }

    /**
     * Returns the clear button created second in the control row, between execute and create.
     */
    public Button getClearButton() {
        return clearButton;
    }

}
