/*
 * Runs the domain creation dialog. open shows the view and wires the Create and Cancel buttons.
 * The Create handler validates the domain name, asks DomainService to create the domain, and reads
 * the outcome back from the service through getErrorMessage and isError right after the call. On
 * success it switches the main window to the domain list and closes itself.
 */
package controller;

import annotation.AutoBind;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

import service.DomainService;

import view.DomainCreateView;

public class DomainCreateController {

    private DomainCreateView domainCreateView = new DomainCreateView();


    @AutoBind
    private DomainService domainService;

    @AutoBind
    private MainController mainController;


    public void init() {
        this.domainCreateView.getCreateButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                createDomain();
            }
        });
        this.domainCreateView.getCancelButton().addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                close();
            }
        });
    }

    private void createDomain() {
        String domainName = this.domainCreateView.getDomainNameText().getText();
        // An empty name stops here, before the service is called.
        if (StringUtils.isEmpty(domainName)) {
            this.setResultMessage("Domain name is empty.");
            return;
        }

        this.domainService.createDomain(domainName);

        // The service's error message is shown as is; null becomes the blue "Success" text in
        // setResultMessage.
        this.setResultMessage(this.domainService.getErrorMessage());

        // On failure the dialog stays open with the red message so the name can be corrected.
        if (!this.domainService.isError()) {
            //成功
            this.mainController.showDomainList();   //一覧画面へ
            this.close();
        }
    }


    public void open() {
        this.domainCreateView.open();
        this.init();
    }

    public void close() {
        this.domainCreateView.close();
    }

    public void setResultMessage(String errorMessage) {
        Text resultText = this.domainCreateView.getResultText();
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
