package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

import stubs.BrowserStub;

/** Job 20: the Fields popup chooses which fields a view shows. */
public class FieldsTest {

	@After
	public void tearDown() throws Exception {
		StandIns.closeAll();
	}

	@Test
	public void fieldsPopupAppliesTicksOnOkAndLeavesViewOnCancel() throws Exception {
		BrowserStub browser = StandIns.open("plugin=voip,ping&view=table");
		final DataViewPanel view = StandIns.waitForView(browser);
		final DataSet shown = view.getData();

		// Cancel: the whole VoIP group unticked, then cancelled, leaves the view as it was
		FieldVisibilityPanel fields = openFields(view, "VoIP Test");
		StandIns.click(StandIns.findText(fields, "Select None"));
		assertEquals("[false, false, false]", ticks(fields).toString());
		StandIns.click(StandIns.findText(fields, "Cancel"));
		// assertSame: Cancel must leave the very same DataSet, not a reload with equal content.
		assertSame(shown, view.getData());
		// Reopening shows the ticks as they were before the cancelled changes.
		assertEquals("[true, true, true]", ticks(openFields(view, "VoIP Test")).toString());

		// OK: only the ticked fields stay; select all / none act on the chosen group alone
		fields = openFields(view, "Ping Test");
		StandIns.click(StandIns.findText(fields, "Select None"));
		StandIns.click(StandIns.findText(fields, "Round Trip Time (ms)"));
		// Switching to VoIP keeps the Ping choice, where only Round Trip Time stays ticked.
		choose(fields, "VoIP Test");
		StandIns.click(StandIns.findText(fields, "Select None"));
		// Select None then Select All leaves all three VoIP fields ticked.
		StandIns.click(StandIns.findText(fields, "Select All"));
		StandIns.click(StandIns.findText(fields, "OK"));
		StandIns.waitFor(() -> view.getData() != shown && view.getData().isReady(), "the view to take the fields");

		List<String> keys = new ArrayList<String>();
		for (ResultItem column : view.getData().getColumns()) {
			// Columns outside any test group (NO_INDEX) are left out of the check.
			if (column.getGroupIndex() != TestDescriptor.NO_INDEX) {
				keys.add(column.getKey());
			}
		}
		// VoIP's three fields and only ping.rtt from Ping remain, in this order.
		assertEquals("[voip.jitter, voip.loss, voip.mos, ping.rtt]", keys.toString());
	}

	/** Opens the view's Fields popup and chooses the group. */
	static FieldVisibilityPanel openFields(DataViewPanel view, String group) throws Exception {
		StandIns.click(StandIns.findText(view, "Fields"));
		// The popup is a static field of FieldVisibilityPanel, set and shown only once the click
		// has been handled.
		StandIns.waitFor(() -> FieldVisibilityPanel.popupMenu != null && FieldVisibilityPanel.popupMenu.isShowing(), "the Fields popup");
		FieldVisibilityPanel fields = StandIns.onEdt(() -> StandIns.find(FieldVisibilityPanel.popupMenu, FieldVisibilityPanel.class));
		choose(fields, group);
		return fields;
	}

	static void choose(FieldVisibilityPanel fields, final String group) throws Exception {
		final JList list = StandIns.find(fields, JList.class);
		StandIns.onEdt(() -> {
			// false selects the value without scrolling the list to it.
			list.setSelectedValue(group, false);
			return null;
		});
	}

	/** The ticks of the chosen group's check boxes, in order. */
	private static List<Boolean> ticks(FieldVisibilityPanel fields) throws Exception {
		// The ticks are read on the EDT, in the order findAll returns the boxes.
		return StandIns.onEdt(() -> {
			List<Boolean> ticks = new ArrayList<Boolean>();
			for (JCheckBox box : StandIns.findAll(fields, JCheckBox.class)) {
				ticks.add(box.isSelected());
			}
			return ticks;
		});
	}
}
