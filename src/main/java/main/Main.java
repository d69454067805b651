/*
 * Initializes the object container first, then takes its instance and opens the main controller.
 */
package main;

import core.ObjectContainer;

public class Main {
	public static void main(String[] args) throws Exception {
		ObjectContainer.init();
		ObjectContainer cont = ObjectContainer.getInstance();
		cont.getMainController().open();
	}
}
