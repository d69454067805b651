/*
 * Runs the domain deletion dialog. open shows the view, wires Delete and Cancel, and puts the
 * target domain name into the name field. Pressing Delete reads the name back from that field,
 * asks for confirmation in a message box, calls DomainService.deleteDomain, and shows the
 * service's error message or "Success". On success the main window returns to the domain list and
 * the dialog closes; on failure it stays open with the message.
 */
package controller;

import annotation.AutoBind;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

import service.DomainService;

import view.DomainDeleteView;

public class DomainDeleteController {

    private DomainDeleteView domainDeleteView = new DomainDeleteView();


    @AutoBind
    private DomainService domainService;

    @AutoBind
    private MainController mainController;


    /**
     * The name passed here is only placed in the text field; deleteDomain uses whatever the field
     * holds when Delete is pressed.
     */
    public void init(String domainName) {
        this.domainDeleteView.getDeleteButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                deleteDomain();
            }
        });
        this.domainDeleteView.getCancelButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                close();
            }
        });

        // 削除対象ドメインのセット
        this.domainDeleteView.getDomainNameText().setText(domainName);
    }

    private void deleteDomain() {
        String domainName = this.domainDeleteView.getDomainNameText().getText();
        // An empty field stops here, before both the confirmation dialog and the service call.
        if (StringUtils.isEmpty(domainName)) {
            this.setResultMessage("Domain name is empty.");
            return;
        }

        // 削除確認
        MessageBox msg = new MessageBox(this.domainDeleteView.getSShell(), SWT.OK | SWT.CANCEL);
        msg.setMessage("本当に削除してよろしいですか？");
        int ret = msg.open();
        // Only CANCEL aborts; any other return value from the box goes on to the deletion.
        if (ret == SWT.CANCEL) {
            return;
        }

        this.domainService.deleteDomain(domainName);

        // A null error message from the service is shown as the blue "Success" text; any other
        // message is shown in red.
        this.setResultMessage(this.domainService.getErrorMessage());

        if (!this.domainService.isError()) {
            //成功
            this.mainController.showDomainList();   //一覧画面へ
            this.close();
        }
    }


    public void open(String domainName) {
        this.domainDeleteView.open();
        this.init(domainName);
    }

    public void close() {
        this.domainDeleteView.close();
    }

    public void setResultMessage(String errorMessage) {
        Text resultText = this.domainDeleteView.getResultText();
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
