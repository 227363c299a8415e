/*
 * Checks core data rules against a results server: session values grouped into ranges, a results
 * load that fails after its server stops, start-up with a plugin that has no fields and no global
 * fields, and turning a packed value into a long. Each test opens the applet through StandIns and
 * waits for its view before it asserts anything, and tearDown calls StandIns.closeAll after every
 * test.
 */
package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import stubs.ResultsServer;

/** The rules under jobs 1-3: grouping of the loaded columns, and a results request that fails. */
public class CoreTest {

	@After
	public void tearDown() throws Exception {
		// Runs after each test, pass or fail, so whatever a test opened does not carry into the
		// next one.
		StandIns.closeAll();
	}

	@Test
	public void manyGroupValuesAreGatheredIntoRangesOfTen() throws Exception {
		DataSet data = StandIns.waitForView(StandIns.open(null)).getData();
		Vector roots = new Vector();
		// A single root that groups by session ID; GroupingTree builds the filter list from these
		// roots.
		roots.add(FilterGroup.create(FilterGroup.KIND_SID));

		DataSet grouped = data.withBuilder(new GroupingTree(roots));

		// 18 sessions in the last day: ranges of 10 and 8 sessions, each session with its columns
		Vector ranges = grouped.getFilterList();
		// With 18 sessions, cutting at ten gives exactly two ranges.
		assertEquals(2, ranges.size());
		int columns = 0;
		for (int i = 0; i < ranges.size(); i++) {
			TreeNode range = (TreeNode) ranges.get(i);
			assertTrue(range.getValueType() instanceof RangeFilter);
			// The first range takes 10 sessions and the second the remaining 8.
			assertEquals(i == 0 ? 10 : 8, range.getChildNodes().size());
			columns += range.getAllItems().size();
		}
		// The ranges' items together add up to the column count, and grouping leaves the row count
		// unchanged.
		assertEquals(grouped.getColumnCount(), columns);
		assertEquals(data.getRowCount(), grouped.getRowCount());
	}

	@Test
	public void failedResultsRequestEndsLoadingWithNoData() throws Exception {
		ResultsServer server = StandIns.startServer();
		final DataViewPanel view = StandIns.waitForView(StandIns.open(server, "view=table"));
		// Stopping the server after the first load makes the next results request fail.
		server.stop();

		// Reloads with the same query, so only the failed request differs from the first load.
		view.replaceDataSet(view.getData().getQuery());

		// A failed load still ends: the data reports ready, with zero rows.
		StandIns.waitFor(() -> view.getData().isReady() && view.getData().getRowCount() == 0, "the failed load to end");
		assertTrue(view.loadingPanel.isVisible());
	}

	@Test
	public void startsWithAPluginWithoutFieldsAndNoGlobalFields() throws Exception {
		File dir = Files.createTempDirectory("tallero").toFile();
		Files.copy(new File("stubs/results.txt").toPath(), new File(dir, "results.txt").toPath());
		List<String> settings = new ArrayList<String>();
		for (String line : Files.readAllLines(new File("stubs/settings.txt").toPath())) {
			// a fourth plugin without fields, and only the plugins' fields (no ts, recid, ip, ...)
			settings.add(line.startsWith("plugins=") ? line + ";trace|desc=Trace Test"
					: line.startsWith("fields=") ? line.replaceAll("(?<=^fields=|;)[a-z]+\\|[^;]*;", "") : line);
		}
		Files.write(new File(dir, "settings.txt").toPath(), settings);

		DataViewPanel view = StandIns.waitForView(StandIns.open(StandIns.startServer(new File(dir, "results.txt")), "view=table"));
		// Index 3 is the fourth plugin, the one appended to the plugins line, which has no fields.
		assertEquals(0, TalleRo.getServerParams().getFieldCount(3));
		assertEquals(36, view.getData().getRowCount());
	}

	@Test
	public void packedValuesWithTheSettingsTypeCodeConvertToLong() {
		// a type code read from the settings is no literal
		TypedValue ip = new TypedValue(new String("p"), "10.0.0.1");
		assertEquals((10L << 24) + 1, ip.toLong());
	}
}
