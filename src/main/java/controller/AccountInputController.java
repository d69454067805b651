/*
 * Drives the dialog for adding or editing one account. open fills the name, access key and secret
 * key fields and remembers the starting name. The Save handler validates the fields, stores the
 * account through AccountFileUtil, and on success refreshes the account list and closes the
 * dialog. Adding and editing share this path and differ only in the remembered name, which is
 * empty for a new account and is the current name when editing. That value decides whether the
 * duplicate-name check runs and whether an old entry is removed after a rename.
 */
package controller;

import annotation.AutoBind;

import model.AccountData;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

import util.AccountFileUtil;

import view.AccountInputView;

public class AccountInputController {

    private AccountInputView accountInputView = new AccountInputView();


    /**
     * Not assigned in this class; saveAccount calls refresh on it after a successful save, so it
     * has to be set before Save is pressed.
     */
    @AutoBind
    private AccountListController accountListController;


    /**
     * Name shown when the dialog opened: empty for a new account, the existing name when editing.
     */
    private String oldName;


    public void open() {
        open("", "", "");
    }

    public void open(String name, String accessKey, String secretKey) {
        this.accountInputView.open();
        this.init();

        this.accountInputView.getNameText().setText(name);
        this.accountInputView.getAccessKeyText().setText(accessKey);
        this.accountInputView.getSecretKeyText().setText(secretKey);

        this.oldName = name;
    }

    public void close() {
        this.accountInputView.close();
    }

    private void init() {
        this.initButton();
    }

    private void initButton() {
        this.accountInputView.getSaveButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                saveAccount();
            }
        });

        this.accountInputView.getCancelButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                accountInputView.close();
            }
        });
    }

    private void saveAccount() {
        String name = this.accountInputView.getNameText().getText();
        if (StringUtils.isEmpty(name)) {
            this.setResultMessage("Nameが入力されていません。");
            return;
        }
        String accessKey = this.accountInputView.getAccessKeyText().getText();
        if (StringUtils.isEmpty(accessKey)) {
            this.setResultMessage("AccessKeyが入力されていません。");
            return;
        }
        String secretKey = this.accountInputView.getSecretKeyText().getText();
        if (StringUtils.isEmpty(secretKey)) {
            this.setResultMessage("SecretKeyが入力されていません。");
            return;
        }

        // The duplicate check is skipped only when the name is unchanged, so editing "dev" and
        // keeping "dev" does not collide with its own entry. For a new account oldName is "", so
        // any non-empty name is checked.
        if (this.oldName == null || !name.equals(this.oldName)) {
            boolean exists = AccountFileUtil.exists(name);
            if (exists) {
                this.setResultMessage("すでに同じ名前が存在しています");
                return;
            }
        }


        AccountData data = new AccountData();
        data.setName(name);
        data.setAccessKey(accessKey);
        data.setSecretKey(secretKey);
        // A failed save returns with the dialog still open and nothing deleted.
        if (!AccountFileUtil.save(data)) {
            this.setResultMessage("保存に失敗しました。");
            return;
        }

        // On a rename the old entry is removed only after the new one has saved, so editing "dev"
        // into "prod" writes "prod" and then deletes "dev". A new account has an empty oldName and
        // deletes nothing.
        if (StringUtils.isNotEmpty(this.oldName) && !name.equals(this.oldName)) {
            AccountFileUtil.delete(this.oldName);
        }

        this.accountListController.refresh();
        this.close();
    }

    public void setResultMessage(String errorMessage) {
        Text resultText = this.accountInputView.getResultText();
        if (errorMessage == null) {
            //エラーメッセージnull=成功
            resultText.setText("Success");
            resultText.setForeground(new Color(Display.getDefault(), 0, 0, 255));
        } else {
            resultText.setText(errorMessage);
            resultText.setForeground(new Color(Display.getDefault(), 255, 0, 0));
        }
    }

}
