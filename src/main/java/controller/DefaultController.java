/*
 * Opens the domain creation view and writes a status message into its result field; its init step
 * does nothing.
 */
package controller;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

import view.DomainCreateView;

public class DefaultController {

    private DomainCreateView domainCreateView = new DomainCreateView();


    public void init() {

    }

    public void open() {
        this.domainCreateView.open();
        this.init();
    }

    public void close() {
        this.domainCreateView.close();
    }

    /**
     * A null message means success and shows "Success" in blue; any other text is shown as given
     * in red.
     */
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
