package support;

import controller.MainController;

import core.ObjectContainer;
import core.SimpleDBClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.AccountData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import util.AccountFileUtil;

import view.MainView;
import view.main.SearchTabView;

/**
 * Drives the program as it joins itself: the container builds the controllers and the main
 * window, and widgets are used through their listeners. Tests run in target/test-work, whose
 * data/ holds the accounts they save.
 */
public final class Gui {

	static {
		// Made once when the class loads, before any test saves an account into it.
		new File("data").mkdirs();
	}

	private Gui() {
	}

	/**
	 * The main controller, its window shown first as the program shows it (without its blocking
	 * loop): SWT sizes the dialogs opened after it under the window trim it assumes then.
	 */
	public static MainController main() throws Exception {
		MainController main = ObjectContainer.getInstance().getMainController();
		MainView view = field(main, "mainView");
		// Opened only while hidden, so the helpers below may call main() again and again without
		// reopening the window.
		if (!view.getSShell().isVisible()) {
			view.getSShell().open();
		}
		return main;
	}

	public static MainView mainView() throws Exception {
		return field(main(), "mainView");
	}

	/** An object that the container has bound under a field name, such as "domainCreateController". */
	@SuppressWarnings("unchecked")
	public static <T> T bound(String name) throws Exception {
		// Called for its effect: the window is built and shown before any bound object is used.
		main();
		return (T) ObjectContainer.getInstance().getBindObject(name);
	}

	public static SimpleDBClient client() throws Exception {
		main();
		return ObjectContainer.getInstance().getSimpleDBClient();
	}

	/** Stores an item with attributes given as "name=value". */
	public static void put(String domainName, String itemName, String... attributes) throws Exception {
		Hashtable<String, String> hash = new Hashtable<String, String>();
		for (String attribute : attributes) {
			// Splits at the first '=', so "a=b=c" stores a as "b=c"; an argument without '='
			// throws StringIndexOutOfBoundsException.
			hash.put(attribute.substring(0, attribute.indexOf('=')), attribute.substring(attribute.indexOf('=') + 1));
		}
		// With replace on, each given name drops the values the item held under it.
		client().putAttributes(domainName, itemName, hash, true);
	}

	/**
	 * Refreshes the domain list, chooses the domain in the tree and opens a search tab on it.
	 */
	public static SearchTabView openTab(String domainName) throws Exception {
		MainView view = mainView();
		// The tree is refilled from a fresh domain list, so domains made since the last refresh
		// can be found.
		press(view.getDomainListUpdateButton());
		// No matching name leaves the tree's selection as it was.
		for (TreeItem item : view.getDomainTree().getItems()) {
			if (item.getText().equals(domainName)) {
				view.getDomainTree().setSelection(item);
			}
		}
		press(view.getNewTabButton());
		// The new tab is taken to be the selected one.
		return (SearchTabView) view.getSearchTabFolder().getSelection().getControl();
	}

	/** Types the input and presses 実行. */
	public static void search(SearchTabView tab, String input) {
		tab.getInputTextArea().getTextWidget().setText(input);
		press(tab.getExecuteButton());
	}

	/** Chooses a search mode by its radio button. */
	public static void mode(SearchTabView tab, Button radio) {
		// Setting a radio's selection in code does not clear its siblings, so every other mode
		// button is cleared here.
		for (Button button : new Button[] {tab.getQuerySearchRadioButton(), tab.getItemNameSearchRadioButton(), tab.getSelectSearchRadioButton()}) {
			button.setSelection(button == radio);
		}
		press(radio);
	}

