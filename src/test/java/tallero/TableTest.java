/*
 * Tests the table view of the start-up tab, opened with view=table: the text and threshold tint
 * drawn in cells, sorting by heading clicks, cell, row and column selection, the order of the
 * global columns after a filter, copying to the clipboard, and the detail report link. openTable
 * must run first in each test, since it sets browser and pane, which the helpers below read. The
 * helpers dispatch mouse events straight to components on the event thread, read cells through the
 * table's own renderer, and find the popup menu by scanning every window.
 */
package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Test;

import stubs.BrowserStub;

/** Jobs 8-10: the table view, copying to the clipboard, the detail report link. */
public class TableTest {

	private BrowserStub browser;

	private TablePane pane;

	@After
	public void tearDown() throws Exception {
		StandIns.closeAll();
	}

	/** Opens the start-up tab as a table and waits for its rows. */
	private JTable openTable() throws Exception {
		browser = StandIns.open("view=table");
		StandIns.waitForView(browser);
		// The assignment inside the condition keeps the TablePane found; more than one column is
		// required so that the data columns have arrived, not only the table.
		StandIns.waitFor(() -> (pane = StandIns.find(browser.getApplet(), TablePane.class)) != null
				&& pane.table.getRowCount() > 0 && pane.table.getColumnCount() > 1, "the table's rows");
		return pane.table;
	}

	private static int column(JTable table, String heading) {
		// The index is in view order; DefaultTableColumnModel throws IllegalArgumentException for
		// a heading that is not there.
		return table.getColumnModel().getColumnIndex(heading);
	}

	/** The text and tint the table draws for a cell. */
	private static JLabel shown(JTable table, int row, int col) {
		// prepareRenderer returns the renderer component after the table has set its text and
		// colours for that cell; the cast assumes the renderer is a JLabel.
		return (JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col);
	}

	private static String text(JTable table, int row, String heading) {
		return shown(table, row, column(table, heading)).getText().trim();
	}

