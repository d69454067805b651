/*
 * Opens a default controller directly and checks that it shows the domain creation dialog, reports
 * messages in its result text and disposes the dialog on close.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.graphics.RGB;
import org.junit.Test;

import support.Gui;
import view.DomainCreateView;

public class DefaultControllerTest {

	@Test
	public void opensTheDomainDialogAndShowsMessages() throws Exception {
		DefaultController controller = new DefaultController();
		controller.open();
		DomainCreateView view = Gui.field(controller, "domainCreateView");
		assertTrue(view.getSShell().isVisible());
		// Null is shown as Success in blue; any other text appears as given, in red.
		controller.setResultMessage(null);
		assertEquals("Success", view.getResultText().getText());
		assertEquals(new RGB(0, 0, 255), view.getResultText().getForeground().getRGB());
		controller.setResultMessage("failed");
		assertEquals("failed", view.getResultText().getText());
		assertEquals(new RGB(255, 0, 0), view.getResultText().getForeground().getRGB());
		controller.close();
		assertTrue(view.getSShell().isDisposed());
	}
}
