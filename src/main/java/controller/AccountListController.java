/*
 * Manages the account list window. open shows the view, wires the Add, Edit, Delete and Close
 * buttons, and fills the table from AccountFileUtil.loadList. Add and Edit hand off to
 * AccountInputController, which calls refresh after a successful save. Delete removes the entry by
 * name and refreshes. Each refresh rebuilds the table and then asks MainController to reload
 * accounts, so a change made here also reaches the main window.
 */
package controller;

import annotation.AutoBind;

import java.util.List;

import model.AccountData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import util.AccountFileUtil;

import view.AccountListView;

public class AccountListController {

    private AccountListView accountListView = new AccountListView();


    /**
     * Neither bound field is assigned in this class; refresh uses mainController, and the Add and
     * Edit handlers use accountInputController.
     */
    @AutoBind
    private MainController mainController;


    @AutoBind
    private AccountInputController accountInputController;


    public void open() {
        this.accountListView.open();
        this.init();
    }

    public void close() {
        this.accountListView.close();
    }

    private void init() {
        this.initButton();
        this.refresh();
    }

    private void initButton() {
        this.accountListView.getAddButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                inputAccount();
            }
        });

        this.accountListView.getEditButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                editAccount();
            }
        });

        this.accountListView.getDeleteButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                deleteAccount();
            }
        });

        this.accountListView.getCloseButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                accountListView.close();
            }
        });
    }

    private void editAccount() {
        // Acts only when exactly one row is selected; no selection or several selected rows do
        // nothing. The three columns are read in the order refresh writes them: name, access key,
        // secret key. The name becomes the input dialog's starting name, which makes the dialog an
        // edit.
        TableItem[] selection = this.accountListView.getAccountTable().getSelection();
        if (selection == null || selection.length != 1) {
            return;
        }
        TableItem item = selection[0];
        this.accountInputController.open(item.getText(0), item.getText(1), item.getText(2));
    }

    private void inputAccount() {
        this.accountInputController.open();
    }

    private void deleteAccount() {
        TableItem[] selection = this.accountListView.getAccountTable().getSelection();
        if (selection == null || selection.length != 1) {
            return;
        }
        TableItem item = selection[0];
        // Deletes by the name in the first column, then reloads the table so the removed row
        // disappears.
        AccountFileUtil.delete(item.getText(0));
        this.refresh();
    }

    public void refresh() {
        Table table = this.accountListView.getAccountTable();
        // Old rows are disposed before reloading, so the table never holds both the previous rows
        // and the new ones.
        for (TableItem item : table.getItems()) {
            item.dispose();
        }
        // Rebuilding the columns on every refresh does not add extra ones, because
        // setAccountTableColumns disposes the existing columns first.
        this.setAccountTableColumns();

        List<AccountData> list = AccountFileUtil.loadList();
        for (AccountData data : list) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(0, data.getName());
            item.setText(1, data.getAccessKey());
            item.setText(2, data.getSecretKey());
        }


        // Runs after the table is filled on every refresh, including the first one from init.
        this.mainController.loadAccount();
    }

    private void setAccountTableColumns() {
        Table table = this.accountListView.getAccountTable();
        // Existing columns are disposed first, so repeated refreshes keep exactly three columns.
        // Each is 100 wide, in the order the row texts are set: Name, Access Key, Secret Key.
        for (TableColumn column : table.getColumns()) {
            column.dispose();
        }
        for (String name : new String[]{"Name", "Access Key", "Secret Key"}) {
            TableColumn col = new TableColumn(table, SWT.NONE);
            col.setWidth(100);
            col.setText(name);
        }
    }
}