	private static void mouse(Component c, int id, int x, int y, int modifiers, int button) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button));
	}

	/** Press, release and click with the left button (or the right one) at the middle of r. */
	private static void click(Component c, Rectangle r, int modifiers, boolean right) throws Exception {
		int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		// Only the press carries the button's down mask, since the button is up for the release
		// and the click; a right click with Ctrl sends CTRL plus BUTTON3_DOWN on press, then CTRL
		// alone.
		int mods = modifiers | (right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK);
		StandIns.onEdt(() -> {
			mouse(c, MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2, mods, button);
			mouse(c, MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2, modifiers, button);
			mouse(c, MouseEvent.MOUSE_CLICKED, r.x + r.width / 2, r.y + r.height / 2, modifiers, button);
			return null;
		});
	}

	private void clickHeading(String heading, int modifiers) throws Exception {
		click(pane.table.getTableHeader(), pane.table.getTableHeader().getHeaderRect(column(pane.table, heading)),
				modifiers, false);
	}

	private static double[] values(JTable table, String heading) {
		double[] values = new double[table.getRowCount()];
		for (int row = 0; row < values.length; row++) {
			String s = text(table, row, heading);
			// Empty cells give NaN and commas are dropped before parsing, so "1,234.5" reads as
			// 1234.5.
			values[row] = s.length() == 0 ? Double.NaN : Double.parseDouble(s.replace(",", ""));
		}
		return values;
	}

	private JPopupMenu popupAt(int row, int col) throws Exception {
		// A right click at the middle of the cell; the popup may live in its own window, so every
		// window is searched, and the last showing popup found is the one returned.
		click(pane.table, pane.table.getCellRect(row, col, false), 0, true);
		JPopupMenu[] menu = new JPopupMenu[1];
		StandIns.waitFor(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				for (JPopupMenu m : StandIns.findAll(w, JPopupMenu.class)) {
					if (m.isShowing()) {
						menu[0] = m;
					}
				}
			}
			return menu[0] != null;
		}, "the table's popup menu");
		return menu[0];
	}

	private static void choose(JPopupMenu menu, String text) throws Exception {
		StandIns.onEdt(() -> {
			for (Component item : menu.getComponents()) {
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
					((JMenuItem) item).doClick();
					return null;
				}
			}
			// Thrown on the event thread, this error reaches the test from onEdt wrapped in an
			// ExecutionException.
			throw new AssertionError("no menu item " + text);
		});
	}

	@Test
	public void tableShowsScaledTintedRowsSortsAndSelects() throws Exception {
		JTable table = openTable();
		StandIns.onEdt(() -> {
			assertEquals(pane.getDataSet().getRowCount(), table.getRowCount());
			assertFalse("the updating pane must not cover a loaded table", StandIns.find(pane, UpdatingPane.class).isVisible());
			// result 1006: download 93552 kbit/s shown in Mbps with one decimal; jitter 55.9 above the
			// critical 40 (1005), 22 between warning and critical (1009), 7.4 below the warning (1006)
			int row1005 = -1, row1006 = -1, row1009 = -1, row1010 = -1;
			// Rows are found by their Result ID, since their order in the table is not fixed.
			for (int row = 0; row < table.getRowCount(); row++) {
				String id = text(table, row, "Result ID");
				row1005 = "1005".equals(id) ? row : row1005;
				row1006 = "1006".equals(id) ? row : row1006;
				row1009 = "1009".equals(id) ? row : row1009;
				row1010 = "1010".equals(id) ? row : row1010;
			}
			assertEquals("93.6", text(table, row1006, "Download Speed"));
			int jitter = column(table, "Jitter");
			// A tinted cell's value is an Object[] whose second element is the tint the renderer
			// uses.
			assertEquals(ThresholdColor.RED_TINT, ((Object[]) table.getValueAt(row1005, jitter))[1]);
			assertEquals(ThresholdColor.YELLOW_TINT, ((Object[]) table.getValueAt(row1009, jitter))[1]);
			assertEquals(ThresholdColor.GREEN_TINT, ((Object[]) table.getValueAt(row1006, jitter))[1]);
			// thresholds are in kbit/s: 93552 is above the warning 20000 (1006), 8211 below the critical 10000 (1010)
			int down = column(table, "Download Speed");
			assertEquals(ThresholdColor.GREEN_TINT, ((Object[]) table.getValueAt(row1006, down))[1]);
			assertEquals(ThresholdColor.RED_TINT, ((Object[]) table.getValueAt(row1010, down))[1]);
			return null;
		});

		// a heading sorts ascending (empty cells first), again descending; Alt adds a second key
		clickHeading("Jitter", 0);
		double[] up = StandIns.onEdt(() -> values(table, "Jitter"));
		for (int i = 1; i < up.length; i++) {
			// The check fails whenever a number is followed by NaN, so ascending order puts every
			// empty cell first; the descending check below puts them last.
			assertTrue(Double.isNaN(up[i - 1]) || up[i - 1] <= up[i]);
		}
		clickHeading("Jitter", 0);
		double[] down = StandIns.onEdt(() -> values(table, "Jitter"));
		for (int i = 1; i < down.length; i++) {
			assertTrue(Double.isNaN(down[i]) || down[i - 1] >= down[i]);
		}
		clickHeading("Hops", InputEvent.ALT_DOWN_MASK);
		StandIns.onEdt(() -> {
			// Alt on Hops turns on multi-sort; Hops, clicked after Jitter, is expected at sort
			// position 1.
			assertTrue(pane.columnSorter.isMultiSort());
			assertEquals(1, pane.columnSorter.getSortedColumn(column(table, "Hops")));
			return null;
		});

		// a cell, Ctrl adds a cell, Shift spans a rectangle; the row header selects rows, Ctrl on a
		// heading a column
		int host = StandIns.onEdt(() -> column(table, "Hostname"));
		int isp = StandIns.onEdt(() -> column(table, "ISP"));
		click(table, table.getCellRect(0, host, false), 0, false);
		click(table, table.getCellRect(4, host, false), InputEvent.CTRL_DOWN_MASK, false);
		StandIns.onEdt(() -> {
			SelectionModel s = pane.selectionModel;
			// Ctrl adds the cell at row 4 without clearing row 0, so row 2 between them stays
			// unselected.
			assertTrue(s.isSelected(0, host) && s.isSelected(4, host) && !s.isSelected(2, host));
			return null;
		});
		click(table, table.getCellRect(2, isp, false), InputEvent.SHIFT_DOWN_MASK, false);
		StandIns.onEdt(() -> {
			// Shift spans from the last cell clicked, (4, Hostname), to (2, ISP), a block of rows
			// 2-4 over both columns, so row 5 falls outside it.
			assertTrue(pane.selectionModel.isSelected(3, host) && pane.selectionModel.isSelected(2, isp));
			assertFalse(pane.selectionModel.isSelected(5, isp));
			return null;
		});
		JTable rowHeader = pane.rowHeaderPane.jt;
		click(rowHeader, rowHeader.getCellRect(1, 0, false), 0, false);
		click(rowHeader, rowHeader.getCellRect(3, 0, false), InputEvent.CTRL_DOWN_MASK, false);
		// Ctrl+C is bound on the table, which takes the focus from the row header
		StandIns.waitFor(() -> table.isFocusOwner(), "the table to have the focus");
		// Ctrl on a heading adds that whole column to the rows chosen in the row header; the
		// row-header click has already cleared the single cell at row 0.
		clickHeading("ISP", InputEvent.CTRL_DOWN_MASK);
		StandIns.onEdt(() -> {
			SelectionModel s = pane.selectionModel;
			assertTrue(s.isRowSelectAll(1) && s.isRowSelectAll(3) && !s.isRowSelectAll(2));
			assertFalse(s.isSelected(0, host));
			assertTrue(s.isColumnSelectAll(isp) && s.isSelected(6, isp));
			return null;
		});
	}

	@Test
	public void sortEndsTheEditOfAClickedCell() throws Exception {
		JTable table = openTable();
		// Clicking a Result ID cell starts an edit there; the heading click below must end it
		// before the rows move.
		click(table, table.getCellRect(5, column(table, "Result ID"), false), 0, false);
		assertTrue(StandIns.onEdt(() -> table.isEditing()));
		clickHeading("Jitter", 0);
		assertFalse(StandIns.onEdt(() -> table.isEditing()));
	}

	@Test
	public void globalColumnsStandInTheirOwnOrderAfterAFilter() throws Exception {
		JTable table = openTable();
		String globals = "[Time, Timestamp, Result ID, IP Address, Session ID, ISP, Hostname, Country Code]";
		assertEquals(globals, StandIns.onEdt(() -> headings(table, 8)));
		DataViewPanel view = StandIns.find(browser.getApplet(), DataViewPanel.class);
		DataSet all = view.getData();
		// Clicking the Session ID label in the results view opens its value filter panel.
		StandIns.click(StandIns.onEdt(() -> StandIns.findText(view.resultsView, "Session ID")));
		ValueFilterPanel sids = FilterTest.showing(ValueFilterPanel.class);
		StandIns.onEdt(() -> {
			for (JCheckBox box : StandIns.findAll(sids, JCheckBox.class)) {
				// Only the two session IDs starting with S5003-GB and S5004-US stay ticked before
				// Apply.
				box.setSelected(box.getText().startsWith("S5003-GB") || box.getText().startsWith("S5004-US"));
			}
			((AbstractButton) StandIns.findText(sids, "Apply")).doClick();
			return null;
		});
		// The filter makes a new DataSet, so the wait lasts until the view holds a different one,
		// the pane shows it and the table has its row count.
		StandIns.waitFor(() -> view.getData() != all && pane.getDataSet() == view.getData()
				&& table.getRowCount() == view.getData().getRowCount(), "the filtered rows");
		assertEquals(globals, StandIns.onEdt(() -> headings(table, 8)));
	}

	private static String headings(JTable table, int count) {
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = table.getColumnName(i);
		}
		return Arrays.toString(names);
	}

	@Test
	public void copyPutsTabSeparatedTextOnTheClipboard() throws Exception {
		JTable table = openTable();
		int isp = StandIns.onEdt(() -> column(table, "ISP"));
		click(table, table.getCellRect(1, isp, false), 0, false);
		// Shift from (1, ISP) to (2, ISP+1) selects a 2x2 block; the column after ISP is Hostname,
		// as the cells read below show.
		click(table, table.getCellRect(2, isp + 1, false), InputEvent.SHIFT_DOWN_MASK, false);
		String[] cells = StandIns.onEdt(() -> new String[] { text(table, 1, "ISP"), text(table, 1, "Hostname"),
				text(table, 2, "ISP"), text(table, 2, "Hostname") });

		// Ctrl+C as the table's key binding handles it
		StandIns.onEdt(() -> {
			KeyStroke ctrlC = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
			// The action bound to Ctrl+C is run directly with a null event, so no key event or
			// focus is involved.
			table.getActionMap().get(table.getInputMap().get(ctrlC)).actionPerformed(null);
			return null;
		});
		// A heading line comes first, then each selected row, with cells split by tabs and each
		// line ended by a newline.
		assertEquals("ISP\tHostname\n" + cells[0] + "\t" + cells[1] + "\n" + cells[2] + "\t" + cells[3] + "\n",
				browser.getClipboardText());

		choose(popupAt(1, isp), "Copy Selected");
		assertEquals("ISP\tHostname\n" + cells[0] + "\t" + cells[1] + "\n" + cells[2] + "\t" + cells[3] + "\n",
				browser.getClipboardText());
		choose(popupAt(2, isp), "Copy Cell");
		assertEquals(cells[2] + "\n", browser.getClipboardText());
		choose(popupAt(0, isp), "Copy All");
		String[] lines = browser.getClipboardText().split("\n");
		// Copy All gives one line per row plus the heading line; split drops the empty string
		// after the final newline.
		assertEquals(table.getRowCount() + 1, lines.length);
		assertTrue(lines[0].startsWith("Time\t") && lines[0].split("\t").length == table.getColumnCount());
		assertEquals(cells[2], lines[3].split("\t")[isp]);
	}

	@Test
	public void timeLinkOpensTheResultsDetailReport() throws Exception {
		JTable table = openTable();
		String recid = StandIns.onEdt(() -> text(table, 3, "Result ID"));
		// Column 0 is Time; a left click on it asks the browser to open the detail report for that
		// row's Result ID in a new window.
		click(table, table.getCellRect(3, 0, false), 0, false);
		StandIns.waitFor(() -> !browser.getShownDocuments().isEmpty(), "the detail report");
		assertEquals("http://localhost:" + browser.getApplet().getCodeBase().getPort() + TalleRo.URL_SERVER_DETAIL
				+ "?id=" + recid + " _blank", browser.getShownDocuments().get(0));

		// a right click there opens the popup (without "Graph this column") and no report
		JPopupMenu menu = popupAt(3, 0);
		// The right click on the Time cell added no second document.
		assertEquals(1, browser.getShownDocuments().size());
		assertEquals(3, StandIns.findAll(menu, JMenuItem.class).size());
	}
}