	/** The result table's column of that title, one cell a row. */
	public static List<String> column(SearchTabView tab, String title) {
		Table table = tab.getResultTable();
		List<String> cells = new ArrayList<String>();
		// Every column with that title is read; no such column gives an empty list.
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (table.getColumn(i).getText().equals(title)) {
				for (TableItem item : table.getItems()) {
					cells.add(item.getText(i));
				}
			}
		}
		return cells;
	}

	/** A private field of a controller, such as its view. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Presses a button or menu item, then runs the events it left. */
	public static void press(Widget widget) {
		// The listeners run directly; the widget's own state, such as a radio's selection, is not
		// changed by this.
		widget.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	/**
	 * Clicks OK or Cancel of the native message box that is open now. Its window has no name;
	 * xwininfo tells where it is, and its buttons share its bottom row, Cancel on the left.
	 */
	public static void answerBox(boolean ok) throws Exception {
		// Needs an X server and xwininfo on the path; the first unnamed SWT window listed is
		// taken.
		Process process = new ProcessBuilder("xwininfo", "-root", "-children").start();
		Matcher matcher = Pattern.compile("\\(has no name\\): \\(\"SWT\" \"SWT\"\\)\\s+(\\d+)x(\\d+)\\+(-?\\d+)\\+(-?\\d+)")
				.matcher(new String(process.getInputStream().readAllBytes()));
		if (!matcher.find()) {
			throw new IllegalStateException("no message box open");
		}
		int width = Integer.parseInt(matcher.group(1));
		Event event = new Event();
		event.type = SWT.MouseMove;
		// A box 400 wide at x = 100 gets OK clicked at 400 and Cancel at 200.
		event.x = Integer.parseInt(matcher.group(3)) + (ok ? width * 3 / 4 : width / 4);
		// Eighteen pixels above the window's bottom edge, taken to be inside the button row.
		event.y = Integer.parseInt(matcher.group(4)) + Integer.parseInt(matcher.group(2)) - 18;
		Display display = Display.getDefault();
		display.post(event);
		// Down and up carry no position, so the click lands where the pointer was just moved.
		for (int type : new int[] {SWT.MouseDown, SWT.MouseUp}) {
			event = new Event();
			event.type = type;
			event.button = 1;
			display.post(event);
		}
	}

	/** The open window of that title opened last. */
	public static Shell shell(String title) {
		Shell found = null;
		// The last match in getShells() order is kept; no match gives null.
		for (Shell shell : Display.getDefault().getShells()) {
			if (title.equals(shell.getText())) {
				found = shell;
			}
		}
		return found;
	}

	public static Button button(Composite parent, String text) {
		for (Control control : controls(parent)) {
			if (control instanceof Button && text.equals(((Button) control).getText())) {
				return (Button) control;
			}
		}
		return null;
	}

	/** The field that stands after the label of that text. */
	public static Text textAfter(Composite parent, String label) {
		List<Control> controls = controls(parent);
		for (int i = 0; i < controls.size() - 1; i++) {
			if (controls.get(i) instanceof Label && label.equals(((Label) controls.get(i)).getText())) {
				// The control after the label is cast to Text; anything else throws
				// ClassCastException.
				return (Text) controls.get(i + 1);
			}
		}
		return null;
	}

	/** Every control below the parent, depth first in creation order. */
	public static List<Control> controls(Composite parent) {
		List<Control> list = new ArrayList<Control>();
		for (Control control : parent.getChildren()) {
			list.add(control);
			if (control instanceof Composite) {
				list.addAll(controls((Composite) control));
			}
		}
		return list;
	}

	public static void flush() {
		// Dispatches only what is already queued, and returns as soon as the queue is empty.
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	/**
	 * Saves an account named as its access key, chooses it in the main window and connects; each
	 * access key has domains of its own in the stand-in.
	 */
	public static void connect(String accessKey) throws Exception {
		MainView view = mainView();
		// A connected session is closed first, so every call starts from the same state.
		if (view.getAccountDisconnectButton().isEnabled()) {
			press(view.getAccountDisconnectButton());
		}
		AccountData account = new AccountData();
		account.setName(accessKey);
		account.setAccessKey(accessKey);
		account.setSecretKey("secret");
		AccountFileUtil.save(account);
		// Saved accounts are read again so that the new one can be chosen in the combo.
		main().loadAccount();
		Combo combo = view.getAccountCombo();
		combo.select(combo.indexOf(accessKey));
		press(view.getAccountConnectButton());
	}
}
